/*
 * Shows the user's exchange record: two totals and a list of entries. setData fires a signed
 * request. On code 200 the response fills the goods and lottery counters and appends its entries
 * to record_list, and only then does band_record build the list view. band_record sets up a
 * one-column layout and an adapter wrapped in LRecyclerViewAdapter, turns off refresh and
 * load-more, and hands record_list to the adapter. On any other code or on failure the list is
 * never built and only a log line is written.
 */
package com.zenlezo.lzb.activitys;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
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
import com.zenlezo.lzb.bean.Energy_exchange_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RecordActivity extends BaseActivity {
    @BindView(R.id.tv_title_name)
    TextView     tv_title_name;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_goods)
    TextView       tv_goods;
    @BindView(R.id.tv_lottery)
    TextView       tv_lottery;
    @BindView(R.id.recyclerView_record)
    LRecyclerView    recyclerView_record;
    /**
     * Inner adapter that holds the rows; it is reached through the LRecyclerViewAdapter wrapper
     * that the view actually uses.
     */
    private RMultiItemTypeAdapter<Energy_exchange_bean.DataBean.ListBean> record_adapter;
    /**
     * Filled from the response before band_record runs; band_record reads it to fill the adapter.
     */
    private List<Energy_exchange_bean.DataBean.ListBean> record_list;
    private String                              token;
    @Override
    protected int getContentView() {
        return R.layout.activity_record;
    }

    @Override
    protected void initData() {
        token = SharedUtils.getString("token");
        tv_title_name.setText("兑换记录");
        record_list = new ArrayList<>();
    }

    @Override
    protected void setData() {
        Http_energy_exchange();


        rl_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }
    private void Http_energy_exchange() {
        String              timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map       = new HashMap<>();
        map.put("timestamp", timestamp);
        // The signature covers only the timestamp, which is also the only param sent.
        String signatureStr = TheUtils.getSignatureStr(map);

        OkHttpUtils.post()
                .url(Constant.energy_exchange)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signatureStr)
                .addParams("timestamp", timestamp)
                .build()
                .execute(new MyGenericsCallback<Energy_exchange_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg", "=======" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Energy_exchange_bean response, int id) {
                        if (response.getCode() == 200) {
                            // String.valueOf makes TextView.setText take the text overload; an int
                            // would be read as a resource id.
                            tv_goods.setText(String.valueOf(response.getData().getGoods()));
                            tv_lottery.setText( String.valueOf(response.getData().getLottery()));
                            // addAll appends, and band_record must come after it because it copies
                            // record_list into the new adapter.
                            record_list.addAll(response.getData().getList());
                            band_record();
                        }
                    }
                });
    }

    private void band_record() {
        // A span count of 1 gives a single column, laid out like a vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerView_record.setLayoutManager(manager);
        record_adapter = new RCommonAdapter<Energy_exchange_bean.DataBean.ListBean>(this, R.layout.item_record) {
            @SuppressLint("WrongConstant")
            @Override
            protected void convert(ViewHolder holder, Energy_exchange_bean.DataBean.ListBean item, int position) {
                holder.setText(R.id.tv_remark, item.getRemark());
                // The change amount is numeric and is turned into a string before being shown.
                holder.setText(R.id.tv_change, String.valueOf(item.getChange()));
                holder.setText(R.id.tv_created_at, item.getCreated_at());
            }
        };
        // The wrapper supplies the LRecyclerView features; the rows stay in record_adapter.
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(record_adapter);
        recyclerView_record.setAdapter(adapter);
        // Refresh and load-more are both off, so the list shows only what the one request
        // returned.
        recyclerView_record.setLoadMoreEnable(false);
        recyclerView_record.setRefreshEnabled(false);

        // The rows are added after the adapter is attached, and the notify call then redraws the
        // list with them.
        record_adapter.add(record_list);
        record_adapter.notifyDataSetChanged();

    }
}
