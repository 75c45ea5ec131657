/*
 * Builds a dialog's whole content tree in code and exposes its two button views to callers. The
 * constructor stacks a bold title, a left-aligned message, a 1 px divider and a row of two
 * equal-width buttons split by another divider, all on a white rounded background. text and line
 * are the factories for those pieces. The window background is made transparent so only the
 * rounded card shows. Callers attach behaviour afterwards through the two listener setters, which
 * forward to the stored button views.
 */
package com.zenlezo.lzb.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlezo.lzb.R;

/**
 * A centred white card built in code: title, message, and a left and a right button whose
 * clicks the caller sets. Base of UpdateDialog and ProtocloDialog.
 */
class TwoButtonDialog extends Dialog {
    private final TextView leftBtn;
    private final TextView rightBtn;

    TwoButtonDialog(Context context, String title, String message, String left, String right) {
        super(context);
        // This call must come before setContentView, because the platform refuses window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Density converts every dp size below into pixels; for example, the 10 dp corner becomes
        // 30 px at density 3.
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * d);
        root.setBackground(bg);

        TextView titleView = text(context, title, 18, Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(0, (int) (20 * d), 0, 0);
        root.addView(titleView);
        TextView messageView = text(context, message, 14, Color.parseColor("#666666"));
        messageView.setGravity(Gravity.START);
        messageView.setLineSpacing(4 * d, 1f);
        messageView.setPadding((int) (20 * d), (int) (14 * d), (int) (20 * d), (int) (20 * d));
        root.addView(messageView);
        // A height of 1 is in raw pixels, so the divider stays one pixel thick at any density.
        root.addView(line(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        leftBtn = text(context, left, 16, Color.parseColor("#999999"));
        rightBtn = text(context, right, 16, context.getResources().getColor(R.color.app_color));
        // Width 0 with weight 1 on both buttons splits the row evenly around the 1 px divider, and
        // each button is 48 dp tall.
        buttons.addView(leftBtn, new LinearLayout.LayoutParams(0, (int) (48 * d), 1));
        buttons.addView(line(context), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(rightBtn, new LinearLayout.LayoutParams(0, (int) (48 * d), 1));
        root.addView(buttons);

        // The card is 80% of the screen width; for example, 1080 px gives 864 px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The transparent window background lets bg's rounded corners show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Every label starts out centred, and the message view overrides this with START.
     */
    private static TextView text(Context context, String s, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setText(s);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private static View line(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#EEEEEE"));
        return view;
    }

    public void setOnLeftBtnClickListener(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setOnRightBtnClickListener(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }
}
