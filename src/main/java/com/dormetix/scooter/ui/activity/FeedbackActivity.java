/*
 * Collects a feedback text, a feedback type and up to three uploaded pictures, then hands
 * submission to the presenter. The presenter reads the text, type and comma-joined picture URLs
 * back through the getters here. Picture items post a PicClickEvent through EventBus, and onEvent
 * decides from the item state what to do. State 0 is the trailing "add" placeholder: tapping it
 * checks permissions, shows the photo dialog, runs the camera or album pick, crops the image
 * square and uploads it. State 1 is an uploaded picture, which a tap removes. mPicList and
 * mUrlList stay index-aligned because the placeholder only ever sits at the end.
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
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.FeedbackPicAdapter;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.FeedbackPic;
import com.dormetix.scooter.event.PicClickEvent;
import com.dormetix.scooter.presenter.FeedbackPresenter;
import com.dormetix.scooter.presenter.impl.FeedbackPresenterImpl;
import com.dormetix.scooter.ui.dialog.PhotoDialog;
import com.dormetix.scooter.ui.dialog.WheelDialog;
import com.dormetix.scooter.ui.view.FeedbackView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BitmapUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.util.ImageCropUtil;
import com.dormetix.scooter.widget.ToastView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @function：反馈页面
 */
public class FeedbackActivity extends BaseActivity implements FeedbackView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.et_description)
    EditText mDescriptionEt;
    @BindView(R.id.tv_feedback_type)
    TextView mFeedbackTypeTv;
    @BindView(R.id.recyclerView_pic)
    RecyclerView mRecyclerViewPic;

    private Uri mTempPhotoUri;
    /**
     * CAMERA_INTENT_REQUEST tags the camera intent so onActivityResult can tell its result apart
     * from the Crop library's pick and crop results.
     */
    private final int SYS_INTENT_REQUEST = 1001, CAMERA_INTENT_REQUEST = 1002;
    private FeedbackPicAdapter mAdapter;
    /**
     * The value is an index into TYPES. The default of 0 matches the label that initView shows
     * first.
     */
    private int mFeedbackType = 0; // 反馈类型
    private static final List<String> TYPES = Arrays.asList("服务","APP","产品","其他");
    /**
     * Uploaded URLs, kept in upload order. Entry i belongs to picture item i in mPicList, because
     * pictures always come before the single trailing placeholder.
     */
    private List<String> mUrlList = new ArrayList<>();
    /**
     * Items given to the adapter. Every change to this list is followed by a notify call so the
     * RecyclerView redraws.
     */
    private List<FeedbackPic> mPicList = new ArrayList<>();
    private FeedbackPresenter mFeedbackPresenterImpl;
    private static final int REQUEST_PERM = 101;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Restores the camera output URI after the activity is recreated, so a camera result
            // that arrives afterwards can still be cropped. onSaveInstanceState writes it under
            // the same key.
            mTempPhotoUri = savedInstanceState.getParcelable("temp_photo_uri");
        }
        // Registration is what lets onEvent receive PicClickEvent. dismissData unregisters it.
        EventBus.getDefault().register(this);       //订阅事件
        mFeedbackTypeTv.setText(TYPES.get(0));
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        // The presenter exists only from here on. Until then bindPresenter returns null, and a
        // submit click would throw.
        mFeedbackPresenterImpl = new FeedbackPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mFeedbackPresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.img_back, R.id.layout_feedback_type, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Clicks are dropped whenever BtnClickUtil.IsFastClick reports a rapid repeat.
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.layout_feedback_type:
                    showTypeWheelDialog();
                    break;
                case R.id.btn_submit:
                    mFeedbackPresenterImpl.toFeedback();
                    break;
                default:
                    break;
            }
        }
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
    public int getFeedbackType() {
        return mFeedbackType;
    }

    @Override
    public String getFeedbackContent() {
        return mDescriptionEt.getText().toString().trim();
    }

    /**
     * 拼接图片地址
     */
    @Override
    public String getFeedbackUrl() {
        // The URLs are joined with commas and no trailing separator. For example, ["a","b"] gives
        // "a,b"; an empty list gives "".
        StringBuffer mUrl = new StringBuffer();
        for (int i = 0; i < mUrlList.size(); i++) {
            if (i == 0) {
                mUrl.append(mUrlList.get(i));
            } else {
                mUrl.append("," + mUrlList.get(i));
            }
        }
        return mUrl.toString();
    }

    @Override
    public void uploadSuccess(String url) {
        // The URL is appended before the picture item is updated, which keeps index i in both
        // lists pointing at the same picture.
        mUrlList.add(url);  //上传成功的图片添加到图片地址集合
        //替换集合最后一张标记的FeedbackPic的图片地址
        int size = mPicList.size();
        FeedbackPic fp = mPicList.get(size - 1);
        fp.setImgUrl(url);
        fp.setState(1); //标记成 有图片状态
        mPicList.set(size - 1, fp);
        mAdapter.notifyDataSetChanged();
        if (size < 3) {
            addDefaultItem();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void toReturn() {
        finish();
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewPic.setLayoutManager(layoutManager);
        mAdapter = new FeedbackPicAdapter(self, mPicList);
        mRecyclerViewPic.setAdapter(mAdapter);
        // Starts the strip with one placeholder so the user has something to tap to add the first
        // picture.
        addDefaultItem();
    }

    /**
     * 集合添加一张默认图片的item
     */
    public void addDefaultItem() {
        FeedbackPic fp = new FeedbackPic();
        fp.setState(0);         //标志存在无图片状态
        mPicList.add(fp);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 图片被点击
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PicClickEvent event) {
        // Stale or out-of-range positions are ignored rather than indexing past the list.
        if (event == null || mPicList == null || event.getPosition() < 0 || event.getPosition() >= mPicList.size())
            return;
        int state = mPicList.get(event.getPosition()).getState();
        switch (state) {
            case 0:     //添加图片
                addPic();
                break;
            case 1:     //移除图片
                removeItem(event.getPosition());
                break;
            default:
                break;
        }
    }

    /**
     * 添加图片
     */
    public void addPic() {
        initPermission();
    }

    /**
     * 移除指定图片
     *
     * @param position
     */
    public void removeItem(int position) {
        // Only state-1 items reach here, and they precede the placeholder, so position is also
        // valid in mUrlList.
        mUrlList.remove(position);      //移除该图片
        mPicList.remove(position);
        mAdapter.notifyItemRemoved(position);
        // A placeholder is re-added only when the removed picture came from a full strip. Three
        // pictures become two pictures, so item 1 is a picture and a placeholder is appended. Two
        // pictures plus a placeholder become one picture plus the placeholder, so item 1 is
        // already state 0 and nothing is added.
        if (mPicList.size() == 2) {
            FeedbackPic fp = mPicList.get(1);
            int state = fp.getState();
            if (state != 0) {
                addDefaultItem();
            }
        }
    }

    /**
     * 添加图片时的弹窗
     */
    private void showPhotoDialog() {
        // The camera path returns through CAMERA_INTENT_REQUEST. Crop.pickImage returns through
        // Crop.REQUEST_PICK, and both then lead to beginCrop.
        PhotoDialog dialog = new PhotoDialog(self, new PhotoDialog.OnDialogClickListener() {
            @Override
            public void OnTakePhotoClick() {
                cameraPhoto();
            }

            @Override
            public void OnAlbumClick() {
                //从相册中选择
                Crop.pickImage(self);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // Turns the dialog into a bottom sheet as wide as the screen, offset 20 pixels on the y
        // axis, with its height wrapping the content.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 问题类型选择弹窗
     */
    public void showTypeWheelDialog() {
        WheelDialog dialog = new WheelDialog(self, TYPES, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int position) {
                // position indexes TYPES, so the stored type code and the shown label always
                // agree.
                mFeedbackType = position;
                mFeedbackTypeTv.setText(TYPES.get(position));
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 拍照--调用系统相机
     */
    private void cameraPhoto() {
        // The camera output file is created only when external storage is mounted; otherwise a
        // toast is shown and nothing starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断是否有可处理拍照的相机应用
            if (takeIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = ImageCropUtil.createImageFile(self);
                if (photoFile != null) {
                    Uri photoUri;
                    if (Build.VERSION.SDK_INT >= 24)
                        photoUri = FileProvider.getUriForFile(getApplicationContext(), "com.dormetix.scooter.fileProvider", photoFile);
                    else
                        photoUri = Uri.fromFile(photoFile);
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // Stored because the camera writes to this URI rather than returning the image
                    // in its result intent; onActivityResult crops from it.
                    mTempPhotoUri = photoUri;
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

    /**
     * 处理剪裁结果并上传
     *
     * @param result
     */
    private void handleCrop(Intent result) {
        // Crop.getOutput gives the destination set in beginCrop. A null URI or an undecodable
        // bitmap ends with a toast and no upload.
        Uri uri = Crop.getOutput(result);
        if (uri != null) {
            Bitmap photoBmp = BitmapUtil.getBitmapFromUri(uri, self);
            if (photoBmp != null) {
                //按图片的旋转角度校正后上传
                int degree = ImageCropUtil.getBitmapFromDegree(uri.getPath());
                Bitmap newBitmap = ImageCropUtil.rotateBitmapByDegree(photoBmp, degree);
                mFeedbackPresenterImpl.toUploadImage(BitmapUtil.getFileFromBitmap(newBitmap));
            } else {
                ToastView.ShowText(self, "获取图片失败");
            }
        } else {
            ToastView.ShowText(self, "获取图片失败");
        }
    }

    /**
     * 图片裁剪，正方形
     */
    private void beginCrop(Uri source) {
        // Every crop writes the same cache file, "cropped", replacing the previous one.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results form a chain: a pick result goes to cropping, a crop result goes to upload, and
        // a camera result crops mTempPhotoUri. Any result other than RESULT_OK is ignored.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            handleCrop(data);
        } else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK) {
            // 拍照后剪裁图片
            beginCrop(mTempPhotoUri);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("temp_photo_uri", mTempPhotoUri);
    }

    /**
     * 判断是否具有权限
     *
     * @return
     */
    private boolean hasPermission() {
        // All three permissions must be held; hasPermissions is true only when each one is
        // granted.
        return EasyPermissions.hasPermissions(self, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 获取CAMERA 权限和 READ_EXTERNAL_STORAGE 、WRITE_EXTERNAL_STORAGE
     */
    @AfterPermissionGranted(REQUEST_PERM)
    public void initPermission() {
        // Thanks to @AfterPermissionGranted(REQUEST_PERM), EasyPermissions calls this method again
        // once every requested permission is granted. That second call then takes the
        // hasPermission branch and opens the dialog.
        if (hasPermission()) {
            showPhotoDialog();
        } else {
            EasyPermissions.requestPermissions(self, getString(R.string.rationale_photo), REQUEST_PERM,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied and the annotated re-call of initPermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将请求结果传递给EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    /**
     * Nothing is needed here, because the annotated initPermission already reacts to a full grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; an ordinary denial leaves the
        // screen unchanged until the next tap.
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            //引导用户到设置中开启权限
            new AppSettingsDialog.Builder(self).build().show();
        }
    }
}
