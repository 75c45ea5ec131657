/*
 * Shows a tabbed news home screen and a floating reading-reward button. initData stores the
 * instance, reads the token, builds the pulse animation, attaches the button listeners and then
 * requests the tab titles; a status 0 reply creates one NewsFragment per title and binds the pager
 * to the indicator. When the button reports loading finished, an RxJava interval replays a
 * shrink-and-restore AnimatorSet while the button is claimable. Clicking a claimable button posts
 * a signed claim, stops the animation and disposes the shared CompositeDisposable. Lifecycle
 * callbacks, setStatus and stop switch the button state from inside or outside the fragment.
 */
package com.zenlezo.lzb.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import butterknife.BindView;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Http.callback.GenericsCallback;
import com.always.library.Utils.LogUtils;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.adapter.NewsAdapter;
import com.zenlezo.lzb.base.BaseFragment;
import com.zenlezo.lzb.bean.All_bean;
import com.zenlezo.lzb.bean.Change_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.view.FloatProgressBtn;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import okhttp3.Call;

public class HomeFragment2 extends BaseFragment {

    private String TAG = "HomeFragment2";
    /**
     * Holds the most recently initialised instance; each call to initData overwrites it.
     */
    public static HomeFragment2 homeFragment2;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.fab_news_content_getKingBtn)
    FloatProgressBtn mFloatProgressBtn;
    /**
     * Filled from the title response; title i, fragmentList entry i and pager page i correspond.
     */
    private List<String> mTitleDataList;//标题栏

    private List<BaseFragment> fragmentList;
    /**
     * Read once in initData and sent as the Bearer token of the claim request.
     */
    private String token;
    private NewsAdapter newsAdapter;

    /**
     * Built once in initFloatBtnAnimation; stays null if the button view was not bound.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Collects the interval subscriptions; addDisposable recreates it whenever it is null or
     * already disposed.
     */
    private  CompositeDisposable mCompositeDisposable;
    private boolean isFirstRun = true;  //是否是第一次进入

    /**
     * 获取资源文件id
     *
     * @return 资源文件id
     */
    @Override
    protected int getContentView() {
        return R.layout.fragment_home2;
    }

    /**
     * 初始化数据。
     */
    @Override
    protected void initData() {
        // 保存一个实例
        homeFragment2 = this;
        mTitleDataList = new ArrayList<>();
        fragmentList=new ArrayList<>();
        token = SharedUtils.getString("token");
        // The animation is built before the listeners, so loadFinish finds mAnimatorSet set; the
        // title request runs last and its callback fills the lists created above.
        initFloatBtnAnimation();
        initListener();
        Http_change();
    }

    /**
     * 重载的方法设置数据
     */
    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume sets StatusSet1; every later resume sets StatusSet4, and onPause calls
        // viewSwitch in between.
        if (isFirstRun) {
            isFirstRun = false;
            if (null == mFloatProgressBtn) {
                return;
            }
            mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet1);
        } else {
            mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet4);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mFloatProgressBtn) {
            mFloatProgressBtn.viewSwitch();
        }
    }

    public void stop() {
        if (null != mFloatProgressBtn) {
            mFloatProgressBtn.viewSwitch();
        }
    }

    /**
     * 设置读秒状态
     *
     * @param status 状态值(1-8)
     */
    public void setStatus(int status) {
        // Value n selects StatusSetn; any value outside 1 to 8 leaves the button unchanged.
        if (status == 1) {
            mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet1);
        } else if (status == 2) {
            mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet2);
        } else if (status == 3) {
            mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet3);
        } else if (status == 4) {
            mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet4);
        } else if (status == 5) {
            mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet5);
        } else if (status == 6) {
            mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet6);
        } else if(status==7){
            mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet7);
        }else if(status==8){
            mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet8);
        }
    }
    //滑动指示器
    private void initMagicIndicator() {

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports zero titles while the list is null, so the navigator then draws no tabs.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.app_color));

                colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping a title selects the page with the same index, which relies on
                        // titles and fragments being added in the same order.
                        view_pager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Width 25 dp and height 3 dp are converted to pixels; MODE_EXACTLY draws the line
                // at that fixed width instead of the title width.
                indicator.setLineWidth(TheUtils.dip2px(getContext(),25f));
                indicator.setLineHeight(TheUtils.dip2px(getContext(),3f));
                indicator.setColors(getResources().getColor(R.color.app_color));
                indicator.setRoundRadius(5);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Keeps the indicator's scroll position and selected tab in step with pager swipes.
        ViewPagerHelper.bind(magicIndicator, view_pager);

    }

    /**
     * Fetches the tab titles with a GET; failures are only logged.
     */
    private void Http_change() {
        OkHttpUtils.get()
                .url(Constant.change)
                .build()
                .execute(new GenericsCallback<Change_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg", "=======" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Change_bean response, int id) {
                        LogUtils.e("ggg", "成功=======" + response);
                        // Only status 0 builds the tabs, and only while the fragment is still
                        // attached; any other status or an error leaves the pager and indicator
                        // empty.
                        if (response.getStatus() == 0 && isAdded()) {
                            mTitleDataList.clear();
                            mTitleDataList.addAll(response.getResult());
                            // Creates one NewsFragment per title, so three titles give pages 0 to
                            // 2.
                            for (int i=0;i< mTitleDataList.size();i++){
                                fragmentList.add(NewsFragment.newInstance( mTitleDataList.get(i)));
                            }
                            // Uses the child fragment manager so the page fragments belong to this
                            // fragment.
                            newsAdapter=new NewsAdapter(getChildFragmentManager(),fragmentList);
                            view_pager.setAdapter(newsAdapter);
                            // The indicator is built after the titles are filled, so getCount
                            // already sees the final size.
                            initMagicIndicator();
                        }

                    }
                });

    }
    private void initListener() {
        mFloatProgressBtn.setStatusCallBack(new FloatProgressBtn.StatusCallBack() {
            @Override
            public void loadPause() {

            }

            @Override
            public void loadFinish() {
                LogUtils.e("ggg","LoadFinish");
                if (null != mAnimatorSet) {
                    // Skips starting another interval while the set is in the middle of a run.
                    if (!mAnimatorSet.isStarted()) {
                        startFloatBtnAnimation();
                    }
                }
            }
        });

        mFloatProgressBtn.setOnClickListener(v -> {
            // A button not yet claimable shows the reading rule and switches to StatusSet4; a
            // claimable one posts the claim, stops the pulse and its timer, and resets to
            // StatusSet1.
            if (!mFloatProgressBtn.isGetStatus()) {
                Toast.makeText(getContext(),"阅读30秒获得50能量值\n"+"每天最多可获得1000能量",Toast.LENGTH_SHORT).show();
                mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet4);
            } else {
                LogUtils.e("ggg","领取能量");
                Http_other_news();
                if (null != mAnimatorSet && mAnimatorSet.isRunning()) {
                    mAnimatorSet.cancel();
                }
                // Disposing the interval keeps the next tick from restarting the animation that
                // was just cancelled.
                disposableObservable();
                mFloatProgressBtn.changeLoadStatus(FloatProgressBtn.StateMachine.StatusSet1);
            }
        });

    }

    private void initFloatBtnAnimation() {
        if (null == mFloatProgressBtn) {
            return;
        }
        mAnimatorSet = new AnimatorSet();

        // The three steps scale 1 to 0.9, 0.9 to 0.8, then 0.8 back to 1; each takes a 200 ms
        // delay plus 300 ms, so one run lasts about 1500 ms.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.9f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.9f);
        ObjectAnimator a1 = ObjectAnimator.ofPropertyValuesHolder(mFloatProgressBtn, scaleX, scaleY);
        a1.setDuration(300);
        a1.setStartDelay(200L);
        a1.setInterpolator(new AccelerateDecelerateInterpolator());

        PropertyValuesHolder scaleX2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f, 0.8f);
        PropertyValuesHolder scaleY2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f, 0.8f);
        ObjectAnimator a2 = ObjectAnimator.ofPropertyValuesHolder(mFloatProgressBtn, scaleX2, scaleY2);
        a2.setDuration(300);
        a2.setStartDelay(200L);
        a2.setInterpolator(new AccelerateDecelerateInterpolator());

        PropertyValuesHolder scaleX3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1f);
        PropertyValuesHolder scaleY3 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1f);
        ObjectAnimator a3 = ObjectAnimator.ofPropertyValuesHolder(mFloatProgressBtn, scaleX3, scaleY3);
        a3.setInterpolator(new AccelerateDecelerateInterpolator());
        a3.setDuration(300);
        a3.setStartDelay(200L);

        // Chains the three animators so each starts only after the previous one ends.
        mAnimatorSet.playSequentially(a1, a2, a3);
    }

    private void startFloatBtnAnimation() {
        // Ticks immediately and then every 1600 ms, delivered on the main thread; since one run
        // takes about 1500 ms, each tick usually finds the previous run finished and starts a new
        // one.
        Observable.interval(0, 1600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription so disposableObservable and onDestroy can
                        // stop the interval.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (null == mAnimatorSet || null == mFloatProgressBtn || !mFloatProgressBtn.isGetStatus()) {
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

    public void addDisposable(Disposable o) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // created before adding.
        if (null == mCompositeDisposable || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(o);
    }

    private void disposableObservable() {
        if (null != mCompositeDisposable) {
            // Cancels every held interval and marks the container disposed; the next addDisposable
            // replaces it.
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("ggg","onDestroy");
        // Stops the animation and the timers so nothing drives the button after the fragment is
        // destroyed.
        if (null != mAnimatorSet && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }

        disposableObservable();
    }

    //领取新闻阅读能量
    private void Http_other_news() {
        // The same millisecond timestamp is signed and sent as a form parameter, so the request
        // carries both.
        final String timeStamp = String.valueOf(System.currentTimeMillis());

        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", timeStamp);
        // The signature is computed from a map that holds only the timestamp.
        String signature = TheUtils.getSignatureStr(map);
        OkHttpUtils.post()
                .url(Constant.other_news)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signature)
                .addParams("timestamp", timeStamp)
                .build()
                .execute(new GenericsCallback<All_bean>() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e("ggg", "=======" + e.getMessage());
                    }

                    @Override
                    public void onResponse(All_bean response, int i) {

                        // Only code 200 gives feedback; other codes and errors are only logged or
                        // ignored. mContext stays set after the fragment is detached.
                        if (response.getCode() == 200) {
                            Toast.makeText(mContext, "领取能量成功", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}
