/*
 * Shows an advert image, either loaded from the passed URL or the bundled splash when the URL is
 * empty, for about three seconds. A Timer ticks once a second into a main-thread Handler that
 * counts down and then moves on; the skip button moves on at once. Moving on means going to
 * HomeActivity when logged in with a non-empty choice, and to GuideActivity otherwise. Both
 * forward isUrl and content, then this screen finishes.
 */
package com.dormetix.scooter.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.application.UILApplication;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.util.BtnClickUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertActivity extends BaseActivity {
    private long time = 3 * 1000;
    private String url = "";
    private boolean bIsLogined = false;
    private Timer t;
    private TimerTask tt;
    private int isUrl = 0;
    private String content;

    @BindView(R.id.img_advert)
    ImageView mAdvertImg;
    @BindView(R.id.btn_skip)
    Button mSkipBtn;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The first tick fires at once, so time goes 2000, 1000, 0, then -1000 on the fourth
            // tick, about three seconds in, which triggers the move.
            time -= 1000;
            if (time < 0) {
                clearTimer();
                toNext();
                finish();
            }
        }
    };

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            bIsLogined = bundle.getBoolean("logined");
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setAllowChangeStatusBarColor(false);
        setContentView(R.layout.activity_advert);
        ButterKnife.bind(this);
        // An empty url shows the bundled image; any other value, including null from extras
        // lacking "url", is passed to LoadImage.
        if ("".equals(url)) {
            mAdvertImg.setImageDrawable(getResources().getDrawable(R.drawable.splash_new));
        } else {
            UILApplication.LoadImage(url, mAdvertImg);
        }
        initTimer();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {
        // Cancelling here stops further ticks, so the countdown cannot move on after the screen is
        // dismissed.
        clearTimer();
    }

    private void initTimer() {
        // 每秒倒计时一次
        t = new Timer();
        tt = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0x01);
            }
        };
        t.schedule(tt, 0, 1 * 1000);
    }

    private void clearTimer() {
        // The null checks make repeated calls harmless, since the countdown end or skip, and later
        // dismissData, each call this.
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null) {
            t.cancel();
            t = null;
        }
    }

    @OnClick(R.id.btn_skip)
    public void onViewClicked() {
        if (!BtnClickUtil.IsFastClick()) {
            clearTimer();
            toNext();
            finish();
        }
    }

    /**
     * 判断下一步到哪
     */
    void toNext() {
        if (bIsLogined) {
            // When logged in is true, App.userResult must already be set, or this lookup fails.
            String choose = App.userResult.getChoose();
            if (choose != null && !"".equals(choose)) {
                toHome();
            } else {
                toGuide();
            }
        }
        else {
            toGuide();
        }
    }

    private void toHome() {
        Intent intent = new Intent();
        intent.setClass(self, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toGuide() {
        Intent intent = new Intent();
        intent.setClass(self, GuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
