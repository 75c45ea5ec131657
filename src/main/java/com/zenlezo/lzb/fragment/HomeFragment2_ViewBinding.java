/*
 * Finds HomeFragment2's indicator, pager and floating button in the inflated view and assigns them
 * to its fields. ButterKnife's findRequiredViewAsType throws if an id is absent or has another
 * type; unbind nulls the fields again.
 */
package com.zenlezo.lzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlezo.lzb.R;
import com.zenlezo.lzb.view.FloatProgressBtn;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment2_ViewBinding implements Unbinder {
  private HomeFragment2 target;

  @UiThread
  public HomeFragment2_ViewBinding(HomeFragment2 target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.mFloatProgressBtn = Utils.findRequiredViewAsType(source, R.id.fab_news_content_getKingBtn, "field 'mFloatProgressBtn'", FloatProgressBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment2 target = this.target;
    // Clearing target first means a second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.view_pager = null;
    target.mFloatProgressBtn = null;
  }
}
