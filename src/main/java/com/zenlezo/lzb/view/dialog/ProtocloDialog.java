package com.zenlezo.lzb.view.dialog;

import android.content.Context;

/**
 * 用户协议与隐私政策弹窗 shown on first start; left "不同意", right "同意". Back does not close it.
 */
public class ProtocloDialog extends TwoButtonDialog {

    public ProtocloDialog(Context context) {
        super(context, "用户协议与隐私政策",
                "欢迎使用本应用！我们非常重视您的个人信息与隐私保护。使用前请仔细阅读《用户协议》与《隐私政策》，"
                        + "了解我们如何收集和使用您的步数、设备等信息。点击“同意”即表示您已阅读并同意上述内容；"
                        + "如不同意，将无法使用本应用。",
                "不同意", "同意");
        setCancelable(false);
    }
}
