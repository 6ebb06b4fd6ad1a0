/*
 * Shows a titled information page chosen by index. The title text and the index come from the
 * launching intent's extras, and the body is the HTML at that index in the web_pages string array.
 */
package com.dormetix.scooter.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.util.BtnClickUtil;

/**
 * 说明页面：标题取 extra titleName，正文按 titleId 取 web_pages 中的一页
 * （0 软件许可及服务协议，1 车辆绑定指南，2 电池小贴士，3 服务协议，4 绑定规则，5 OTA 升级提示）
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.webView)
    WebView mWebView;

    private String titleName;
    private int titleId;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null without extras; setText(null) then shows an empty title.
            titleName = bundle.getString("titleName");
            // getInt returns 0 when the key is missing, so a launch without titleId shows the
            // first page.
            titleId = bundle.getInt("titleId");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        mTitleTv.setText(titleName);
        String[] pages = getResources().getStringArray(R.array.web_pages);
        // An index outside the array shows an empty page instead of throwing; for example, titleId
        // 9 with six pages loads nothing.
        String page = titleId >= 0 && titleId < pages.length ? pages[titleId] : "";
        mWebView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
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
        if (!BtnClickUtil.IsFastClick()) {
            finish();
        }
    }
}
