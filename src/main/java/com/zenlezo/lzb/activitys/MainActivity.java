/*
 * Hosts the app's five bottom tabs, each a fragment created on first use inside fl_content and
 * switched by hiding all, then showing one, in a single transaction. Tab clicks, setTab and
 * setTab3, and the tab index stored in application all go through setTabSelection. Setup starts
 * two signed POST requests. One fills the shared Constant.bitmapList with prizes and unlocks tab
 * 3. The other compares the app version and may open an update dialog. A 401 from the prize
 * request sends the user to login and finishes this activity.
 */
package com.zenlezo.lzb.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.LotteryView_bean;
import com.zenlezo.lzb.bean.Lucky_bean;
import com.zenlezo.lzb.bean.Versions_bean;
import com.zenlezo.lzb.enums.TabbarEnum;
import com.zenlezo.lzb.fragment.HomeFragment1;
import com.zenlezo.lzb.fragment.HomeFragment2;
import com.zenlezo.lzb.fragment.HomeFragment3;
import com.zenlezo.lzb.fragment.HomeFragment4;
import com.zenlezo.lzb.fragment.HomeFragment5;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.view.dialog.UpdateDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MainActivity extends BaseActivity {

    /**
     * The single support FragmentManager whose transactions add, show and hide all five tab
     * fragments.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Each stays null until its tab is first selected, then keeps the same instance;
     * clearSelection hides only the ones that are not null.
     */
    private Fragment homepFragment1, homepFragment2, homepFragment3, homepFragment4, homepFragment5;

    @BindView(R.id.iv_home1)
    ImageView ivHome1;
    @BindView(R.id.tv_home1)
    TextView tvHome1;
    @BindView(R.id.iv_home2)
    ImageView ivHome2;
    @BindView(R.id.tv_home2)
    TextView tvHome2;
    @BindView(R.id.iv_home3)
    ImageView ivHome3;
    @BindView(R.id.tv_home3)
    TextView tvHome3;
    @BindView(R.id.iv_home4)
    ImageView ivHome4;
    @BindView(R.id.tv_home4)
    TextView tvHome4;
    @BindView(R.id.iv_home5)
    ImageView ivHome5;
    @BindView(R.id.tv_home5)
    TextView tvHome5;

    /**
     * Ordered home1 to home5, so index 0 is tab 1; setData attaches its listeners by these
     * indexes.
     */
    @BindViews({R.id.ll_home1, R.id.ll_home2, R.id.ll_home3, R.id.ll_home4, R.id.ll_home5})
    public List<LinearLayout> ll_viewList;

    /**
     * Stays false until the lucky request succeeds. Until then, selecting ITEM3 only clears the
     * current selection and shows no fragment; Http_lucky then shows it.
     */
    private boolean is_click = false;
    /**
     * True until Http_lucky succeeds; setData requests the prize list only while it is true.
     */
    private boolean is_first = true;
    /**
     * Read from SharedUtils in setData and sent as a Bearer token by both requests; the version
     * request sends whatever this field holds at that moment.
     */
    private String token;
    /**
     * Set in initData so other screens, such as MyenergyActivity on a 401, can reach this
     * activity; it always points to the last MainActivity created.
     */
    public static MainActivity mainActivity;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        mainActivity = this;
        // Opens on the tab last recorded in application by setTabSelection.
        setTabSelection(application.getTabIndex());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void setData() {
        // One listener, this activity, serves all five tab areas; onClick tells them apart by view
        // id.
        ll_viewList.get(0).setOnClickListener(this);
        ll_viewList.get(1).setOnClickListener(this);
        ll_viewList.get(2).setOnClickListener(this);
        ll_viewList.get(3).setOnClickListener(this);
        ll_viewList.get(4).setOnClickListener(this);

        if (is_first) {
            // A failure while reading the token or starting the prize request is only printed, and
            // the version check below still runs.
            try {
                token = SharedUtils.getString("token");
                Http_lucky();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every setData call, whether or not the prize list was requested.
        Http_appVersionUpdate();
    }

    /**
     * 外部调用的切换方法
     */
    public void setTab(TabbarEnum te) {
        setTabSelection(te);
    }

    /**
     * Like any ITEM3 selection, this shows the fragment only once is_click is true.
     */
    public void setTab3() {
        setTabSelection(TabbarEnum.ITEM3);
    }

    @Override
    public void onClick(View v) {
        // Selecting any tab other than tab 2 first calls stop on the current HomeFragment2
        // instance, if there is one; selecting tab 2 skips that call.
        switch (v.getId()) {
            case R.id.ll_home1:
                stop();
                setTabSelection(TabbarEnum.ITEM1);
                break;
            case R.id.ll_home2:
                setTabSelection(TabbarEnum.ITEM2);
                break;
            case R.id.ll_home3:
                stop();
                setTabSelection(TabbarEnum.ITEM3);
                break;
            case R.id.ll_home4:
                stop();
                setTabSelection(TabbarEnum.ITEM4);
                break;
            case R.id.ll_home5:
                stop();
                setTabSelection(TabbarEnum.ITEM5);
                break;
        }
    }

    private void stop() {
        if (HomeFragment2.homeFragment2 != null) {
            HomeFragment2.homeFragment2.stop();
        }
    }


    /**
     * 根据传入的tab来设置选中的tab页。
     */
    public void setTabSelection(TabbarEnum te) {
        // clearSelection hides every created fragment, the chosen case adds or shows one, and one
        // commit applies both, so at most one tab fragment is visible afterwards.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        clearSelection(transaction);
        switch (te) {
            case ITEM1:
                tvHome1.setTextColor(getResources().getColor(R.color.app_color));
                ivHome1.setImageResource(R.mipmap.icon_home1_ture);
                // The first visit adds a new fragment to fl_content; later visits only show the
                // kept instance, so its state survives tab switches.
                if (homepFragment1 == null) {
                    homepFragment1 = new HomeFragment1();
                    transaction.add(R.id.fl_content, homepFragment1);
                } else {
                    transaction.show(homepFragment1);
                }
                break;
            case ITEM2:
                ivHome2.setImageResource(R.mipmap.icon_home2_true);
                tvHome2.setTextColor(getResources().getColor(R.color.app_color));

                if (homepFragment2 == null) {
                    homepFragment2 = new HomeFragment2();
                    transaction.add(R.id.fl_content, homepFragment2);

                } else {
                    transaction.show(homepFragment2);

                }
                break;
            case ITEM3:
                if (is_click){
                    ivHome3.setImageResource(R.mipmap.icon_home3_true);
                    tvHome3.setTextColor(getResources().getColor(R.color.app_color));
                    if (homepFragment3 == null) {
                        homepFragment3 = new HomeFragment3();
                        transaction.add(R.id.fl_content, homepFragment3);
                    } else {
                        // On a repeat visit the fragment's static instance is refreshed before it
                        // is shown, while the first visit only adds it. Tabs 4 and 5 follow the
                        // same pattern; tab 2 has no refresh.
                        if (HomeFragment3.homeFragment3!=null)
                            HomeFragment3.homeFragment3.upData();
                        transaction.show(homepFragment3);

                    }
                }
                break;
            case ITEM4:
                ivHome4.setImageResource(R.mipmap.icon_home4_true);
                tvHome4.setTextColor(getResources().getColor(R.color.app_color));
                if (homepFragment4 == null) {
                    homepFragment4 = new HomeFragment4();
                    transaction.add(R.id.fl_content, homepFragment4);
                } else {
                    if (HomeFragment4.homeFragment4!=null)
                        HomeFragment4.homeFragment4.updata();
                    transaction.show(homepFragment4);

                }
                break;
            case ITEM5:
                ivHome5.setImageResource(R.mipmap.icon_home5_true);
                tvHome5.setTextColor(getResources().getColor(R.color.app_color));
                if (homepFragment5 == null) {
                    homepFragment5 = new HomeFragment5();
                    transaction.add(R.id.fl_content, homepFragment5);
                } else {
                    if (HomeFragment5.homeFragment5!=null)
                        HomeFragment5.homeFragment5.update();
                    transaction.show(homepFragment5);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go ahead even after the activity's state has
        // been saved, for example when Http_lucky's callback arrives late, instead of throwing.
        // The change may then be lost on restore.
        transaction.commitAllowingStateLoss();
        // The tab is recorded even when ITEM3 was refused because is_click is false, so Http_lucky
        // shows it once the prize list has arrived.
        application.setTabIndex(te);
    }


    /**
     * 处理fragment切换
     * 处理图片变化，字体颜色处理
     */
    private void clearSelection(FragmentTransaction transaction) {

        // Tabs not yet visited have no fragment, so hiding is done only for the ones that exist.
        ivHome1.setImageResource(R.mipmap.icon_home1_false);
        tvHome1.setTextColor(getResources().getColor(R.color.black));
        if (homepFragment1 != null) {
            transaction.hide(homepFragment1);
        }
        ivHome2.setImageResource(R.mipmap.icon_home2_false);
        tvHome2.setTextColor(getResources().getColor(R.color.black));
        if (homepFragment2 != null) {
            transaction.hide(homepFragment2);
        }
        ivHome3.setImageResource(R.mipmap.icon_home3_false);
        tvHome3.setTextColor(getResources().getColor(R.color.black));
        if (homepFragment3 != null) {
            transaction.hide(homepFragment3);
        }
        ivHome4.setImageResource(R.mipmap.icon_home4_false);
        tvHome4.setTextColor(getResources().getColor(R.color.black));
        if (homepFragment4 != null) {
            transaction.hide(homepFragment4);
        }
        ivHome5.setImageResource(R.mipmap.icon_home5_false);
        tvHome5.setTextColor(getResources().getColor(R.color.black));
        if (homepFragment5 != null) {
            transaction.hide(homepFragment5);
        }
    }


    //双击退出程序
    private long firstTime = 0;

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key counts; held-key repeats and all other keys
        // go straight to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() == 0) {
                long secondTime = System.currentTimeMillis();

                // firstTime starts at 0, so the first press always exceeds 2000 ms: it shows the
                // toast, stores the time and returns true to consume the press. A second press
                // within 2 s, for example at 10000 ms and then 11500 ms (a gap of 1500), calls
                // finish and still passes the event to super.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 更新版本
     */
    public void Http_appVersionUpdate() {

        // timestamp and v go into the signature map and, with the same values, into the form
        // params, so the signature covers exactly what is sent.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> signatureMap = new HashMap<>();
        signatureMap.put("timestamp", timestamp);
        signatureMap.put("v", TheUtils.versionName(this));
        String signatureStr = TheUtils.getSignatureStr(signatureMap);
        OkHttpUtils
                .post()
                .url(Constant.versions)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signatureStr)
                .addParams("timestamp", timestamp)
                .addParams("v", TheUtils.versionName(this))
                .build()
                .execute(new MyGenericsCallback<Versions_bean>() {

                    // Failures are ignored, so no update prompt appears.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(final Versions_bean response, int id) {
                        if (response.getCode() == 200) {
                            // Any difference between the server version string and
                            // TheUtils.versionName opens the dialog, whichever of the two is
                            // greater.
                            if (!response.getData().getVersion().equals(TheUtils.versionName(MainActivity.this))) {
                                final UpdateDialog updateDialog = new UpdateDialog(MainActivity.this, response.getData());
                                updateDialog.show();
                                // The left button only dismisses. The right button opens the
                                // server URL with ACTION_VIEW and leaves the dialog showing.
                                updateDialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        updateDialog.dismiss();
                                    }
                                });
                                updateDialog.setOnRightBtnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Uri uri = Uri.parse(response.getData().getUrl());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * 请求抽奖首页数据
     */
    private void Http_lucky() {

        // Only the timestamp is signed and posted; it is read once so the signature and the param
        // use the same value.
        final String timestamp = String.valueOf(System.currentTimeMillis());

        Map<String, Object> signatureMap = new HashMap<>();
        signatureMap.put("timestamp", timestamp);

        String signatureStr = TheUtils.getSignatureStr(signatureMap);
        LogUtils.e("ggg","抽奖首页签名===="+signatureStr);

        OkHttpUtils.post().url(Constant.lucky)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signatureStr)
                .addParams("timestamp", timestamp)
                .build().execute(new MyGenericsCallback<Lucky_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ggg","抽奖首页onError====="+e.getMessage());
            }

            @Override
            public void onResponse(Lucky_bean response, int id) {

                if (response.getCode() == 200) {
                    // The shared list is cleared first, so a repeat success replaces the prizes
                    // instead of appending to them.
                    Constant.bitmapList.clear();
                    List<Lucky_bean.DataBean.PrizesBean> list = response.getData().getPrizes();
                    // A "点击抽奖" entry with an empty image is inserted before the prize at index 4.
                    // Prizes A to H give A, B, C, D, 点击抽奖, E, F, G, H (nine entries); with four or
                    // fewer prizes no such entry is added.
                    for (int i=0;i<list.size();i++){
                        if (i==4){
                            LotteryView_bean lotteryView_bean1= new LotteryView_bean();
                            lotteryView_bean1.setGoods_name("点击抽奖");
                            lotteryView_bean1.setImg("");
                            Constant.bitmapList.add(lotteryView_bean1);
                        }
                        LotteryView_bean lotteryView_bean= new LotteryView_bean();
                        lotteryView_bean.setGoods_name(list.get(i).getName());
                        lotteryView_bean.setImg(list.get(i).getImg());
                        Constant.bitmapList.add(lotteryView_bean);
                    }
                    // Tab 3 becomes usable, and setData will not request again. A tab 3 that was
                    // refused while the list was missing is shown now.
                    is_click = true;
                    is_first = false;
                    if (application.getTabIndex() == TabbarEnum.ITEM3) setTabSelection(TabbarEnum.ITEM3);

                } else if (response.getCode() == Constant.CODE_401) {//token过期要求重新登录
                    // TheUtils.getstatus runs first, then login opens, and the static
                    // mainActivity, here this activity, is finished.
                    TheUtils.getstatus(MainActivity.this);
                    startActivity(LoginActivity.class);
                    if (mainActivity!=null) mainActivity.finish();
                }else {
                    // Any other code asks again after 3 s. A network error only logs and does not
                    // resend.
                    ivHome3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Http_lucky();
                        }
                    }, 3000);
                }
            }
        });
    }
}
