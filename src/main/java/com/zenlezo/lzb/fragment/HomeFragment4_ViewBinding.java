/*
 * Links eight views under a root view to HomeFragment4's fields and clears them again. The
 * constructor needs an inflated layout holding all eight ids, and unbind nulls the fragment
 * reference and then every field, so a second unbind throws.
 */
package com.zenlezo.lzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.always.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.zenlezo.lzb.R;

public class HomeFragment4_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; once it is null, the bindings count as cleared.
   */
  private HomeFragment4 target;

  @UiThread
  public HomeFragment4_ViewBinding(HomeFragment4 target, View source) {
    this.target = target;

    // The field name and the id differ here: recyclerView_day is bound to the view with id
    // recyclerView_signin, so renaming either side means changing this line.
    target.recyclerView_day = Utils.findRequiredViewAsType(source, R.id.recyclerView_signin, "field 'recyclerView_day'", LRecyclerView.class);
    target.recyclerView_task = Utils.findRequiredViewAsType(source, R.id.recyclerView_task, "field 'recyclerView_task'", LRecyclerView.class);
    target.tv_store = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tv_store'", TextView.class);
    target.tv_energy = Utils.findRequiredViewAsType(source, R.id.tv_energy, "field 'tv_energy'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.nl_scrollview = Utils.findRequiredViewAsType(source, R.id.nl_scrollview, "field 'nl_scrollview'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment4 target = this.target;
    // A null target means unbind already ran, so a second call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the views be collected while the fragment object stays alive.
    target.recyclerView_day = null;
    target.recyclerView_task = null;
    target.tv_store = null;
    target.tv_energy = null;
    target.tv_number = null;
    target.tv_sign = null;
    target.tv_next = null;
    target.nl_scrollview = null;
  }
}
