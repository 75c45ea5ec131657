/*
 * Fills Invite_friendsActivity's five view fields (back, title, copy, code label and WeChat share)
 * from its layout by id using the Butter Knife library. unbind nulls them again. Click listeners
 * are not set here, because the activity wires them in setData. A missing view or one of the wrong
 * type makes the constructor fail, and the binding can be cleared only once.
 */
package com.zenlezo.lzb.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlezo.lzb.R;

public class Invite_friendsActivity_ViewBinding implements Unbinder {
  private Invite_friendsActivity target;

  @UiThread
  public Invite_friendsActivity_ViewBinding(Invite_friendsActivity target) {
    // Takes the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Invite_friendsActivity_ViewBinding(Invite_friendsActivity target, View source) {
    this.target = target;

    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    target.tv_invitation_code = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tv_invitation_code'", TextView.class);
    target.ll_wx_share = Utils.findRequiredViewAsType(source, R.id.ll_wx_share, "field 'll_wx_share'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Invite_friendsActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFinish = null;
    target.tvTitleName = null;
    target.tv_copy = null;
    target.tv_invitation_code = null;
    target.ll_wx_share = null;
  }
}
