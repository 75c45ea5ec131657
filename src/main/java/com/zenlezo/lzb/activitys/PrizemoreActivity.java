/*
 * Shows a pull-to-refresh list of prize records from the lucky_prize endpoint. initData reads the
 * token, sets the title and creates the lists; setData calls band_prize, which attaches an adapter
 * over list_data and sends the first request. Http_lucky_prize replaces the contents of list_data
 * on code 200 and notifies the adapter. On code 401 it calls TheUtils.getstatus, opens
 * LoginActivity and finishes MainActivity if one is held. Load-more is off, so the whole list
 * comes from a single request.
 */
package com.zenlezo.lzb.activitys;

import android.view.View;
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
import com.zenlezo.lzb.bean.lucky_prize_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PrizemoreActivity extends BaseActivity {
    @BindView(R.id.tv_title_name)
    TextView     tv_title_name;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.pull_recyclerview)
    PullRecyclerView pullRecyclerview;
    private BaseRecyclerAdapter madapter;
    /**
     * The adapter is built over this exact list, so it must only be changed in place (clear,
     * addAll); assigning a new list would leave the adapter showing the old one.
     */
    private List<lucky_prize_bean.DataBean.ListBean> list_data;
    private List<lucky_prize_bean.DataBean.ListBean> item_list;

    /**
     * Bearer token read in initData and sent with every prize request.
     */
    private String token;
    private int    page = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_prizemore;
    }

    @Override
    protected void initData() {
        token = SharedUtils.getString("token");
        tv_title_name.setText("中奖详情");
        list_data = new ArrayList<>();
        item_list = new ArrayList<>();
    }

    @Override
    protected void setData() {

        band_prize();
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

    private void band_prize() {

        XLinearLayoutManager manager = new XLinearLayoutManager(this);
        pullRecyclerview.setLayoutManager(manager);
        // Each item is cast to ListBean, so list_data must only ever hold that type.
        madapter = new BaseRecyclerAdapter(this, R.layout.item_prizemore, list_data) {
            @Override
            protected void convert_item(BaseViewHolder holder, Object item, int position) {
                lucky_prize_bean.DataBean.ListBean data = (lucky_prize_bean.DataBean.ListBean) item;

                holder.setText(R.id.tv_created_at,"中奖时间："+data.getCreated_at());
                holder.setText(R.id.tv_prize_name, data.getPrize_name());
                holder.setText(R.id.tv_username,"领取人："+ data.getUsername());

                // Status 0 shows "not shipped"; any other value, including unexpected codes, shows
                // "shipped".
                if (data.getStatus() == 0)  holder.setText(R.id.tv_status, "未发货");
                else   holder.setText(R.id.tv_status, "已发货");


            }
        };

        pullRecyclerview.setAdapter(madapter);
        pullRecyclerview.setColorSchemeResources(R.color.app_color);
        pullRecyclerview.enablePullRefresh(true);
        // Pull-to-refresh stays on and load-more is off, so refreshing is the only way to reload
        // the list.
        pullRecyclerview.enableLoadMore(false);
        pullRecyclerview.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // The request is asynchronous, so the list is shown empty and the spinner is
                // stopped right away. The results replace the list later in onResponse.
                list_data.clear();
                Http_lucky_prize();
                madapter.notifyDataSetChanged();
                pullRecyclerview.stopRefresh();
            }

            @Override
            public void onLoadMore() { }
        });

        // Turns off the end-of-list footer text, as there is no paging.
        pullRecyclerview.enableLoadDoneTip(false, R.string.list_footer_end);

        Http_lucky_prize();
    }

    private void Http_lucky_prize() {
        String              timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map       = new HashMap<>();
        map.put("timestamp", timestamp);
        // "type" is signed and also sent as a param with the same value; the two must stay in sync
        // or the signature will not match.
        map.put("type", "1");
        String signatureStr = TheUtils.getSignatureStr(map);

        OkHttpUtils.post()
                .url(Constant.lucky_prize)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signatureStr)
                .addParams("timestamp", timestamp)
                .addParams("type", "1")
                .build()
                .execute(new MyGenericsCallback<lucky_prize_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg", "onError=====" + e.getMessage());
                    }

                    @Override
                    public void onResponse(lucky_prize_bean response, int id) {
                        if (response.getCode() == 200) {
                            // Clearing before addAll makes each response replace the list rather
                            // than append to it.
                            list_data.clear();
                            list_data.addAll( response.getData().getList());
                            madapter.notifyDataSetChanged();
                        } else if (response.getCode() == Constant.CODE_401) {
                            TheUtils.getstatus(PrizemoreActivity.this);
                            startActivity(LoginActivity.class);
                            // MainActivity is reached through a static reference, which is
                            // null-checked because it may not be set.
                            if (MainActivity.mainActivity != null) MainActivity.mainActivity.finish();
                        }
                    }
                });
    }
}
