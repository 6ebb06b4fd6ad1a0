/*
 * Shows the firmware versions of six scooter modules for the device number passed in the intent
 * extras. loadData asks the OTA presenter to check firmware, and the presenter reports back
 * through getFirmwareVersion, which updates the labels. Tapping a module row opens
 * FirmwareVersionActivity with that module's code and name, the device number and the whole
 * FirmwareVersion object. The info icon opens WebViewActivity with a fixed page type.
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
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.FirmwareVersion;
import com.dormetix.scooter.presenter.OTAPresenter;
import com.dormetix.scooter.presenter.impl.OTAPresenterImpl;
import com.dormetix.scooter.ui.view.OTAView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.widget.ToastView;

/**
 * @function：固件升级界面
 */
public class FirmwareUpgradeActivity extends BaseActivity implements OTAView {

    @BindView(R.id.tv_controller)
    TextView mControllerTv;
    @BindView(R.id.tv_vcu)
    TextView mVcuTv;
    @BindView(R.id.tv_dashboard)
    TextView mDashboardTv;
    @BindView(R.id.tv_theft_machine)
    TextView mTheftMachineTv;
    @BindView(R.id.tv_battery_bms)
    TextView mBatteryBmsTv;
    @BindView(R.id.tv_lighting_controller)
    TextView mLightingControllerTv;

    /**
     * The codes 0 to 5 are passed as "titleId" to FirmwareVersionActivity to tell it which module
     * was chosen.
     */
    private final static int UPGRADE_CONTROLLER = 0x00;         //控制器
    private final static int UPGRADE_VCU = 0x01;                //整车控制器
    private final static int UPGRADE_DASHBOARD = 0x02;          //仪表
    private final static int UPGRADE_THEFT = 0x03;              //防盗器
    private final static int UPGRADE_BMS = 0x04;                //电池管理器
    private final static int UPGRADE_LIGHT = 0x05;              //灯光控制器

    private String deviceNo;
    /**
     * Starts as an empty object, so a row tapped before the presenter replies still bundles a
     * non-null value.
     */
    private FirmwareVersion mFirmwareVersion = new FirmwareVersion();
    private OTAPresenter mOTAPresenterImpl;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // deviceNo stays null when the extras are missing and is still passed on to
            // checkFirmware and to the next screen.
            deviceNo = bundle.getString("deviceNo");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_firmware_upgrade);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {
        mOTAPresenterImpl = new OTAPresenterImpl(this);
        // The check result arrives asynchronously through getFirmwareVersion; the labels keep
        // their layout text until then.
        mOTAPresenterImpl.checkFirmware(deviceNo);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOTAPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.img_introduce, R.id.layout_controller, R.id.layout_vcu, R.id.layout_dashboard,
            R.id.layout_theft_machine, R.id.layout_battery_bms, R.id.layout_lighting_controller})
    public void onViewClicked(View view) {
        // Clicks are dropped whenever BtnClickUtil.IsFastClick reports a rapid repeat.
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.img_introduce:
                    toWebView();
                    break;
                case R.id.layout_controller:
                    toUpgradeFirmware(UPGRADE_CONTROLLER, getResources().getString(R.string.controller));
                    break;
                case R.id.layout_vcu:
                    toUpgradeFirmware(UPGRADE_VCU, getResources().getString(R.string.vcu));
                    break;
                case R.id.layout_dashboard:
                    toUpgradeFirmware(UPGRADE_DASHBOARD, getResources().getString(R.string.dashboard));
                    break;
                case R.id.layout_theft_machine:
                    toUpgradeFirmware(UPGRADE_THEFT, getResources().getString(R.string.theft_machine));
                    break;
                case R.id.layout_battery_bms:
                    toUpgradeFirmware(UPGRADE_BMS, getResources().getString(R.string.battery_bms));
                    break;
                case R.id.layout_lighting_controller:
                    toUpgradeFirmware(UPGRADE_LIGHT, getResources().getString(R.string.lighting_controller));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * No loading indicator is shown during the firmware check.
     */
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
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void getFirmwareVersion(FirmwareVersion firmwareVersion) {
        // showVersion dereferences all six sub-objects, so each getter on this object must return
        // non-null or the screen throws.
        mFirmwareVersion = firmwareVersion;
        showVersion();
    }

    @Override
    public void otaSuccess() {

    }

    /**
     * 展示版本号
     */
    private void showVersion() {
        // A label is replaced only when that module's version is non-null and not blank; otherwise
        // it keeps its existing text.
        if (mFirmwareVersion.getMotorController().getVersion() != null &&
                !mFirmwareVersion.getMotorController().getVersion().trim().isEmpty())
            mControllerTv.setText(mFirmwareVersion.getMotorController().getVersion());
        if (mFirmwareVersion.getVcu().getVersion() != null && !mFirmwareVersion.getVcu().getVersion().trim().isEmpty())
            mVcuTv.setText(mFirmwareVersion.getVcu().getVersion());
        if (mFirmwareVersion.getMeter().getVersion() != null && !mFirmwareVersion.getMeter().getVersion().trim().isEmpty())
            mDashboardTv.setText(mFirmwareVersion.getMeter().getVersion());
        if (mFirmwareVersion.getAlarm().getVersion() != null && !mFirmwareVersion.getAlarm().getVersion().trim().isEmpty())
            mTheftMachineTv.setText(mFirmwareVersion.getAlarm().getVersion());
        if (mFirmwareVersion.getBms().getVersion() != null && !mFirmwareVersion.getBms().getVersion().trim().isEmpty())
            mBatteryBmsTv.setText(mFirmwareVersion.getBms().getVersion());
        if (mFirmwareVersion.getLight().getVersion() != null && !mFirmwareVersion.getLight().getVersion().trim().isEmpty())
            mLightingControllerTv.setText(mFirmwareVersion.getLight().getVersion());
    }

    /**
     * 跳转到固件版本界面
     *
     * @param titleId
     * @param titleName
     */
    public void toUpgradeFirmware(int titleId, String titleName) {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", titleName);
        bundle.putInt("titleId", titleId);
        bundle.putString("deviceNo", deviceNo);
        // putSerializable only accepts a Serializable, so FirmwareVersion must implement it for
        // this to compile. The receiving screen gets the versions of all modules, not only the
        // tapped one.
        bundle.putSerializable("firmware", mFirmwareVersion);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, FirmwareVersionActivity.class);
        startActivity(intent);
    }

    /**
     * 升级说明
     */
    public void toWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", "OTA升级提示");  //title
        bundle.putInt("titleId", 5);      //跳转界面类型 升级说明界面
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }
}
