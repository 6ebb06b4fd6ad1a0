/*
 * Entry screen offering visitor login, sign-up and login, and forwarding to a push detail screen
 * when launched with push content. Visitor login is handed to the GuidePresenter, and
 * toHomeVisitor and toBoundVisitor are the view callbacks for its outcomes. The activity listens
 * on the default EventBus between initView and dismissData and finishes when a FinishEvent
 * arrives, including the one it posts itself after opening the home screen.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.event.FinishEvent;
import com.dormetix.scooter.presenter.GuidePresenter;
import com.dormetix.scooter.presenter.impl.GuidePresenterImpl;
import com.dormetix.scooter.ui.view.GuideView;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.widget.ToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GuideActivity extends BaseActivity implements GuideView {

    @BindView(R.id.btn_visitor)
    Button mVisitorBtn;
    @BindView(R.id.btn_sign_up)
    Button mSignUpBtn;
    @BindView(R.id.btn_login)
    Button mLoginBtn;

    // 跳转标识
    private int isUrl;
    /**
     * Push content from the extras; a non-null value triggers the forward to PushDetailActivity.
     */
    private String content;

    private GuidePresenter mGuidePresenterImpl;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, and a missing "content" leaves content null,
            // so no forward happens.
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setAllowChangeStatusBarColor(false);
        setContentView(R.layout.activity_guide);

        ButterKnife.bind(this);
        // Registered here and unregistered in dismissData, so onEvent only runs between the two.
        EventBus.getDefault().register(self);
        // 有推送内容时跳转到推送详情
        if (null != content) {
            // This activity is not finished here, so it stays beneath the detail screen.
            toPushDetail();
        }
    }


    @Override
    protected void loadData() {
        // Must exist before a visitor tap, since onViewClicked calls it directly.
        mGuidePresenterImpl = new GuidePresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mGuidePresenterImpl;
    }

    @OnClick({R.id.btn_visitor, R.id.btn_sign_up, R.id.btn_login})
    public void onViewClicked(View view) {
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_visitor:
                // Only the visitor path goes through the presenter; sign-up and login open their
                // screens directly and leave this one open.
                mGuidePresenterImpl.toLoginByVisitor();
                break;
            case R.id.btn_sign_up:
                startActivity(new Intent(self, SignUpActivity.class));
                break;
            case R.id.btn_login:
                startActivity(new Intent(self, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(self);
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void toHomeVisitor() {
        startActivity(new Intent(self, HomeActivity.class));
        // Posted after HomeActivity is started; this activity is a registered subscriber, so its
        // onEvent finishes the guide screen along with any other listener.
        EventBus.getDefault().post(new FinishEvent());
    }

    @Override
    public void toBoundVisitor() {
        // No navigation happens here; the user stays on the guide screen and only sees the toast.
        ToastView.ShowText(this, getResources().getString(R.string.visitor_vehicle_none));
    }

    /**
     * 收到结束事件时关闭本页面
     *
     * @param event finish
     */
    @Subscribe
    public void onEvent(FinishEvent event) {
        if (event != null) {
            finish();
        }
    }
    // 跳转到推送详情
    private void toPushDetail() {
        // Both extras are forwarded as received, so isUrl arrives as 0 when the launch carried
        // none.
        Bundle bundle = new Bundle();
        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", content);
        Intent intent = new Intent();
        intent.setClass(self, PushDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
