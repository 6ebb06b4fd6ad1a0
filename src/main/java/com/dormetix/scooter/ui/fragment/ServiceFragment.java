/*
 * Drives the scooter service screen: it shows a five-part check-up report and an expiry countdown,
 * and opens the related screens. A ServicePresenterImpl built in loadData fetches the report and
 * expiry timestamp, then calls back into showReport and showExpiredTime. Those callbacks cache the
 * values in fields that toReport and toIntelligentService later hand to other activities. Both
 * values are fetched again whenever the fragment is shown again, and the expiry is also fetched
 * when a RefreshEvent arrives over EventBus. A check-up first asks the presenter for the lock
 * state, and the hotline button passes through an EasyPermissions request for CALL_PHONE.
 */
package com.dormetix.scooter.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseFragment;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.LockState;
import com.dormetix.scooter.bean.Report;
import com.dormetix.scooter.event.RefreshEvent;
import com.dormetix.scooter.presenter.ServicePresenter;
import com.dormetix.scooter.presenter.impl.ServicePresenterImpl;
import com.dormetix.scooter.ui.activity.HandbookActivity;
import com.dormetix.scooter.ui.activity.IntelligentServiceActivity;
import com.dormetix.scooter.ui.activity.OutletsActivity;
import com.dormetix.scooter.ui.activity.RepairRecordActivity;
import com.dormetix.scooter.ui.activity.ReportActivity;
import com.dormetix.scooter.ui.activity.TutorialActivity;
import com.dormetix.scooter.ui.view.ServiceView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.util.VisitorUtil;
import com.dormetix.scooter.widget.ToastView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ServiceFragment extends BaseFragment implements ServiceView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.img_dynamic)
    ImageView mDynamicImg;
    @BindView(R.id.img_communication)
    ImageView mCommunicationImg;
    @BindView(R.id.img_theft)
    ImageView mTheftImg;
    @BindView(R.id.img_power_supply)
    ImageView mPowerSupplyImg;
    @BindView(R.id.img_lighting)
    ImageView mLightingImg;
    @BindView(R.id.tv_last_time)
    TextView mLastTimeTv;
    @BindView(R.id.tv_intelligent_service)
    TextView mIntelligentServiceTv;
    @BindView(R.id.tv_insurance)
    TextView mInsuranceTv;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; getLockState uses it for the delayed report refresh.
     */
    private Handler mHandler = new Handler();
    /**
     * Starts as an empty bean so showReport and toReport have an object to read before any report
     * has arrived; it is replaced only by a non-null report.
     */
    private Report.BumpDvcMedicalBean mBumpDvcMedicalBean = new Report.BumpDvcMedicalBean();

    /**
     * Stays 0 until showExpiredTime runs, and toIntelligentService passes that 0 on if the user
     * taps first.
     */
    private long mExpiredTime;

    public static final int REQUEST_PHONE_PERM = 102;

    private ServicePresenter mServicePresenterImpl;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Paired with the unregister in dismissData; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        // The presenter is created here rather than in initView, so onHiddenChanged, onEvent and
        // the click handlers all rely on loadData having run first.
        mServicePresenterImpl = new ServicePresenterImpl(this);
        mServicePresenterImpl.getMedicalReport();
        mServicePresenterImpl.getExpiredTime();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mServicePresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible triggers a reload; hiding the fragment does not.
        if (!hidden) {
            mServicePresenterImpl.getMedicalReport();
            mServicePresenterImpl.getExpiredTime();
        }
    }

    @OnClick({R.id.tv_contact, R.id.layout_report, R.id.btn_physical_examination, R.id.rl_online_repair, R.id.rl_tutorial, R.id.rl_handbook, R.id.rl_intelligent_service, R.id.rl_insurance, R.id.rl_record})
    public void onViewClicked(View view) {
        // Taps that BtnClickUtil reports as too fast are dropped entirely.
        if (!BtnClickUtil.IsFastClick()) {
            // When this flag is true, every listed button sends the user to the login flow instead
            // of its own action.
            if (App.userResult.getIsTiyan()) {
                VisitorUtil.toLogin(activity);
            } else {
                switch (view.getId()) {
                    case R.id.tv_contact:
                        initPhonePermission();
                        break;
                    case R.id.layout_report:
                        toReport();
                        break;
                    case R.id.btn_physical_examination:
                        // This only asks for the lock state; the check-up itself starts in
                        // getLockState once the presenter answers.
                        mServicePresenterImpl.getLockState();
                        break;
                    case R.id.rl_online_repair:
                        startActivity(new Intent(activity, OutletsActivity.class));
                        break;
                    case R.id.rl_tutorial:
                        startActivity(new Intent(activity, TutorialActivity.class));
                        break;
                    case R.id.rl_handbook:
                        startActivity(new Intent(activity, HandbookActivity.class));
                        break;
                    case R.id.rl_intelligent_service:
                        toIntelligentService();
                        break;
                    case R.id.rl_record:
                        startActivity(new Intent(activity, RepairRecordActivity.class));
                        break;
                }
            }
        }
    }

    private void toReport() {
        Bundle bundle = new Bundle();
        // Passes the last report received, or the empty initial bean if none has arrived yet.
        bundle.putSerializable("report", mBumpDvcMedicalBean);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, ReportActivity.class);
        startActivity(intent);
    }

    private void toIntelligentService() {
        Bundle bundle = new Bundle();
        // Hands over the raw timestamp from showExpiredTime, not the day count shown on screen.
        bundle.putLong("time", mExpiredTime);
        Intent intent = new Intent();
        intent.setClass(activity, IntelligentServiceActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(activity, "正在体检");
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(activity, msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(activity);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(activity);
    }

    @Override
    public void getLockState(LockState lockState) {
        // The check-up runs only when the device reports the value 1; any other value shows a
        // toast and starts nothing.
        if (lockState.getIsDeviceLock() == 1) {
            // The report is fetched once, ten seconds after the check-up request. The loading
            // dialog is hidden then as well, whatever the presenter has reported in between.
            mServicePresenterImpl.toMedical();
            //十秒后刷新页面
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mServicePresenterImpl.getMedicalReport();
                    hideProgress();
                }
            }, 10000);
        } else {
            ToastView.ShowText(activity, "开启一键启动才能进行体检哦！");
        }
    }

    @Override
    public void showExpiredTime(long time) {
        mExpiredTime = time;
        // The timestamp is formatted as a date string first because DateUtil.getInterval compares
        // two such strings.
        final String currentTime = DateUtil.stampToUtc(time);
        // One day is added to the interval, so an interval of 0 shows "1 day left", while -1 or
        // lower gives days <= 0 and shows the expired text.
        int days = DateUtil.getInterval(DateUtil.getCurrentTime(), currentTime) + 1;
        if (days > 0) {
            mIntelligentServiceTv.setText("剩余：" + days + "天");
        } else {
            mIntelligentServiceTv.setText("已到期");
        }
    }

    @Override
    public void showReport(Report.BumpDvcMedicalBean bumpDvcMedicalBean) {
        // A null report changes only the label. The icons below are drawn from whichever bean is
        // cached, either the last non-null report or the empty initial one.
        if (bumpDvcMedicalBean == null) {
            mLastTimeTv.setText("未进行过体检");
        } else {
            mBumpDvcMedicalBean = bumpDvcMedicalBean;
            mLastTimeTv.setText(DateUtil.stampToUtc(bumpDvcMedicalBean.getGmtMedical()));
        }
        // Each of the five flags follows the same rule: a value of 1 gives the abnormal background
        // with the shared icon_jg icon. Any other value gives the normal background with that
        // item's own icon.
        if (mBumpDvcMedicalBean.getPower() == 1) {
            mDynamicImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
            mDynamicImg.setImageResource(R.drawable.icon_jg);
        } else {
            mDynamicImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
            mDynamicImg.setImageResource(R.drawable.icon_dongli);
        }
        if (mBumpDvcMedicalBean.getElectricSource() == 1) {
            mPowerSupplyImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
            mPowerSupplyImg.setImageResource(R.drawable.icon_jg);
        } else {
            mPowerSupplyImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
            mPowerSupplyImg.setImageResource(R.drawable.icon_dianyuan);
        }
        if (mBumpDvcMedicalBean.getLight() == 1) {
            mLightingImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
            mLightingImg.setImageResource(R.drawable.icon_jg);
        } else {
            mLightingImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
            mLightingImg.setImageResource(R.drawable.icon_zhaoming);
        }
        if (mBumpDvcMedicalBean.getSecurity() == 1) {
            mTheftImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
            mTheftImg.setImageResource(R.drawable.icon_jg);
        } else {
            mTheftImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
            mTheftImg.setImageResource(R.drawable.icon_anfang);
        }
        if (mBumpDvcMedicalBean.getCommunication() == 1) {
            mCommunicationImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
            mCommunicationImg.setImageResource(R.drawable.icon_jg);
        } else {
            mCommunicationImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
            mCommunicationImg.setImageResource(R.drawable.icon_tongxin);
        }
    }


    private boolean hasPhonePermission() {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE);
    }

    @AfterPermissionGranted(REQUEST_PHONE_PERM)
    public void initPhonePermission() {
        // If the permission is already held, the dialer opens at once. Otherwise EasyPermissions
        // prompts the user and, on grant, calls this method again through the annotation.
        if (hasPhonePermission()) {
            toCallPhone();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(activity, getString(R.string.rationale_phone), REQUEST_PHONE_PERM, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and run the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial ("don't ask again") opens the system settings dialog; an
        // ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    // 拨打电话
    public void toCallPhone() {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
            telIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(telIntent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Only the expiry time is fetched again on a refresh event; the report is not.
        if (event != null) {
            mServicePresenterImpl.getExpiredTime();
        }
    }
}
