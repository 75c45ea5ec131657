/*
 * Shows a two-column, pull-to-refresh grid of goods photos with comments, fetched from the
 * lucky_goods endpoint with type "2". initData reads the saved token and creates the backing
 * lists, setData builds the grid and its adapter and fires the first request, and each pull
 * repeats the request. The list_data list is shared between the adapter and the response callback,
 * which replaces its contents on success. A 401 reply sends the user to login and closes the main
 * activity.
 */
package com.zenlezo.lzb.activitys;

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
import com.always.library.pullrecyclerview.layoutmanager.XGridLayoutManager;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.Lucky_goods_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GoodsmoreActivity extends BaseActivity {
    @BindView(R.id.pull_recyclerview)
    PullRecyclerView pullRecyclerview;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;

    /**
     * The adapter reads this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private List<Lucky_goods_bean.DataBean.ListBean> list_data;
    private BaseRecyclerAdapter madapter;
    private String token;
    private int page = 1;
    private List<Lucky_goods_bean.DataBean.ListBean> item_list;

    @Override
    protected void initData() {
        token = SharedUtils.getString("token");
        tv_title_name.setText("照片展示");
        // band_goods hands list_data to the adapter, so the lists must be created first.
        list_data = new ArrayList<>();
        item_list = new ArrayList<>();
    }

    @Override
    protected void setData() {
        band_goods();
        // The activity itself handles the finish tap in onClick.
        rl_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_prizemore;
    }

    private void band_goods() {
        // The second argument gives two items per row.
        XGridLayoutManager manager = new XGridLayoutManager(GoodsmoreActivity.this, 2);
        pullRecyclerview.setLayoutManager(manager);
        madapter = new BaseRecyclerAdapter(GoodsmoreActivity.this, R.layout.item_home3_goods, list_data) {
            @Override
            protected void convert_item(BaseViewHolder holder, Object item, int position) {
                // The adapter passes items as Object, so each one is cast back to the bean type
                // stored in list_data.
                Lucky_goods_bean.DataBean.ListBean bean = (Lucky_goods_bean.DataBean.ListBean) item;
                ImageView view = (ImageView) holder.getView(R.id.iv_img);
                // The img value is a comma-separated list and only its first entry is shown; for
                // example "a.jpg,b.jpg" loads a.jpg, with default_img as the placeholder.
                String[] imgs = bean.getImg().split(",");
                TheUtils.loadRound_CenterCrop_Image(GoodsmoreActivity.this, imgs[0], view, R.mipmap.default_img, 0);
                holder.setText(R.id.tv_comment, bean.getComment());
            }
        };
        pullRecyclerview.setAdapter(madapter);
        // 设置下拉进度的主题颜色
        pullRecyclerview.setColorSchemeResources(R.color.app_color);
        // 下拉刷新
        pullRecyclerview.enablePullRefresh(true);
        // Only pull refresh is on, and the request carries no page number, so every item arrives
        // in a single response.
        pullRecyclerview.enableLoadMore(false);
        //监听下拉刷新
        pullRecyclerview.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Clearing and notifying before the reply arrives leaves the grid empty until
                // onResponse refills it, and stopRefresh hides the spinner without waiting for
                // that reply.
                list_data.clear();

                Http_lucky_goods();
                madapter.notifyDataSetChanged();
                pullRecyclerview.stopRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The end-of-list footer tip is turned off, which matches load-more being disabled.
        pullRecyclerview.enableLoadDoneTip(false, R.string.list_footer_end);

        // The first load runs only after the adapter and the refresh listener exist, so the
        // response always has an adapter to notify.
        Http_lucky_goods();
    }

    private void Http_lucky_goods() {
        // The same millisecond timestamp goes into both the signed map and the posted params, so
        // the signature matches the values that are sent.
        String times = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", times);
        map.put("type", "2");
        // The signature covers exactly the two posted params, so any param added to the request
        // must also be added to map or the two will disagree.
        String signstr = TheUtils.getSignatureStr(map);
        OkHttpUtils.post()
                .url(Constant.lucky_goods)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signstr)
                .addParams("timestamp", times)
                .addParams("type", "2")
                .build()
                .execute(new MyGenericsCallback<Lucky_goods_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, and the grid keeps whatever items it already
                        // shows.
                        LogUtils.e("ggg", "onError=====" + e.getMessage());

                    }

                    @Override
                    public void onResponse(Lucky_goods_bean lucky_goods_bean, int id) {
                        // A 200 result replaces the items, so overlapping pulls do not show them
                        // twice.
                        if (lucky_goods_bean.getCode() == 200) {
                            list_data.clear();
                            list_data.addAll(lucky_goods_bean.getData().getList());
                            madapter.notifyDataSetChanged();
                        } else if (lucky_goods_bean.getCode() == Constant.CODE_401) {
                            // On a 401 reply, getstatus is called with this activity before login
                            // opens, and MainActivity's static instance is closed only if one is
                            // still alive.
                            TheUtils.getstatus(GoodsmoreActivity.this);
                            startActivity(LoginActivity.class);
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.finish();
                            }
                        }
                    }
                });
    }

}
