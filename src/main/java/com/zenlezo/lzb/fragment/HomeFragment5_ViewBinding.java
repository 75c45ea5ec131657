/*
 * Connects HomeFragment5's annotated fields to views in its layout: the constructor finds each
 * required view by id, casts it and assigns it to the target's field, and unbind sets every one of
 * those fields back to null. The view lookup fails if any of the ids is missing from source or has
 * a different type, and the message names the field involved. unbind can run only once per
 * binding.
 */
package com.zenlezo.lzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlezo.lzb.R;

public class HomeFragment5_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; its being null marks the binding as already
   * released.
   */
  private HomeFragment5 target;

  @UiThread
  public HomeFragment5_ViewBinding(HomeFragment5 target, View source) {
    this.target = target;

    // Every lookup uses findRequiredViewAsType, so a missing view or a view of the wrong class
    // fails here, and the string names the field in the failure message.
    target.ll_bodydata = Utils.findRequiredViewAsType(source, R.id.ll_bodydata, "field 'll_bodydata'", LinearLayout.class);
    target.ll_Feedback = Utils.findRequiredViewAsType(source, R.id.ll_Feedback, "field 'll_Feedback'", LinearLayout.class);
    target.ll_about = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    target.ll_login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_invitation_code = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tv_invitation_code'", TextView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    target.tv_energy = Utils.findRequiredViewAsType(source, R.id.tv_energy, "field 'tv_energy'", TextView.class);
    target.tv_draw_count = Utils.findRequiredViewAsType(source, R.id.tv_draw_count, "field 'tv_draw_count'", TextView.class);
    target.ll_yaoqing = Utils.findRequiredViewAsType(source, R.id.ll_yaoqing, "field 'll_yaoqing'", LinearLayout.class);
    target.ll_choujiang = Utils.findRequiredViewAsType(source, R.id.ll_choujiang, "field 'll_choujiang'", LinearLayout.class);
    target.ll_nengliang = Utils.findRequiredViewAsType(source, R.id.ll_nengliang, "field 'll_nengliang'", LinearLayout.class);
    target.ll_wheelchat = Utils.findRequiredViewAsType(source, R.id.ll_wheelchat, "field 'll_wheelchat'", LinearLayout.class);
    target.ll_kefu = Utils.findRequiredViewAsType(source, R.id.ll_kefu, "field 'll_kefu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local variable and the field is cleared first, so a second unbind
    // call reaches the exception instead of nulling the fields again.
    HomeFragment5 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree; any click
    // handler or callback that reaches one of them afterwards gets null.
    target.ll_bodydata = null;
    target.ll_Feedback = null;
    target.ll_about = null;
    target.ll_setting = null;
    target.ll_login = null;
    target.tv_name = null;
    target.iv_head = null;
    target.tv_invitation_code = null;
    target.tv_copy = null;
    target.tv_energy = null;
    target.tv_draw_count = null;
    target.ll_yaoqing = null;
    target.ll_choujiang = null;
    target.ll_nengliang = null;
    target.ll_wheelchat = null;
    target.ll_kefu = null;
  }
}
