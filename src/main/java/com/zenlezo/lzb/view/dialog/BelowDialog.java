package com.zenlezo.lzb.view.dialog;

import android.content.Context;

/**
 * 底部弹窗 for choosing album or camera; behaves as BottomDialog.
 */
public class BelowDialog extends BottomDialog {

    public BelowDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
