/*
 * Binds Energy_strategyActivity's back button and title views and routes back-button clicks to
 * onViewClicked through a debouncing listener. It keeps the clicked view so that unbind can remove
 * the listener and clear the fields. Calling unbind a second time throws.
 */
package com.zenlezo.lzb.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlezo.lzb.R;

public class Energy_strategyActivity_ViewBinding implements Unbinder {
  private Energy_strategyActivity target;

  /**
   * Kept only so unbind can detach the click listener it set, since target.rlFinish is cleared at
   * the same time.
   */
  private View rlFinishView;

  @UiThread
  public Energy_strategyActivity_ViewBinding(Energy_strategyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Energy_strategyActivity_ViewBinding(final Energy_strategyActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view is reported against
    // both bindings.
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish' and method 'onViewClicked'");
    target.rlFinish = Utils.castView(view, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    rlFinishView = view;
    // ButterKnife's DebouncingOnClickListener drops a second click arriving before the next frame,
    // so a rapid double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Energy_strategyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFinish = null;
    target.tvTitleName = null;

    // Removing the listener drops the anonymous listener's reference to the activity it captured.
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
  }
}
