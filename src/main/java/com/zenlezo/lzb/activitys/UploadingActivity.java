/*
 * Lets the user write a text, pick images from the gallery or the camera, and choose one of the
 * goods items passed in the starting intent, then publishes them. A storage token is fetched when
 * the screen is set up. On publish, the images go to Qiniu one at a time, each completion starting
 * the next, and their URLs are collected comma-separated in stringBuffer. After the last image
 * succeeds, the text, the URL list and the chosen goods id are posted with a signature header, and
 * a 200 reply closes the screen. picNum, failNum, stringBuffer and qntoken are shared between the
 * click handler and the upload callbacks.
 */
package com.zenlezo.lzb.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Utils.LogUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.zenlezo.lzb.R;
import com.zenlezo.lzb.adapter.GridImageAdapter;
import com.zenlezo.lzb.base.BaseActivity;
import com.zenlezo.lzb.bean.All_bean;
import com.zenlezo.lzb.bean.Lucky_order_bean;
import com.zenlezo.lzb.bean.Qiniu_token;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.FullyGridLayoutManager;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.view.dialog.BelowDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class UploadingActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.tv_fabu)
    TextView tv_fabu;
    @BindView(R.id.et_desc)
    EditText et_desc;
    @BindView(R.id.spinner)
    MaterialSpinner spinner;
    /**
     * Bearer token read from SharedUtils and sent as the Authorization header in both requests.
     */
    private String token;
    //图片
    private List<LocalMedia> selectList;
    private int maxSelectNum = 9;//最多张
    private GridImageAdapter adapter;
    /**
     * Index of the image being uploaded; it also ends the upload key and decides whether a comma
     * follows that image's URL.
     */
    private int picNum=0;
    /**
     * Reset to 0 on each success, so the three-try limit counts per image.
     */
    private int failNum=0;//当前图片失败次数
    private int themeId = R.style.picture_default_style;//图片样式
    /**
     * Stays null until the token request returns code 200.
     */
    private String qntoken;//七牛token
    private List<Lucky_order_bean.DataBean.ListBean> goods_list;//晒单的商品
    /**
     * Collects one URL per uploaded image, separated by commas; it is cleared on each publish tap
     * and sent as the img field.
     */
    private StringBuffer stringBuffer;
    /**
     * Sent as waybill_id; stays empty when no goods were passed in.
     */
    private String goods_id="";
    private List<String> stringList;

    @Override
    protected int getContentView() {
        return R.layout.activity_uploading;
    }

    @Override
    protected void initData() {
        tv_title_name.setText("上传奖励动态");
        token = SharedUtils.getString("token");
        selectList = new ArrayList<>();
        goods_list = new ArrayList<>();
        stringList=new ArrayList<>();
        // Replaces the list created above with the one stored under "bean" in the intent extras,
        // which the starting intent must supply.
        goods_list = (List<Lucky_order_bean.DataBean.ListBean>) getIntent().getExtras().getSerializable("bean");
        stringBuffer=new StringBuffer();
    }

    @Override
    protected void setData() {
        // Started before the widgets are built; the token arrives asynchronously, and each upload
        // reads whatever qntoken holds when it runs.
        Http_qntoken();
        initWidget();
        rl_finish.setOnClickListener(this);
        tv_fabu.setOnClickListener(this);
        // Spinner items are built in goods_list order, so a spinner position is also a goods_list
        // index; the first item's id is preset, so publishing without touching the spinner sends
        // it.
        if (goods_list.size()>0){
            for (int i = 0; i < goods_list.size(); i++) {
                stringList.add(goods_list.get(i).getGoods_name());
            }
            goods_id = String.valueOf(goods_list.get(0).getId());
        }
        spinner.setItems(stringList);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
                goods_id= String.valueOf(goods_list.get(position).getId());
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_fabu:
                // Publishing needs non-empty text and at least one image; either check returns
                // before any upload starts.
                if (TextUtils.isEmpty(et_desc.getText().toString())){
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (selectList.size()<=0){
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                showProgressDialog("正在上传...");
                // Each tap posts all images again from the first; each successful completion starts
                // the next one.
                picNum = 0;
                failNum = 0;
                stringBuffer.setLength(0);
                // pic_size is fixed to the list size at tap time and passes through every chained
                // call.
                upImg(selectList.get(0).getPath(),selectList.size());
                break;
        }
    }

    private void initWidget() {
        // Grid of three columns, scrolling vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // The adapter is told to allow at most maxSelectNum, which is 9.
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int pictureType = media.getPictureType();

                    // pictureToVideo maps the media's type to one of the three preview kinds; an
                    // image opens a preview of the whole selection at this position, and any other
                    // value does nothing.
                    switch (PictureMimeType.pictureToVideo(pictureType)) {
                        case PictureConfig.TYPE_IMAGE:
                            // 全部预览
                            PictureSelector.create(UploadingActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(UploadingActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(UploadingActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 图片
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {

            // requestEach emits one Permission per requested permission, so with a single
            // permission the picker dialog opens, or the toast shows, once per tap.
            new RxPermissions(UploadingActivity.this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                show_dialog();
                            } else {
                                Toast.makeText(UploadingActivity.this, "用户未授权", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }
    };

    private void show_dialog() {
        View inflate = View.inflate(this, R.layout.layout_bottom_dialog, null);
        final BelowDialog dialog = new BelowDialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(inflate);
        dialog.show();
        TextView tv_album = inflate.findViewById(R.id.tv_album);
        TextView tv_camera = inflate.findViewById(R.id.tv_camera);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album:
                        // Album (multi-select) and camera both return with request code 188, which
                        // onActivityResult handles; the dialog is dismissed after either picker
                        // starts.
                        PictureSelector.create(UploadingActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .previewImage(true)// 是否可预览图片 true or false
                                .selectionMode(PictureConfig.MULTIPLE)//多选
                                .compress(true)// 是否压缩 true or false
                                .forResult(188);
                        dialog.dismiss();
                        break;
                    case R.id.tv_camera:
                        PictureSelector.create(UploadingActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .compress(true)// 是否压缩 true or false
                                .forResult(188);
                        dialog.dismiss();
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        // 添加选择监听
        tv_album.setOnClickListener(onClickListener);
        tv_camera.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; only RESULT_OK with code 188 changes the selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    LogUtils.e("ggg", "images===" + images.size());
                    // New results are appended, so several picks add up, and the adapter is
                    // refreshed with the same list.
                    selectList.addAll(images);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    //请求七牛token
    private void Http_qntoken() {

        // The timestamp is signed through TheUtils.getSignatureStr, and the same string is sent as
        // a form field.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp",timestamp);
        String signatureStr = TheUtils.getSignatureStr(params);

        OkHttpUtils.post()
                .url(Constant.qiniu_token)
                .addHeader("Authorization","Bearer "+token)
                .addHeader("signature",signatureStr)
                .addParams("timestamp",timestamp)
                .build().execute(new MyGenericsCallback<Qiniu_token>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ggg", "onError=====" + e.getMessage());
            }

            @Override
            public void onResponse(Qiniu_token bean, int id) {
                // Any other code leaves qntoken as it was; a network error is only logged.
                if (bean.getCode() == 200) {
                    qntoken = bean.getData();
                }
            }
        });
    }
    //上传七牛
    public void upImg(final String path, final  int pic_size) {
        // Each call starts a new thread that builds its own UploadManager and date format; the
        // completion handler then either chains the next call or ends the chain.
        new Thread() {
            private SimpleDateFormat sdf;
            private UploadManager uploadManager;

            @Override
            public void run() {
                uploadManager = new UploadManager(Constant.qiniuConfig());
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                // The key is the prefix, the time to the second, "yyyyMMddHHmmss", and the image's
                // index, so the images of one post never share a key.
                String uploadKey = "wsapp_diy" + sdf.format(new Date()) + "_" + picNum;
                uploadManager.put(path, uploadKey, qntoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {

                        LogUtils.e("ggg", "info.isOK()=======" + info.isOK());
                        if (info.isOK()) {
                            // Only the last image's URL goes without a comma: with three images,
                            // picNum 0 and 1 append the prefix plus key and a comma, and picNum 2
                            // appends no comma, giving "a,b,c".
                            if (picNum==(pic_size-1)){
                                stringBuffer.append(Constant.QN_IMG_URL+key);
                            }else {
                                stringBuffer.append(Constant.QN_IMG_URL+key+",");
                            }

                            picNum++;
                            failNum = 0;
                            // Checked after picNum has advanced: with three images, 1 and 2 start
                            // the next upload, and 3 equals pic_size, so the post is submitted.
                            if (picNum<pic_size){
                                upImg(selectList.get(picNum).getPath(),selectList.size());
                            }else {
                                Http_uploading();
                            }
                            LogUtils.e("ggg", "complete: " + stringBuffer.toString());

                        } else {
                            LogUtils.e("ggg", "false=======" + picNum);
                            // A failed upload retries the same image, because picNum is not
                            // advanced; after three failed tries the post stops and says so, on
                            // the main thread, since a refused argument (no token) calls back here
                            // on the upload's thread.
                            if (++failNum < 3) {
                                upImg(selectList.get(picNum).getPath(),selectList.size());
                            } else {
                                runOnUiThread(() -> {
                                    hintProgressDialog();
                                    Toast.makeText(UploadingActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                });
                            }
                        }

                    }
                }, null);

            }
        }.start();
    }

    //提交
    private void Http_uploading(){

        // Signs the same four fields that are sent below, timestamp included, and puts the result
        // in the signature header.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp",timestamp);
        params.put("img",stringBuffer.toString());
        params.put("comment",et_desc.getText().toString());
        params.put("waybill_id",goods_id);
        String signatureStr = TheUtils.getSignatureStr(params);

        OkHttpUtils.post()
                .url(Constant.goods_add)
                .addHeader("Authorization","Bearer "+token)
                .addHeader("signature",signatureStr)
                .addParams("timestamp",timestamp)
                .addParams("img",stringBuffer.toString())
                .addParams("comment",et_desc.getText().toString())
                .addParams("waybill_id",goods_id)
                .build().execute(new MyGenericsCallback<All_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ggg", "onError=====" + e.getMessage());
                hintProgressDialog();
            }

            @Override
            public void onResponse(All_bean bean, int id) {

                // Only code 200 shows the success toast and closes the screen; the progress dialog
                // is dismissed for any code, and on a network error too.
                if (bean.getCode() ==200) {
                    Toast.makeText(UploadingActivity.this, "发布成功,正在审核中", Toast.LENGTH_SHORT).show();
                    finish();
                }
                hintProgressDialog();
            }
        });
    }
}
