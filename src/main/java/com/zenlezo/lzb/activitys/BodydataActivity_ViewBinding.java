/*
 * Binds BodydataActivity's views by id and routes clicks on the age, height, weight and step rows
 * to onViewClicked. The constructor fills the activity's fields and keeps each clickable row, so
 * that unbind can later detach its listener. unbind then clears every field, and it can run
 * successfully only once.
 */
package com.zenlezo.lzb.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlezo.lzb.R;

public class BodydataActivity_ViewBinding implements Unbinder {
  private BodydataActivity target;

  /**
   * Kept only so that unbind can remove the click listeners set on these rows.
   */
  private View viewLlAge;
  private View viewLlHight;
  private View viewLlTizhong;
  private View viewLlBushu;

  @UiThread
  public BodydataActivity_ViewBinding(BodydataActivity target) {
    // Looks up the ids under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BodydataActivity_ViewBinding(final BodydataActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so layout mismatches show up at bind time.
    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_age, "field 'llAge' and method 'onViewClicked'");
    target.llAge = Utils.castView(view, R.id.ll_age, "field 'llAge'", LinearLayout.class);
    viewLlAge = view;
    // The debouncing listener ignores further clicks until a posted re-enable runs, so a fast
    // double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hight, "field 'llHight' and method 'onViewClicked'");
    target.llHight = Utils.castView(view, R.id.ll_hight, "field 'llHight'", LinearLayout.class);
    viewLlHight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tizhong, "field 'llTizhong' and method 'onViewClicked'");
    target.llTizhong = Utils.castView(view, R.id.ll_tizhong, "field 'llTizhong'", LinearLayout.class);
    viewLlTizhong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bushu, "field 'llBushu' and method 'onViewClicked'");
    target.llBushu = Utils.castView(view, R.id.ll_bushu, "field 'llBushu'", LinearLayout.class);
    viewLlBushu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_hight = Utils.findRequiredViewAsType(source, R.id.tv_hight, "field 'tv_hight'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_step = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tv_step'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BodydataActivity target = this.target;
    // A second call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_name = null;
    target.tv_sex = null;
    target.rl_finish = null;
    target.ll_sex = null;
    target.llAge = null;
    target.llHight = null;
    target.llTizhong = null;
    target.llBushu = null;
    target.tv_age = null;
    target.tv_hight = null;
    target.tv_weight = null;
    target.tv_step = null;

    // Removing the listeners drops their reference to the activity through the captured target.
    viewLlAge.setOnClickListener(null);
    viewLlAge = null;
    viewLlHight.setOnClickListener(null);
    viewLlHight = null;
    viewLlTizhong.setOnClickListener(null);
    viewLlTizhong = null;
    viewLlBushu.setOnClickListener(null);
    viewLlBushu = null;
  }
}
