/*
 * Draws a 3×3 prize grid from the shared Constant.bitmapList and loads each cell's image through
 * Glide into a per-cell bitmap array. A tap released on the centre cell checks the remaining draw
 * count held by the home fragment, then sends a signed draw request. On success, the number of
 * highlight steps is worked out from the won prize's name, and a main-thread Runnable walks the
 * highlight round the outer cells before announcing the prize and refreshing the home fragment.
 * The running flag spans that whole sequence and is cleared on failure, on completion and on
 * detach.
 */
package com.zenlezo.lzb.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenlezo.lzb.activitys.LoginActivity;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.bean.LotteryView_bean;
import com.zenlezo.lzb.bean.Lucky_draw_bean;
import com.zenlezo.lzb.fragment.HomeFragment3;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 九宫格抽奖: a 3×3 grid of the prizes in Constant.bitmapList (index 4 is the centre "点击抽奖"
 * cell). Tapping the centre asks the server (lucky_draw) for a prize, then runs a highlight round
 * the eight outer cells, slowing down, and stops on the won prize.
 */
public class LotteryView extends View {
    private static final String TAG = "LotteryView";
    /** Grid indices of the outer cells, clockwise from the top left. */
    private static final int[] RING = {0, 1, 2, 5, 8, 7, 6, 3};
    /**
     * These are full laps before heading to the prize: with eight ring cells that is 24 steps plus
     * the distance to the target.
     */
    private static final int ROUNDS = 3;

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Indexed by grid position like Constant.bitmapList; a null entry makes its cell draw text
     * only.
     */
    private final Bitmap[] bitmaps = new Bitmap[9];
    /**
     * Together with requestedSize, this records which list the images were last requested for, so
     * that loadImages starts again only after a change.
     */
    private List<LotteryView_bean> requestedFor;
    private int requestedSize;
    /** Position in RING of the highlighted cell, -1 for none. */
    private int ringPos = -1;
    /**
     * Highlight moves remaining in the current spin; zero ends it on the next run of step.
     */
    private int stepsLeft;
    /**
     * True from an accepted centre tap until the spin finishes, the request fails, the server
     * refuses the draw or the view detaches; while true, further taps are ignored.
     */
    private boolean running;
    private String prizeTitle;

    public LotteryView(Context context) {
        this(context, null);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height resolves from the measured width, so the grid is square unless the parent
        // forces another height.
        setMeasuredDimension(w, resolveSize(w, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<LotteryView_bean> list = Constant.bitmapList;
        // Runs on every draw, but returns at once unless the shared list's identity or size has
        // changed.
        loadImages(list);
        float gap = 4 * getResources().getDisplayMetrics().density;
        // There are four gaps across: one before each of the three cells and one after the last.
        // For example, 1080 px with 12 px gaps gives (1080 - 48) / 3 = 344 px cells.
        float cw = (getWidth() - gap * 4) / 3f;
        float ch = (getHeight() - gap * 4) / 3f;
        // Converts the ring position to a grid index, and -1 means no cell is lit.
        int lit = ringPos >= 0 ? RING[ringPos] : -1;
        for (int i = 0; i < 9; i++) {
            float left = gap + (i % 3) * (cw + gap);
            float top = gap + (i / 3) * (ch + gap);
            rect.set(left, top, left + cw, top + ch);
            cellPaint.setColor(i == 4 ? Color.parseColor("#F8554A") : i == lit ? Color.parseColor("#FFC107") : Color.parseColor("#FFF3E0"));
            canvas.drawRoundRect(rect, gap * 2, gap * 2, cellPaint);
            // Cells past the list's end stay blank, except the centre, which falls back to its own
            // label; a list entry at index 4 replaces that label.
            String name = i < list.size() ? list.get(i).getGoods_name() : (i == 4 ? "点击抽奖" : "");
            textPaint.setColor(i == 4 ? Color.WHITE : Color.parseColor("#333333"));
            // Subtracting half of descent plus ascent centres the text's glyph box vertically on
            // the cell.
            float textY = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            if (bitmaps[i] != null) {
                float side = Math.min(cw, ch) * 0.5f;
                RectF img = new RectF(rect.centerX() - side / 2, top + ch * 0.12f, rect.centerX() + side / 2, top + ch * 0.12f + side);
                canvas.drawBitmap(bitmaps[i], null, img, null);
                // With an image, the text sits near the bottom, below the picture, whose side is
                // half the smaller cell dimension and which starts 12% down the cell.
                textY = top + ch * 0.88f;
            }
            if (name != null) {
                canvas.drawText(name, rect.centerX(), textY, textPaint);
            }
        }
    }

    /** Loads each cell's image once per filling of Constant.bitmapList; the view redraws as they arrive. */
    private void loadImages(List<LotteryView_bean> list) {
        if (list == requestedFor && list.size() == requestedSize) {
            return;
        }
        requestedFor = list;
        requestedSize = list.size();
        for (int i = 0; i < 9; i++) {
            // Cleared first so bitmaps from the previous list are not drawn while the new ones
            // load.
            bitmaps[i] = null;
            if (i >= list.size() || TextUtils.isEmpty(list.get(i).getImg())) {
                continue;
            }
            final int index = i;
            Glide.with(getContext()).asBitmap().load(list.get(i).getImg()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    bitmaps[index] = resource;
                    // Redrawing is cheap here because loadImages returns early for the same list.
                    invalidate();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    bitmaps[index] = null;
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN is what lets the view receive the matching ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Scales the release point to thirds. For example, on a 900 px wide view, x = 450
            // gives column 1.
            int col = (int) (event.getX() * 3 / getWidth());
            int row = (int) (event.getY() * 3 / getHeight());
            if (col == 1 && row == 1) {
                performClick();
                onCentreClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void onCentreClick() {
        if (running) {
            return;
        }
        // The remaining draws come from the home fragment's static instance; with no instance or
        // no draws left, a toast shows and no request is sent.
        if (HomeFragment3.homeFragment3 == null || HomeFragment3.homeFragment3.getDraw_count() <= 0) {
            Toast.makeText(getContext(), "抽奖次数不足", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the request so that repeated taps during the network wait are ignored.
        running = true;
        Http_lucky_draw();
    }

    /**
     * 请求抽奖: signed POST of the timestamp; the answer names the won prize.
     */
    private void Http_lucky_draw() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("timestamp", timestamp);
        // The signature covers exactly the posted parameters, here only the timestamp.
        String sign = TheUtils.getSignatureStr(hashmap);
        OkHttpUtils.post().url(Constant.lucky_draw)
                .addHeader("Authorization", "Bearer " + SharedUtils.getString("token"))
                .addHeader("signature", sign)
                .addParams("timestamp", timestamp)
                .build().execute(new MyGenericsCallback<Lucky_draw_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(TAG, "onError=====" + e.getMessage());
                // Cleared so the user can tap again after a failed request.
                running = false;
            }

            @Override
            public void onResponse(Lucky_draw_bean response, int id) {
                if (response.getCode() == 200) {
                    startRound(response.getData().getTitle());
                    return;
                }
                running = false;
                // On the unauthorised code, the stored token is cleared and the login screen
                // opened; the main activity is finished when its static instance exists.
                if (response.getCode() == Constant.CODE_401) {
                    TheUtils.getstatus(getContext());
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                    if (MainActivity.mainActivity != null)
                        MainActivity.mainActivity.finish();//清除login界面以下的所有界面
                } else if (!TextUtils.isEmpty(response.getMsg())) {
                    Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Runs ROUNDS full rounds, then on to the ring cell whose prize name is the won title. */
    private void startRound(String title) {
        prizeTitle = title;
        List<LotteryView_bean> list = Constant.bitmapList;
        int target = -1;
        for (int i = 0; i < RING.length; i++) {
            // The prize is matched by name among ring cells only. If nothing matches, target stays
            // -1 and only the full laps run, ending back on the start cell.
            if (RING[i] < list.size() && TextUtils.equals(list.get(RING[i]).getGoods_name(), title)) {
                target = i;
                break;
            }
        }
        // Starts from the current highlight, so a new spin continues from where the last one
        // stopped.
        int start = ringPos < 0 ? 0 : ringPos;
        // For example, with start 6 and target 2 the count is 24 + (2 - 6 + 8) % 8 = 28 steps, and
        // 28 steps from position 6 land on (6 + 28) % 8 = 2.
        stepsLeft = ROUNDS * RING.length + (target < 0 ? 0 : (target - start + RING.length) % RING.length);
        ringPos = start;
        invalidate();
        handler.postDelayed(step, 60);
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Reached one tick after the last move, so the highlight rests on the prize before the
            // toast appears.
            if (stepsLeft <= 0) {
                running = false;
                Toast.makeText(getContext(), "恭喜获得" + prizeTitle, Toast.LENGTH_SHORT).show();
                if (HomeFragment3.homeFragment3 != null) {
                    // Refreshes the home fragment so the shown draw count reflects the draw just
                    // used.
                    HomeFragment3.homeFragment3.upData();
                }
                return;
            }
            // Wraps from the last ring position (grid index 3) back to the top left cell.
            ringPos = (ringPos + 1) % RING.length;
            stepsLeft--;
            invalidate();
            // The last eight steps slow down, up to about 0.4 s each.
            handler.postDelayed(this, stepsLeft < 8 ? 60 + (8 - stepsLeft) * 45 : 60);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending step so the spin stops posting to a detached view, and clears running
        // so the grid accepts taps again if it is attached later.
        handler.removeCallbacks(step);
        running = false;
    }
}
