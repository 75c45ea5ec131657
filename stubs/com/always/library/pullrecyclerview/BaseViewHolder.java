/** Stand-in for com.always.library's pullrecyclerview BaseViewHolder (not served by any registry): row holder with view lookup. */
package com.always.library.pullrecyclerview;

import android.view.View;

import com.always.library.Adapter.recycleAdapter.base.ViewHolder;

/**
 * Holds one row of a BaseRecyclerAdapter; the view lookup is the recycle adapters' ViewHolder.
 */
public class BaseViewHolder extends ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
