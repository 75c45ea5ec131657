package com.zenlezo.lzb.view.dialog;

import android.content.Context;

/**
 * 签到/领取成功弹窗 in the middle of the screen; behaves as CentreDialog.
 */
public class Home4_CentreDialog extends CentreDialog {

    public Home4_CentreDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
