/*
 * Shows a pushed message in a WebView: initVariable reads the "isUrl" flag and the "content"
 * string from the intent extras, and initView loads content as a web address when the flag is 0 or
 * as HTML markup when it is 1. Any other flag value leaves the WebView blank.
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

public class PushDetailActivity extends BaseActivity {
    /**
     * Defaults to 0, and Bundle.getInt also returns 0 for a missing key, so an absent flag treats
     * content as a URL.
     */
    private int isUrl = 0;
    private String content;
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // content must already be set by initVariable, because it is used below without a null
        // check.
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        Log.e(TAG,content );
        // 0: content is a URL, 1: content is HTML markup
        if(isUrl == 0){
            mWebView.loadUrl(content);
        }else if(isUrl == 1){
            // Passing null as the base URL means relative links in the markup have no page to
            // resolve against.
            mWebView.loadDataWithBaseURL(null, content , "text/html" , "utf-8", null);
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
        if (!BtnClickUtil.IsFastClick()){
            finish();
        }
    }
}
