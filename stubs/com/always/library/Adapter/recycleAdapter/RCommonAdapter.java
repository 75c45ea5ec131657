/** Stand-in for com.always.library's RCommonAdapter (not served by any registry): one-layout RecyclerView adapter. */
package com.always.library.Adapter.recycleAdapter;

import android.content.Context;

/**
 * Adapter whose rows all use one layout.
 */
public abstract class RCommonAdapter<T> extends RMultiItemTypeAdapter<T> {

    private final int layoutId;

    public RCommonAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layoutId;
    }
}
