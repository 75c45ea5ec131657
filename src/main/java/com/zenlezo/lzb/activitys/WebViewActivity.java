/*
 * Shows the page given by the content_url extra in a WebView with JavaScript enabled, and shows a
 * progress bar while the page loads. A plain WebViewClient keeps followed links inside this
 * WebView, and the back button closes the screen.
 */
package com.zenlezo.lzb.activitys;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenlezo.lzb.R;
import com.zenlezo.lzb.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.wb_view)
    WebView wb_view;
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private String content_url;
    private int is_collect = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_art_info;
    }

    @Override
    protected void initData() {
        tv_title_name.setText("攻略详情");
        content_url = getIntent().getStringExtra("content_url");
        iv_right.setVisibility(View.VISIBLE);
        wb_view.getSettings().setJavaScriptEnabled(true);//开启javascript
        // Loads the address exactly as passed in the intent, with no check.
        wb_view.loadUrl(content_url);//打开网页
        wb_view.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At 100 the bar is hidden; any lower value shows it again with that value, so
                // each new navigation brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

        });

        // 网页内的链接在当前WebView中打开
        wb_view.setWebViewClient(new WebViewClient());
        // Both buttons go to onClick, which switches on the view id.
        rl_finish.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        Http_strategy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }

    }

    private void Http_strategy() {
    }

}
