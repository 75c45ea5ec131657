/*
 * Fills the fragment's view fields and clears them again. The constructor looks up each view by id
 * under the given root, casts it to the field's type and assigns it; unbind sets those fields and
 * the held fragment to null. The constructor runs on the UI thread before any bound view is used,
 * and unbind may run only once per binding.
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

import com.always.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.zenlezo.lzb.R;
import com.stx.xhb.xbanner.XBanner;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class HomeFragment1_ViewBinding implements Unbinder {
  private HomeFragment1 target;

  @UiThread
  public HomeFragment1_ViewBinding(HomeFragment1 target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing or the view has another
    // type, so a layout mismatch shows up at bind time.
    target.recyclerView_dynamic = Utils.findRequiredViewAsType(source, R.id.recyclerView_dynamic, "field 'recyclerView_dynamic'", LRecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    target.tv_more_dynamic = Utils.findRequiredViewAsType(source, R.id.tv_more_dynamic, "field 'tv_more_dynamic'", TextView.class);
    target.tv_step_number = Utils.findRequiredViewAsType(source, R.id.tv_step_number, "field 'tv_step_number'", TextView.class);
    target.tv_km = Utils.findRequiredViewAsType(source, R.id.tv_km, "field 'tv_km'", TextView.class);
    target.iv_qiqiu = Utils.findRequiredViewAsType(source, R.id.iv_qiqiu, "field 'iv_qiqiu'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ZzHorizontalProgressBar.class);
    target.iv_xingren = Utils.findRequiredViewAsType(source, R.id.iv_xingren, "field 'iv_xingren'", ImageView.class);
    target.ll_dynamic = Utils.findRequiredViewAsType(source, R.id.ll_dynamic, "field 'll_dynamic'", LinearLayout.class);
    target.ll_getmore = Utils.findRequiredViewAsType(source, R.id.ll_getmore, "field 'll_getmore'", LinearLayout.class);
    target.tv_kaluli = Utils.findRequiredViewAsType(source, R.id.tv_kaluli, "field 'tv_kaluli'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment1 target = this.target;
    // A second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_dynamic = null;
    target.banner = null;
    target.tv_more_dynamic = null;
    target.tv_step_number = null;
    target.tv_km = null;
    target.iv_qiqiu = null;
    target.progressBar = null;
    target.iv_xingren = null;
    target.ll_dynamic = null;
    target.ll_getmore = null;
    target.tv_kaluli = null;
  }
}
