/*
 * Shows one news channel as a vertical pull-to-refresh list with paging. newInstance stores the
 * channel name in the arguments; initData reads it, picks a random starting page and creates the
 * two lists. setData builds the adapter and refresh/load-more listeners through bind_data, then
 * tracks the scroll offset. Http_data posts channel, num=10 and start=page*10, appends the
 * returned page to the shared list and enables load-more only when a full page of 10 arrived. When
 * scrolling stops, the offset is published to Constant.scrollDistance and may change
 * HomeFragment2's status.
 */
package com.zenlezo.lzb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Http.callback.GenericsCallback;
import com.always.library.Utils.LogUtils;
import com.always.library.pullrecyclerview.BaseRecyclerAdapter;
import com.always.library.pullrecyclerview.BaseViewHolder;
import com.always.library.pullrecyclerview.PullRecyclerView;
import com.always.library.pullrecyclerview.layoutmanager.XGridLayoutManager;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.activitys.NewsInfoActivity;
import com.zenlezo.lzb.base.BaseFragment;
import com.zenlezo.lzb.bean.NewsCallbackData;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.TheUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewsFragment extends BaseFragment {

    @BindView(R.id.pull_recyclerview)
    PullRecyclerView pull_recyclerview;
    private BaseRecyclerAdapter madapter;

    /**
     * Request offset is page*10, so page 3 asks for items from position 30 onward.
     */
    private int page = 1;

    /**
     * list_data accumulates every item shown and is the adapter's backing list; item_list holds
     * only the most recent response page, which decides paging.
     */
    private List<NewsCallbackData.ResultBean.ListBean> list_data,item_list ;

    @Override
    protected int getContentView() {
        return R.layout.news_fragment;
    }

    /**
     * Only fragments created here carry the "title" argument that initData reads.
     */
    public static NewsFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        NewsFragment fragment = new NewsFragment();
        bundle.putString("title",title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
    }

    private String mtitle = "";

    @Override
    protected void initData() {
        // Math.random()*20 truncated to int gives 0..19, so the first request starts somewhere
        // between item 0 and item 190.
        page = (int) (Math.random() * 20);//页数随机
        // getArguments() is dereferenced directly, so the fragment must have been created through
        // newInstance.
        mtitle = getArguments().getString("title", "");//获取标题（频道名）

        // The adapter keeps this same list_data object, so later code must clear and addAll on it
        // rather than assign a new list.
        list_data = new ArrayList<>();
        item_list = new ArrayList<>();
    }

    @Override
    protected void setData() {
        // bind_data installs the adapter and listeners before the scroll listener is added.
        bind_data();
        //页面滚动监听
        pull_recyclerview.getRecycler().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state acts. It publishes the net offset in Constant.scrollDistance
                // and, past 500 px, sets HomeFragment2's reading ring to status 4.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Constant.scrollDistance=scrollY;
                        if(scrollY>500){
                            HomeFragment2.homeFragment2.setStatus(4);//给Activity的标题栏设置状态
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //累加y值 解决滑动一半y值为0
                scrollY = scrollY + dy;
            }
        });
    }

    //绑定布局
    public void bind_data() {
        //设置布局管理器
        XGridLayoutManager manager = new XGridLayoutManager(getContext(), 1);
        // A grid manager with a span count of 1 lays the items out as a single-column list.
        pull_recyclerview.setLayoutManager(manager);
        //设置适配器
        madapter = new BaseRecyclerAdapter(getContext(), R.layout.item_news, list_data) {
            @Override
            protected void convert_item(BaseViewHolder holder, Object item, int position) {
                NewsCallbackData.ResultBean.ListBean bean = (NewsCallbackData.ResultBean.ListBean) item;

                holder.setText(R.id.tv_title, bean.getTitle());
                // A time longer than 10 characters is cut to its first 10; for example, a
                // 19-character value keeps characters 0 to 9, and shorter values are shown whole.
                if(bean.getTime().length()>10){
                    holder.setText(R.id.tv_src, "来源：" + bean.getSrc() + "   " + bean.getTime().substring(0, 10));//只取前10位
                }else{
                    holder.setText(R.id.tv_src, "来源：" + bean.getSrc() + "   " + bean.getTime());
                }
                ImageView iv_thumb = (ImageView) holder.getView(R.id.iv_thumb);
                // The last argument 5 is the corner radius passed to the rounded, center-cropped
                // image load.
                TheUtils.loadRound_CenterCrop_Image(getContext(), bean.getPic(), iv_thumb, 5);
                //点击打开新闻详情
                holder.getView(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getContext(), NewsInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Null-checked here, because this handler may run when no HomeFragment2
                        // instance exists.
                        if(HomeFragment2.homeFragment2!=null){
                            HomeFragment2.homeFragment2.setStatus(4);//给Activity的标题栏设置状态
                        }
                    }
                });
            }
        };
        pull_recyclerview.setAdapter(madapter);
        pull_recyclerview.setColorSchemeResources(R.color.black);
        // Load-more starts enabled; after each response, Http_data turns it on or off according to
        // the page size.
        pull_recyclerview.enableLoadMore(true);
        pull_recyclerview.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // 刷新后重新将数据添加到数据列表 重新刷新
                LogUtils.e("ggg","进入刷新");
                // The old items are cleared and the adapter notified before the request, so the
                // list is empty until the new page arrives.
                list_data.clear();
                madapter.notifyDataSetChanged();
                // A refresh picks a page from 0..9, a narrower range than the 0..19 used by
                // initData.
                page = (int) (Math.random() * 10);//页数随机
                Http_data();
                // stopRefresh runs right after the request is sent, so the spinner stops before
                // the new data arrives.
                pull_recyclerview.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // The page advances only if the last response returned items; after an empty page
                // the next attempt asks for the same offset again.
                if(item_list.size()>0){
                    page=page+1;
                }
                // The request starts after 1500 ms. Http_data returns before its callback, so
                // item_list here still holds the previous response; the response handler sets
                // load-more again itself.
                pull_recyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("ggg","进入加载更多");
                        Http_data();
                        pull_recyclerview.stopRefresh();
                        pull_recyclerview.stopLoadMore();
                        pull_recyclerview.enableLoadMore(item_list.size()>0&&item_list.size()>=10);
                        pull_recyclerview.enableLoadDoneTip(true,R.string.list_end);
                    }
                }, 1500);
            }
        });
        // 在使用自定义样式时,需要设置加载更多完成提示的样式
         pull_recyclerview.enableLoadDoneTip(false, R.string.list_footer_end);
         // Called last so that the adapter and refresh listener are already installed when the
         // list enters its refreshing state.
         pull_recyclerview.refreshNoPull();
    }

    private String url=Constant.news_get;
    private void Http_data(){
        // The offset sent is page*10, so a random page of 7 requests items starting at 70.
        OkHttpUtils.post()//
                .url(url)
                .addParams("channel", mtitle)//频道名
                .addParams("num", String.valueOf(10))//单页返回的新闻短信息数量，默认10条【可选】
                .addParams("start", String.valueOf(page*10))//翻页起始位置 例如start=10，则从第11条信息开始返回 【可选】
                .addParams("appkey", "YOUR_APPKEY")
                .build()//
                .execute(new GenericsCallback<NewsCallbackData>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg","======="+e.getMessage());
                    }
                    @Override
                    public void onResponse(NewsCallbackData response, int id) {
                        // Only status 0 is handled; any other status, or an onError, leaves the
                        // list and the load-more state as they were.
                        if(response.getStatus() == 0){
                            item_list=response.getResult().getList();
                            list_data.addAll(item_list);
                            // A page of 10 keeps load-more on; a page of 7 or an empty page turns
                            // it off, which marks the end of the list.
                            if(item_list.size()>0&&item_list.size()>=10){
                                // The view field may already be null if the fragment was unbound
                                // before the response arrived.
                                if(pull_recyclerview!=null){
                                    pull_recyclerview.enableLoadMore(true);
                                }
                            }else{
                                if(pull_recyclerview!=null){
                                    pull_recyclerview.enableLoadMore(false);
                                }
                            }
                            // Appending goes straight into the adapter's list, so this notify is
                            // what makes the new page visible.
                            madapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    /**
     * 滚动的距离
     */
    int scrollY;

}
