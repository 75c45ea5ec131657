/*
 * Binds StartActivity's ll_splash field from a view tree, the window's decor view by default, and
 * sets it back to null in unbind.
 */
package com.zenlezo.lzb.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlezo.lzb.R;

/**
 * ButterKnife binding for StartActivity. It binds the splash container that the fade runs on.
 */
public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when R.id.ll_splash is missing from the tree or is not a
    // LinearLayout.
    target.ll_splash = Utils.findRequiredViewAsType(source, R.id.ll_splash, "field 'll_splash'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the field is cleared, so a second unbind call reaches the check
    // above and throws.
    this.target = null;

    target.ll_splash = null;
  }
}
