/*
 * Fills GoodsmoreActivity's three view fields from its layout by id using the Butter Knife
 * library, and clears them again in unbind. No click listeners are attached here, because the
 * activity registers its own. A missing view or one of the wrong type makes the constructor fail,
 * and calling unbind a second time throws.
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

public class GoodsmoreActivity_ViewBinding implements Unbinder {
  private GoodsmoreActivity target;

  @UiThread
  public GoodsmoreActivity_ViewBinding(GoodsmoreActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsmoreActivity_ViewBinding(GoodsmoreActivity target, View source) {
    this.target = target;

    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.pullRecyclerview = Utils.findRequiredViewAsType(source, R.id.pull_recyclerview, "field 'pullRecyclerview'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsmoreActivity target = this.target;
    // Rejects a repeated unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_name = null;
    target.rl_finish = null;
    target.pullRecyclerview = null;
  }
}
