/*
 * Binds NewsFragment's pull_recyclerview field to the layout view with that id, and unbind nulls
 * the field; calling unbind a second time throws IllegalStateException.
 */
package com.zenlezo.lzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.always.library.pullrecyclerview.PullRecyclerView;
import com.zenlezo.lzb.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    // Fails if source has no view with this id or if that view is not a PullRecyclerView.
    target.pull_recyclerview = Utils.findRequiredViewAsType(source, R.id.pull_recyclerview, "field 'pull_recyclerview'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // Clearing target before nulling the field makes a repeated unbind call throw instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pull_recyclerview = null;
  }
}
