/*
 * Opens the web page whose address comes in the launching intent's extras, with JavaScript on and
 * link clicks kept inside the WebView; back closes the page.
 */
package com.dormetix.scooter.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.util.BtnClickUtil;

/**
 * 资讯详情：在 WebView 中打开 extra "url" 的网页
 */
public class NewsDetailActivity extends BaseActivity {
    /**
     * Stays null when the intent has no extras or no "url" entry.
     */
    private String url;
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);
        // Pages that depend on scripts only work with this enabled; it applies to every page
        // navigated to in this WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 在本页面内打开链接，不跳转浏览器
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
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
        // Finishes only when the tap isn't counted as a fast repeat.
        if (!BtnClickUtil.IsFastClick()) {
            finish();
        }
    }
}
