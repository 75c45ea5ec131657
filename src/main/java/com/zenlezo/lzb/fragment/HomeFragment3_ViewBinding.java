/*
 * Links twelve views under a root view to the matching fields of a HomeFragment3, and clears those
 * links again. The constructor looks up each id in the source view and casts the view to the
 * field's type, so it needs a layout that is already inflated and holds all twelve ids. unbind
 * drops the fragment reference first and then nulls every field, so a second call finds no target
 * and throws.
 */
package com.zenlezo.lzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.always.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.view.LotteryView;
import com.zenlezo.lzb.view.SmoothScrollLayout;
import com.zenlezo.lzb.view.UPMarqueeView;

public class HomeFragment3_ViewBinding implements Unbinder {
  /**
   * Set from construction until the first unbind; once it is null, the bindings count as cleared.
   */
  private HomeFragment3 target;

  @UiThread
  public HomeFragment3_ViewBinding(HomeFragment3 target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent under source or
    // the view is not of the given class, so one missing or retyped view stops the whole binding.
    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    target.tv_draw_count = Utils.findRequiredViewAsType(source, R.id.tv_draw_count, "field 'tv_draw_count'", TextView.class);
    target.tv_energy = Utils.findRequiredViewAsType(source, R.id.tv_energy, "field 'tv_energy'", TextView.class);
    target.tv_prize_more = Utils.findRequiredViewAsType(source, R.id.tv_prize_more, "field 'tv_prize_more'", TextView.class);
    target.recyclerView_activity = Utils.findRequiredViewAsType(source, R.id.recyclerView_activity, "field 'recyclerView_activity'", LRecyclerView.class);
    target.smoothScrollLayout = Utils.findRequiredViewAsType(source, R.id.smoothScrollLayout, "field 'smoothScrollLayout'", SmoothScrollLayout.class);
    target.upview1 = Utils.findRequiredViewAsType(source, R.id.upview1, "field 'upview1'", UPMarqueeView.class);
    target.recyclerView_luck = Utils.findRequiredViewAsType(source, R.id.recyclerView_luck, "field 'recyclerView_luck'", LRecyclerView.class);
    target.tv_puloading = Utils.findRequiredViewAsType(source, R.id.tv_puloading, "field 'tv_puloading'", TextView.class);
    target.tv_luck_more = Utils.findRequiredViewAsType(source, R.id.tv_luck_more, "field 'tv_luck_more'", TextView.class);
    target.lotteryview = Utils.findRequiredViewAsType(source, R.id.lotteryview, "field 'lotteryview'", LotteryView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the fields below still be cleared after the shared reference is set
    // to null.
    HomeFragment3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the views be collected even while the fragment object stays
    // alive.
    target.tv_title_name = null;
    target.tv_draw_count = null;
    target.tv_energy = null;
    target.tv_prize_more = null;
    target.recyclerView_activity = null;
    target.smoothScrollLayout = null;
    target.upview1 = null;
    target.recyclerView_luck = null;
    target.tv_puloading = null;
    target.tv_luck_more = null;
    target.lotteryview = null;
    target.ll_title = null;
  }
}
