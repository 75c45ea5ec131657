/*
 * Shows one news item passed in as a Serializable "bean" extra and lets the reader claim a reward
 * with a floating progress button. initData reads the token and the item, puts the button in
 * StatusSet4, builds the pulse animation and then wires the listeners; setData then renders the
 * title, the source line and the HTML body. When the button reports loadFinish, an Rx interval
 * keeps replaying the pulse for as long as the button reports a claimable status. A click in that
 * status posts the claim, cancels the pulse, disposes the timer and resets the button to
 * StatusSet1. onDestroy repeats the same teardown.
 */
package com.zenlezo.lzb.activitys;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Http.callback.GenericsCallback;
import com.always.library.Utils.LogUtils;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.All_bean;
import com.zenlezo.lzb.bean.NewsCallbackData;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.utils.UrlImageGetter;
import com.zenlezo.lzb.view.FloatProgressBtn;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class NewsInfoActivity extends BaseActivity {
    @BindView(R.id.tv_news_content_title)
    TextView  tvNewsContentTitle;//标题
    @BindView(R.id.tv_news_content_source)
    TextView  tvNewsContentSource;//来源
    @BindView(R.id.tv_news_content_content)
    TextView  tvNewsContentContent;//新闻内容
    @BindView(R.id.tv_news_content_end)
    TextView  tvNewsContentEnd;

    @BindView(R.id.tv_title_name)
    TextView     tv_title_name;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    /**
     * Bearer token read once in initData and sent in the Authorization header of the claim
     * request.
     */
    private String                           token;
    /**
     * Stays null when the intent carries no extras; loadContent dereferences it without a check,
     * so callers must supply the "bean" extra.
     */
    private NewsCallbackData.ResultBean.ListBean showData;

    /**
     * Pulse animation built once in initFloatBtnAnimation; it is replayed by the interval timer
     * and cancelled on claim and on destroy.
     */
    private       AnimatorSet                mAnimatorSet;
    /**
     * Holds the interval subscriptions so that a claim or onDestroy can stop the timer;
     * addDisposable creates it lazily.
     */
    private CompositeDisposable       mCompositeDisposable;
    /**
     * Resolves img tags in the news HTML and is tied to the content TextView it draws into.
     */
    private UrlImageGetter                   mUrlImageGetter;

    @BindView(R.id.fab_news_content_getKingBtn)
    FloatProgressBtn mFloatProgressBtn;

    @Override
    protected int getContentView() {
        return R.layout.activity_news_info;
    }

    @Override
    protected void initData() {
        token = SharedUtils.getString("token");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showData = (NewsCallbackData.ResultBean.ListBean) extras.getSerializable("bean");
        }

        // Resets a shared static field each time this screen is initialised.
        Constant.startScreenLocation = 0;

        // The click handler only sends a claim once isGetStatus() reports true; until then a click
        // only shows a hint.
        mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet4);
        // The animation must exist before the listener is attached, because loadFinish does
        // nothing while mAnimatorSet is null.
        initFloatBtnAnimation();
        initListener();
    }

    @Override
    protected void setData() {
        loadContent();

        rl_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_finish:
                finish();
                break;

        }
    }

    /**
     * 装载内容文本
     */
    private void loadContent() {
        // The title is shown in the toolbar and again as the article heading.
        tv_title_name.setText(showData.getTitle());

        String   content = showData.getContent();
        tvNewsContentTitle.setText(showData.getTitle());//新闻标题
        // Html.fromHtml collapses ordinary spaces, so the four &nbsp; keep a visible gap between
        // source and time.
        String source = "<u>来源: " + showData.getSrc() + "&nbsp;&nbsp;&nbsp;&nbsp;" + showData.getTime() + "<u/>";
        tvNewsContentSource.setText(Html.fromHtml(source));
        // Fixed disclaimer shown under every article.
        tvNewsContentEnd.setText("内容来源于网络，如果侵权请联系客服下架");

        mUrlImageGetter = new UrlImageGetter(tvNewsContentContent, this);
        // With a null tag handler, Html.fromHtml drops tags it does not know; images are fetched
        // through mUrlImageGetter and drawn into the same TextView.
        tvNewsContentContent.setText(Html.fromHtml(content, mUrlImageGetter, null));
    }

    private void initListener() {
        mFloatProgressBtn.setStatusCallBack(new FloatProgressBtn.StatusCallBack() {

            @Override
            public void loadFinish() {
                //开始动画
                if (mAnimatorSet != null && !mAnimatorSet.isStarted()) {
                    startFloatBtnAnimation();
                }
            }

            @Override
            public void loadPause() {

            }
        });

        mFloatProgressBtn.setOnClickListener(view ->{
             // When the button is not claimable, the toast tells the user how much reading earns
             // energy and the daily cap.
             if(!mFloatProgressBtn.isGetStatus()){
                 Toast.makeText(this,"阅读30秒获得50能量值\n每天最多可获得1000能量",Toast.LENGTH_SHORT).show();
             }else {
                 //领取
                 Http_other_news();

                 // Order matters: the pulse is stopped and the timer disposed before the button is
                 // reset, so no tick can restart the animation on the new status.
                 if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
                     mAnimatorSet.cancel();
                 }
                 disposableObservable();
                 mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet1);
             }
        });
    }

    /**
     * 初始化 抓取按钮 的动画执行者
     */
    private void initFloatBtnAnimation() {
        // Nothing is built when the view is missing, and every later use of mAnimatorSet checks
        // for null.
        if (mFloatProgressBtn == null) return;
        mAnimatorSet = new AnimatorSet();
        ObjectAnimator oa2, oa1, oa3;

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.9f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.9f);
        oa1 = ObjectAnimator.ofPropertyValuesHolder(mFloatProgressBtn, scaleX, scaleY);
        oa1.setDuration(300);
        oa1.setStartDelay(200);
        oa1.setInterpolator(new AccelerateDecelerateInterpolator());

        PropertyValuesHolder scaleX2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f, 0.8f);
        PropertyValuesHolder scaleY2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f, 0.8f);
        oa2 = ObjectAnimator.ofPropertyValuesHolder(mFloatProgressBtn, scaleX2, scaleY2);
        oa2.setDuration(300);
        oa2.setStartDelay(200);
        oa2.setInterpolator(new AccelerateDecelerateInterpolator());

        PropertyValuesHolder scaleX3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.0f);
        PropertyValuesHolder scaleY3 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.0f);
        oa3 = ObjectAnimator.ofPropertyValuesHolder(mFloatProgressBtn, scaleX3, scaleY3);
        oa3.setInterpolator(new AccelerateDecelerateInterpolator());
        oa3.setDuration(300);
        oa3.setStartDelay(200);

        // The steps scale the button 1.0 to 0.9, then to 0.8, then back to 1.0; each step takes
        // 200 ms delay plus 300 ms, so one pulse lasts 1500 ms.
        mAnimatorSet.playSequentially(oa1, oa2, oa3);
    }

    /**
     * 开始浮动抓取按钮的动画
     */
    private void startFloatBtnAnimation() {
        // The first tick comes at once and then one every 1600 ms, just over the 1500 ms pulse, so
        // the previous pulse has normally ended and isStarted is false by the next tick; ticks are
        // delivered on the main thread, where the animator and view are touched.
        Observable.interval(0, 1600, TimeUnit.MILLISECONDS)
                  .subscribeOn(Schedulers.newThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<Long>() {
                      @Override
                      public void onSubscribe(Disposable d) {
                          // Registering the subscription lets disposableObservable stop this timer
                          // later.
                          addDisposable(d);
                      }

                      @Override
                      public void onNext(Long value) {
                          // Ticks are skipped once the button leaves its claimable status, but the
                          // timer keeps running until it is disposed.
                          if (mAnimatorSet == null
                              || mFloatProgressBtn == null
                              || !mFloatProgressBtn.isGetStatus()) {
                              return;
                          }
                          if (!mAnimatorSet.isStarted()) {
                              mAnimatorSet.start();
                          }
                      }

                      @Override
                      public void onError(Throwable e) {

                      }

                      @Override
                      public void onComplete() {

                      }
                  });
    }

    private void Http_other_news() {
        // The same timestamp goes into the signature map and into the request params; any param
        // added to one must be added to the other.
        String              timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map       = new HashMap<>();
        map.put("timestamp", timestamp);
        String signatureStr = TheUtils.getSignatureStr(map);

        OkHttpUtils.post()
                   .url(Constant.other_news)
                   .addHeader("Authorization", "Bearer " + token)
                   .addHeader("signature", signatureStr)
                   .addParams("timestamp", timestamp)
                   .build()
                   .execute(new GenericsCallback<All_bean>() {
                       @Override
                       public void onError(Call call, Exception e, int id) {
                           LogUtils.e("ggg", "=======" + e.getMessage());
                       }

                       @Override
                       public void onResponse(All_bean response, int id) {
                           // Only code 200 shows the success toast; other codes are ignored and
                           // failures are only logged.
                           if (response.getCode() == 200) {
                               Toast.makeText(NewsInfoActivity.this, "领取能量成功", Toast.LENGTH_SHORT).show();
                           }
                       }
                   });
    }

    public void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a new one is
        // made after each disposableObservable.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    private void disposableObservable() {
        if (mCompositeDisposable != null) {
            // After dispose the container is finished; the next addDisposable replaces it instead
            // of reusing it.
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pulse is cancelled before the timer is disposed, the same order as in the claim
        // path.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        disposableObservable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Notifies the button on every pause via viewSwitch.
        mFloatProgressBtn.viewSwitch();
    }
}
