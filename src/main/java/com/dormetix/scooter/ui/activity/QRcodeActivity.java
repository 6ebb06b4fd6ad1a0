/*
 * Shows a QR code for one scooter. showQrcode encodes the scooter identifier, the logged-in user
 * id and the current timestamp into a 520 by 520 image in the cache directory, then decodes that
 * file into the bitmap shown on screen. The save button, enabled only once a bitmap exists, goes
 * through EasyPermissions: when storage access is held it writes the bitmap to the gallery, and
 * otherwise it asks for access. After the user grants access, the annotated initPermission runs
 * again, and if access was permanently denied the user is sent to the app settings dialog.
 */
package com.dormetix.scooter.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.ScooterDetailBean;
import com.dormetix.scooter.util.BitmapUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.util.EncodeUtil;
import com.dormetix.scooter.widget.ToastView;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class QRcodeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    @BindView(R.id.tv_nickname)
    TextView mNicknameTv;
    @BindView(R.id.tv_id_code)
    TextView mIdcodeTv;
    @BindView(R.id.barcodeImg)
    ImageView mBarcodeImg;

    /**
     * Serves as the default when the intent carries no extras at all.
     */
    private ScooterDetailBean mScooterDetailBean = new ScooterDetailBean();

    /**
     * Stays null if creating the QR image failed; the save button checks this before doing
     * anything.
     */
    private Bitmap mQrcodeBitmap;

    public static final int REQUEST_PERM = 101;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mScooterDetailBean = (ScooterDetailBean) bundle.getSerializable("scooter");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        showQrcode();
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

    private void showQrcode(){
        // A fixed file name in the cache directory, so each call overwrites the previous QR image.
        String filePath = getCacheDir() + File.separator + "qtImage.jpg";
        // QR payload: scooter identifier, user id and current timestamp
        boolean blCreated = EncodeUtil.createQRImage(mScooterDetailBean.getIdentifier() + ","
                        + App.userResult.getId() + "," + DateUtil.getCurrentStamp(), 520, 520, null,
                filePath);
        // The image is decoded from the file just written; on failure mQrcodeBitmap stays null and
        // only an error toast is shown.
        if (blCreated) {
            mQrcodeBitmap = BitmapFactory.decodeFile(filePath);
            mBarcodeImg.setImageBitmap(mQrcodeBitmap);
        } else {
            ToastView.ShowText(getApplicationContext(), "生成二维码失败");
        }
        mIdcodeTv.setText(mScooterDetailBean.getIdentifier());
        // The nickname is preferred; when it is null or empty the model name is shown instead.
        if (mScooterDetailBean.getNickName() != null && !mScooterDetailBean.getNickName().isEmpty()){
            mNicknameTv.setText(mScooterDetailBean.getNickName());
        }else {
            mNicknameTv.setText(mScooterDetailBean.getModel());
        }
    }

    /**
     * The back image and the close button both just finish the screen.
     */
    @OnClick({R.id.img_back, R.id.btn_save, R.id.btn_colse})
    public void onViewClicked(View view) {
        if (!BtnClickUtil.IsFastClick()){
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.btn_save:
                    // A save tap without a bitmap does nothing, because there is nothing to write.
                    if(mQrcodeBitmap != null){
                        initPermission();
                    }
                    break;
                case R.id.btn_colse:
                    finish();
                    break;
            }
        }
    }

    /**
     * Saving needs both read and write storage access; missing either one triggers a request.
     */
    private boolean hasPermission(){
        return EasyPermissions.hasPermissions(self, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * EasyPermissions calls this method again once every permission under REQUEST_PERM is granted,
     * so the save finishes without a second tap.
     */
    @AfterPermissionGranted(REQUEST_PERM)
    public void initPermission() {
        if (hasPermission()) {   // 判断是否储存数据变更权限
            if (BitmapUtil.saveImageToGallery(self, mQrcodeBitmap)){
                ToastView.ShowText(self, "保存成功");
            }else {
                ToastView.ShowText(self, "保存失败");
            }
        } else {
            // The rationale text explains to the user why storage access is needed before the
            // system prompt appears.
            EasyPermissions.requestPermissions(self, "保存二维码至相册，需要获取存储数据权限", REQUEST_PERM,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passing the result to EasyPermissions is what triggers onPermissionsGranted,
        // onPermissionsDenied and the annotated initPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    /**
     * Left empty because the annotated initPermission already handles a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial means the system prompt will not appear again, so the settings dialog
        // is the only way left to grant access.
        if (EasyPermissions.somePermissionPermanentlyDenied(self,perms)){
            new AppSettingsDialog.Builder(self).build().show();
        }
    }
}
