/*
 * Shows the signed-in user's profile from the shared App.userResult and lets the user edit the
 * avatar, real name, ID number, gender and birth date. Each edit opens a dialog or picker whose
 * result goes to the UserPresenter through toEditUser. The changed value comes back as an
 * EditUserEvent on EventBus, and onEventMainThread writes it into App.userResult and into the
 * matching view. Avatar edits first pass a permission check, then camera or album, a square crop
 * and an upload, with onActivityResult routing each step by its request code. The camera output
 * URI is kept in mTempPhotoUri and survives recreation through the saved instance state bundle.
 */
package com.dormetix.scooter.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.application.UILApplication;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.constant.EditUserCst;
import com.dormetix.scooter.event.EditUserEvent;
import com.dormetix.scooter.presenter.UserPresenter;
import com.dormetix.scooter.presenter.impl.UserPresenterImpl;
import com.dormetix.scooter.ui.dialog.IdNumberDialog;
import com.dormetix.scooter.ui.dialog.InputDialog;
import com.dormetix.scooter.ui.dialog.PhotoDialog;
import com.dormetix.scooter.ui.dialog.WheelDialog;
import com.dormetix.scooter.ui.view.UserView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BitmapUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.util.ImageCropUtil;
import com.dormetix.scooter.widget.CustomDatePicker;
import com.dormetix.scooter.widget.ToastView;
import com.dormetix.scooter.widget.roundedimageview.RoundedImageView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人资料界面
 */

public class UserActivity extends BaseActivity implements UserView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.img_back)
    ImageView mBackImg;                         //返回
    @BindView(R.id.img_logo)
    RoundedImageView mLogoImg;                  //头像
    @BindView(R.id.ly_logo)
    LinearLayout mLogoLayout;                   //头像布局
    @BindView(R.id.tv_realname)
    TextView mRealnameTv;                       //真实姓名
    @BindView(R.id.ly_realname)
    LinearLayout mRealnameLayout;               //真实姓名布局
    @BindView(R.id.tv_phone)
    TextView mPhoneTv;                          //手机
    @BindView(R.id.tv_id_number)
    TextView mIdNumberTv;                       //身份证号码
    @BindView(R.id.ly_Id_number)
    LinearLayout mdNumberLayout;                //身份证布局
    @BindView(R.id.tv_gender)
    TextView mGenderTv;                         //性别
    @BindView(R.id.ly_gender)
    LinearLayout mGenderLayout;                 //性别布局
    @BindView(R.id.tv_age)
    TextView mAgeTv;                            //年龄
    @BindView(R.id.ly_age)
    LinearLayout mAgeLayout;                    //年龄布局

    /**
     * Created in loadData and used by every edit path, including the crop upload and
     * uploadSuccess, so it stays null until loadData has run.
     */
    private UserPresenter mUserPresenterImpl;
    private final int SYS_INTENT_REQUEST = 1001;
    /**
     * Request code for the camera intent; onActivityResult matches it to start cropping the photo
     * saved at mTempPhotoUri.
     */
    private final int CAMERA_INTENT_REQUEST = 1002; //拍照返回码
    private static final int REQUEST_CHANGE_AVATAR = 1001;
    /**
     * Inside this class RESULT_OK names this value, 2001, which hides the inherited
     * Activity.RESULT_OK; setResult in both back paths sends 2001, while onActivityResult spells
     * out Activity.RESULT_OK to test results from other activities.
     */
    private static final int RESULT_OK = 2001;                      //返回码
    /**
     * The camera writes the full photo to this URI rather than returning it in the result Intent,
     * so the camera branch of onActivityResult reads this field instead of data.
     */
    private Uri mTempPhotoUri;                                      //用于临时存放拍照的图片
    public static final int REQUEST_PERM = 101;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        // On recreation, for example when the activity was destroyed while the camera app ran,
        // this restores the camera target so onActivityResult can still crop the photo.
        if (savedInstanceState != null) {
            mTempPhotoUri = savedInstanceState.getParcelable("temp_photo_uri");
        }

        // Runs after ButterKnife.bind because it writes into the bound views.
        initUser();

        // Paired with the unregister in dismissData; while registered, posted EditUserEvents reach
        // onEventMainThread.
        EventBus.getDefault().register(self);
    }

    @Override
    protected void loadData() {
        mUserPresenterImpl = new UserPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns whatever loadData stored, so it yields the presenter only once loadData has run.
        return mUserPresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(self);
    }

    /**
     * [初始化用户信息]
     */
    private void initUser() {
        mPhoneTv.setText(App.userResult.getPhone());

        // Missing and empty values are handled alike: a null or empty logo shows the bundled
        // default picture, and text fields show a placeholder in the theme color, while filled
        // fields use the normal text color.
        if (App.userResult.getLogo() != null && !App.userResult.getLogo().isEmpty()) {
            UILApplication.LoadImage(App.userResult.getLogo(), mLogoImg);
        } else {
            mLogoImg.setImageDrawable(getResources().getDrawable(R.drawable.img_tx));
        }

        if (App.userResult.getRealName() != null && !App.userResult.getRealName().isEmpty()) {
            mRealnameTv.setText(App.userResult.getRealName());
            mRealnameTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mRealnameTv.setText(getResources().getString(R.string.did_not_fill));
            mRealnameTv.setTextColor(getResources().getColor(R.color.theme));
        }

        if (App.userResult.getIdCard() != null && !App.userResult.getIdCard().isEmpty()) {
            mIdNumberTv.setText(App.userResult.getIdCard());
            mIdNumberTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mIdNumberTv.setText(getResources().getString(R.string.did_not_bound));
            mIdNumberTv.setTextColor(getResources().getColor(R.color.theme));
        }

        // Sex codes: 1 is female, 0 is male, and any other value counts as not filled; the gender
        // wheel sends the same codes, because its row 0 is male and row 1 is female.
        if (App.userResult.getSex() == 1) {
            mGenderTv.setText(getResources().getString(R.string.female));
            mGenderTv.setTextColor(getResources().getColor(R.color.text));
        } else if (App.userResult.getSex() == 0) {
            mGenderTv.setText(getResources().getString(R.string.male));
            mGenderTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mGenderTv.setText(getResources().getString(R.string.did_not_fill));
            mGenderTv.setTextColor(getResources().getColor(R.color.theme));
        }

        // Birth is stored as a numeric timestamp string formatted by DateUtil.stampToDate; if it
        // does not parse as a long, the stack trace is printed and the text keeps its layout
        // value, yet the color is still set to the filled color.
        if (App.userResult.getBirth() != null && !App.userResult.getBirth().isEmpty()) {
            try {
                mAgeTv.setText(DateUtil.stampToDate(Long.parseLong(App.userResult.getBirth())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mAgeTv.setTextColor(getResources().getColor(R.color.text));
        } else {
            mAgeTv.setText(getResources().getString(R.string.did_not_fill));
            mAgeTv.setTextColor(getResources().getColor(R.color.theme));
        }
    }

    /**
     * [控件的点击事件调用此方法]
     *
     * @param view
     */
    @OnClick({R.id.img_back, R.id.ly_logo, R.id.ly_realname, R.id.ly_Id_number, R.id.ly_gender, R.id.ly_age})
    public void onViewClicked(View view) {
        // Drops a click that BtnClickUtil.IsFastClick flags as too soon after the previous one, so
        // a double tap cannot open two dialogs or start two flows.
        if (BtnClickUtil.IsFastClick())
            return;
        switch (view.getId()) {
            case R.id.img_back:
                Intent intent = new Intent();
                // The back button and onBackPressed both return an empty Intent with this class's
                // RESULT_OK, 2001, so the caller sees one result code whichever way the screen is
                // left.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ly_logo:
                // The avatar flow is: permissions, then photo dialog, then camera or album, then
                // square crop, then upload, then uploadSuccess, then toEditUser(EDIT_LOGO, url).
                initPermission();
                break;
            case R.id.ly_realname:
                showInputDialog();
                break;
            case R.id.ly_Id_number:
                showIdNumberDialog();
                break;
            case R.id.ly_gender:
                showGenderWheelDialog();
                break;
            case R.id.ly_age:
                showAgeDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe
    public void onEventMainThread(EditUserEvent event) {
        if (event != null) {
            // The eventType codes are the EditUserCst codes passed to toEditUser in this class; the
            // data is the avatar URL, real name, ID number, sex index or birth timestamp string.
            switch (event.eventType) {
                // Each case updates App.userResult as well as the view, so initUser shows the new
                // value the next time the screen opens.
                case EditUserCst.EDIT_LOGO:
                    App.userResult.setLogo(event.data);
                    UILApplication.LoadImage(event.data, mLogoImg);
                    break;
                case EditUserCst.EDIT_REALNAME:
                    App.userResult.setRealName(event.data);
                    mRealnameTv.setText(event.data);
                    mRealnameTv.setTextColor(getResources().getColor(R.color.text));
                    break;
                case EditUserCst.EDIT_ID_CARD:
                    App.userResult.setIdCard(event.data);
                    mIdNumberTv.setText(event.data);
                    mIdNumberTv.setTextColor(getResources().getColor(R.color.text));
                    break;
                case EditUserCst.EDIT_GENDER:
                    // Integer.parseInt throws on non-numeric data; for example, picking the second
                    // wheel row sends "1", which stores sex 1 and shows female, while a code other
                    // than 0 or 1 only changes the color and leaves the old text.
                    App.userResult.setSex(Integer.parseInt(event.data));
                    mGenderTv.setTextColor(getResources().getColor(R.color.text));
                    if (App.userResult.getSex() == 0) {
                        mGenderTv.setText(getResources().getString(R.string.male));
                    } else if (App.userResult.getSex() == 1) {
                        mGenderTv.setText(getResources().getString(R.string.female));
                    }
                    break;
                case EditUserCst.EDIT_BIRTH:
                    App.userResult.setBirth(event.data);
                    // Unlike initUser, this parse has no catch, so a non-numeric birth string
                    // throws here.
                    mAgeTv.setText(DateUtil.stampToDate(Long.parseLong(App.userResult.getBirth())));
                    mAgeTv.setTextColor(getResources().getColor(R.color.text));
                    break;
            }
        }
    }

    /**
     * Progress callbacks from UserView show nothing on this screen.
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

    /**
     * The uploaded image URL is sent as a logo edit, and the avatar on screen changes only when
     * the matching EDIT_LOGO event arrives.
     */
    @Override
    public void uploadSuccess(String url) {
        //调用修改头像接口
        mUserPresenterImpl.toEditUser(EditUserCst.EDIT_LOGO, url);
    }


    /**
     * 照片选择弹框
     */
    private void showPhotoDialog() {
        // The album choice uses Crop.pickImage, whose result returns under Crop.REQUEST_PICK; the
        // camera choice returns under CAMERA_INTENT_REQUEST.
        PhotoDialog mDialog = new PhotoDialog(self, new PhotoDialog.OnDialogClickListener() {
            @Override
            public void OnTakePhotoClick() {
                cameraPhoto();
            }

            @Override
            public void OnAlbumClick() {
                Crop.pickImage(self);
            }
        });

        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 显示在底部
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // With bottom gravity, lp.y is an offset from the bottom edge; the width below is the full
        // screen width in pixels, so the sheet spans the screen.
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels; // 全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        mDialog.show();
    }

    /**
     * 拍照获取图片
     */
    private void cameraPhoto() {
        String state = Environment.getExternalStorageState();
        // Three checks must pass before the camera starts: external storage is mounted, some app
        // handles ACTION_IMAGE_CAPTURE, and the target file was created; each failure shows a
        // toast instead.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takeIntent.resolveActivity(getPackageManager()) != null) {
                File imageFile = ImageCropUtil.createImageFile(self);
                if (imageFile != null) {
                    Uri imageUri;
                    // 处理7.0
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(getApplicationContext(),
                                "com.dormetix.scooter.fileProvider",
                                imageFile);
                    } else {
                        imageUri = Uri.fromFile(imageFile);
                    }
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Stored before launch so the result handler and onSaveInstanceState can find
                    // the photo.
                    mTempPhotoUri = imageUri;
                    startActivityForResult(takeIntent, CAMERA_INTENT_REQUEST);
                } else {
                    ToastView.ShowText(getApplicationContext(), "拍照失败");
                }
            } else {
                ToastView.ShowText(getApplicationContext(), "拍照失败");
            }
        } else {
            ToastView.ShowText(getApplicationContext(), "请检查SD卡是否存在");
        }
    }

    private void handleCrop(Intent result) {
        // Reads the cropped file's URI from the crop result; a null URI and an unreadable bitmap
        // end in the same failure toast.
        Uri uri = Crop.getOutput(result);
        if (uri != null) {
            Bitmap photoBmp = BitmapUtil.getBitmapFromUri(uri, self);
            if (photoBmp != null) {
                // The bitmap is rotated by the angle that ImageCropUtil reads for the file at the
                // URI's path, then written to a file for the upload call.
                int degree = ImageCropUtil.getBitmapFromDegree(uri.getPath());
                photoBmp = ImageCropUtil.rotateBitmapByDegree(photoBmp, degree);
                //调用上传图片接口
                mUserPresenterImpl.toUploadImage(BitmapUtil.getFileFromBitmap(photoBmp));
            } else {
                ToastView.ShowText(self, "获取图片失败");
            }
        } else {
            ToastView.ShowText(self, "获取图片失败");
        }
    }

    private void beginCrop(Uri source) {
        // 裁剪后保存到文件中
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // asSquare fixes a 1:1 aspect ratio for the avatar; the crop returns under
        // Crop.REQUEST_CROP to onActivityResult.
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * 真实姓名栏信息输入弹框
     */
    private void showInputDialog() {
        // Prefilled from the stored real name, so when no name is set the dialog starts empty.
        InputDialog mDialog = new InputDialog(self, getResources().getString(R.string.real_name),
                App.userResult.getRealName() != null ? App.userResult.getRealName() : "", getResources()
                .getString(R.string.submit), getResources().getString(R.string.cancel),
                new InputDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick(String content) {
                        mUserPresenterImpl.toEditUser(EditUserCst.EDIT_REALNAME, content);
                    }
                });
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * 身份证栏信息输入弹框
     */
    private void showIdNumberDialog() {
        // Prefilled from the ID text view, so when no ID is bound the dialog starts with the
        // did_not_bound placeholder text rather than empty.
        IdNumberDialog mDialog = new IdNumberDialog(self, mIdNumberTv.getText().toString().trim(),
                new IdNumberDialog.OnDialogClickListener() {
                    @Override
                    public void OnOkTvClick(String content) {
                        mUserPresenterImpl.toEditUser(EditUserCst.EDIT_ID_CARD, content);
                    }
                });
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * 性别选择滚轮弹框
     */
    public void showGenderWheelDialog() {
        // Row order defines the sex code: OnOkTvClick gets the row index, 0 for male and 1 for
        // female, matching the codes initUser reads.
        List<String> data = Arrays.asList(new String[]{
                getResources().getString(R.string.male)
                , getResources().getString(R.string.female)
        });
        WheelDialog mDialog = new WheelDialog(self, data, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int num) {
                mUserPresenterImpl.toEditUser(EditUserCst.EDIT_GENDER, String.valueOf(num));
            }
        });
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 显示在底部
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels; // 全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        mDialog.show();
    }

    /**
     * 年龄选择时间弹框
     */
    public void showAgeDialog() {
        // The format matches the range strings passed below, so the picker runs from its fixed
        // lower bound up to the current minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        CustomDatePicker customDatePicker = new CustomDatePicker(this,
                new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // The chosen time string becomes a timestamp through DateUtil.utcToStamp
                        // and is sent as its decimal string, the same form that initUser and
                        // onEventMainThread parse with Long.parseLong.
                        mUserPresenterImpl.toEditUser(EditUserCst.EDIT_BIRTH, String.valueOf(DateUtil.utcToStamp(time)));
                    }
                }, "1900-01-01 00:00", now);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false);
        // Splitting on the space keeps only the yyyy-MM-dd part of now, so the picker opens on
        // today; with showSpecificTime(false) only a date is picked.
        customDatePicker.show(now.split(" ")[0]);
    }

    //startActivityForResult跳转的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires Activity.RESULT_OK, so a canceled pick, crop or photo does
        // nothing; the album pick feeds beginCrop with the returned URI and the camera feeds it
        // the stored mTempPhotoUri.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            handleCrop(data);
        } else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == Activity.RESULT_OK) {
            beginCrop(mTempPhotoUri);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so initView can restore it if the activity is recreated while the camera is open.
        outState.putParcelable("temp_photo_uri", mTempPhotoUri);
    }

    private boolean hasPermission() {
        // True only if all three permissions are held; the request below asks for the same set.
        return EasyPermissions.hasPermissions(self, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @AfterPermissionGranted(REQUEST_PERM)
    public void initPermission() {
        if (hasPermission()) {
            showPhotoDialog();
        } else {
            EasyPermissions.requestPermissions(
                    self, getString(R.string.rationale_photo), REQUEST_PERM,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what drives onPermissionsGranted, onPermissionsDenied
        // and the annotated initPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }

}
