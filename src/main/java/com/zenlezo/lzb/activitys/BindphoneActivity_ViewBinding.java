/*
 * Connects BindphoneActivity's fields and click handler to the views in its layout, in the form
 * ButterKnife generates for @BindView and @OnClick. The constructor finds each required view under
 * the source view, casts it into the target's field, and gives the three clickable views a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind clears those fields and
 * listeners, and it can run only once.
 */
package com.zenlezo.lzb.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlezo.lzb.R;

public class BindphoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the bindings are already cleared.
   */
  private BindphoneActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View rlFinishView;
  private View tvVerifyView;
  private View tvSubmitView;

  @UiThread
  public BindphoneActivity_ViewBinding(BindphoneActivity target) {
    // Searches from the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindphoneActivity_ViewBinding(final BindphoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description text appears in that
    // error.
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish' and method 'onViewClicked'");
    target.rlFinish = Utils.castView(view, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    rlFinishView = view;
    // Debouncing collapses rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are only assigned, so no reference is kept for them.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.editNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'editNumber'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onViewClicked'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    tvVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindphoneActivity target = this.target;
    // A second call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFinish = null;
    target.tvTitleName = null;
    target.editNumber = null;
    target.editCode = null;
    target.tvVerify = null;
    target.tvSubmit = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    tvVerifyView.setOnClickListener(null);
    tvVerifyView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
