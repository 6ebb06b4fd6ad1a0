/*
 * Shows the fixed handbook page. On creation the layout is bound and the HTML string resource is
 * rendered directly in the WebView, with no presenter and no data loading; the back button closes
 * the page.
 */
package com.dormetix.scooter.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.util.BtnClickUtil;

/**
 * The handbook page: a WebView showing the app's handbook text (R.string.svc_handbook_html).
 */
public class HandbookActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_handbook);
        ButterKnife.bind(this);
        // With a null base URL, relative links resolve against about:blank, so the HTML has to
        // carry everything it shows.
        mWebView.loadDataWithBaseURL(null, getString(R.string.svc_handbook_html), "text/html", "utf-8", null);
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
        // Taps that BtnClickUtil counts as too quick are ignored instead of finishing the page.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        finish();
    }
}
