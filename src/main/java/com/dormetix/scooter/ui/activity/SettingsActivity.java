/*
 * Account settings screen: it shows the cache size, opens account sub-screens and runs logout
 * through LogoutPresenterImpl. Every row except back and logout first checks
 * App.userResult.getIsTiyan() and sends trial users to VisitorUtil.toLogin instead. The presenter
 * created in loadData is the one bindPresenter returns and the logout dialog calls. It reports
 * back through the LogoutView callbacks, where toLogin clears the stored token and opens
 * LoginActivity.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.presenter.LogoutPresenter;
import com.dormetix.scooter.presenter.impl.LogoutPresenterImpl;
import com.dormetix.scooter.ui.dialog.NormalDialog;
import com.dormetix.scooter.ui.view.LogoutView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DataCleanManager;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.util.VisitorUtil;
import com.dormetix.scooter.widget.ToastView;

public class SettingsActivity extends BaseActivity implements LogoutView {
    @BindView(R.id.tv_cache)
    TextView mCacheTv;

    /**
     * Stays null until loadData runs; bindPresenter and the logout dialog's OK handler both use
     * whatever is stored here when they are called.
     */
    private LogoutPresenter mLogoutPresenterImpl;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);

        ButterKnife.bind(this);
        // The size text is computed once here and refreshed only after the clear-cache row runs.
        mCacheTv.setText(DataCleanManager.getTotalCacheSize(self));
    }

    @Override
    protected void loadData() {
        mLogoutPresenterImpl = new LogoutPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mLogoutPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.layout_change_password, R.id.layout_change_phone, R.id.layout_message_settings, R.id.layout_connect_settings, R.id.layout_clear_cache, R.id.btn_submit})
    public void onViewClicked(View view) {
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.layout_change_password:
                    // Trial users are redirected to login for this and the next four rows; logout
                    // and back are not gated.
                    if (App.userResult.getIsTiyan()) {//试用身份需先登录
                        VisitorUtil.toLogin(this);
                    } else {
                        startActivity(new Intent(self, ChangePasswordActivity.class));
                    }
                    break;
                case R.id.layout_change_phone:
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(this);
                    } else {
                        startActivity(new Intent(self, ChangePhoneActivity.class));
                    }
                    break;
                case R.id.layout_message_settings:
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(this);
                    } else {
                        startActivity(new Intent(self, MessageSettingActivity.class));
                    }
                    break;
                case R.id.layout_connect_settings:
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(this);
                    } else {
                        startActivity(new Intent(self, ConnectSettingsActivity.class));
                    }
                    break;
                case R.id.layout_clear_cache:
                    if (App.userResult.getIsTiyan()) {
                        VisitorUtil.toLogin(this);
                    } else {
                        DataCleanManager.clearAllCache(self);
                        // Re-reading the size after clearing makes the label show what remains
                        // rather than the old figure.
                        mCacheTv.setText(DataCleanManager.getTotalCacheSize(self));
                    }
                    break;
                case R.id.btn_submit:
                    showLogoutDialog();
                    break;
            }
        }
    }

    /********************************logout********************************/
    private void showLogoutDialog() {
        // Only the OK callback is handled; cancel, back and outside touches just dismiss the
        // dialog without logging out.
        NormalDialog dialog = new NormalDialog(self, "确定要退出登录？", getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {
                        // The presenter performs the logout and answers through toLogin,
                        // showErrorMsg, lossAuthority or unbound.
                        mLogoutPresenterImpl.toLogout();
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void lossAuthority() {
        // Called when the presenter reports lost authority; the prompt itself comes from
        // AlertUtil.
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        // Called when the presenter reports the account is not bound; AlertUtil shows the prompt.
        AlertUtil.AlertBound(self);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void toLogin() {
        // The "token" preference is removed before App.exit() and before LoginActivity starts, so
        // the login screen starts without the saved token.
        PrefUtil.remove(self, "token");
        App.exit();
        startActivity(new Intent(self, LoginActivity.class));
    }
}
