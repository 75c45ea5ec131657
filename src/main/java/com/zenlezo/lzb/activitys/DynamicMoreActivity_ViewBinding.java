/*
 * Binds the title text, the pull-to-refresh list and the finish area that DynamicMoreActivity
 * declares to views found in a root view. The shorter constructor takes the window's decor view as
 * that root. unbind nulls the three fields and clears the stored activity, and a second call
 * throws.
 */
package com.zenlezo.lzb.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.always.library.pullrecyclerview.PullRecyclerView;
import com.zenlezo.lzb.R;

public class DynamicMoreActivity_ViewBinding implements Unbinder {
  private DynamicMoreActivity target;

  @UiThread
  public DynamicMoreActivity_ViewBinding(DynamicMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicMoreActivity_ViewBinding(DynamicMoreActivity target, View source) {
    this.target = target;

    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    // A missing list id or a view that is not a PullRecyclerView raises an error naming the
    // pullRecyclerview field.
    target.pullRecyclerview = Utils.findRequiredViewAsType(source, R.id.pull_recyclerview, "field 'pullRecyclerview'", PullRecyclerView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what lets the null check reject a repeated unbind.
    this.target = null;

    target.tv_title_name = null;
    target.pullRecyclerview = null;
    target.rl_finish = null;
  }
}
