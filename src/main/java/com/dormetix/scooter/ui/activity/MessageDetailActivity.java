/*
 * Shows one message in a WebView, either loading content as a URL or rendering it as an HTML
 * string, as chosen by the isUrl extra read in initVariable.
 */
package com.dormetix.scooter.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.util.BtnClickUtil;

public class MessageDetailActivity extends BaseActivity {
    /**
     * 0 means content is a URL and 1 means it is HTML; a missing extra reads as 0.
     */
    private int isUrl;
    private String content;
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void initVariable() {
        // Without extras both fields keep their defaults, 0 and null.
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        Log.e(TAG, content);
        if (isUrl == 0) {
            mWebView.loadUrl(content);
        }else if(isUrl==1){
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        // Ignores a tap that follows the previous one too quickly.
        if (BtnClickUtil.IsFastClick()){
            return;
        }
        finish();
    }
}
