package com.zenlezo.lzb.view.dialog;

import android.content.Context;

import com.zenlezo.lzb.bean.Versions_bean;

/**
 * 版本更新弹窗: "发现新版本" with the server's version; left "以后再说", right "立即更新".
 */
public class UpdateDialog extends TwoButtonDialog {

    public UpdateDialog(Context context, Versions_bean.DataBean bean) {
        super(context, "发现新版本", "最新版本：" + bean.getVersion() + "\n是否立即下载更新？", "以后再说", "立即更新");
    }
}
