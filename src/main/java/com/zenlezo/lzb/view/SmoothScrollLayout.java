/*
 * Rotates through a list of single-line texts inside a ViewFlipper. setData rebuilds one TextView
 * per string, and the two slide animations set in the constructor move the incoming line up from
 * below while the outgoing line leaves upward, every 2500 ms.
 */
package com.zenlezo.lzb.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 中奖名单滚动: shows one line at a time and slides the next line up every 2.5 s.
 */
public class SmoothScrollLayout extends ViewFlipper {

    public SmoothScrollLayout(Context context) {
        this(context, null);
    }

    public SmoothScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The flip interval is 2500 ms, and the 500 ms slide set in slide() runs within each flip.
        setFlipInterval(2500);
        // The incoming line starts one line height below (1f) and ends in place (0f), while the
        // outgoing line goes from place to one height above, so both move up together.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        // RELATIVE_TO_SELF makes fromY and toY fractions of the child's own height, and x stays at
        // 0, so the movement is purely vertical.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * Replaces the lines; an empty list leaves the view empty and still.
     */
    public void setData(List<String> list) {
        // Stopping first keeps the flipper from advancing while its children are being replaced.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(list.get(i));
            // A single line with an end ellipsis keeps each entry within the one row the flipper
            // shows.
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#333333"));
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With zero or one line there is nothing to alternate with, so the view stays still.
        if (list.size() > 1) {
            startFlipping();
        }
    }
}
