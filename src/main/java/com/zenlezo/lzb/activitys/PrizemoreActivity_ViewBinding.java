/*
 * Connects PrizemoreActivity's title, back button and pull-to-refresh list fields to their layout
 * views. Each lookup fails with an exception naming the field if the view is missing or of another
 * type. unbind nulls the fields and throws on a second call.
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

public class PrizemoreActivity_ViewBinding implements Unbinder {
  private PrizemoreActivity target;

  @UiThread
  public PrizemoreActivity_ViewBinding(PrizemoreActivity target) {
    // Uses the decor view as the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrizemoreActivity_ViewBinding(PrizemoreActivity target, View source) {
    this.target = target;

    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.pullRecyclerview = Utils.findRequiredViewAsType(source, R.id.pull_recyclerview, "field 'pullRecyclerview'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizemoreActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_name = null;
    target.rl_finish = null;
    target.pullRecyclerview = null;
  }
}
