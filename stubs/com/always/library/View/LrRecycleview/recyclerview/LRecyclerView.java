/** Stand-in for com.always.library's LRecyclerView (not served by any registry): RecyclerView with refresh/load-more switches. */
package com.always.library.View.LrRecycleview.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView with pull-to-refresh and load-more switches. The app turns both off on every list
 * and sets no listener, so the switches are only kept.
 */
public class LRecyclerView extends RecyclerView {

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnable(boolean enabled) {
        loadMoreEnabled = enabled;
    }
}
