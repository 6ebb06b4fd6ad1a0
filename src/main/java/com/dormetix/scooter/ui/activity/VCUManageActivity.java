/*
 * Screen for replacing the controller code bound to a device. It shows the vcuNo passed in the
 * launching intent, lets the user scan a new QR code into the same text view, and after a confirm
 * dialog sends deviceNo plus the shown text to ChangeVCUPresenter. Scanning first passes a camera
 * permission check through EasyPermissions, then starts CaptureActivity for a result that
 * onActivityResult copies into the view. The presenter answers through the VCUmanagerView
 * callbacks, which show or hide the loading dialog, toast errors, raise login or binding alerts,
 * or finish the screen on success.
 */
package com.dormetix.scooter.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.client.android.CaptureActivity;
import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.presenter.ChangeVCUPresenter;
import com.dormetix.scooter.presenter.impl.ChangeVCUPresenterImpl;
import com.dormetix.scooter.ui.dialog.TitleDialog;
import com.dormetix.scooter.ui.view.VCUmanagerView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.widget.ToastView;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class VCUManageActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, VCUmanagerView {

    /**
     * Holds the current vcuNo at first and the scanned code after a scan; whatever text it shows
     * when OK is tapped is what gets submitted.
     */
    @BindView(R.id.tv_vcu_code)
    TextView mVCUCode;
    private ChangeVCUPresenter mChangeVCUPresenterImpl;

    /**
     * Both stay null when the intent carries no extras; deviceNo is handed to the presenter
     * unchanged on confirm.
     */
    private String deviceNo;
    private String vcuNo;

    /**
     * Request code passed to startActivityForResult for the scanner and matched in
     * onActivityResult; only a result carrying ZCODE_OK updates the text, and any other result
     * code leaves it as it was.
     */
    private static final int ACTION_REQUEST_BARCODE = 0x3e8;
    private static final int ZCODE_OK = 0x42e;
    public static final int REQUEST_CAMERA_PERM = 101;

    @Override
    protected void initVariable() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            deviceNo = extras.getString("deviceNo");
            vcuNo = extras.getString("vcuNo");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vcu_manage);
        ButterKnife.bind(this);
        // With no vcuNo extra this sets null, which shows an empty field, so submit will show the
        // scan-first toast until a scan fills it.
        mVCUCode.setText(vcuNo);
    }

    @Override
    protected void loadData() {
        mChangeVCUPresenterImpl = new ChangeVCUPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns whatever loadData stored, so it is null if this runs before loadData.
        return mChangeVCUPresenterImpl;
    }

    @Override
    protected void dismissData() {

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
    public void changeVcu() {
        // Success callback from the presenter; the screen closes without setting any activity
        // result.
        finish();
    }

    @OnClick({R.id.img_back, R.id.img_scan, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Any click that IsFastClick reports as too quick is ignored for all three buttons.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_scan:
                initPermission();
                break;
            case R.id.btn_submit:
                // The field is empty only when no vcuNo arrived and no scan has filled it; in that
                // case no confirm dialog opens.
                if(mVCUCode.getText().toString().isEmpty()){
                    ToastView.ShowText(self, "请先扫描新的中控设备二维码");
                    return;
                }else{
                    showConfirmDialog();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTION_REQUEST_BARCODE:
                switch (resultCode) {
                    case ZCODE_OK:
                        Log.e(TAG, data.getStringExtra("codedContent"));
                        // The scanner returns its decoded text in the "codedContent" extra, which
                        // replaces the shown code.
                        String barcodeStr = data.getStringExtra("codedContent");
                        mVCUCode.setText(barcodeStr);
                }
        }
    }

    public void toScan() {
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(self, CaptureActivity.class);
        startActivityForResult(openCameraIntent, ACTION_REQUEST_BARCODE);
    }

    private void showConfirmDialog() {
        TitleDialog dialog = new TitleDialog(self, "确定更换中控编码？", "       请扫描未绑定的中控设备来更换中控编码，扫描无效二维码，无法更换。", "确定", "取消",
                new TitleDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick() {
                        // Reads the field at the moment OK is tapped, so a scan that finishes
                        // while the dialog is open is what gets sent.
                        mChangeVCUPresenterImpl.changeVcu(deviceNo, mVCUCode.getText().toString());
                    }

                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(self, Manifest.permission.CAMERA);
    }

    /**
     * Runs on the scan tap and again through EasyPermissions after a grant; with the permission
     * already held it goes straight to the scanner.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void initPermission() {
        if (hasCameraPermission()) {
            toScan();
        } else {
            EasyPermissions.requestPermissions(self, getString(R.string.rationale_camera),
                    REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch the result to onPermissionsGranted,
        // onPermissionsDenied and the annotated initPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    /**
     * Left empty because the annotated initPermission already starts the scanner after a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; an ordinary denial changes
        // nothing, and the next scan tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }
}
