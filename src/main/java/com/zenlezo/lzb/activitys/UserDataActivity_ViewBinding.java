/*
 * Binds the twelve @BindView fields of UserDataActivity to the views with matching ids, and clears
 * them again on unbind. Butterknife's findRequiredViewAsType throws when a view is missing or has
 * the wrong type, and the field name in each call appears in that error.
 */
package com.zenlezo.lzb.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlezo.lzb.R;

public class UserDataActivity_ViewBinding implements Unbinder {
    private UserDataActivity target;

    @UiThread
    public UserDataActivity_ViewBinding(UserDataActivity target) {
        // With only the activity given, views are looked up from its window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserDataActivity_ViewBinding(UserDataActivity target, View source) {
        // Kept so unbind knows which activity to clear and can detect a second call.
        this.target = target;

        target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tv_bindwx = Utils.findRequiredViewAsType(source, R.id.tv_bindwx, "field 'tv_bindwx'", TextView.class);
        target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.tv_weixin, "field 'ivWeixin'", ImageView.class);
        target.ll_user = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'll_user'", LinearLayout.class);
        target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
        target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
        target.ll_update = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'll_update'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDataActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws here instead of nulling
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity no longer references its views, and any later use of these
        // fields throws a NullPointerException.
        target.tv_title_name = null;
        target.rl_finish = null;
        target.ivHead = null;
        target.tvNickname = null;
        target.tvInvitationCode = null;
        target.tvPhone = null;
        target.tv_bindwx = null;
        target.ivWeixin = null;
        target.ll_user = null;
        target.ll_phone = null;
        target.ll_wx = null;
        target.ll_update = null;
    }
}
