/*
 * Shows the energy store: it loads the user's energy balance, a two-column grid of exchange
 * options and a list of prizes, then lets the user spend energy on the selected exchange option or
 * on one prize. Http_energy_list fills store1_list and card_list, and band_store1 and band_card
 * then build fresh adapters over them. Binding writes the selected option's energy, title and id
 * into fields, and the exchange button reads them before calling Http_lottery. Prize buttons call
 * Http_goods. On code 200 either purchase refreshes two home fragments if they exist and calls
 * show_dialog, which reports the result and reloads the store.
 */
package com.zenlezo.lzb.activitys;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.always.library.Adapter.recycleAdapter.RCommonAdapter;
import com.always.library.Adapter.recycleAdapter.RMultiItemTypeAdapter;
import com.always.library.Adapter.recycleAdapter.base.ViewHolder;
import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.always.library.View.LrRecycleview.recyclerview.LRecyclerView;
import com.always.library.View.LrRecycleview.recyclerview.LRecyclerViewAdapter;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.All_bean;
import com.zenlezo.lzb.bean.Energy_shop_bean;
import com.zenlezo.lzb.fragment.HomeFragment3;
import com.zenlezo.lzb.fragment.HomeFragment5;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.view.dialog.CentreDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class Energy_StoreActivity extends BaseActivity {


    @BindView(R.id.recyclerView_store1)
    LRecyclerView recyclerView_store1;
    @BindView(R.id.recyclerView_store2)
    LRecyclerView recyclerView_store2;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_record)
    TextView tv_record;
    @BindView(R.id.tv_energy)
    TextView tv_energy;
    @BindView(R.id.tv_exchange)
    TextView tv_exchange;
    /**
     * Replaced by a new dialog on every show_dialog call, so this holds only the most recent one.
     */
    private CentreDialog accomplish_dialog;

    /**
     * Shows store1_list. It is rebuilt on every load, and the item click handler calls
     * notifyDataSetChanged on it so convert runs again and rewrites the selected-item fields.
     */
    private RMultiItemTypeAdapter<Energy_shop_bean.DataBean.ExchangesBean> store1_adapter;
    private List<Energy_shop_bean.DataBean.ExchangesBean> store1_list;

    /**
     * Shows card_list in a vertical list. Like store1_adapter, it is rebuilt on every load.
     */
    private RMultiItemTypeAdapter<Energy_shop_bean.DataBean.PrizesBean> card_adapter;
    private List<Energy_shop_bean.DataBean.PrizesBean> card_list;
    private String token;


    /**
     * mExchange_energy, mExchange_number and mExchange_id describe the selected exchange item.
     * They are written when that item is bound in band_store1, not when it is clicked.
     */
    private int mExchange_energy;
    private String mExchange_number = "1次";
    /**
     * True until the item at position 1 is bound. Each list load sets it again.
     */
    private boolean mselect = true;

    private int mExchange_id;
    /**
     * Balance from the last successful list load. Both energy checks compare against it, and a
     * purchase does not lower it directly; it changes only when show_dialog reloads the list.
     */
    private int myEnergy = 0;

    /**
     * 0 means an exchange option (lottery chances) and 1 means a prize. show_dialog reads it to
     * choose the success text, so it must be set before the purchase request returns.
     */
    private int mExchange_type = 0;

    private String goods_name;//道具名称

    @Override
    protected int getContentView() {
        return R.layout.activity_energy__store;
    }

    @Override
    protected void initData() {
        tvTitleName.setText("能量商城");
        showProgressDialog("加载中...");
        token = SharedUtils.getString("token");
        // Both lists are created empty here and afterwards only cleared and refilled, so the
        // adapters built in band_store1 and band_card always get a non-null list.
        store1_list = new ArrayList<>();
        card_list = new ArrayList<>();

    }

    @Override
    protected void setData() {
        Http_energy_list();//获取能量商城列表
        rlFinish.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_exchange.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_record:
                startActivity(RecordActivity.class);
                break;
            case R.id.tv_exchange://点击立即兑换

                // mExchange_energy starts at 0, so until a selected item has been bound this check
                // passes for any non-negative energy.
                if (myEnergy >= mExchange_energy) {//能量不少于消耗能量才兑换抽奖机会
                    mExchange_type = 0;
                    Http_lottery();
                } else {
                    Toast.makeText(this, "能量不足", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    //获取能量商城列表
    private void Http_energy_list() {
        // The same timestamp string goes into the signed map and into the request parameters. If
        // the signature were computed over a different value, it would not describe the parameters
        // actually sent.
        final String time = String.valueOf(System.currentTimeMillis());

        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", time);
        String sign = TheUtils.getSignatureStr(map);

        OkHttpUtils
                .post()
                .url(Constant.energy_shop)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", sign)
                .addParams("timestamp", time)
                .build()
                .execute(new MyGenericsCallback<Energy_shop_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg", "onError=====" + e.getMessage());
                        hintProgressDialog();
                    }

                    @Override
                    public void onResponse(Energy_shop_bean response, int id) {
                        if (response.getCode() == 200) {
                            myEnergy = response.getData().getEnergy();
                            tv_energy.setText(String.valueOf(response.getData().getEnergy()));
                            // Clearing before addAll stops a reload, such as the one after a
                            // purchase, from adding the server's items a second time.
                            store1_list.clear();
                            card_list.clear();
                            store1_list.addAll(response.getData().getExchanges());
                            card_list.addAll(response.getData().getPrizes());
                            mselect = true;//重新默认选中第二项

                            // Both lists are rebuilt with new adapters each time rather than
                            // updated in place, so selection and binding state start fresh after
                            // every load.
                            band_store1();//绑定抽奖机
                            band_card();//绑定卡片
                        } else if (response.getCode() == Constant.CODE_401) {
                            TheUtils.getstatus(Energy_StoreActivity.this);
                            startActivity(LoginActivity.class);
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.finish();
                            }
                        }
                        // Runs after every response code, so a code other than 200 or 401 still
                        // removes the loading dialog but leaves the lists unchanged.
                        hintProgressDialog();
                    }
                });
    }

    //绑定抽奖机
    private void band_store1() {

        GridLayoutManager layoutmanager = new GridLayoutManager(this, 2);
        recyclerView_store1.setLayoutManager(layoutmanager);

        store1_adapter = new RCommonAdapter<Energy_shop_bean.DataBean.ExchangesBean>(this, R.layout.item_store1) {
            @Override
            @SuppressLint("WrongConstant")
            protected void convert(final ViewHolder holder, final Energy_shop_bean.DataBean.ExchangesBean item, final int position) {


                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_describe, item.getDescribe());

                final RelativeLayout rl_item = (RelativeLayout) holder.getView(R.id.rl_item);
                final ImageView iv_select = (ImageView) holder.getView(R.id.iv_select);

                // Preselects the second item, at position 1, the first time it is bound after each
                // list load, so the highlight and the exchange fields always name the same item.
                if (mselect) {
                    if (position == 1) {
                        mselect = false;
                        item.setIs_select(true);
                    }
                }

                // The selected item's values are copied while it is being bound. For example, with
                // options costing 50, 100 and 200 energy, item 1 becomes selected on the first
                // bind, so mExchange_energy becomes 100 until the user taps another option and the
                // rebind copies that option's values.
                if (item.isIs_select()) {
                    mExchange_energy = item.getEnergy();
                    mExchange_number = item.getTitle();
                    mExchange_id = item.getId();
                    iv_select.setVisibility(View.VISIBLE);
                    rl_item.setBackground(getResources().getDrawable(R.drawable.shape_appcolor10_line));
                } else {
                    iv_select.setVisibility(View.GONE);
                    rl_item.setBackground(null);
                }

                // The click only moves the is_select flag: it clears every item, marks this one
                // and rebinds. The rebind then updates the exchange fields through the branch
                // above.
                rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < store1_list.size(); i++) {
                            store1_list.get(i).setIs_select(false);
                        }
                        item.setIs_select(true);
                        store1_adapter.notifyDataSetChanged();
                    }
                });

            }
        };
        // The common adapter is wrapped in LRecyclerViewAdapter for LRecyclerView. Load-more and
        // pull-to-refresh are turned off because the whole list arrives in one response.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(store1_adapter);
        recyclerView_store1.setAdapter(mLRecyclerViewAdapter);
        recyclerView_store1.setLoadMoreEnable(false);
        recyclerView_store1.setRefreshEnabled(false);
        store1_adapter.add(store1_list);
        store1_adapter.notifyDataSetChanged();


    }

    //绑定卡片
    private void band_card() {

        // Prizes are shown one per row, each with its own exchange button. These buttons do not
        // use the grid's selection state.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        recyclerView_store2.setLayoutManager(layoutmanager);

        card_adapter = new RCommonAdapter<Energy_shop_bean.DataBean.PrizesBean>(this, R.layout.item_store2) {
            @Override
            @SuppressLint("WrongConstant")
            protected void convert(final ViewHolder holder,final Energy_shop_bean.DataBean.PrizesBean item, final int position) {


                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_exchange_describe, item.getExchange_describe());
                ImageView view = (ImageView) holder.getView(R.id.iv_img);
                TheUtils.loadRound_CenterCrop_Image(Energy_StoreActivity.this, item.getImg(), view, R.mipmap.default_img, 0);

                // The divider view vw_view is hidden on the row bound at the last adapter
                // position, so no divider appears under the final prize.
                if (position == card_adapter.getItemCount() - 1) {
                    holder.getView(R.id.vw_view).setVisibility(View.GONE);
                }


                //立即兑换
                holder.getView(R.id.tv_duihuan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each prize is checked against its own exchange_energy rather than
                        // mExchange_energy. Equal energy is enough: with 100 energy, a 100-energy
                        // prize goes ahead.
                        if (myEnergy < item.getExchange_energy()) {//能量小于兑换所需能量
                            Toast.makeText(Energy_StoreActivity.this, "能量不足", Toast.LENGTH_SHORT).show();
                        } else {
                            // mExchange_type and goods_name are set before the request so the
                            // dialog shows the prop's name.
                            mExchange_type = 1;
                            goods_name = item.getName();
                            // The prize's cost is passed along so the success handler can show the
                            // reduced balance before the reload finishes.
                            Http_goods(String.valueOf(item.getId()), item.getExchange_energy());

                        }


                    }
                });

            }
        };
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(card_adapter);
        recyclerView_store2.setAdapter(mLRecyclerViewAdapter);
        recyclerView_store2.setLoadMoreEnable(false);
        recyclerView_store2.setRefreshEnabled(false);
        card_adapter.add(card_list);
        card_adapter.notifyDataSetChanged();


    }

    //用能量兑换抽奖机会
    private void Http_lottery() {

        // The exchange id is included in both the signed map and the parameters, taken from
        // mExchange_id as it stood when the button was pressed.
        final String time = String.valueOf(System.currentTimeMillis());

        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", time);
        map.put("id", mExchange_id);
        String sign = TheUtils.getSignatureStr(map);

        OkHttpUtils
                .post()
                .url(Constant.exchange_lottery)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", sign)
                .addParams("timestamp", time)
                .addParams("id", String.valueOf(mExchange_id))
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    // Errors are only logged: no message is shown to the user and the balance
                    // stays as it was.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg", "onError=====" + e.getMessage());
                    }

                    @Override
                    public void onResponse(All_bean response, int id) {
                        if (response.getCode() == 200) {

                            // Other screens are refreshed through their static instances, and only
                            // when those instances exist. A screen that has not been created is
                            // left alone.
                            if (HomeFragment3.homeFragment3 != null) {
                                HomeFragment3.homeFragment3.upData();
                            }
                            if (HomeFragment5.homeFragment5 != null) {
                                HomeFragment5.homeFragment5.Http_user();
                            }

                            show_dialog();

                        } else if (response.getCode() == Constant.CODE_401) {
                            TheUtils.getstatus(Energy_StoreActivity.this);
                            startActivity(LoginActivity.class);
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.finish();
                            }
                        }
                    }
                });
    }

    //用能量购买道具
    private void Http_goods(String id, final int energy) {

        // Buys one prize by id. energy is that prize's cost and is used only for the immediate
        // balance display.
        final String time = String.valueOf(System.currentTimeMillis());

        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", time);
        map.put("id", id);
        String sign = TheUtils.getSignatureStr(map);

        OkHttpUtils
                .post()
                .url(Constant.exchange_goods)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", sign)
                .addParams("timestamp", time)
                .addParams("id", id)
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg", "onError=====" + e.getMessage());
                    }

                    @Override
                    public void onResponse(All_bean response, int id) {
                        if (response.getCode() == 200) {
                            // Shows the balance after the purchase straight away. For example,
                            // with myEnergy 500 and a cost of 120 it shows 380. myEnergy keeps 500
                            // until show_dialog's reload replaces both with the server's value.
                            tv_energy.setText(String.valueOf(myEnergy-energy));


                            if (HomeFragment3.homeFragment3 != null) {
                                HomeFragment3.homeFragment3.upData();
                            }
                            if (HomeFragment5.homeFragment5 != null) {
                                HomeFragment5.homeFragment5.Http_user();
                            }

                            show_dialog();

                        } else if (response.getCode() == Constant.CODE_401) {
                            TheUtils.getstatus(Energy_StoreActivity.this);
                            startActivity(LoginActivity.class);
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.finish();
                            }
                        }
                    }
                });

    }

    //兑换成功弹出框
    private void show_dialog() {

        // A new view and a new CentreDialog are created on each call, so earlier dialog instances
        // are not reused.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_accomplish, null);
        accomplish_dialog = new CentreDialog(Energy_StoreActivity.this, R.style.ActionSheetDialogStyle);

        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_succeed = view.findViewById(R.id.tv_succeed);
        // The text depends on what was bought. For example, an exchange titled "1次" gives
        // "获得1次抽奖机会", and a prize uses goods_name. Any other mExchange_type leaves the layout's
        // default text.
        if (mExchange_type == 0) {
            tv_succeed.setText("获得" + mExchange_number + "抽奖机会");
        } else if (mExchange_type == 1) {
            tv_succeed.setText("获得" + goods_name);
        }

        accomplish_dialog.setContentView(view);
        accomplish_dialog.show();
        // The reload starts while the dialog is showing. It resets myEnergy, the lists and the
        // default selection, so the next purchase is checked against the server's new balance.
        Http_energy_list();//获取能量商城列表

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accomplish_dialog.dismiss();
            }
        });
    }

}
