/*
 * Shows the news site in an embedded WebView with JavaScript on. loadData loads the URL that
 * RetrofitUtils.baseUrl builds from NEWS_HOST, and dismissData destroys the WebView. Back presses
 * go to the page first: while its history can go back, the fragment steps back and consumes the
 * press. Otherwise it returns false so the press is handled elsewhere.
 */
package com.dormetix.scooter.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseFragment;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.http.RetrofitUtils;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

/**
 * 资讯：在 WebView 中打开资讯站点，返回键先在网页内后退
 */
public class InformationFragment extends BaseFragment implements FragmentBackHandler {
    private static final String NEWS_HOST = "http://news.scooter.example:81/";

    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 在本页面内打开链接，不跳转浏览器
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void loadData() {
        mWebView.loadUrl(RetrofitUtils.baseUrl(NEWS_HOST));
    }

    @Override
    protected BasePresenter bindPresenter() {
        // No presenter is bound; the fragment only drives the WebView.
        return null;
    }

    @Override
    protected void dismissData() {
        mWebView.destroy();
    }

    @Override
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
