/*
 * Lists the user's energy records in a pull-to-refresh view and lets each row's energy be claimed.
 * initData reads the saved token and creates the lists; setData builds the adapter and starts the
 * first fetch. Http_data signs a timestamp, posts it, and on code 200 replaces the shown rows with
 * the server list in reverse order. Http_energy_draw posts a row id; on success it opens a dialog
 * with the claimed and total energy, then empties and refetches the list. A 401 from either
 * request runs TheUtils.getstatus and opens LoginActivity.
 */
package com.zenlezo.lzb.activitys;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.always.library.pullrecyclerview.BaseRecyclerAdapter;
import com.always.library.pullrecyclerview.BaseViewHolder;
import com.always.library.pullrecyclerview.PullRecyclerView;
import com.always.library.pullrecyclerview.layoutmanager.XLinearLayoutManager;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.Energy_draw_bean;
import com.zenlezo.lzb.bean.Energy_list_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.view.dialog.Home4_CentreDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DynamicMoreActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.pull_recyclerview)//动态列表
    PullRecyclerView pullRecyclerview;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    //声明
    private Home4_CentreDialog success_dialog;//弹窗
    /**
     * Read once in initData and sent in every request as "Bearer " plus this value.
     */
    private String token;//上传服务器凭证
    /**
     * Written by a row's claim tap just before the request, and read by show_dialog when the
     * response arrives; with two quick taps it holds the later row's amount.
     */
    private int nengliang;//能量
    private BaseRecyclerAdapter madapter;
    private List<Energy_list_bean.DataBean.ListBean> item_list;
    /**
     * The adapter keeps this exact list object, so all updates clear and refill it in place rather
     * than assigning a new list.
     */
    private List<Energy_list_bean.DataBean.ListBean> list_data;
    private int page = 1;

    @Override
    protected void initData() {
        tv_title_name.setText("动态记录");

        //上传服务器用到的凭证
        token = SharedUtils.getString("token");
        /**动态列表*/
        list_data = new ArrayList<>();
        // list_data must exist before band_dynamic hands it to the adapter, since the adapter
        // keeps that reference.
        item_list= new ArrayList<>();
    }

    @Override
    protected void setData() {
        //动态列表
        band_dynamic();
        rl_finish.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_dynamic_more;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * 绑定动态列表的数据
     */
    private void band_dynamic() {
        final XLinearLayoutManager layoutManager = new XLinearLayoutManager(this);
        pullRecyclerview.setLayoutManager(layoutManager);
        // Each row shows its energy followed by "能量" and its day number; for example, energy 300
        // on day 5 shows "300能量" and "5".
        madapter = new BaseRecyclerAdapter(this, R.layout.item_home1_dynamic, list_data) {
            @Override
            protected void convert_item(BaseViewHolder viewHolder, Object item, int position) {
                final Energy_list_bean.DataBean.ListBean bean = (Energy_list_bean.DataBean.ListBean) item;
                viewHolder.setText(R.id.tv_energy, bean.getEnergy() + "能量");//月度能量
                viewHolder.setText(R.id.tv_day,bean.getDay()+"");//天数
                // The listener is set again on every bind, so a recycled row's button always
                // refers to the bean it currently shows.
                viewHolder.getView(R.id.tv_lingqu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nengliang = bean.getEnergy();//能量值
                        Http_energy_draw(String.valueOf(bean.getId()));//能量榜领取
                    }
                });
            }
        };
        pullRecyclerview.setAdapter(madapter);
        pullRecyclerview.setColorSchemeResources(R.color.app_color);//主题色
        pullRecyclerview.enablePullRefresh(true);//下拉
        pullRecyclerview.enableLoadMore(true);//上拉
        //下拉刷新
        pullRecyclerview.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                list_data.clear();
                page = 1;
                Http_data();
                madapter.notifyDataSetChanged();
                pullRecyclerview.stopRefresh();
            }

            // Pulling up starts no request; the whole list comes from the single Http_data call.
            @Override
            public void onLoadMore() {
            }
        });
        pullRecyclerview.enableLoadDoneTip(false, R.string.list_footer_end);

        Http_data();//获取数据
    }

    //获取数据
    private void Http_data() {
        // One timestamp string is used both in the signed map and as the posted parameter, so the
        // signature and the request always carry the same value.
        String timestamp = String.valueOf(System.currentTimeMillis());//时间戳
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp",timestamp);
        String sign = TheUtils.getSignatureStr(params);
        OkHttpUtils.post().url(Constant.energy_list)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", sign)
                .addParams("timestamp", timestamp)
                .build()
                .execute(new MyGenericsCallback<Energy_list_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg","======="+e.getMessage());
                    }

                    @Override
                    public void onResponse(Energy_list_bean bean, int id) {
                        LogUtils.e("ggg","======"+bean);
                        // Each answer replaces the rows, so overlapping fetches do not show them
                        // twice.
                        if (bean.getCode() == 200){
                            item_list = bean.getData().getList();
                            // Reverses the server's list in place; a response of a, b, c is shown
                            // as c, b, a.
                            Collections.reverse(item_list);//倒序
                            list_data.clear();
                            list_data.addAll(item_list);
                            madapter.notifyDataSetChanged();
                        }else if (bean.getCode() == Constant.CODE_401){
                            TheUtils.getstatus(DynamicMoreActivity.this);
                            startActivity(LoginActivity.class);
                        }
                    }
                });
    }

    //能量榜领取
    private void Http_energy_draw(String id) {
        String timeStamp = String.valueOf(System.currentTimeMillis());//时间戳
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", timeStamp);
        params.put("id", id);
        // The signature covers both the timestamp and the row id, and the same two values are
        // posted as parameters.
        String sign = TheUtils.getSignatureStr(params);
        OkHttpUtils.post().url(Constant.energy_draw)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", sign)
                .addParams("timestamp", timeStamp)
                .addParams("id", id)
                .build()
                .execute(new MyGenericsCallback<Energy_draw_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg", "onError=====" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Energy_draw_bean energy_draw_bean, int id) {
                        if (energy_draw_bean.getCode() == 200) {
                            show_dialog(energy_draw_bean.getData());
                            // Emptying the rows before the refetch means the list is blank until
                            // Http_data answers, after which it shows the updated records.
                            list_data.clear();
                            madapter.notifyDataSetChanged();
                            Http_data();
                        } else if (energy_draw_bean.getCode() == Constant.CODE_401) {
                            TheUtils.getstatus(DynamicMoreActivity.this);
                            startActivity(LoginActivity.class);
                            // Unlike the list fetch, this path also closes MainActivity through
                            // its static reference when that reference is set.
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.finish();
                            }
                        }
                    }
                });
    }

    //领取成功弹窗
    private void show_dialog(int myEnergy) {
        // Each call inflates a new layout and creates a new dialog; the field points at the newest
        // one, and the close button dismisses the dialog that field holds.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_home1_success, null);
        success_dialog = new Home4_CentreDialog(this, R.style.sign_success);
        ImageView iv_close = inflate.findViewById(R.id.iv_close);//关闭
        TextView tv_nengliang = inflate.findViewById(R.id.tv_nengliang);//能量
        TextView my_energy = inflate.findViewById(R.id.my_energy);//我的能量
        TextView tv_jihui = inflate.findViewById(R.id.tv_jihui);//几个机会
        success_dialog.setContentView(inflate);
        success_dialog.show();
        // nengliang is the amount from the tapped row; myEnergy is the data value from the
        // claim response.
        tv_nengliang.setText(nengliang + "");//能量
        my_energy.setText(myEnergy + "");//我的能量
        // Integer division rounds down: 1250 energy shows "≈2次抽奖机会", and anything under 500 shows
        // 0.
        tv_jihui.setText("≈" + myEnergy / 500 + "次抽奖机会");//抽奖机会
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                success_dialog.dismiss();
            }
        });
    }

}
