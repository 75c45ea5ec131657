/*
 * Measures a vertical grid's full content height by measuring every item and adding up the tallest
 * item of each row. This lets the RecyclerView report enough height for all rows when its parent
 * leaves the height open. Other orientations keep the standard auto-measuring and onMeasure.
 */
package com.zenlezo.lzb.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical GridLayoutManager that measures every item itself, so a RecyclerView inside a
 * ScrollView gets the full height of all its rows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false for vertical grids makes RecyclerView use the height computed in
        // onMeasure below instead of its own auto-measure pass.
        return getOrientation() != VERTICAL;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (getOrientation() != VERTICAL) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int span = getSpanCount();
        // Each column gets an equal share of the width inside the padding. For example, 1080 px
        // wide with 30 px side paddings and 4 spans gives 255 px cells, and integer division drops
        // any remainder.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / span;

        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY,
                    lp.leftMargin + lp.rightMargin, lp.width, false);
            // The height spec is unspecified, so each item reports its natural height plus nothing
            // imposed by the grid.
            int childHeightSpec = getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED,
                    lp.topMargin + lp.bottomMargin, lp.height, true);
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            recycler.recycleView(child);
            // A row closes at its last column or at the final item, so a partial last row still
            // adds its tallest item. With 3 spans and 7 items, rows end at indices 2, 5 and 6.
            if (i % span == span - 1 || i == count - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }

        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // The parent's spec has the final say: EXACTLY replaces the summed height, AT_MOST caps
        // it, and UNSPECIFIED keeps it.
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }
}
