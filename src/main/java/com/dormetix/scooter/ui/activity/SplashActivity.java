/*
 * Shows the splash screen, then opens AdvertActivity after login and advert lookups. loadData
 * calls bIsLogined: with a stored token it asks the refresh-token presenter to log in, otherwise
 * it asks the advert presenter directly. Each login callback (success, failure, lost authority)
 * then requests the advert, and each advert callback posts a delayed GO_ADVERT message. The
 * handler's GoAdvert passes url, logined and the launch extras isUrl and content on to
 * AdvertActivity and closes this screen. onDestroy drops any pending message so no launch happens
 * after the activity is gone.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.presenter.AdvertPresenter;
import com.dormetix.scooter.presenter.RefreshTokenPresenter;
import com.dormetix.scooter.presenter.impl.AdvertPresenterImpl;
import com.dormetix.scooter.presenter.impl.RefreshTokenPresenterImpl;
import com.dormetix.scooter.ui.view.AdvertView;
import com.dormetix.scooter.ui.view.TokenView;
import com.dormetix.scooter.util.AppUtil;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.util.ScreenUtil;

public class SplashActivity extends BaseActivity implements TokenView,AdvertView {
    /**
     * isUrl and content are copied from the launch extras and forwarded unchanged; they stay 0 and
     * null when the activity was started without extras.
     */
    private int isUrl;
    private String content;
    /**
     * Starts empty so AdvertActivity receives "" when the advert request fails.
     */
    private String url = "";
    /**
     * Becomes true only in loginSuccess when the stored isVisitor flag is false.
     */
    private boolean logined = false;
    private final static int GO_ADVERT = 1;
    private final static int SPLASH_DISPLAY_LENGTH = 2000; // 延迟2秒

    private RefreshTokenPresenter mRefreshTokenPresenterImpl;
    private AdvertPresenter mAdvertPresenterImpl;

    @Override
    protected BasePresenter bindPresenter() {
        // No presenter is handed to the base class; the two presenters used here are created in
        // initView instead.
        return null;
    }

    @Override
    protected void initVariable() {
        // getExtras can return null when the launching intent carried no extras, hence the check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.setAllowChangeStatusBarColor(false);

        setContentView(R.layout.activity_splash);

        // Both presenters receive this activity as their view, so results arrive through the
        // callbacks below; they must exist before bIsLogined calls them.
        mRefreshTokenPresenterImpl = new RefreshTokenPresenterImpl(this);
        mAdvertPresenterImpl = new AdvertPresenterImpl(this);
    }

    @Override
    protected void loadData() {
        ScreenUtil.GetInfo(self);
        ScreenUtil.GetStatusBarHeight(self);
        AppUtil.GetVersionCode(self);
        AppUtil.GetVersionName(self);

        bIsLogined();
    }

    @Override
    protected void dismissData() {

    }

    @Override
    public Context getCurContext() {return self;}

    @Override
    public void loginSuccess() {
        // A missing isVisitor preference defaults to false, which counts as a full login.
        boolean isVisitor = PrefUtil.getBoolean(self, "isVisitor",false);
        logined = !isVisitor;
        mAdvertPresenterImpl.getAdvert();
    }

    @Override
    public void loginFailed(String msg) {
        // A failed login still moves on to the advert, with logined left false.
        mAdvertPresenterImpl.getAdvert();
    }

    @Override
    public void lossAuthority() {
        mAdvertPresenterImpl.getAdvert();
    }

    @Override
    public void getAdvertFailed() {
        // On failure url keeps its previous value, so the same 2000 ms wait leads to
        // AdvertActivity without an advert.
        mHandler.sendEmptyMessageDelayed(GO_ADVERT, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void getAdvertSuccess(String url) {
        this.url = url;
        mHandler.sendEmptyMessageDelayed(GO_ADVERT, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * The anonymous Handler holds a reference to this activity, which is why onDestroy clears its
     * queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_ADVERT:
                    GoAdvert();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and callback, so a delayed GO_ADVERT cannot
        // start AdvertActivity after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void bIsLogined() {
        String mToken = PrefUtil.getString(self,"token","");
        // An empty token means no saved session, so login is skipped and the advert is requested
        // at once.
        if ("".equals(mToken)) {
            mAdvertPresenterImpl.getAdvert();
        } else {
            mRefreshTokenPresenterImpl.toLogin();
        }
    }

    public void GoAdvert() {
        Intent intent = new Intent();
        intent.setClass(self, AdvertActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("logined", logined);

        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", content);

        intent.putExtras(bundle);
        startActivity(intent);
        // finish removes the splash screen, so pressing back in AdvertActivity does not return
        // here.
        finish();
    }
}
