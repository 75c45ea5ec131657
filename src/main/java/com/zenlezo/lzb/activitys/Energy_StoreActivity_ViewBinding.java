/*
 * Connects Energy_StoreActivity's seven view fields to their views by id, looked up from the
 * activity's decor view or from a given root view, and unbind sets them all back to null. Only
 * fields are bound here; the activity registers its own click listeners in setData.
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

public class Energy_StoreActivity_ViewBinding implements Unbinder {
  private Energy_StoreActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  @UiThread
  public Energy_StoreActivity_ViewBinding(Energy_StoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Energy_StoreActivity_ViewBinding(Energy_StoreActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type. If the view is missing,
    // ButterKnife throws and names the field in its message.
    target.recyclerView_store1 = Utils.findRequiredViewAsType(source, R.id.recyclerView_store1, "field 'recyclerView_store1'", LRecyclerView.class);
    target.recyclerView_store2 = Utils.findRequiredViewAsType(source, R.id.recyclerView_store2, "field 'recyclerView_store2'", LRecyclerView.class);
    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.tv_exchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'tv_exchange'", TextView.class);
    target.tv_energy = Utils.findRequiredViewAsType(source, R.id.tv_energy, "field 'tv_energy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Energy_StoreActivity target = this.target;
    // A second unbind call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_store1 = null;
    target.recyclerView_store2 = null;
    target.rlFinish = null;
    target.tvTitleName = null;
    target.tv_record = null;
    target.tv_exchange = null;
    target.tv_energy = null;
  }
}
