/*
 * Shows the installed version and pending upgrade of one scooter component, and after the user
 * confirms, asks the OTAPresenter to push that upgrade. The component index, screen title, device
 * number and a FirmwareVersion snapshot all arrive as intent extras. initView uses the index to
 * pick one of six init methods, each filling the same views from its own component of the
 * snapshot. The update button leads through a confirmation dialog to toUpgrade, which switches on
 * the same index to send that component's target version and id. The presenter reports back
 * through the OTAView callbacks, and on success a delayed task on mHandler closes the screen.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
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
import com.dormetix.scooter.ui.dialog.NormalDialog;
import com.dormetix.scooter.ui.view.OTAView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.widget.ToastView;

public class FirmwareVersionActivity extends BaseActivity implements OTAView {
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_current_version)
    TextView mCurrentVersionTv;
    @BindView(R.id.stateTv)
    TextView mStateTv;
    @BindView(R.id.titleTv)
    TextView mUpgradeTitleTv;
    @BindView(R.id.timeTv)
    TextView mTimeTv;
    @BindView(R.id.contentTv)
    TextView mContentTv;
    @BindView(R.id.needLy)
    LinearLayout mNeedLy;

    private String titleName; //标题名称
    private int titleId; //0:电机控制器 1:动力控制器 2:仪表 3:防盗 4:电池 5:智能车灯
    /**
     * Device number passed unchanged to every toUpdateFirmware call.
     */
    private String deviceNo;
    /**
     * These values must match the titleId the caller puts in the extras, because initView and
     * toUpgrade both switch on them. A value outside 0 to 5 leaves the state views as the layout
     * defines them, and a confirmed upgrade then sends nothing.
     */
    private static final int UPGRADE_CONTROLLER = 0; //电机控制器
    private static final int UPGRADE_VCU = 1; //动力控制器
    private static final int UPGRADE_DASHBOARD = 2; //仪表
    private static final int UPGRADE_THEFT = 3; //防盗
    private static final int UPGRADE_BMS = 4; //电池
    private static final int UPGRADE_LIGHT = 5; //智能车灯

    /**
     * This default empty snapshot is replaced in initVariable whenever extras exist, by whatever
     * the "firmware" entry holds.
     */
    private FirmwareVersion mFirmwareVersion = new FirmwareVersion();

    /**
     * Created in loadData and dereferenced by toUpgrade, so loadData must have run before the user
     * can confirm an upgrade.
     */
    private OTAPresenter mOTAPresenterImpl;

    /**
     * Runs the delayed close after a successful OTA command; onDestroy clears it.
     */
    private Handler mHandler = new Handler();
    @Override
    protected void initVariable() {
        // With no extras, titleName and deviceNo stay null and titleId stays 0, so the
        // motor-controller branch is chosen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleName = bundle.getString("titleName");
            // getInt returns 0 when the key is missing, which selects UPGRADE_CONTROLLER.
            titleId = bundle.getInt("titleId");
            deviceNo = bundle.getString("deviceNo");
            mFirmwareVersion = (FirmwareVersion) bundle.getSerializable("firmware");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_firmware_version);
        // Binding must come before the switch below, since every init method writes to the bound
        // views.
        ButterKnife.bind(this);
        mTitleTv.setText(titleName);
        // Example: titleId 4 selects initBMSUpgrade, which reads getBms() from the snapshot.
        switch (titleId){
            case UPGRADE_CONTROLLER:
                initControllerUpgrade();
                break;
            case UPGRADE_VCU:
                initVCUUpgrade();
                break;
            case UPGRADE_DASHBOARD:
                initDashboardUpgrade();
                break;
            case UPGRADE_THEFT:
                initTheftUpgrade();
                break;
            case UPGRADE_BMS:
                initBMSUpgrade();
                break;
            case UPGRADE_LIGHT:
                initLightUpgrade();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        mOTAPresenterImpl = new OTAPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOTAPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    /**
     * The six init methods share one shape and differ only in which component of mFirmwareVersion
     * they read. The current version is set only when the component exists and its toString() is
     * not blank; otherwise mCurrentVersionTv keeps its layout text. A component whose getUp() is
     * null counts as up to date.
     */
    private void initControllerUpgrade(){
        if (mFirmwareVersion.getMotorController() != null && !mFirmwareVersion.getMotorController().toString().trim().isEmpty()) {
            mCurrentVersionTv.setText(mFirmwareVersion.getMotorController().getVersion());
        }
        // No pending upgrade: hide the details block and show the no-upgrade state in the plain
        // text colour.
        if (mFirmwareVersion.getMotorController() == null || mFirmwareVersion.getMotorController().getUp() == null) {
            mNeedLy.setVisibility(View.GONE);
            mStateTv.setText(getResources().getString(R.string.no_need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mNeedLy.setVisibility(View.VISIBLE);
            mStateTv.setText(getResources().getString(R.string.need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.theme));
            mUpgradeTitleTv.setText("更新内容");
            mTimeTv.setText(DateUtil.stampToUtc(mFirmwareVersion.getMotorController().getUp().getRegTime()));
            mContentTv.setText(mFirmwareVersion.getMotorController().getUp().getRemark());
        }
    }

    /**
     * Same steps as initControllerUpgrade, reading getVcu().
     */
    private void initVCUUpgrade(){
        if (mFirmwareVersion.getVcu() != null && !mFirmwareVersion.getVcu().toString().trim().isEmpty()) {
            mCurrentVersionTv.setText(mFirmwareVersion.getVcu().getVersion());
        }
        if (mFirmwareVersion.getVcu() == null || mFirmwareVersion.getVcu().getUp() == null) {
            mNeedLy.setVisibility(View.GONE);
            mStateTv.setText(getResources().getString(R.string.no_need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mNeedLy.setVisibility(View.VISIBLE);
            mStateTv.setText(getResources().getString(R.string.need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.theme));
            mUpgradeTitleTv.setText("更新内容");
            mTimeTv.setText(DateUtil.stampToUtc(mFirmwareVersion.getVcu().getUp().getRegTime()));
            mContentTv.setText(mFirmwareVersion.getVcu().getUp().getRemark());
        }
    }

    /**
     * Same steps as initControllerUpgrade, reading getMeter().
     */
    private void initDashboardUpgrade(){
        if (mFirmwareVersion.getMeter() != null && !mFirmwareVersion.getMeter().toString().trim().isEmpty()) {
            mCurrentVersionTv.setText(mFirmwareVersion.getMeter().getVersion());
        }
        if (mFirmwareVersion.getMeter() == null || mFirmwareVersion.getMeter().getUp() == null) {
            mNeedLy.setVisibility(View.GONE);
            mStateTv.setText(getResources().getString(R.string.no_need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mNeedLy.setVisibility(View.VISIBLE);
            mStateTv.setText(getResources().getString(R.string.need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.theme));
            mUpgradeTitleTv.setText("更新内容");
            mTimeTv.setText(DateUtil.stampToUtc(mFirmwareVersion.getMeter().getUp().getRegTime()));
            mContentTv.setText(mFirmwareVersion.getMeter().getUp().getRemark());
        }
    }

    /**
     * Same steps as initControllerUpgrade, reading getAlarm().
     */
    private void initTheftUpgrade(){
        if (mFirmwareVersion.getAlarm() != null && !mFirmwareVersion.getAlarm().toString().trim().isEmpty()) {
            mCurrentVersionTv.setText(mFirmwareVersion.getAlarm().getVersion());
        }
        if (mFirmwareVersion.getAlarm() == null || mFirmwareVersion.getAlarm().getUp() == null) {
            mNeedLy.setVisibility(View.GONE);
            mStateTv.setText(getResources().getString(R.string.no_need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mNeedLy.setVisibility(View.VISIBLE);
            mStateTv.setText(getResources().getString(R.string.need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.theme));
            mUpgradeTitleTv.setText("更新内容");
            mTimeTv.setText(DateUtil.stampToUtc(mFirmwareVersion.getAlarm().getUp().getRegTime()));
            mContentTv.setText(mFirmwareVersion.getAlarm().getUp().getRemark());
        }
    }

    /**
     * Same steps as initControllerUpgrade, reading getBms().
     */
    private void initBMSUpgrade(){
        if (mFirmwareVersion.getBms() != null && !mFirmwareVersion.getBms().toString().trim().isEmpty()) {
            mCurrentVersionTv.setText(mFirmwareVersion.getBms().getVersion());
        }
        if (mFirmwareVersion.getBms() == null || mFirmwareVersion.getBms().getUp() == null) {
            mNeedLy.setVisibility(View.GONE);
            mStateTv.setText(getResources().getString(R.string.no_need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mNeedLy.setVisibility(View.VISIBLE);
            mStateTv.setText(getResources().getString(R.string.need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.theme));
            mUpgradeTitleTv.setText("更新内容");
            mTimeTv.setText(DateUtil.stampToUtc(mFirmwareVersion.getBms().getUp().getRegTime()));
            mContentTv.setText(mFirmwareVersion.getBms().getUp().getRemark());
        }
    }

    /**
     * Same steps as initControllerUpgrade, reading getLight().
     */
    private void initLightUpgrade() {
        if (mFirmwareVersion.getLight() != null && !mFirmwareVersion.getLight().toString().trim().isEmpty()) {
            mCurrentVersionTv.setText(mFirmwareVersion.getLight().getVersion());
        }
        if (mFirmwareVersion.getLight() == null || mFirmwareVersion.getLight().getUp() == null) {
            mNeedLy.setVisibility(View.GONE);
            mStateTv.setText(getResources().getString(R.string.no_need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mNeedLy.setVisibility(View.VISIBLE);
            mStateTv.setText(getResources().getString(R.string.need_to_upgrade));
            mStateTv.setTextColor(getResources().getColor(R.color.theme));
            mUpgradeTitleTv.setText("更新内容");
            mTimeTv.setText(DateUtil.stampToUtc(mFirmwareVersion.getLight().getUp().getRegTime()));
            mContentTv.setText(mFirmwareVersion.getLight().getUp().getRemark());
        }
    }

    @OnClick({R.id.img_back, R.id.updateBtn})
    public void onViewClicked(View view) {
        // The tap is dropped whenever BtnClickUtil.IsFastClick() returns true, before either
        // button is handled.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back: //返回
                finish();
                break;
            case R.id.updateBtn: //升级
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    private void showConfirmDialog() {
        // Only OnOkTvClick leads on to toUpgrade; the dialog can also be dismissed with back or by
        // touching outside it.
        NormalDialog dialog = new NormalDialog(self, "确定进行固件升级吗？", "确定", "取消",
                new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {
                        toUpgrade();
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void toUpgrade(){
        // Reads getUp() of the selected component for the target version and id. It therefore
        // expects the matching init method to have found a pending upgrade for that component.
        switch (titleId){
            case UPGRADE_CONTROLLER:
                mOTAPresenterImpl.toUpdateFirmware(deviceNo, mFirmwareVersion.getMotorController().getUp().getVersion(), mFirmwareVersion.getMotorController().getUp().getId());
                break;
            case UPGRADE_VCU:
                mOTAPresenterImpl.toUpdateFirmware(deviceNo, mFirmwareVersion.getVcu().getUp().getVersion(), mFirmwareVersion.getVcu().getUp().getId());
                break;
            case UPGRADE_DASHBOARD:
                mOTAPresenterImpl.toUpdateFirmware(deviceNo, mFirmwareVersion.getMeter().getUp().getVersion(), mFirmwareVersion.getMeter().getUp().getId());
                break;
            case UPGRADE_THEFT:
                mOTAPresenterImpl.toUpdateFirmware(deviceNo, mFirmwareVersion.getAlarm().getUp().getVersion(), mFirmwareVersion.getAlarm().getUp().getId());
                break;
            case UPGRADE_BMS:
                mOTAPresenterImpl.toUpdateFirmware(deviceNo, mFirmwareVersion.getBms().getUp().getVersion(), mFirmwareVersion.getBms().getUp().getId());
                break;
            case UPGRADE_LIGHT:
                mOTAPresenterImpl.toUpdateFirmware(deviceNo, mFirmwareVersion.getLight().getUp().getVersion(), mFirmwareVersion.getLight().getUp().getId());
                break;
            default:
                break;
        }
    }


    @Override
    public void showProgress() {
        // The loading dialog labelled as an upgrade in progress stays up until hideProgress is
        // called, either by the presenter or by the delayed close in otaSuccess.
        DialogUtil.showLoadingDialog(self, "固件升级中");
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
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

    }

    //下发升级命令后10秒退出页面
    @Override
    public void otaSuccess() {
        // The loading dialog stays visible during the wait; only then does hideProgress close it
        // and finish() leave the screen.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                finish();
            }
        }, 10 * 1000);

    }

    @Override
    protected void onDestroy() {
        // Removes every pending callback on mHandler, so the delayed close cannot run on a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
