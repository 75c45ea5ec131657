/** Stand-in for com.always.library's pullrecyclerview BaseRecyclerAdapter (not served by any registry): adapter for PullRecyclerView. */
package com.always.library.pullrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter over the caller's own list (changes to it show after notifyDataSetChanged), one row
 * layout, plus the end-of-list tip row that PullRecyclerView turns on.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_FOOTER = -1;

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private CharSequence footerText;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    protected abstract void convert_item(BaseViewHolder holder, T item, int position);

    /** Shows the tip as the last row, or removes it when text is null. */
    void setFooterText(CharSequence text) {
        boolean changed = (footerText == null) != (text == null)
                || (text != null && !text.toString().equals(footerText.toString()));
        footerText = text;
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (footerText != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mDatas.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView tip = new TextView(mContext);
            tip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            tip.setPadding(pad, pad, pad, pad);
            tip.setGravity(Gravity.CENTER);
            tip.setTextColor(Color.parseColor("#a7a7a7"));
            return new BaseViewHolder(tip);
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(footerText);
        } else {
            convert_item(holder, mDatas.get(position), position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
