/*
 * Builds a lucky-draw screen from four signed POST requests whose callbacks fill shared lists and
 * bind them to a card list, a two-row ticker, a scrolling winners line and a two-column goods
 * grid. upData fires the requests together, so their responses can arrive in any order, and each
 * binder reads only the list its own response wrote. Every request posts a millisecond timestamp,
 * signs the same key/value map and sends the token read in initData as a Bearer header, so
 * initData must run before upData. A 403 from any request opens the login screen, and returning
 * from a screen started with request code 1000 reruns upData.
 */
package com.zenlezo.lzb.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.always.library.Adapter.recycleAdapter.RCommonAdapter;
import com.always.library.Adapter.recycleAdapter.RMultiItemTypeAdapter;
import com.always.library.Adapter.recycleAdapter.base.ViewHolder;
import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.always.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.always.library.View.LrRecycleview.recyclerview.LRecyclerViewAdapter;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.activitys.AddressDataActivity;
import com.zenlezo.lzb.activitys.Energy_StoreActivity;
import com.zenlezo.lzb.activitys.GoodsmoreActivity;
import com.zenlezo.lzb.activitys.LoginActivity;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.activitys.PrizemoreActivity;
import com.zenlezo.lzb.activitys.UploadingActivity;
import com.zenlezo.lzb.base.BaseFragment;
import com.zenlezo.lzb.bean.Lucky_bean;
import com.zenlezo.lzb.bean.Lucky_goods_bean;
import com.zenlezo.lzb.bean.Lucky_order_bean;
import com.zenlezo.lzb.bean.lucky_prize_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.view.LotteryView;
import com.zenlezo.lzb.view.SmoothScrollLayout;
import com.zenlezo.lzb.view.UPMarqueeView;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Fields below are shared between the request callbacks and the binders; callbacks run after the
 * request returns, so they write into lists created in initData.
 */
public class HomeFragment3 extends BaseFragment {
    @BindView(R.id.smoothScrollLayout)
    SmoothScrollLayout smoothScrollLayout;
    @BindView(R.id.tv_luck_more)
    TextView tv_luck_more;
    @BindView(R.id.recyclerView_luck)
    LRecyclerView recyclerView_luck;
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.recyclerView_activity)
    LRecyclerView recyclerView_activity;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.lotteryview)
    LotteryView lotteryview;
    @BindView(R.id.tv_draw_count)
    TextView tv_draw_count;
    @BindView(R.id.upview1)
    UPMarqueeView upview1;
    @BindView(R.id.tv_prize_more)
    TextView tv_prize_more;
    @BindView(R.id.tv_puloading)
    TextView tv_puloading;
    @BindView(R.id.tv_energy)
    TextView tv_energy;

    private static String TAG = "HomeFragment3";
    private RMultiItemTypeAdapter<Lucky_bean.DataBean.CardsBean> activity_adapter;
    private RMultiItemTypeAdapter<Lucky_goods_bean.DataBean.ListBean> goods_adapter;
    private String token;
    /**
     * Set to this in initData, so it always points at the most recently initialised instance;
     * nothing in this class clears it.
     */
    public static HomeFragment3 homeFragment3;
    private List<Lucky_goods_bean.DataBean.ListBean> goods_list;
    private List<Lucky_bean.DataBean.CardsBean> activity_list;
    private List<View> views;
    /**
     * Appended only by the worker thread in getbitmap, one entry per successful download; the
     * handler reads just its size.
     */
    private List<Bitmap> bitmapList;
    /**
     * Copied from the user info of each 200 response in Http_lucky; it stays 0 until such a
     * response arrives and is exposed through getDraw_count.
     */
    private int draw_count;
    /**
     * Receives the prize list of each 200 response in Http_lucky.
     */
    private List<Lucky_bean.DataBean.PrizesBean> prizesList;

    @Override
    protected int getContentView() {
        return R.layout.fragment_home3;
    }

    @Override
    protected void initData() {
        homeFragment3 = this;
        tv_title_name.setText("抽奖拿礼品");
        // Read once here; every request header uses this copy, so a token saved later is only
        // picked up when initData runs again.
        token = SharedUtils.getString("token");
        activity_list = new ArrayList<>();
        views = new ArrayList<>();
        goods_list = new ArrayList<>();
        bitmapList = new ArrayList<>();
        prizesList = new ArrayList<>();
        // Only Http_lucky hides this again, on any response but 403 or on error. The other
        // requests never touch the loading layout.
        showLoading();
    }

    @Override
    protected void setData() {
        upData();
        tv_prize_more.setOnClickListener(this);
        recyclerView_luck.setOnClickListener(this);
        tv_puloading.setOnClickListener(this);
        tv_luck_more.setOnClickListener(this);
    }

    /**
     * Starts all four requests without waiting for any of them, then binds the goods grid at once
     * with whatever goods_list holds, which is empty on the first call; Http_lucky_goods rebinds
     * it when its data arrives.
     */
    public void upData() {
        Http_lucky();
        Http_lucky_prize();
        Http_lucky_user();
        Http_lucky_goods();
        band_shaitu();
    }

    /**
     * Dispatches by view id; a view registered in setData without a case here falls to default and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_prize_more://全部中奖名单
                intent = new Intent(getContext(), PrizemoreActivity.class);
                // Started with request code 1000 so that coming back triggers the reload in
                // onActivityResult.
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_puloading://上传获奖图片
                // The upload screen opens only after the server returns at least one order, so the
                // click first waits on this request.
                Http_lucky_order();
                break;
            case R.id.tv_luck_more:
                startActivity(GoodsmoreActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(TAG, "request=========" + requestCode);
        // Only the request code is checked, so coming back with any result code, including a
        // cancel, reloads every section.
        if (requestCode == 1000) {
            upData();
        }
    }

    private void Http_lucky() {
        // The same timestamp string goes into the signed map and the posted params, so both
        // describe one request.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("timestamp", timestamp);
        // The map holds exactly the posted parameters, so the signature is built from the
        // request's own values.
        String sign = TheUtils.getSignatureStr(hashmap);
        OkHttpUtils.post().url(Constant.lucky)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", sign)
                .addParams("timestamp", timestamp)
                .build().execute(new MyGenericsCallback<Lucky_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(TAG, "onError=====" + e.getMessage());
                hideLoadingLayout();
            }

            @Override
            public void onResponse(Lucky_bean response, int id) {
                if (response.getCode() == 200) {
                    prizesList.addAll(response.getData().getPrizes());
                    draw_count = response.getData().getUser_info().getDraw_count();

                    // Zero draws turn the counter text into a link to the energy store; any other
                    // count is shown as text, e.g. 3 gives "你还有3次抽奖机会".
                    if (response.getData().getUser_info().getDraw_count() == 0) {
                        tv_draw_count.setText("去兑换抽奖");
                        tv_draw_count.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(Energy_StoreActivity.class);
                            }
                        });
                    } else {
                        tv_draw_count.setText("你还有" + response.getData().getUser_info().getDraw_count() + "次抽奖机会");
                    }
                    tv_energy.setText("我的能量：" + response.getData().getUser_info().getEnergy());
                    // Cleared before adding so a reload replaces the cards instead of stacking
                    // them.
                    activity_list.clear();
                    activity_list.addAll(response.getData().getCards());
                    band_activity();

                    // Hides the title bar and the loading layout only on success; the 403 branch
                    // hides neither and leaves for the login screen.
                    hide();
                } else if (response.getCode() == 403) {
                    // On 403 the login screen opens and the main activity, when one is registered,
                    // is finished.
                    TheUtils.getstatus(getContext());
                    startActivity(LoginActivity.class);
                    if (MainActivity.mainActivity != null)
                        MainActivity.mainActivity.finish();//清除login界面以下的所有界面
                } else {
                    hideLoadingLayout();
                }
            }
        });
    }

    /**
     * Builds a new layout manager and adapter on every call and fills the adapter from
     * activity_list, so it must run after that list is refilled.
     */
    private void band_activity() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView_activity.setLayoutManager(mLayoutManager);
        activity_adapter = new RCommonAdapter<Lucky_bean.DataBean.CardsBean>(getContext(), R.layout.item_home3_activity) {
            @Override
            @SuppressLint("WrongConstant")
            protected void convert(ViewHolder holder, Lucky_bean.DataBean.CardsBean bean, int position) {

                // The divider is hidden under the last row only; with 4 cards, position 3 hides
                // vw_view.
                if (position == activity_adapter.getItemCount() - 1) {
                    holder.getView(R.id.vw_view).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_name, bean.getName());
                TextView tv_get = (TextView) holder.getView(R.id.tv_get);
                TextView tv_gap = (TextView) holder.getView(R.id.tv_gap);
                TextView tv_goods_name = (TextView) holder.getView(R.id.tv_goods_name);
                ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                LinearLayout ll_lingqu = (LinearLayout) holder.getView(R.id.ll_lingqu);

                // is_get 1 makes the row claimable, is_get 0 shows the card count and disables the
                // click; any other value leaves the row's text, background and listener as they
                // were.
                if (bean.getIs_get() == 1) {
                    tv_get.setText("领取");
                    ll_lingqu.setClickable(true);
                    tv_get.setBackground(getResources().getDrawable(R.drawable.shape_red50));
                    ll_lingqu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), AddressDataActivity.class);
                            intent.putExtra("prize_id", String.valueOf(bean.getId()));
                            // The address form receives the card id as a string and uses code
                            // 1000, so returning from it reloads the whole screen.
                            startActivityForResult(intent, 1000);
                        }
                    });
                } else if (bean.getIs_get() == 0) {
                    tv_get.setText(bean.getCard_count() + "张");
                    ll_lingqu.setClickable(false);
                    tv_get.setBackground(getResources().getDrawable(R.drawable.shape_c950));
                }
                // While cards are missing the row reads the gap then "张" plus the name, e.g. gap 2
                // and name X show "2" and "张X"; at card_count equal to full it shows the
                // congratulation; above full neither branch runs.
                if (bean.getCard_count() < bean.getFull()) {
                    tv_gap.setText(String.valueOf(bean.getGap()));
                    tv_goods_name.setText("张" + bean.getName());
                } else if (bean.getCard_count() == bean.getFull()) {
                    holder.getView(R.id.tv_zaichou).setVisibility(View.GONE);
                    tv_goods_name.setVisibility(View.GONE);
                    tv_gap.setText("恭喜您集齐卡片！");
                    tv_gap.setTextColor(getResources().getColor(R.color.color_4f));
                }

                TheUtils.loadRound_CenterCrop_Image(getContext(), bean.getImg(), iv_img, R.mipmap.default_img, 0);
            }
        };
        // The common adapter is wrapped in LRecyclerViewAdapter because LRecyclerView takes that
        // wrapper; refresh and load-more are switched off so the list only changes on rebind.
        LRecyclerViewAdapter mLRecyclerViewAdapter1 = new LRecyclerViewAdapter(activity_adapter);
        recyclerView_activity.setAdapter(mLRecyclerViewAdapter1);
        //禁止下拉刷新
        recyclerView_activity.setLoadMoreEnable(false);
        recyclerView_activity.setRefreshEnabled(false);
        activity_adapter.add(activity_list);
        activity_adapter.notifyDataSetChanged();
    }

    /**
     * Posts type "1" to the lucky_prize endpoint; the result feeds the two-row ticker through
     * band_myprize.
     */
    private void Http_lucky_prize() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("timestamp", timestamp);
        hashmap.put("type", "1");
        String sign = TheUtils.getSignatureStr(hashmap);
        OkHttpUtils.post().url(Constant.lucky_prize)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", sign)
                .addParams("timestamp", timestamp)
                .addParams("type", "1")
                .build().execute(new MyGenericsCallback<lucky_prize_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(TAG, "onError=====" + e.getMessage());
            }

            @Override
            public void onResponse(lucky_prize_bean response, int id) {
                if (response.getCode() == 200) {
                    // An empty list only logs, so the ticker keeps whatever rows it showed before.
                    if (response.getData().getList().size() > 0) {
                        List<Item> item_list = new ArrayList<>();
                        for (int i = 0; i < response.getData().getList().size(); i++) {
                            String deliver_status = null;
                            // Status 0 reads as not shipped; every other status value reads as
                            // shipped.
                            if (response.getData().getList().get(i).getStatus() == 0) {
                                deliver_status = "未发货";
                            } else {
                                deliver_status = "已发货";
                            }

                            Item item = new Item();
                            item.setTitle("标签" + i);
                            // Takes the first ten characters of created_at, so a shorter value
                            // throws StringIndexOutOfBoundsException inside the callback.
                            item.setText(response.getData().getList().get(i).getCreated_at().substring(0, 10) + "  领取" + response.getData().getList().get(i).getGoods_name() + "  领取人:" + response.getData().getList().get(i).getUsername() + "  " + deliver_status);
                            item_list.add(item);
                        }
                        band_myprize(item_list);
                    } else {
                        LogUtils.e(TAG, "小于0000000000000000000000000000000000000");
                    }
                } else if (response.getCode() == 403) {
                    TheUtils.getstatus(getContext());
                    startActivity(LoginActivity.class);
                    if (MainActivity.mainActivity != null)
                        MainActivity.mainActivity.finish();//清除login界面以下的所有界面
                }
            }
        });
    }

    /**
     * Same endpoint as Http_lucky_prize but with type "2"; its list drives the scrolling winners
     * line instead of the ticker.
     */
    private void Http_lucky_user() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("timestamp", timestamp);
        hashmap.put("type", "2");
        String sign = TheUtils.getSignatureStr(hashmap);
        OkHttpUtils.post().url(Constant.lucky_prize)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", sign)
                .addParams("timestamp", timestamp)
                .addParams("type", "2")
                .build().execute(new MyGenericsCallback<lucky_prize_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(TAG, "onError=====" + e.getMessage());
            }

            @Override
            public void onResponse(lucky_prize_bean response, int id) {
                // Errors and codes other than 200 and 403 leave the winners line unchanged.
                if (response.getCode() == 200) {
                    band_lucky(response.getData().getList());
                } else if (response.getCode() == 403) {
                    TheUtils.getstatus(getContext());
                    startActivity(LoginActivity.class);
                    if (MainActivity.mainActivity != null)
                        MainActivity.mainActivity.finish();//清除login界面以下的所有界面
                }
            }
        });
    }

    private void band_myprize(List<Item> items) {
        // Packs two records per ticker row. 5 records give 3 rows, and the last row hides rl2
        // because it has only one line. A reload replaces the rows.
        views.clear();
        for (int i = 0; i < items.size(); i += 2) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_view, null);
            TextView tv1 = ll.findViewById(R.id.tv1);
            TextView tv2 = ll.findViewById(R.id.tv2);
            tv1.setText(items.get(i).getText());
            tv1.setTag(i);
            // Both lines of a row carry the row's first index as tag, e.g. records 2 and 3 are
            // both tagged 2.
            if (items.size() > i + 1) {
                tv2.setText(items.get(i + 1).getText());
                tv2.setTag(i);
            } else {
                ll.findViewById(R.id.rl2).setVisibility(View.GONE);
            }
            views.add(ll);
        }

        // The field list itself is passed on, and the next call to this method clears and refills
        // that same list.
        upview1.setViews(views);
    }

    /**
     * Builds one message per winner from username, phone and goods name; an empty list passes an
     * empty message list to the scroller.
     */
    private void band_lucky(List<lucky_prize_bean.DataBean.ListBean> list) {
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            messages.add("恭喜" + list.get(i).getUsername() + " " + list.get(i).getPhone() + " 抽取" + list.get(i).getGoods_name());
        }

        smoothScrollLayout.setData(messages);
    }

    /**
     * Posts type "2" to the lucky_goods endpoint and, on 200, replaces goods_list before rebinding
     * the grid.
     */
    private void Http_lucky_goods() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("timestamp", timestamp);
        hashmap.put("type", "2");
        String sign = TheUtils.getSignatureStr(hashmap);
        OkHttpUtils.post().url(Constant.lucky_goods)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", sign)
                .addParams("timestamp", timestamp)
                .addParams("type", "2")
                .build().execute(new MyGenericsCallback<Lucky_goods_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(TAG, "onError=====" + e.getMessage());
            }

            @Override
            public void onResponse(Lucky_goods_bean response, int id) {
                if (response.getCode() == 200) {
                    LogUtils.e(TAG, "");
                    goods_list.clear();
                    goods_list.addAll(response.getData().getList());
                    // Rebinding builds a fresh adapter from the refilled list, replacing the one
                    // bound in upData.
                    band_shaitu();
                } else if (response.getCode() == 403) {
                    TheUtils.getstatus(getContext());
                    startActivity(LoginActivity.class);
                    if (MainActivity.mainActivity != null)
                        MainActivity.mainActivity.finish();//清除login界面以下的所有界面
                }
            }
        });
    }


    /**
     * Two-column grid; like band_activity it recreates the layout manager and adapter on every
     * call and copies goods_list into them.
     */
    private void band_shaitu() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView_luck.setLayoutManager(gridLayoutManager);
        goods_adapter = new RCommonAdapter<Lucky_goods_bean.DataBean.ListBean>(getContext(), R.layout.item_home3_goods) {
            @Override
            @SuppressLint("WrongConstant")
            protected void convert(ViewHolder holder, Lucky_goods_bean.DataBean.ListBean bean, int position) {
                ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
                // img is a comma-separated list and only its first part is shown; a value without
                // a comma is used whole, while a value made only of commas splits to an empty
                // array and split[0] throws.
                String[] split = bean.getImg().split(",");
                TheUtils.loadRound_CenterCrop_Image(getContext(), split[0], iv_img, R.mipmap.default_img, 0);
                holder.setText(R.id.tv_comment, bean.getComment());
                // The avatar comes from the nested user info, so a bean without it fails here.
                TheUtils.loadCircleCrop(getContext(), bean.getUser_info().getAvatar(), iv_head);
            }
        };
        LRecyclerViewAdapter mLRecyclerViewAdapter1 = new LRecyclerViewAdapter(goods_adapter);
        recyclerView_luck.setAdapter(mLRecyclerViewAdapter1);
        //禁止下拉刷新
        recyclerView_luck.setLoadMoreEnable(false);
        recyclerView_luck.setRefreshEnabled(false);

        goods_adapter.add(goods_list);

        goods_adapter.notifyDataSetChanged();

    }

    /**
     * Public wrapper so code holding homeFragment3 can show the loading layout of the base class.
     */
    public void showLoading() {
        showLoadingLayout();
    }

    /**
     * Besides the loading layout it hides the title bar.
     */
    public void hide() {
        ll_title.setVisibility(View.GONE);
        hideLoadingLayout();
    }

    /**
     * Holds one ticker record; band_myprize reads only text, title is set but not read in this
     * class.
     */
    private static class Item {
        public String title;
        public String text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * 上传获奖图片数据
     */
    private void Http_lucky_order() {
        // Posts only the timestamp, signed the same way as the other requests.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("timestamp", timestamp);
        String sign = TheUtils.getSignatureStr(hashmap);
        OkHttpUtils.post().url(Constant.lucky_order)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", sign)
                .addParams("timestamp", timestamp)
                .build().execute(new MyGenericsCallback<Lucky_order_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ggg", "onError=====" + e.getMessage());
            }

            @Override
            public void onResponse(Lucky_order_bean response, int id) {
                if (response.getCode() == 200) {
                    // An empty order list only shows a toast and opens nothing.
                    if (response.getData().getList().size() <= 0) {
                        Toast.makeText(getContext(), "暂时没抽中礼品，无法上传获奖图片。", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getContext(), UploadingActivity.class);
                        Bundle bundle = new Bundle();
                        // The parsed list is cast to Serializable and put under key "bean"; the
                        // cast throws ClassCastException if the parsed list type is not
                        // Serializable.
                        bundle.putSerializable("bean", (Serializable) response.getData().getList());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (response.getCode() == 403) {
                    TheUtils.getstatus(getContext());
                    startActivity(LoginActivity.class);
                    if (MainActivity.mainActivity != null)
                        MainActivity.mainActivity.finish();//清除login界面以下的所有界面
                }
            }
        });
    }

    /**
     * 根据地址获取网络图片
     *
     * @param imageUri
     */
    public void getbitmap(final String imageUri) {
        // 显示网络上的图片
        new Thread() {
            // Runs the download on a new thread because the blocking connection and decode cannot
            // run on the UI thread.
            @Override
            public void run() {
                super.run();
                try {
                    URL myFileUrl = new URL(imageUri);
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, and that null is still
                    // added to bitmapList.
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    is.close();
                    bitmapList.add(bmp);//网络图片
                    // Message 100 reaches the handler only after a successful add; an IOException
                    // or OutOfMemoryError is logged and sends no message.
                    handler.sendEmptyMessage(100);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "getbitmap bmp fail---========" + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "getbitmap bmp fail---" + e.getMessage());
                }


            }
        }.start();
    }


    /**
     * A Handler made with no arguments binds to the looper of the thread that creates the
     * fragment, so handleMessage runs there rather than on the download thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 100 is handled, and it just logs how many bitmaps have been collected.
            if (msg.what == 100) {
                //根据地址获取网络图片成功
                LogUtils.e(TAG, "bitmap=========" + bitmapList.size());

            }
        }
    };

    /**
     * Returns the count from the last 200 response of Http_lucky, or 0 if none has arrived yet.
     */
    public int getDraw_count() {
        return draw_count;
    }
}
