/** Stand-in for com.always.library's PullRecyclerView (not served by any registry): list with pull-to-refresh and load-more. */
package com.always.library.pullrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A RecyclerView inside a SwipeRefreshLayout. Pulling down (or refreshNoPull) calls onPullRefresh;
 * scrolling down to the last row while load-more is on calls onLoadMore once, until stopLoadMore.
 * With load-more off and the tip on, the tip text is shown as the last row.
 */
public class PullRecyclerView extends FrameLayout {

    /** Receives refresh and load-more requests. */
    public interface OnRecyclerRefreshListener {
        void onPullRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private BaseRecyclerAdapter adapter;
    private OnRecyclerRefreshListener listener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private boolean tipEnabled;
    private int tipRes;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipe = new SwipeRefreshLayout(context);
        recycler = new RecyclerView(context);
        swipe.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onPullRefresh();
                }
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private void checkLoadMore() {
        if (!loadMoreEnabled || loadingMore || listener == null || adapter == null || swipe.isRefreshing()
                || !(recycler.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) recycler.getLayoutManager()).findLastVisibleItemPosition();
        int count = adapter.getItemCount();
        if (count > 0 && last >= count - 1) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    private void updateTip() {
        if (adapter != null) {
            adapter.setFooterText(tipEnabled && !loadMoreEnabled ? getContext().getString(tipRes) : null);
        }
    }

    public RecyclerView getRecycler() {
        return recycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        recycler.setAdapter(adapter);
        updateTip();
    }

    public void setOnRecyclerRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeResources(int... colorResIds) {
        swipe.setColorSchemeResources(colorResIds);
    }

    public void enablePullRefresh(boolean enable) {
        swipe.setEnabled(enable);
    }

    public void enableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        updateTip();
    }

    /** Whether to show the text tipRes as the last row once load-more is off. */
    public void enableLoadDoneTip(boolean enable, int tipRes) {
        tipEnabled = enable;
        this.tipRes = tipRes;
        updateTip();
    }

    /** Shows the refresh spinner and calls onPullRefresh without a pull. */
    public void refreshNoPull() {
        swipe.setRefreshing(true);
        if (listener != null) {
            listener.onPullRefresh();
        }
    }

    public void stopRefresh() {
        swipe.setRefreshing(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }
}
