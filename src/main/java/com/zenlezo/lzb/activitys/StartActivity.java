/*
 * Splash screen: fades the layout in over 3 s, then routes the user when the fade ends. If no
 * agreement flag is stored, a protocol dialog is shown: its left button closes this screen, while
 * its right button stores "1" and continues. Routing goes to MainActivity when a token is stored
 * and to LoginActivity otherwise, and this screen finishes either way. The token and the flag are
 * read from the "lzb" store in initData before the animation starts.
 */
package com.zenlezo.lzb.activitys;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.always.library.Utils.LogUtils;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.view.dialog.ProtocloDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class StartActivity extends BaseActivity {

    @BindView(R.id.ll_splash)
    LinearLayout ll_splash;

    private String token = "";
    /**
     * Replaced in initData by the stored value; only emptiness is tested, so any non-empty stored
     * value skips the dialog.
     */
    private String is_agree = "0";
    public String openid = "";
    public static IWXAPI api;

    @Override
    protected void initData() {
        SharedUtils.init(this, "lzb");
        token = SharedUtils.getString("token");
        is_agree = SharedUtils.getString("is_agree");
        start_Animation();
    }

    @Override
    protected void setData() {

    }

    private void start_Animation() {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (TextUtils.isEmpty(is_agree)) {
                    final ProtocloDialog protocolDialog = new ProtocloDialog(StartActivity.this);
                    protocolDialog.show();
                    protocolDialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("ggg","点击");
                            protocolDialog.dismiss();
                            StartActivity.this.finish();
                        }
                    });
                    protocolDialog.setOnRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is saved before routing, so the dialog is not shown again
                            // on later starts.
                            SharedUtils.put("is_agree","1");
                            protocolDialog.dismiss();
                            if (!TextUtils.isEmpty(token)) {
                                startActivity(MainActivity.class);
                                finish();
                            } else {
                                startActivity(LoginActivity.class);
                                finish();
                            }
                        }
                    });
                }else {
                    if (!TextUtils.isEmpty(token)) {
                        startActivity(MainActivity.class);
                        finish();
                    } else {
                        startActivity(LoginActivity.class);
                        finish();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Routing waits for this 3 s fade, since onAnimationEnd does all the work.
        fadeIn.setDuration(3000);
        ll_splash.startAnimation(fadeIn);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_start;
    }

    @Override
    public void onClick(View view) {

    }
}
