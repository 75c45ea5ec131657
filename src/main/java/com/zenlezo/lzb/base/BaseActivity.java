/*
 * Gives every screen one onCreate order. mContext and application are set before the layout, then
 * the views are bound and the two hooks run. It also offers a startActivity(Class) shortcut and
 * one progress dialog per screen, created once and reused.
 */
package com.zenlezo.lzb.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.zenlezo.lzb.MyApplication;

/**
 * Base of every screen: sets the layout from getContentView, binds its views, then calls
 * initData and setData.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;
    protected MyApplication application;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The cast requires the manifest's application class to be MyApplication; any other class
        // throws ClassCastException here.
        application = (MyApplication) getApplication();
        setContentView(getContentView());
        // Binding must follow setContentView, because ButterKnife looks up views in the content
        // that was just set.
        ButterKnife.bind(this);
        initData();
        setData();
    }

    protected abstract int getContentView();

    protected abstract void initData();

    protected abstract void setData();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showProgressDialog(String message) {
        // Created on the first call only; later calls change the message and show the same dialog
        // again. Because it is not cancelable, Back cannot close it, so each show needs a matching
        // hintProgressDialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hintProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so it can be called
        // unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
