/*
 * Binds the upload screen's image list, back button, title, publish button, text field and spinner
 * into the activity's fields by id, and clears them on unbind. Each lookup throws when the id is
 * absent or the view has a different type, naming the field in the message. The one-argument
 * constructor searches the window's decor view, so the content view must already be set.
 */
package com.zenlezo.lzb.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.zenlezo.lzb.R;

public class UploadingActivity_ViewBinding implements Unbinder {
  private UploadingActivity target;

  @UiThread
  public UploadingActivity_ViewBinding(UploadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadingActivity_ViewBinding(UploadingActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    target.tv_fabu = Utils.findRequiredViewAsType(source, R.id.tv_fabu, "field 'tv_fabu'", TextView.class);
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", MaterialSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadingActivity target = this.target;
    // target is nulled just below, so a repeated unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rl_finish = null;
    target.tv_title_name = null;
    target.tv_fabu = null;
    target.et_desc = null;
    target.spinner = null;
  }
}
