/*
 * Binds the views of Sms_LoginActivity by id and wires the back, verify and submit views to its
 * onViewClicked through debouncing listeners. Each of those three views is also kept in a field
 * named after its numeric id, so unbind can detach its listener; the other views are only stored
 * in the activity's fields. unbind nulls every field and listener and can run once per binding.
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

public class Sms_LoginActivity_ViewBinding implements Unbinder {
  private Sms_LoginActivity target;

  /**
   * Holds the back view only so unbind can remove its listener.
   */
  private View view2131296639;

  /**
   * Holds the verify view only so unbind can remove its listener.
   */
  private View view2131296876;

  /**
   * Holds the submit view only so unbind can remove its listener.
   */
  private View view2131296864;

  @UiThread
  public Sms_LoginActivity_ViewBinding(Sms_LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Sms_LoginActivity_ViewBinding(final Sms_LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used, then castView, because the same View also takes a listener; the
    // error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish' and method 'onViewClicked'");
    target.rlFinish = Utils.castView(view, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    view2131296639 = view;
    // The debouncing listener lets a rapid double tap reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.editNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'editNumber'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onViewClicked'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    view2131296876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131296864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_private = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'tv_private'", TextView.class);
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Sms_LoginActivity target = this.target;
    // Target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFinish = null;
    target.tvTitleName = null;
    target.editNumber = null;
    target.editCode = null;
    target.tvVerify = null;
    target.tvSubmit = null;
    target.tv_private = null;
    target.tv_user = null;

    // Listeners are removed after the fields are cleared, so the views no longer call back into
    // the unbound activity.
    view2131296639.setOnClickListener(null);
    view2131296639 = null;
    view2131296876.setOnClickListener(null);
    view2131296876 = null;
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
  }
}
