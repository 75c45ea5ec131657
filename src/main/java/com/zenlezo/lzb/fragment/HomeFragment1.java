/*
 * Shows live step counts from a bound step-counting service, keeps one stored row per day, and
 * reports steps to a server to earn energy that the user can claim from a short list. initData
 * reads stored history and binds the service, whose connection starts a one-second polling loop on
 * mDelayHandler. The first poll and each timer tick call Http_energy, and a successful upload
 * chains into Http_energy_list, which rebuilds the list through band_dynamic. Claiming an item
 * calls Http_energy_draw, which shows a result dialog and reloads the list. mStepSum, last_date
 * and last_steps are shared between the stored history, the polling loop and the upload request.
 */
package com.zenlezo.lzb.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.always.library.Adapter.recycleAdapter.RCommonAdapter;
import com.always.library.Adapter.recycleAdapter.RMultiItemTypeAdapter;
import com.always.library.Adapter.recycleAdapter.base.ViewHolder;
import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.always.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.always.library.View.LrRecycleview.recyclerview.LRecyclerViewAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zenlezo.lzb.BroadcastReceiver.MyBroadcastReceiver;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.activitys.DynamicMoreActivity;
import com.zenlezo.lzb.activitys.Energy_strategyActivity;
import com.zenlezo.lzb.activitys.Invite_friendsActivity;
import com.zenlezo.lzb.activitys.LoginActivity;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.base.BaseFragment;
import com.zenlezo.lzb.bean.All_bean;
import com.zenlezo.lzb.bean.CustomViewsInfo;
import com.zenlezo.lzb.bean.Energy_draw_bean;
import com.zenlezo.lzb.bean.Energy_list_bean;
import com.zenlezo.lzb.bean.StepEntity;
import com.zenlezo.lzb.db.StepDataDao;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.CountTimer;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.RoundedCornersTransformation;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.utils.TimeUtil;
import com.zenlezo.lzb.view.dialog.Home4_CentreDialog;
import com.stx.xhb.xbanner.XBanner;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.Call;

public class HomeFragment1 extends BaseFragment {

    @BindView(R.id.recyclerView_dynamic)
    LRecyclerView recyclerView_dynamic;//接力动态
    @BindView(R.id.banner)
    XBanner banner;//轮播图
    @BindView(R.id.tv_more_dynamic)
    TextView tv_more_dynamic;
    @BindView(R.id.tv_step_number)
    TextView tv_step_number;
    @BindView(R.id.tv_km)
    TextView tv_km;
    @BindView(R.id.iv_qiqiu)
    ImageView iv_qiqiu;
    @BindView(R.id.progressBar)
    ZzHorizontalProgressBar progressBar;
    @BindView(R.id.iv_xingren)
    ImageView iv_xingren;
    @BindView(R.id.ll_dynamic)
    LinearLayout ll_dynamic;
    @BindView(R.id.ll_getmore)
    LinearLayout ll_getmore;
    @BindView(R.id.tv_kaluli)
    TextView tv_kaluli;

    /**
     * Bearer token read from shared preferences once in initData and sent on every request.
     */
    private String token;
    private static String TAG="HomeFragment1";

    /**
     * Rebuilt on every call to band_dynamic; the claim buttons it binds are the only callers of
     * Http_energy_draw.
     */
    private RMultiItemTypeAdapter<Energy_list_bean.DataBean.ListBean> dynamic_adapter;//动态列表

    /**
     * Claimable items from the server; band_dynamic reverses it in place, and Http_energy_list
     * clears and refills it before each rebuild.
     */
    private List<Energy_list_bean.DataBean.ListBean> dynamic_list;//动态

    /**
     * Static reference to the most recently initialized instance, assigned in initData.
     */
    public static  HomeFragment1 homeFragment1;

    /**
     * Today's step count: seeded from today's stored row in getSteps, then overwritten by the
     * service reading on connect and on each changed poll.
     */
    private int mStepSum = 0;

    /**
     * Set once the service binds; the polling loop posts no further message while it is null.
     */
    private ISportStepInterface iSportStepInterface;

    /**
     * Captured once in initData; it keys the row that saveStepData writes, and polling continues
     * only while it still equals the current date.
     */
    private String curSelDate;//当前日期

    private StepDataDao stepDataDao;

    /**
     * Delay in milliseconds between polls on mDelayHandler.
     */
    private long TIME_INTERVAL_REFRESH = 1000;
    private static final int REFRESH_STEP_WHAT = 0;
    /**
     * Must match the stored date strings compared in getSteps; Http_energy turns a date in this
     * form into dash-separated year-month-day by replacing its three marker characters.
     */
    private SimpleDateFormat sdf  = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * The string "0" marks that no earlier day with steps was found, and Http_energy then sends
     * last_day as "0".
     */
    private String last_date = "0";//最近一次保存的日期
    /**
     * Steps of that earlier day; may stay null, and Http_energy replaces null or empty with "0".
     */
    private String last_steps;//最近一次保存的步数

    /**
     * Energy of the item whose claim button was tapped last, shown later by show_dialog.
     */
    private int nengliang=0;//领取能量

    private CountTimer countTimer;
    /**
     * Lets only the first poll upload steps; later uploads come from the timer and from returning
     * from DynamicMoreActivity.
     */
    private boolean is_first=true;

    @Override
    protected int getContentView() {
        return R.layout.fragment_home1;
    }

    @Override
    protected void initData() {
        // The loading layout is hidden only inside the Http_energy callbacks.
        showLoadingLayout();

        homeFragment1=this;
        token = SharedUtils.getString("token");
        dynamic_list=new ArrayList<>();

        curSelDate=TimeUtil.getCurrentDate();
        //init base param
        stepDataDao=new StepDataDao(getContext());
        // getSteps seeds mStepSum and the earlier-day values from storage; the service reading in
        // onServiceConnected overwrites mStepSum when it arrives.
        init_step();
        getSteps();
        initTimer();
    }

    @Override
    protected void setData() {
        initBanner();
        tv_more_dynamic.setOnClickListener(this);
        ll_getmore.setOnClickListener(this);
        init_animation();
        MyBroadcastReceiver myBroadcastReceiver=new MyBroadcastReceiver();
        // The receiver gets broadcasts with this action while it stays registered on mContext.
        mContext.registerReceiver(myBroadcastReceiver,new IntentFilter("com.zenlezo.lzb"));
    }

    @Override
    public void onClick(View v) {
        // Both ids come from listeners attached in setData.
        switch (v.getId()){
            case R.id.tv_more_dynamic://更多动态
                // Request code 1000 makes onActivityResult re-upload steps and refresh the list
                // when that screen returns, whatever its result code.
                startActivityForResult(new Intent(getContext(), DynamicMoreActivity.class),1000);
                break;
            case R.id.ll_getmore://获取能量
                startActivity(Energy_strategyActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1000:
                Http_energy();
                break;
        }
    }

    private void init_animation(){
        iv_qiqiu.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.anim_qiqiu));
    }

    /**
     * Creates and attaches a fresh adapter on each call, so dynamic_list must already be filled;
     * at most three items are added.
     */
    private void band_dynamic(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView_dynamic.setLayoutManager(linearLayoutManager);
        dynamic_adapter =new RCommonAdapter<Energy_list_bean.DataBean.ListBean>(getContext(), R.layout.item_home1_dynamic) {
            @SuppressLint("WrongConstant")
            @Override
            protected void convert(ViewHolder holder, Energy_list_bean.DataBean.ListBean item, int position) {
                holder.setText(R.id.tv_energy,item.getEnergy()+" 能量");
                holder.setText(R.id.tv_day,String.valueOf(item.getDay()));
                holder.getView(R.id.tv_lingqu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // nengliang is recorded before the request so the dialog can show the
                        // claimed amount; a second tap before the reply overwrites it.
                        nengliang =item.getEnergy();
                        Http_energy_draw(String.valueOf(item.getId()));
                    }
                });
            }

        };
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(dynamic_adapter);
        recyclerView_dynamic.setAdapter(mLRecyclerViewAdapter);
        recyclerView_dynamic.setLoadMoreEnable(false);
        recyclerView_dynamic.setRefreshEnabled(false);
        // Reversal is done in place and puts the last server items first: five items a to e become
        // e, d, c, b, a, and only e, d, c are added.
        Collections.reverse(dynamic_list);
        if(dynamic_list.size()>3){
            List<Energy_list_bean.DataBean.ListBean> list = new ArrayList<>();
            for(int i=0;i<3;i++){
                list.add(dynamic_list.get(i));
            }
            dynamic_adapter.add(list);
        }else{
            dynamic_adapter.add(dynamic_list);
        }
        dynamic_adapter.notifyDataSetChanged();
    }

    /**
     * Uploads today's count plus the most recent earlier day with steps, and on a 200 code fetches
     * the claimable list; other codes leave the list as it was.
     */
    public void Http_energy(){
        String last_day="0";
        if(!last_date.equals("0")){
            last_day = last_date.replace("年","-").replace("月","-").replace("日","") ;
        }

        if(TextUtils.isEmpty(last_steps)){
            last_steps="0";
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The map holds the same four values as the posted parameters so the signature covers what
        // is sent; a parameter added to the request but not here stays out of the signature.
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("today",mStepSum);
        LogUtils.e(TAG,"上传步数====="+mStepSum);
        map.put("last",last_steps);
        map.put("last_day",last_day);
        map.put("timestamp",timestamp);
        final String signature= TheUtils.getSignatureStr(map);
        OkHttpUtils.post().url(Constant.energy).addHeader("Authorization", "Bearer " + token).addHeader("signature",signature)
                .addParams("today",String.valueOf(mStepSum))
                .addParams("last",last_steps)
                .addParams("last_day",last_day)
                .addParams("timestamp",timestamp)
                .build().execute(new MyGenericsCallback<All_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(TAG,"onError====="+e.getMessage());
                hideLoadingLayout();
            }

            @Override
            public void onResponse(All_bean all_bean, int id) {
                // Both branches still hide the loading layout, so it clears even when the code is
                // not 200.
                if (all_bean.getCode()==200){
                    Http_energy_list();
                }
                hideLoadingLayout();
            }
        });
    }

    //获取列表
    private void Http_energy_list(){
        // Only the timestamp is signed and sent; a failed request is ignored and leaves the list
        // unchanged.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("timestamp",timestamp);
        final String signature= TheUtils.getSignatureStr(map);
        OkHttpUtils.post().url(Constant.energy_list).addHeader("Authorization", "Bearer " + token).addHeader("signature",signature)
                .addParams("timestamp",timestamp)
                .build().execute(new MyGenericsCallback<Energy_list_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(Energy_list_bean energy_list_bean, int id) {
                if (energy_list_bean.getCode()==200){
                    dynamic_list.clear();
                    dynamic_list.addAll(energy_list_bean.getData().getList());
                    // An empty reply hides the whole section instead of binding an empty adapter.
                    if(dynamic_list.size()>0){
                        ll_dynamic.setVisibility(View.VISIBLE);
                        band_dynamic();
                    }else{
                        ll_dynamic.setVisibility(View.GONE);
                    }
                }else if(energy_list_bean.getCode()==Constant.CODE_401){
                        TheUtils.getstatus(getContext());
                        startActivity(LoginActivity.class);
                        if(MainActivity.mainActivity!=null){
                            MainActivity.mainActivity.finish();
                        }
                }
            }
        });
    }

    //领取能量
    private void Http_energy_draw(String id){
        // Signs the timestamp and item id; on a 200 code shows the dialog with the returned value,
        // then clears and reloads the list so the claimed item's state comes from the server.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("timestamp",timestamp);
        map.put("id",id);
        final String signature= TheUtils.getSignatureStr(map);
        OkHttpUtils.post().url(Constant.energy_draw).addHeader("Authorization", "Bearer " + token).addHeader("signature",signature)
                .addParams("timestamp",timestamp)
                .addParams("id",id)
                .build().execute(new MyGenericsCallback<Energy_draw_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(TAG,"onError====="+e.getMessage());
            }
            @Override
            public void onResponse(Energy_draw_bean energy_draw_bean, int id) {
                if (energy_draw_bean.getCode()==200){
                    show_dialog(energy_draw_bean.getData());
                    dynamic_list.clear();
                    Http_energy_list();
                }
            }
        });
    }

    //初始化轮播图
    private void initBanner(){
        // A single entry gives the banner one page; its model value is not read, since loadBanner
        // always loads the same drawable.
        List<CustomViewsInfo> list= new ArrayList<>();
        list.add(new CustomViewsInfo("#FFA54F"));
        banner.setBannerData(R.layout.layout_custom_view, list);
        banner.loadImage(new XBanner.XBannerAdapter()  {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView img = view.findViewById(R.id.iv_img);
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.home1_banner).transform(new RoundedCornersTransformation(0, 0))
                        .placeholder(R.mipmap.home1_banner);
                Glide.with(getContext()).load(R.mipmap.home1_banner).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(img);
            }

        });

        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
              // A tap on any banner page opens Invite_friendsActivity.
              startActivity(Invite_friendsActivity.class);
            }
        });
    }

    /**
     * Holds the most recently created dialog; the close button dismisses whatever this field holds
     * when it is tapped.
     */
    private Home4_CentreDialog success_dialog;
    /**
     * myEnergy is the energy value returned by the claim request.
     */
    private void show_dialog(int myEnergy){
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home1_success, null);
        success_dialog = new Home4_CentreDialog(getContext(),R.style.sign_success);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_nengliang = view.findViewById(R.id.tv_nengliang);
        TextView my_energy = view.findViewById(R.id.my_energy);
        TextView tv_jihui = view.findViewById(R.id.tv_jihui);
        success_dialog.setContentView(view);
        success_dialog.show();
        tv_nengliang.setText(String.valueOf(nengliang));
        my_energy.setText(String.valueOf(myEnergy));
        // Integer division: a total of 1200 gives 1200 / 500 = 2, shown as ≈2, and any total under
        // 500 shows ≈0.
        tv_jihui.setText("≈"+(myEnergy/500)+"次抽奖机会");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                success_dialog.dismiss();
            }
        });

    }

    private void init_step() {
        // Starting the service before binding keeps it running after this binding ends;
        // BIND_AUTO_CREATE creates it if it is not yet running.
        Intent intent = new Intent(getContext(), TodayStepService.class);
        getActivity().startService(intent);
        getActivity().bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {

                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    LogUtils.e(TAG,"初始化记步====="+mStepSum);
                    updateStepCount();//显示数据

                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // Polling starts only after a connection, one interval later, whether or not the
                // first read succeeded.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    private void updateStepCount() {
        progressBar.setProgress(mStepSum);
        // With zero steps both fields show 0.0, since String.valueOf(0.00) prints one decimal
        // rather than the two that countTotalKM gives.
        if (mStepSum != 0) {
            tv_km.setText(countTotalKM(mStepSum));
            tv_kaluli.setText(getCalorieByStep(mStepSum));
        } else {
            tv_km.setText(String.valueOf(0.00));
            tv_kaluli.setText(String.valueOf(0.00));
        }
        tv_step_number.setText(String.valueOf(mStepSum));
        //Then, save current step.
        saveStepData();
    }

    /**
     * 保存步数
     */
    private void saveStepData() {
        // Inserts or updates the row keyed by curSelDate, so each day keeps one row, rewritten on
        // every count change, with the steps stored as a string.
        StepEntity stepdata=stepDataDao.getCurDataByDate(curSelDate);//查询数据库中是否有当天的步数
        if(stepdata==null){//没有，新添加
            StepEntity step=new StepEntity();
            step.setCurDate(curSelDate);
            step.setSteps(String.valueOf(mStepSum));
            stepDataDao.addNewData(step);
        }else{//已经有了，更新
            //修改
            LogUtils.e(TAG,"更新步数====="+mStepSum);
            stepdata.setSteps(String.valueOf(mStepSum));
            stepDataDao.updateCurData(stepdata);
        }
    }

    /**
     * 打印指定日期保存的步数
     * @param curDate
     */
    private void getdata(String curDate){
        StepEntity stepdata=stepDataDao.getCurDataByDate(curDate);//查询数据库中是否有当天的步数
        if(stepdata!=null){
            // Integer.parseInt throws NumberFormatException if the stored steps are not a plain
            // integer.
            int stepNum=Integer.parseInt(stepdata.getSteps());
            LogUtils.e(TAG,curDate+"====="+stepNum);
        }else{
            LogUtils.e(TAG,curDate+"====="+0);
        }
    }

    /**
     * 查询所有的存储数据
     */
    private void getSteps(){
        // The list is reversed before scanning. A row whose date equals today formatted with sdf
        // seeds mStepSum; the first other row above zero steps becomes last_date and last_steps
        // and ends the scan, so rows after it are not read.
        List<StepEntity> list=stepDataDao.getAllDatas();
        LogUtils.e(TAG,"查询数据====="+list.size());
        if(list.size()>0){
            Collections.reverse(list);
            for(int i=0;i<list.size();i++){
                LogUtils.e(TAG,"获取到数据===="+list.get(i).getCurDate()+"步数========"+list.get(i).getSteps());

                if(sdf.format(new Date()).equals(list.get(i).getCurDate())){
                    mStepSum=Integer.parseInt(list.get(i).getSteps());
                    LogUtils.e(TAG,"上一次保存的步数======"+mStepSum);
                }else{
                    if(Integer.parseInt(list.get(i).getSteps())>0){
                        last_date=list.get(i).getCurDate();
                        last_steps=list.get(i).getSteps();
                        break;
                    }
                }
            }
        }else{
            // An empty table sets both to "0"; a non-empty table with no earlier day above zero
            // leaves last_date at "0" and last_steps unset.
            last_date= String.valueOf(0);
            last_steps= String.valueOf(0);
        }

    }

    /**
     * Built with the fragment, so it runs on the looper of the constructing thread; each
     * REFRESH_STEP_WHAT message polls once and posts the next.
     */
    Handler mDelayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == REFRESH_STEP_WHAT) {
                try {
                    // When the date no longer matches or the interface is null, no next message is
                    // posted and polling stops; any exception thrown inside also skips the
                    // reposting.
                    if (curSelDate.equals(TimeUtil.getCurrentDate())) {
                        if (iSportStepInterface != null) {
                            int tempStep = mStepSum;
                            try {
                                // On RemoteException tempStep keeps the last count, so a failed
                                // read changes neither the display nor the saved value.
                                tempStep = iSportStepInterface.getCurrentTimeSportStep();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            // The first tick also uploads steps, so the server gets a count
                            // shortly after the service connects.
                            if (is_first) {
                                LogUtils.e(TAG, "步数11111=========" + tempStep);
                                is_first=false;
                                Http_energy();
                            }
                            // Views and storage are touched only when the count changed, so an
                            // unchanged second costs a single service call.
                            if (mStepSum != tempStep) {//有步数数据更新
                                LogUtils.e(TAG, "步数22222=========" + tempStep);
                                mStepSum = tempStep;
                                updateStepCount();
                            }

                            mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            return false;
        }
    });

    /**
     * 根据计步数换算里程, sStride 默认为 0.6m
     */
    private String countTotalKM(long steps) {
        // 10000 steps give 10000 × 0.6 / 1000 = 6.00.
        float sStride = 0.6f;
        return String.format("%.2f", steps * sStride / 1000);
    }

    /**
     *卡路里
     * @param steps
     * @return
     */
    private String getCalorieByStep(long steps) {
        // 10000 steps give 10000 × 0.6 × 60 × 1.036 / 1000 = 372.96, formatted as 373.0.
        float sStride = 0.6f;
        float mWeight=1.036f;
        float t=1*60;
        return String.format("%.1f", (steps * sStride * t *mWeight)/1000);
    }

    private void initTimer(){
        // Each onTick re-uploads steps through Http_energy, which on success also reloads the
        // list; the other callbacks do nothing.
        countTimer = new CountTimer(300000){
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long ms) {
                //持续更新步数
                Http_energy();
            }

            @Override
            public void onStart(long ms) {

            }

            @Override
            public void onResume(long ms) {

            }

            @Override
            public void onPause(long ms) {

            }

            @Override
            public void onCancel(long ms) {

            }
        };
        countTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer and the step polling so neither runs after the fragment is destroyed.
        countTimer.pause();
        countTimer.cancel();
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
    }
}
