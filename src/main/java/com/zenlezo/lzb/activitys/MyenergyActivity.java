/*
 * Shows the user's energy balance, how many draws it can be exchanged for, and a list of energy
 * changes. initData reads the token and posts one signed request. Its success callback fills
 * task_list and the two counters, then band_task builds the adapter that shows the list. The back
 * area finishes the screen, the exchange text opens Energy_StoreActivity, and a 401 reply sends
 * the user to login and finishes MainActivity.
 */
package com.zenlezo.lzb.activitys;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.always.library.Adapter.recycleAdapter.RCommonAdapter;
import com.always.library.Adapter.recycleAdapter.RMultiItemTypeAdapter;
import com.always.library.Adapter.recycleAdapter.base.ViewHolder;
import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.always.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.always.library.View.LrRecycleview.recyclerview.LRecyclerViewAdapter;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.earnings_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 说明：我的能量
 */

public class MyenergyActivity extends BaseActivity {

    @BindView(R.id.recyclerView_task)
    LRecyclerView recyclerView_task;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.tv_duihuan)
    TextView tv_duihuan;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_energy)
    TextView tv_energy;

    /**
     * Filled only from the earnings response and handed to the adapter when band_task builds it.
     */
    private List<earnings_bean.DataBean.ListBean> task_list;
    /**
     * Created in band_task, so it is null until the first successful response.
     */
    private RMultiItemTypeAdapter<earnings_bean.DataBean.ListBean> myenergy_adapter;
    //token
    private String token;

    @Override
    protected int getContentView() {
        return R.layout.activity_myenergy;
    }

    @Override
    protected void initData() {

        tv_title_name.setText("我的能量");

        // The token must be read before the request below, which sends it as a Bearer header.
        token = SharedUtils.getString("token");
        task_list = new ArrayList<>();

        Http_energy_earnings();

    }

    @Override
    protected void setData() {
        rl_finish.setOnClickListener(this);
        tv_duihuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_duihuan://兑换
                startActivity(Energy_StoreActivity.class);
                break;
        }
    }

    /**
     * 能量收益列表
     */
    private void Http_energy_earnings() {

        // Only the timestamp is signed and posted, and the same string goes into both.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> signatureMap = new HashMap<>();
        signatureMap.put("timestamp", timestamp);
        String signatureStr = TheUtils.getSignatureStr(signatureMap);
        OkHttpUtils.post().url(Constant.earnings)
                .addHeader("Authorization", "Bearer " + token).addHeader("signature", signatureStr)
                .addParams("timestamp", timestamp)
                .build().execute(new MyGenericsCallback<earnings_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged; the list and counters stay empty.
                LogUtils.e("ggg","======="+e.getMessage());
            }

            @Override
            public void onResponse(earnings_bean response, int id) {

                if (response.getCode() == 200) {
                    // The response items are appended to task_list, and band_task then loads the
                    // whole list into a new adapter.
                    task_list.addAll(response.getData().getList());
                    tv_energy.setText(String.valueOf(response.getData().getEnergy()));
                    // Every 500 energy buys one draw. For an integer energy such as 1250 the text
                    // reads 可换取2次抽奖机会, and the remainder is dropped.
                    tv_number.setText("可换取"+(response.getData().getEnergy()/500)+"次抽奖机会");

                    band_task();

                } else if (response.getCode() == Constant.CODE_401) {//token过期要求重新登录
                    // Finishes the main screen through its static reference, since this screen is
                    // a different activity. Any code other than 200 or 401 leaves the screen
                    // unchanged.
                    TheUtils.getstatus(MyenergyActivity.this);
                    startActivity(LoginActivity.class);
                    if (MainActivity.mainActivity!=null) MainActivity.mainActivity.finish();

                }
            }
        });
    }

    /**
     * Builds a new layout manager and adapter each time it runs and loads all of task_list at
     * once.
     */
    private void band_task() {
        //1.设置RecycleView的线性显示布局样式
        LinearLayoutManager task_manager = new LinearLayoutManager(this);
        recyclerView_task.setLayoutManager(task_manager);

        //2.封装数据加载适配器
        myenergy_adapter = new RCommonAdapter<earnings_bean.DataBean.ListBean>(this,R.layout.item_myenergy) {
            @Override
            @SuppressLint("WrongConstant")
            protected void convert(ViewHolder holder, earnings_bean.DataBean.ListBean item, int position) {

                holder.setText(R.id.tv_title, item.getRemark());
                holder.setText(R.id.tv_created_at, item.getCreated_at());

                // Positive changes get an explicit plus, so 20 shows "+20"; zero and negative
                // values are shown as they are, so 0 shows "0" and -500 shows "-500".
                if (item.getChange()>0){
                    holder.setText(R.id.tv_change, "+"+item.getChange());
                }else {
                    holder.setText(R.id.tv_change, String.valueOf(item.getChange()));
                }
            }
        };
        //将RAdapter传入封装为支持头布局Footer布局的Adapter
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(myenergy_adapter);
        recyclerView_task.setAdapter(lRecyclerViewAdapter);
        //关闭加载更多和下拉刷新
        recyclerView_task.setLoadMoreEnable(false);
        recyclerView_task.setRefreshEnabled(false);

        // The items are added after the adapter is attached, so notifyDataSetChanged makes the
        // list draw them.
        myenergy_adapter.add(task_list);
        myenergy_adapter.notifyDataSetChanged();
    }
}
