/*
 * Wires MainActivity's tab views. The constructor looks up each required id in the given view, or
 * in the window's decor view, and stores it in the matching field; unbind later clears them.
 * ll_viewList is built in home1 to home5 order, the index order MainActivity relies on.
 */
package com.zenlezo.lzb.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlezo.lzb.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // With no view given, the lookup covers the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field when the id is missing from
        // the layout or the view has another type.
        target.ivHome1 = Utils.findRequiredViewAsType(source, R.id.iv_home1, "field 'ivHome1'", ImageView.class);
        target.tvHome1 = Utils.findRequiredViewAsType(source, R.id.tv_home1, "field 'tvHome1'", TextView.class);
        target.ivHome2 = Utils.findRequiredViewAsType(source, R.id.iv_home2, "field 'ivHome2'", ImageView.class);
        target.tvHome2 = Utils.findRequiredViewAsType(source, R.id.tv_home2, "field 'tvHome2'", TextView.class);
        target.ivHome3 = Utils.findRequiredViewAsType(source, R.id.iv_home3, "field 'ivHome3'", ImageView.class);
        target.tvHome3 = Utils.findRequiredViewAsType(source, R.id.tv_home3, "field 'tvHome3'", TextView.class);
        target.ivHome4 = Utils.findRequiredViewAsType(source, R.id.iv_home4, "field 'ivHome4'", ImageView.class);
        target.tvHome4 = Utils.findRequiredViewAsType(source, R.id.tv_home4, "field 'tvHome4'", TextView.class);
        target.ivHome5 = Utils.findRequiredViewAsType(source, R.id.iv_home5, "field 'ivHome5'", ImageView.class);
        target.tvHome5 = Utils.findRequiredViewAsType(source, R.id.tv_home5, "field 'tvHome5'", TextView.class);
        target.ll_viewList = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.ll_home1, "field 'll_viewList'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_home2, "field 'll_viewList'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_home3, "field 'll_viewList'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_home4, "field 'll_viewList'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_home5, "field 'll_viewList'", LinearLayout.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, since target is set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, MainActivity's view fields are null, so code touching them after unbind
        // fails with a NullPointerException.
        target.ivHome1 = null;
        target.tvHome1 = null;
        target.ivHome2 = null;
        target.tvHome2 = null;
        target.ivHome3 = null;
        target.tvHome3 = null;
        target.ivHome4 = null;
        target.tvHome4 = null;
        target.ivHome5 = null;
        target.tvHome5 = null;
        target.ll_viewList = null;
    }
}
