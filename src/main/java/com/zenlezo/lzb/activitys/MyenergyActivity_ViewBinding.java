/*
 * Connects MyenergyActivity's six annotated fields to views found by id in a given root, by
 * default the window's decor view. unbind sets them back to null.
 */
package com.zenlezo.lzb.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.always.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.zenlezo.lzb.R;

public class MyenergyActivity_ViewBinding implements Unbinder {
    private MyenergyActivity target;

    @UiThread
    public MyenergyActivity_ViewBinding(MyenergyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyenergyActivity_ViewBinding(MyenergyActivity target, View source) {
        this.target = target;

        // Each lookup fails with the field named in the message if the id is missing or the view
        // has the wrong type.
        target.recyclerView_task = Utils.findRequiredViewAsType(source, R.id.recyclerView_task, "field 'recyclerView_task'", LRecyclerView.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
        target.tv_duihuan = Utils.findRequiredViewAsType(source, R.id.tv_duihuan, "field 'tv_duihuan'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.tv_energy = Utils.findRequiredViewAsType(source, R.id.tv_energy, "field 'tv_energy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyenergyActivity target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView_task = null;
        target.rl_finish = null;
        target.tv_title_name = null;
        target.tv_duihuan = null;
        target.tv_number = null;
        target.tv_energy = null;
    }
}
