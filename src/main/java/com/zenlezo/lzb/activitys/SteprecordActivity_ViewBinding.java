/*
 * Binds the step-record screen's views into the activity's fields by id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, so it must run after the
 * content view is set; the two-argument one searches any given root. Each lookup throws if the id
 * is absent or the view has another type, and the error message names the field.
 */
package com.zenlezo.lzb.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlezo.lzb.R;
import com.zenlezo.lzb.view.wheelchart.WheelChartLayout;

public class SteprecordActivity_ViewBinding implements Unbinder {
  private SteprecordActivity target;

  @UiThread
  public SteprecordActivity_ViewBinding(SteprecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SteprecordActivity_ViewBinding(SteprecordActivity target, View source) {
    this.target = target;

    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.wclBillStraight = Utils.findRequiredViewAsType(source, R.id.wcl_bill_straight, "field 'wclBillStraight'", WheelChartLayout.class);
    target.tv_select_date = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'tv_select_date'", TextView.class);
    target.tv_km = Utils.findRequiredViewAsType(source, R.id.tv_km, "field 'tv_km'", TextView.class);
    target.tv_kaluli = Utils.findRequiredViewAsType(source, R.id.tv_kaluli, "field 'tv_kaluli'", TextView.class);
    target.tv_bushu = Utils.findRequiredViewAsType(source, R.id.tv_bushu, "field 'tv_bushu'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SteprecordActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released while the activity object lives on.
    target.rlFinish = null;
    target.tvTitleName = null;
    target.wclBillStraight = null;
    target.tv_select_date = null;
    target.tv_km = null;
    target.tv_kaluli = null;
    target.tv_bushu = null;
    target.tv_total = null;
  }
}
