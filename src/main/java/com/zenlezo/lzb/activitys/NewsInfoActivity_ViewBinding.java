/*
 * Connects NewsInfoActivity's @BindView fields to the views in its layout and clears them again.
 * The one-argument constructor uses the window's decor view as the search root. The two-argument
 * one looks up each id and casts the view to the field's type. unbind nulls every field and works
 * only once.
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
import com.zenlezo.lzb.view.FloatProgressBtn;

public class NewsInfoActivity_ViewBinding implements Unbinder {
  private NewsInfoActivity target;

  @UiThread
  public NewsInfoActivity_ViewBinding(NewsInfoActivity target) {
    // Looks views up from the whole window, so this constructor needs the activity's content view
    // to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsInfoActivity_ViewBinding(NewsInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in the message, if the id is missing or the
    // view has another type.
    target.tvNewsContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_content_title, "field 'tvNewsContentTitle'", TextView.class);
    target.tvNewsContentSource = Utils.findRequiredViewAsType(source, R.id.tv_news_content_source, "field 'tvNewsContentSource'", TextView.class);
    target.tvNewsContentContent = Utils.findRequiredViewAsType(source, R.id.tv_news_content_content, "field 'tvNewsContentContent'", TextView.class);
    target.tvNewsContentEnd = Utils.findRequiredViewAsType(source, R.id.tv_news_content_end, "field 'tvNewsContentEnd'", TextView.class);
    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.mFloatProgressBtn = Utils.findRequiredViewAsType(source, R.id.fab_news_content_getKingBtn, "field 'mFloatProgressBtn'", FloatProgressBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsInfoActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNewsContentTitle = null;
    target.tvNewsContentSource = null;
    target.tvNewsContentContent = null;
    target.tvNewsContentEnd = null;
    target.tv_title_name = null;
    target.rl_finish = null;
    target.mFloatProgressBtn = null;
  }
}
