/*
 * Shows a seven-day sign-in row and a task list with the user's energy, and keeps both in step
 * with the server. initData fills seven local cells whose rewards double from 10 to 640 and must
 * run before setData, because band_qiandao shows those cells. Http_task sends a signed,
 * timestamped request; its answer sets the energy and sign texts, resets and marks the cells, and
 * rebuilds the task list. Tapping a cell calls Http_sign, and on success it reloads everything.
 * Every activity opened here uses request code 1000, so returning from any of them calls updata.
 * The same two lists are reused across answers and given to each new adapter.
 */
package com.zenlezo.lzb.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zenlezo.lzb.activitys.BindphoneActivity;
import com.zenlezo.lzb.activitys.BodydataActivity;
import com.zenlezo.lzb.activitys.Energy_StoreActivity;
import com.zenlezo.lzb.activitys.InviteCodeActivity;
import com.zenlezo.lzb.activitys.Invite_friendsActivity;
import com.zenlezo.lzb.activitys.LoginActivity;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.activitys.UploadingActivity;
import com.zenlezo.lzb.base.BaseFragment;
import com.zenlezo.lzb.bean.Lucky_order_bean;
import com.zenlezo.lzb.bean.Sign_list_bean;
import com.zenlezo.lzb.bean.Task_bean;
import com.zenlezo.lzb.bean.Task_sign_bean;
import com.zenlezo.lzb.enums.TabbarEnum;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.view.dialog.Home4_CentreDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomeFragment4 extends BaseFragment {
    /**
     * Log tag for the token and error messages below.
     */
    private static String TAG = "HomeFragment4";
    @BindView(R.id.recyclerView_signin)
    LRecyclerView recyclerView_day;
    @BindView(R.id.recyclerView_task)
    LRecyclerView recyclerView_task;
    @BindView(R.id.tv_store)
    TextView tv_store;
    @BindView(R.id.tv_energy)
    TextView tv_energy;   //能量值
    @BindView(R.id.tv_number)
    TextView tv_number;   //抽奖次数
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.nl_scrollview)
    NestedScrollView nl_scrollview;
    /**
     * Replaced by each band_qiandao call; Http_task's answer notifies whichever adapter is
     * current, so band_qiandao must have run before that answer arrives.
     */
    private RMultiItemTypeAdapter<Sign_list_bean> signin_adapter;
    /**
     * Rebuilt by band_task on every successful Http_task answer.
     */
    private RMultiItemTypeAdapter<Task_bean.DataBean.TasksBean> task_adapter;
    /**
     * Always seven cells, one per day; answers change their labels and flags but never the count.
     */
    private List<Sign_list_bean> qiandao_list;
    /**
     * Cleared and refilled from each answer, then shown through a new task adapter.
     */
    private List<Task_bean.DataBean.TasksBean> task_list;
    /**
     * Holds the most recent success dialog; the close button dismisses whatever this field refers
     * to.
     */
    private Home4_CentreDialog success_dialog;
    /**
     * Holds the instance that last ran initData, so other code can reach this fragment without its
     * own reference.
     */
    public static HomeFragment4 homeFragment4;
    /**
     * Read once in initData and sent as the bearer token on every request, so a token stored later
     * is only used after initData runs again.
     */
    private String token;

    @Override
    protected int getContentView() {
        return R.layout.fragment_home4;
    }

    @Override
    protected void initData() {
        homeFragment4 = this;
        token = SharedUtils.getString("token");
        LogUtils.e(TAG, "token===" + token);
        qiandao_list = new ArrayList<>();
        task_list = new ArrayList<>();
        // The reward doubles each day starting at 10: day 1 gives 10, day 4 gives 80 and day 7
        // gives 640.
        for (int i = 0; i < 7; i++) {
            Sign_list_bean sign_list_bean = new Sign_list_bean();
            sign_list_bean.setSign((i + 1) + "天");
            if (i == 0) {
                sign_list_bean.setEnergy(10);
            } else if (i == 1) {
                sign_list_bean.setEnergy(20);
            } else if (i == 2) {
                sign_list_bean.setEnergy(40);
            } else if (i == 3) {
                sign_list_bean.setEnergy(80);
            } else if (i == 4) {
                sign_list_bean.setEnergy(160);
            } else if (i == 5) {
                sign_list_bean.setEnergy(320);
            } else if (i == 6) {
                sign_list_bean.setEnergy(640);
            }
            // Cells start unsigned; only a server answer marks them.
            sign_list_bean.setIs_sign(false);
            qiandao_list.add(sign_list_bean);
        }
    }


    @Override
    protected void setData() {
        // The request is sent first and the grid is built right after, so the grid shows the
        // unsigned defaults until the answer arrives.
        Http_task();
        band_qiandao();
        // Only the store button is routed to onClick here; the cells and task rows set their own
        // listeners.
        tv_store.setOnClickListener(this);
    }

    /**
     * Refetches the task data and rebuilds the sign-in grid; onActivityResult calls it after any
     * activity started with code 1000.
     */
    public void updata() {
        Http_task();
        band_qiandao();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store:
                Intent intent = new Intent(getContext(), Energy_StoreActivity.class);
                // Code 1000 is shared by every launch in this fragment, so onActivityResult
                // refreshes the page after any of them.
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * The signature is computed from the timestamp alone, and the same string is then posted as a
     * parameter, so both sides sign the same value.
     */
    public void Http_task() {

        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> maps = new HashMap<>();
        maps.put("timestamp", timestamp);
        String signatureStr = TheUtils.getSignatureStr(maps);

        OkHttpUtils.post()
                .url(Constant.task)
                .addHeader("Authorization", "Bearer " + token)   //令牌
                .addHeader("signature", signatureStr)   //最新的签名
                .addParams("timestamp", timestamp)   //时间戳
                .build()
                .execute(new MyGenericsCallback<Task_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged; the screen keeps whatever the last successful
                        // answer showed.
                        LogUtils.e(TAG, "onError=====" + e.getMessage());

                    }

                    public void onResponse(Task_bean task_bean, int id) {
                        // Codes other than 200 and 401 are ignored and leave the screen unchanged.
                        if (task_bean.getCode() == 200) {
                            tv_energy.setText(String.valueOf(task_bean.getData().getEnergy()));
                            // A draw costs 500 energy; with an integer energy the quotient is
                            // truncated, so 1234 shows ≈2 and anything below 500 shows ≈0.
                            tv_number.setText("≈" + task_bean.getData().getEnergy() / 500 + "次抽奖机会");
                            task_list.clear();
                            task_list.addAll(task_bean.getData().getTasks());
                            // next is the reward for the coming sign-in, today's when is_sign is 0
                            // and tomorrow's otherwise; the status text may be replaced below when
                            // a sign object is present.
                            if (task_bean.getData().getIs_sign() == 0) {
                                tv_sign.setText("未签到");
                                tv_next.setText("今日签到可获得" + task_bean.getData().getNext() + "能量");
                            } else {
                                tv_sign.setText("已签到");
                                tv_next.setText("明日签到可获得" + task_bean.getData().getNext() + "能量");
                            }
                            // Every answer starts from seven unsigned cells, so a broken streak or
                            // a new 7-day round shows none of the old days.
                            for (int i = 0; i < qiandao_list.size(); i++) {
                                qiandao_list.get(i).setSign((i + 1) + "天");
                                qiandao_list.get(i).setIs_sign(false);
                            }
                            signin_adapter.notifyDataSetChanged();
                            /*天数*/
                            if (task_bean.getData().getSign() != null) {
                                // The signed-day count is the continuous streak plus today's sign.
                                // For example, continuous 2 and is_sign 1 give 3, so cells 0–2 are
                                // marked. The sum must stay at 7 or below because qiandao_list
                                // holds only seven cells.
                                tv_sign.setText("已签到" + (task_bean.getData().getSign().getContinuous() + task_bean.getData().getIs_sign()) + "天");
                                for (int i = 0; i < task_bean.getData().getSign().getContinuous() + task_bean.getData().getIs_sign(); i++) {
                                    qiandao_list.get(i).setSign("已签");
                                    qiandao_list.get(i).setIs_sign(true);
                                }
                                signin_adapter.notifyDataSetChanged();
                            } else if (task_bean.getData().getIs_sign() == 1) {
                                qiandao_list.get(0).setSign("已签");
                                qiandao_list.get(0).setIs_sign(true);
                                signin_adapter.notifyDataSetChanged();
                            }

                            /*任务列表*/
                            band_task();
                        } else if (task_bean.getCode() == Constant.CODE_401) {
                            // On 401 the token was refused: TheUtils.getstatus gets the context,
                            // the login screen opens, and the main activity is closed if one is
                            // registered.
                            TheUtils.getstatus(getContext());
                            startActivity(LoginActivity.class);
                            if(MainActivity.mainActivity!=null)MainActivity.mainActivity.finish();
                        }


                    }
                });
    }

    /**
     * Uses the same timestamp signing as Http_task; on success the server's data is the energy
     * just earned.
     */
    private void Http_sign() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> maps = new HashMap<>();
        maps.put("timestamp", timestamp);
        String signatureStr = TheUtils.getSignatureStr(maps);
        OkHttpUtils.post()
                .url(Constant.task_sign)
                .addHeader("Authorization", "Bearer " + token)   //令牌
                .addHeader("signature", signatureStr)   //最新的签名
                .addParams("timestamp", timestamp)   //时间戳
                .build()
                .execute(new MyGenericsCallback<Task_sign_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e(TAG, "onError=====" + e.getMessage());

                    }

                    public void onResponse(Task_sign_bean task_sign_bean, int id) {
                        if (task_sign_bean.getCode() == 200) {
                            // band_qiandao rebuilds the grid at once from the current cells, and
                            // the later Http_task answer marks today's cell in it.
                            Http_task();
                            band_qiandao();
                            show_dialog("+" + task_sign_bean.getData() + "能量值");
                        } else if (task_sign_bean.getCode() == Constant.CODE_401) {
                            TheUtils.getstatus(getContext());
                            startActivity(LoginActivity.class);
                            if(MainActivity.mainActivity!=null)MainActivity.mainActivity.finish();
                        } else if (task_sign_bean.getCode() == 400) {
                            Toast.makeText(getContext(), "" + task_sign_bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /*签到*/
    private void band_qiandao() {
        // Seven columns put all seven days in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        recyclerView_day.setLayoutManager(gridLayoutManager);
        // A new adapter is built on every call and the old one is dropped along with its holders.
        signin_adapter = new RCommonAdapter<Sign_list_bean>(getContext(), R.layout.item_home4_signin) {
            @Override
            protected void convert(ViewHolder holder, Sign_list_bean item, int position) {
                ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                LinearLayout ll_item = (LinearLayout) holder.getView(R.id.ll_item);
                // Both states set their icon, since an answer rebinds the holders of the last one.
                if (item.isIs_sign()) {
                    iv_img.setImageResource(R.mipmap.icon_home4_qiandao_false);
                } else {
                    iv_img.setImageResource(R.mipmap.icon_home4_qiandao_true);
                }
                holder.setText(R.id.tv_sign, item.getSign());
                holder.setText(R.id.tv_energy, String.valueOf(item.getEnergy()));
                // Every cell, signed or not, sends the sign request; the server's code, not the
                // cell, decides what happens.
                ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Http_sign();
                    }
                });
            }
        };

        // LRecyclerView is given this wrapper rather than the raw adapter; loading more and
        // pull-to-refresh are turned off because the row never grows.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(signin_adapter);
        recyclerView_day.setAdapter(lRecyclerViewAdapter);
        recyclerView_day.setLoadMoreEnable(false);
        recyclerView_day.setRefreshEnabled(false);
        // The adapter gets the shared qiandao_list, the same list Http_task edits in place.
        signin_adapter.add(qiandao_list);
        signin_adapter.notifyDataSetChanged();
    }

    /*任务*/
    private void band_task() {
        // Runs after each successful task answer, building a new adapter over the refilled
        // task_list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView_task.setLayoutManager(linearLayoutManager);
        task_adapter = new RCommonAdapter<Task_bean.DataBean.TasksBean>(getContext(), R.layout.item_home4_task) {
            @Override
            protected void convert(ViewHolder holder, Task_bean.DataBean.TasksBean item, int position) {
                // Only the last row hides its divider; positions start at 0, so with five tasks
                // row 4 loses it.
                if (position == task_adapter.getItemCount() - 1) {
                    holder.getView(R.id.vw_view).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_describe, item.getDescribe());
                holder.setText(R.id.tv_energy, "+" + item.getEnergy());
                ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                // Loads the task image as a circle, with default_head as the fallback picture.
                TheUtils.displayCircleImage(getContext(), item.getImg(), iv_img, R.mipmap.default_head);

                TextView tv_is_finish = (TextView) holder.getView(R.id.tv_is_finish);
                // is_finish 0 gives the "去完成" action style and 1 the greyed "已完成" style; any other
                // value leaves the text and background untouched.
                if (item.getIs_finish() == 0) {
                    tv_is_finish.setText("去完成");
                    tv_is_finish.setBackground(getResources().getDrawable(R.drawable.shape_appcolor50));
                } else if (item.getIs_finish() == 1) {
                    tv_is_finish.setText("已完成");
                    tv_is_finish.setBackground(getResources().getDrawable(R.drawable.shape_c950));
                }
                tv_is_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The task id picks the action: ids 1 and 3 both open the invite screen, 2
                        // opens phone binding with flg "1", 4 the invite code, 5 the store, 6 does
                        // nothing, 7 and 8 switch the main tab, 9 checks prize orders, 10 opens
                        // body data and 11 scrolls to the top.
                        if (item.getId() == 1) {
                            Intent intent = new Intent(getContext(), Invite_friendsActivity.class);
                            startActivityForResult(intent, 1000);
                        } else if (item.getId() == 2) {
                            Intent intent = new Intent(getContext(), BindphoneActivity.class);
                            intent.putExtra("flg", "1");
                            startActivityForResult(intent, 1000);
                        } else if (item.getId() == 3) {
                            Intent intent = new Intent(getContext(), Invite_friendsActivity.class);
                            startActivityForResult(intent, 1000);
                        } else if (item.getId() == 4) {
                            Intent intent = new Intent(getContext(), InviteCodeActivity.class);
                            startActivityForResult(intent, 1000);
                        } else if (item.getId() == 5) {
                            Intent intent = new Intent(getContext(), Energy_StoreActivity.class);
                            startActivityForResult(intent, 1000);
                        } else if (item.getId() == 6) {

                        } else if (item.getId() == 7) {
                            // A tab switch starts no activity, so no refresh follows.
                            MainActivity.mainActivity.setTab(TabbarEnum.ITEM2);
                        } else if (item.getId() == 8) {
                            MainActivity.mainActivity.setTab(TabbarEnum.ITEM1);
                        } else if (item.getId() == 9) {
                            //去上传中奖图片
                            Http_lucky_order();
                        } else if (item.getId() == 10) {
                           //修改身体资料
                            Intent intent = new Intent(getContext(), BodydataActivity.class);
                            startActivityForResult(intent, 1000);
                        } else if (item.getId() == 11) {
                            //回到顶部
                            nl_scrollview.smoothScrollTo(0, 0);
                        }
                    }

                });
                // After the listener, which would make the view clickable again: finished rows
                // stay inert.
                tv_is_finish.setClickable(item.getIs_finish() == 0);
            }
        };

        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(task_adapter);
        recyclerView_task.setAdapter(lRecyclerViewAdapter);
        recyclerView_task.setLoadMoreEnable(false);
        recyclerView_task.setRefreshEnabled(false);
        // Turning off nested scrolling makes the tasks scroll with nl_scrollview, the view task 11
        // scrolls back to the top.
        recyclerView_task.setNestedScrollingEnabled(false);
        task_adapter.add(task_list);
        task_adapter.notifyDataSetChanged();
    }

    /*成功弹出框*/
    private void show_dialog(String data) {
        // The dialog layout is inflated with no parent, and the dialog itself becomes its
        // container.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_success, null);
        // A new dialog is built for each successful sign-in, in the sign_success style.
        success_dialog = new Home4_CentreDialog(getContext(), R.style.sign_success);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_succeed = view.findViewById(R.id.tv_succeed);
        tv_succeed.setText(data);
        success_dialog.setContentView(view);
        success_dialog.show();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                success_dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for code 1000 triggers a refresh, whatever the result code, including a
        // cancelled return.
        if (requestCode == 1000) {
            updata();
        }
    }

    /**
     * Asks the server for the user's prize orders; uploading a prize photo is only opened when at
     * least one order exists.
     */
    private void Http_lucky_order() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> maps = new HashMap<>();
        maps.put("timestamp", timestamp);
        String signatureStr = TheUtils.getSignatureStr(maps);
        OkHttpUtils.post()
                .url(Constant.lucky_order)
                .addHeader("Authorization", "Bearer " + token)   //令牌
                .addHeader("signature", signatureStr)   //最新的签名
                .addParams("timestamp", timestamp)   //时间戳
                .build()
                .execute(new MyGenericsCallback<Lucky_order_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; no toast or screen change follows.
                        LogUtils.e("ggg", "onError=====" + e.getMessage());
                    }

                    public void onResponse(Lucky_order_bean lucky_order_bean, int id) {
                        // Non-200 answers are ignored here, including 401.
                        if (lucky_order_bean.getCode() == 200) {
                            if (lucky_order_bean.getData().getList().size() > 0) {
                                Intent intent = new Intent(getContext(), UploadingActivity.class);
                                Bundle bundle = new Bundle();
                                // The list is cast to Serializable for the bundle, so the list
                                // type the bean returns must implement it or the cast throws.
                                bundle.putSerializable("bean", (Serializable) lucky_order_bean.getData().getList());
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1000);
                            } else {
                                Toast.makeText(getContext(), "暂时没抽中礼品，无法上传获奖图片。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

}
