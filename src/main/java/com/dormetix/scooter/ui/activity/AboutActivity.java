/*
 * Shows the app version, fixed contact details and an underlined agreement link. Taps either close
 * the screen, open the agreement in WebViewActivity, or open the dialer with the displayed contact
 * number. Dialing goes through EasyPermissions: if CALL_PHONE is already held it dials at once;
 * otherwise it asks, and once the grant arrives through onRequestPermissionsResult the annotated
 * initPermission runs again and dials. A permanent denial opens the app settings dialog.
 */
package com.dormetix.scooter.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.util.AppUtil;
import com.dormetix.scooter.util.BtnClickUtil;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public final static int REQUEST_PHONE_PERM = 101;
    @BindView(R.id.tv_version_name)
    TextView mVersionNameTv;
    @BindView(R.id.tv_weibo)
    TextView mWeiboTv;
    @BindView(R.id.tv_wechat)
    TextView mWechatTv;
    @BindView(R.id.tv_website)
    TextView mWebsiteTv;
    @BindView(R.id.tv_contact_way)
    TextView mContactWayTv;
    @BindView(R.id.tv_agreement)
    TextView mAgreementTv;


    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // For example, a versionName of 1.2 shows as "V1.2".
        mVersionNameTv.setText("V" + AppUtil.versionName);
        mWeiboTv.setText("@示例出行");
        mWechatTv.setText("example_wechat");
        mWebsiteTv.setText("http://www.scooter.example/");
        mContactWayTv.setText("4000000000");
        // setFlags replaces the paint's whole flag set, leaving underline as its only flag.
        mAgreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.tv_agreement, R.id.tv_contact_way})
    public void onViewClicked(View view) {
        // A tap that BtnClickUtil.IsFastClick reports as a fast repeat is ignored.
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_agreement:
                    toWebView();
                    break;
                case R.id.tv_contact_way:
                    initPermission();
                    break;
            }
        }
    }

    public void toWebView(){
        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.software_licensing_service_agreement));
        bundle.putInt("titleId", 0);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    public void toCallPhone() {
        try {
            // The number dialed is the contact view's text, trimmed, so changing the text set in
            // initView changes the number.
            Intent mIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                    + mContactWayTv.getText().toString().trim()));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否已有拨打电话权限
     */
    private boolean hasPhonePermission(){
        return EasyPermissions.hasPermissions(self, Manifest.permission.CALL_PHONE);
    }

    /**
     * 获取拨打电话授权
     */
    @AfterPermissionGranted(REQUEST_PHONE_PERM)
    public void initPermission(){

        // EasyPermissions also calls this again through the annotation after the request is
        // granted, so the dial happens without a second tap.
        if(hasPhonePermission()){
            toCallPhone();
        }else{
            EasyPermissions.requestPermissions(self, getString(R.string.rationale_phone), REQUEST_PHONE_PERM, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what fires the PermissionCallbacks and the
        // annotated retry.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when a permission is permanently denied; an ordinary
        // denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }
}
