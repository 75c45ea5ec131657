/*
 * Flips through a list of views one at a time on a 3000 ms timer, with in and out animations
 * loaded from resources, and reports taps together with the tapped view's list index. setViews
 * replaces the children and starts flipping, and setOnItemClickListener may be called before or
 * after it, since each click reads the listener field when it happens.
 */
package com.zenlezo.lzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.zenlezo.lzb.R;

import java.util.List;

public class UPMarqueeView extends ViewFlipper {
    private boolean isSetAnimDuration = false;
    private int interval = 3000;
    private int animDuration = 900;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // The flip interval is applied before any child is added; durations come from the
        // animation resources unless isSetAnimDuration is true.
        setFlipInterval(interval);
        Animation animFlipIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration) {
            animFlipIn.setDuration(animDuration);
        }
        setInAnimation(animFlipIn);
        Animation animFlipOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) {
            animFlipOut.setDuration(animDuration);
        }
        setOutAnimation(animFlipOut);
    }

    public void setViews(final List<View> views) {
        // A null or empty list returns early and leaves the current children in place.
        if (views == null || views.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            // position is captured per view, so each listener reports its own index.
            views.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, views.get(position));
                    }
                }
            });
            // addView needs a view without a parent, so a view still attached elsewhere is freed
            // by clearing every child of that old parent, not just this one.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            addView(views.get(i));
        }
        startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
