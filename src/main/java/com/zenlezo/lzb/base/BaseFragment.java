/*
 * Inflates the subclass layout, binds it, then wraps it in a FrameLayout with a hidden spinner
 * centered above it. The frame is what onCreateView returns. mContext is the host activity, set
 * again on each onCreateView. initData and setData run before onCreateView returns, so getView()
 * is still null inside them.
 */
package com.zenlezo.lzb.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

/**
 * Base of the tabs: inflates getContentView, binds its views, then calls initData and setData.
 * The loading layout is a spinner laid over the content.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;
    private ProgressBar loadingLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // attachToRoot is false because the view is added to this class's own frame below; the
        // container only supplies layout params.
        View view = inflater.inflate(getContentView(), container, false);
        // Binding runs on the inflated view itself, before it is wrapped, so its ids are found
        // inside that view.
        ButterKnife.bind(this, view);
        FrameLayout root = new FrameLayout(mContext);
        // The content is added first, so the spinner added next is drawn on top of it.
        root.addView(view);
        loadingLayout = new ProgressBar(mContext);
        loadingLayout.setVisibility(View.GONE);
        root.addView(loadingLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        initData();
        setData();
        return root;
    }

    protected abstract int getContentView();

    protected abstract void initData();

    protected abstract void setData();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void showLoadingLayout() {
        // loadingLayout exists only after onCreateView has run.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoadingLayout() {
        // The null check allows the call before any view has been created.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
