/*
 * Shows and edits the user's body data: sex, age, height, weight and daily step target. Each row
 * opens a bottom sheet with a wheel picker. Confirming a choice shows it at once and posts it as
 * one key/value pair to the fitness-create endpoint. A successful reply to that save triggers a
 * fresh fetch, which repaints every row from the server. Both requests send the stored token as a
 * bearer header, plus a signature built from the same parameters they post. A 401 reply to a save
 * sends the user to the login screen and closes the main screen.
 */
package com.zenlezo.lzb.activitys;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.All_bean;
import com.zenlezo.lzb.bean.Other_fitness_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.view.dialog.BottomDialog;
import com.zenlezo.lzb.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BodydataActivity extends BaseActivity {

    /**
     * Wheel items for the sex picker. The selected string itself is what gets saved under the
     * gender key.
     */
    private String[] arr_sex = {"男", "女"};
    private String token;
    /**
     * Picker contents are built once in initData, and all but sex_list are only read afterwards.
     * Height and weight items carry a two-character unit suffix, which the confirm handlers strip
     * off before saving.
     */
    private List<String> sex_list, age_list, height_list, weight_list, target_list;
    /**
     * Each time a row is tapped, the matching field is replaced with a newly built dialog.
     */
    private BottomDialog sex_dialog, picker_dialog;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_hight)
    TextView tv_hight;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_step)
    TextView tv_step;
    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    @BindView(R.id.ll_hight)
    LinearLayout llHight;
    @BindView(R.id.ll_tizhong)
    LinearLayout llTizhong;
    @BindView(R.id.ll_bushu)
    LinearLayout llBushu;

    @Override
    protected int getContentView() {
        return R.layout.activity_bodydata;
    }

    @Override
    protected void initData() {
        // Read once here and reused in the Authorization header of both requests.
        token = SharedUtils.getString("token");
        tv_title_name.setText("身体数据");
        sex_list = new ArrayList<>();
        age_list = new ArrayList<>();
        height_list = new ArrayList<>();
        weight_list = new ArrayList<>();
        target_list=new ArrayList<>();

        // Ages 5 to 120 give 116 items, and index 0 is "5".
        for (int i = 5; i <= 120; i++) {
            age_list.add(String.valueOf(i));
        }
        // Heights 30 to 250, each a number followed by the unit. Every number has two or three
        // digits, which the height confirm handler depends on.
        for (int i = 30; i <= 250; i++) {
            height_list.add(i + "厘米");
        }
        // Weights 10 to 200, built the same way as heights, so each item is 4 or 5 characters
        // long.
        for (int i = 10; i <= 200; i++) {
            weight_list.add(i + "公斤");
        }
        // Step targets from 3000 to 30000 in steps of 1000 give 28 items, and index 0 is "3000".
        for (int i = 3000; i <= 30000; i += 1000) {
            target_list.add(String.valueOf(i));
        }
    }

    @Override
    protected void setData() {
        // Fetches the saved values. Until the reply arrives, the rows show the text set by the
        // layout.
        Http_fitness();
        // Only the back button and the sex row go through onClick. The other four rows are wired
        // by the @OnClick binding.
        rl_finish.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_sex:
                show_sex_dialog();
                break;
        }
    }

    /**
     * Reached through the generated binding, which sets one debounced listener per row.
     */
    @OnClick({R.id.ll_age, R.id.ll_hight, R.id.ll_tizhong,R.id.ll_bushu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_age:
                show_age_dialog();
                break;
            case R.id.ll_hight:
                show_height_dialog();
                break;
            case R.id.ll_tizhong:
                show_weight_dialog();
                break;
            case R.id.ll_bushu:
                show_target_dialog();
                break;
        }
    }

    private void show_sex_dialog() {
        // All five pickers inflate this same layout, which holds the wheel and the confirm button.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sex_dialog, null);
        sex_dialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
        final WheelView wv1 = view.findViewById(R.id.wv_types);
        final TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        // Rebuilt from arr_sex on every open, and the wheel starts on the first entry.
        sex_list = Arrays.asList(arr_sex);
        wv1.setItems(sex_list, 0);
        sex_dialog.setContentView(view);
        sex_dialog.show();    //显示对话框
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is set before the save answers. The fetch after a successful save then
                // repaints it in black.
                tv_sex.setText(wv1.getSelectedItem());
                Http_fitness_create("gender", "" + wv1.getSelectedItem());
                sex_dialog.dismiss();
            }
        });
    }

    private void show_age_dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sex_dialog, null);
        picker_dialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
        final WheelView wv1 = view.findViewById(R.id.wv_types);
        final TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // Index 20 of age_list is "25", which becomes the preselected age.
        wv1.setItems(age_list, 20);
        picker_dialog.setContentView(view);
        picker_dialog.show();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_age.setText(wv1.getSelectedItem() + "");
                // Ages are saved as the bare number string, for example "25".
                Http_fitness_create("age", "" + wv1.getSelectedItem());
                picker_dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker_dialog.dismiss();
            }
        });
    }

    private void show_height_dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sex_dialog, null);
        // picker_dialog is shared by the age, height, weight and step dialogs. It always holds the
        // one opened last, and every confirm and cancel listener dismisses through this field.
        picker_dialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
        final WheelView wv1 = view.findViewById(R.id.wv_types);
        final TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // Index 140 of height_list is 170 plus the unit, which becomes the preselected height.
        wv1.setItems(height_list, 140);
        picker_dialog.setContentView(view);
        picker_dialog.show();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_hight.setText(wv1.getSelectedItem() + "");
                // Strips the two-character unit. "170" plus the unit has length 5, so substring(0,
                // 3) sends "170". "99" plus the unit has length 4, so substring(0, 2) sends "99".
                // This works only while every number in height_list has two or three digits.
                if (wv1.getSelectedItem().length() == 5) {
                    Http_fitness_create("height", wv1.getSelectedItem().toString().substring(0, 3));
                } else {
                    Http_fitness_create("height", wv1.getSelectedItem().toString().substring(0, 2));
                }

                picker_dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker_dialog.dismiss();
            }
        });
    }

    private void show_weight_dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sex_dialog, null);
        picker_dialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
        final WheelView wv1 = view.findViewById(R.id.wv_types);
        final TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // Index 50 of weight_list is 60 plus the unit, which becomes the preselected weight.
        wv1.setItems(weight_list, 50);
        picker_dialog.setContentView(view);
        picker_dialog.show();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_weight.setText(wv1.getSelectedItem() + "");
                // Strips the unit the same way as height. A 5-character item such as 100 plus the
                // unit sends "100", and a 4-character item such as 60 plus the unit sends "60".
                if (wv1.getSelectedItem().length() == 5) {
                    Http_fitness_create("weight", wv1.getSelectedItem().toString().substring(0, 3));
                } else {
                    Http_fitness_create("weight", wv1.getSelectedItem().toString().substring(0, 2));
                }
                picker_dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker_dialog.dismiss();
            }
        });
    }
    private void show_target_dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sex_dialog, null);
        picker_dialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
        final WheelView wv1 = view.findViewById(R.id.wv_types);
        final TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // Index 7 of target_list is "10000", which becomes the preselected step target.
        wv1.setItems(target_list,7);
        picker_dialog.setContentView(view);
        picker_dialog.show();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_step.setText(wv1.getSelectedItem() + "");
                // Step items have no unit, so the whole string is sent.
                Http_fitness_create("step", wv1.getSelectedItem().toString());
                picker_dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker_dialog.dismiss();
            }
        });
    }

    /**
     * Loads the saved body data and repaints all five rows. The signature is computed over a map
     * that holds only the timestamp, which is the same value posted as the parameter. It runs when
     * the screen starts and again after each save reply that is 200 or an error.
     */
    public void Http_fitness() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", timestamp);
        String signature = TheUtils.getSignatureStr(map);
        OkHttpUtils
                .post()
                .url(Constant.other_fitness)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signature)
                .addParams("timestamp", timestamp)
                .build()
                .execute(new MyGenericsCallback<Other_fitness_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed fetch is only logged, and the rows keep their current text.
                        LogUtils.e("ggg", "=======" + e.getMessage());

                    }

                    @Override
                    public void onResponse(Other_fitness_bean response, int id) {
                        // Replies with any other code change nothing. Each row follows the same
                        // rule: a non-empty server value is shown in black, while an empty or null
                        // value is replaced by a grey prompt asking the user to choose.
                        if (response.getCode() == 200) {
                            if (!TextUtils.isEmpty(response.getData().getInfo().getGender())) {
                                tv_sex.setText(response.getData().getInfo().getGender());
                                tv_sex.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                tv_sex.setText("请选择性别");
                                tv_sex.setTextColor(getResources().getColor(R.color.color_a7));
                            }
                            if (!TextUtils.isEmpty(response.getData().getInfo().getAge())) {
                                tv_age.setText(response.getData().getInfo().getAge());
                                tv_age.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                tv_age.setText("请选择年龄");
                                tv_age.setTextColor(getResources().getColor(R.color.color_a7));
                            }
                            if (!TextUtils.isEmpty(response.getData().getInfo().getHeight())) {
                                tv_hight.setText(response.getData().getInfo().getHeight());
                                tv_hight.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                tv_hight.setText("请选择身高");
                                tv_hight.setTextColor(getResources().getColor(R.color.color_a7));
                            }
                            if (!TextUtils.isEmpty(response.getData().getInfo().getWeight())) {
                                tv_weight.setText(response.getData().getInfo().getWeight());
                                tv_weight.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                tv_weight.setText("请选择体重");
                                tv_weight.setTextColor(getResources().getColor(R.color.color_a7));
                            }
                            if (!TextUtils.isEmpty(response.getData().getInfo().getStep())) {
                                tv_step.setText(response.getData().getInfo().getStep());
                                tv_step.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                tv_step.setText("请选择目标步数");
                                tv_step.setTextColor(getResources().getColor(R.color.color_a7));
                            }
                        }


                    }
                });
    }

    /**
     * Saves one field as a key/value pair, using the keys gender, age, height, weight or step. The
     * signing map holds exactly the three values that are also posted as parameters, so the two
     * must be kept in step.
     */
    public void Http_fitness_create(String key, String value) {
       LogUtils.e("ggg","value======"+value);
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", timestamp);
        map.put("key", key);
        map.put("value", value);
        String signature = TheUtils.getSignatureStr(map);
        OkHttpUtils
                .post()
                .url(Constant.fitness_create)
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("signature", signature)
                .addParams("timestamp", timestamp)
                .addParams("key", key)
                .addParams("value", value)
                .build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg", "=======" + e.getMessage());
                        // Not saved: the user is told, and the rows show the stored values again.
                        Toast.makeText(BodydataActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        Http_fitness();
                    }

                    @Override
                    public void onResponse(All_bean response, int id) {
                        // Re-fetches so that every row shows the stored value in black text.
                        if (response.getCode() == 200) {
                            Http_fitness();
                        } else if (response.getCode() == Constant.CODE_401) {   //token过期
                            // This screen is not finished here. Only MainActivity's static
                            // instance, when it is set, is closed before the login screen is
                            // shown. A reply with any other code leaves the shown text as picked,
                            // with no message.
                            TheUtils.getstatus(BodydataActivity.this);
                            startActivity(LoginActivity.class);
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.finish();
                            }
                        }
                    }
                });
    }


}
