/*
 * Collects a repair request for the selected scooter (a problem description capped at 100
 * characters, a contact phone, an appointment time and up to three uploaded photos) and hands it
 * to RepairPresenter.toRepair. A photo starts as a tap on an empty slot, which arrives as a
 * PicClickEvent over EventBus. It then goes through a permission check, a camera-or-album dialog,
 * Crop's square crop and a rotation step, and on to toUploadImage. The presenter calls back
 * uploadSuccess with the stored URL. The filled items of mPicList line up by index with mUrlList,
 * and getFeedbackUrl joins those URLs for submission. Scooter details are read from the shared
 * App.scooterResult and App.mScooterList.
 */
package com.dormetix.scooter.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.FeedbackPicAdapter;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.FeedbackPic;
import com.dormetix.scooter.bean.ScooterBean;
import com.dormetix.scooter.event.PicClickEvent;
import com.dormetix.scooter.presenter.RepairPresenter;
import com.dormetix.scooter.presenter.impl.RepairPresenterImpl;
import com.dormetix.scooter.ui.dialog.PhotoDialog;
import com.dormetix.scooter.ui.dialog.WheelDialog;
import com.dormetix.scooter.ui.view.RepairView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BitmapUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.util.ImageCropUtil;
import com.dormetix.scooter.widget.CustomDatePicker;
import com.dormetix.scooter.widget.ToastView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class RepairOnlineActivity extends BaseActivity implements RepairView,EasyPermissions.PermissionCallbacks{

    @BindView(R.id.recyclerView_pic)
    RecyclerView mRecyclerViewPic;
    @BindView(R.id.et_description)
    EditText mDescriptionEt;
    @BindView(R.id.et_telephone)
    EditText mTelephoneEt;
    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.tv_model)
    TextView mModelTv;
    @BindView(R.id.img_switch)
    ImageView mSwitchImg;
    @BindView(R.id.tv_num)
    TextView mNumTv;

    private final int SYS_INTENT_REQUEST = 1001;
    /**
     * Request code for the camera capture; onActivityResult matches it to send the captured photo
     * on to cropping.
     */
    private final int CAMERA_INTENT_REQUEST = 1002;
    private static final int REQUEST_PERM = 101; //获取权限
    /**
     * Read from the launching Intent's extras; it stays 0 when no extras were passed, and is sent
     * unchanged with the repair request.
     */
    private int serverStoreId;
    /**
     * deviceNo, identifier and carModel identify the scooter sent with the request; they start
     * from App.scooterResult and are replaced when another scooter is picked in the wheel dialog.
     */
    private String deviceNo;
    private String identifier;
    private String carModel;
    private FeedbackPicAdapter mAdapter;
    private RepairPresenter mRepairPresenterImpl;
    /**
     * Location the camera app writes the full photo to; it is saved in onSaveInstanceState and
     * restored in initView so the capture can still be cropped if the activity is recreated while
     * the camera is open.
     */
    private Uri mTempPhotoUri;
    /**
     * Uploaded URLs in photo order; entry i belongs to the i-th filled item of mPicList, which
     * removeItem depends on when it removes the same index from both lists.
     */
    private List<String> mUrlList = new ArrayList<>();
    /**
     * Adapter items: state 1 is an uploaded photo and state 0 is the empty slot tapped to add one,
     * kept at the end while fewer than three photos exist.
     */
    private List<FeedbackPic> mPicList = new ArrayList<>();

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the Intent carries no extras, so the guard avoids a crash
        // and leaves serverStoreId at 0.
        if(bundle != null){
            this.serverStoreId = bundle.getInt("serverStoreId");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_online);
        ButterKnife.bind(this);
        // Restores the pending camera target, since onActivityResult may arrive after the activity
        // was rebuilt.
        if (savedInstanceState != null) {
            mTempPhotoUri = savedInstanceState.getParcelable("temp_photo_uri");
        }
        // Needed to receive PicClickEvent from the adapter; dismissData unregisters it.
        EventBus.getDefault().register(this);

        initRecyclerView();
        deviceNo = App.scooterResult.getDeviceNo();
        identifier = App.scooterResult.getIdentifier();
        carModel = App.scooterResult.getCarModel();
        // A non-empty nickname is shown in preference to the car model, the same rule
        // showScooterWheelDialog uses for its labels.
        if(App.scooterResult.getNickName() != null && !App.scooterResult.getNickName().isEmpty()){
            mModelTv.setText(App.scooterResult.getNickName());
        } else {
            mModelTv.setText(App.scooterResult.getCarModel());
        }
        // The switch arrow appears only when there is more than one scooter; onViewClicked applies
        // the same test before opening the picker.
        if (App.mScooterList.size()>1){
            mSwitchImg.setVisibility(View.VISIBLE);
        } else {
            mSwitchImg.setVisibility(View.GONE);
        }

        mTelephoneEt.setText(App.userResult.getPhone());
        // Default appointment is the date returned by DateUtil.getFutureDateFirst(1) at 09:00.
        // showDateDialog preselects the same value.
        mTimeTv.setText(DateUtil.getFutureDateFirst(1) + " 09:00");
        // Caps the description at 100 characters and keeps the counter in mNumTv current.
        mDescriptionEt.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = mDescriptionEt.getSelectionStart();
                selectionEnd = mDescriptionEt.getSelectionEnd();
                // When a keystroke makes the text 101 characters long, the character just before
                // the cursor (the one typed) is deleted; setText then re-enters this watcher with
                // the 100-character text, which takes the else branch and shows "100/100".
                if (temp.length() > 100) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    mDescriptionEt.setText(s);
                    mDescriptionEt.setSelection(tempSelection);
                } else {
                    // For example, 37 characters shows "37/100".
                    mNumTv.setText(temp.length() + "/100");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // bindPresenter returns this same instance.
        mRepairPresenterImpl = new RepairPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRepairPresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.img_back, R.id.btn_submit,R.id.layout_model,R.id.layout_time})
    public void onViewClicked(View view) {
        // Clicks are dropped while BtnClickUtil.IsFastClick reports true, so a quick double tap
        // cannot submit twice or open two dialogs.
        if (!BtnClickUtil.IsFastClick()){
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.btn_submit:
                    // Submission needs a non-empty description and at least one uploaded URL; the
                    // phone and time are sent as the text currently shown, without further checks.
                    if(mDescriptionEt.getText().toString().isEmpty()){
                        showErrorMsg("请输入车辆问题");
                    } else if(getFeedbackUrl().isEmpty()){
                        showErrorMsg("请添加至少一张反馈图片");
                    } else {
                        mRepairPresenterImpl.toRepair(deviceNo,identifier,serverStoreId,mTelephoneEt.getText().toString(),
                                mTimeTv.getText().toString(),mDescriptionEt.getText().toString(),getFeedbackUrl(),carModel);
                    }
                    break;
                case R.id.layout_model:
                    if (App.mScooterList.size()>1){
                        showScooterWheelDialog();
                    }
                    break;
                case R.id.layout_time:
                    showDateDialog();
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
    public void uploadSuccess(String url) {
        mUrlList.add(url);

        int size = mPicList.size();
        // The last item is taken to be the slot being filled. For example, one empty slot (size 1)
        // becomes a photo and, as 1 < 3, a new empty slot is appended; at size 3 no slot is added,
        // which holds the list to three photos.
        FeedbackPic fp = mPicList.get(size - 1);
        fp.setImgUrl(url);
        fp.setState(1);
        mPicList.set(size - 1, fp);
        mAdapter.notifyDataSetChanged();
        if (size < 3){
            addDefaultItem();
        }
    }

    @Override
    public void toReturn() {
        finish();
    }

    /**
     * Joins the uploaded URLs with commas, e.g. ["a","b"] gives "a,b"; with no uploads it returns
     * "", which the submit check treats as missing photos.
     */
    public String getFeedbackUrl(){
        StringBuffer mUrl = new StringBuffer();
        for(int i = 0;i < mUrlList.size();i++){
            if(i == 0){
                mUrl.append(mUrlList.get(i));
            } else {
                mUrl.append("," + mUrlList.get(i));
            }
        }
        return mUrl.toString();
    }

    /**
     * Horizontal strip backed directly by mPicList, seeded with one empty slot so the user has
     * something to tap.
     */
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewPic.setLayoutManager(layoutManager);
        mAdapter = new FeedbackPicAdapter(self,mPicList);
        mRecyclerViewPic.setAdapter(mAdapter);
        addDefaultItem();
    }

    /**
     * State 0 marks the slot that onEvent treats as "add a photo".
     */
    public void addDefaultItem(){
        FeedbackPic fp = new FeedbackPic();
        fp.setState(0);
        mPicList.add(fp);
        mAdapter.notifyDataSetChanged();
    }

    public void showScooterWheelDialog(){
        List<String> scooters = new ArrayList<>();
        // Labels are built in App.mScooterList order, so the position returned by the wheel
        // indexes the same ScooterBean in OnOkTvClick.
        for (int i =0;i<App.mScooterList.size();i++){
            ScooterBean scooterBean = App.mScooterList.get(i);
            if(scooterBean.getNickName() != null && !scooterBean.getNickName().isEmpty()){
                scooters.add(scooterBean.getNickName());
            } else {
                scooters.add(scooterBean.getCarModel());
            }
        }

        WheelDialog dialog = new WheelDialog(self, scooters, new WheelDialog.OnDialogClickListener() {

            @Override
            public void OnOkTvClick(int position) {
                ScooterBean scooterBean = App.mScooterList.get(position);
                deviceNo = scooterBean.getDeviceNo();
                carModel = scooterBean.getCarModel();
                identifier = scooterBean.getIdentifier();

                mModelTv.setText(scooters.get(position));
            }

        });

        // Shown as a bottom sheet: cancelable, full screen width, content-height, raised 20 pixels
        // by y = -20, with the AnimBottom animation.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    public void showDateDialog(){
        // The picker's range runs from the current minute to DateUtil.getCurrYearLast(), in the
        // same "yyyy-MM-dd HH:mm" form that is shown in mTimeTv and submitted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mTimeTv.setText(time);
            }
        }, now, DateUtil.getCurrYearLast());
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(false);
        customDatePicker.show(DateUtil.getFutureDateFirst(1) + " 09:00");
    }

    @Subscribe
    public void onEvent(PicClickEvent event) {
        if (event != null && mPicList != null) {
            if(event.getPosition()>=0 && event.getPosition() < mPicList.size()){
                int state = mPicList.get(event.getPosition()).getState();
                switch (state){
                    case 0:
                        addPic();
                        break;
                    case 1:
                        removeItem(event.getPosition());
                        break;
                }
            }
        }
    }

    public void addPic(){
        // Adding a photo always starts with the permission check; the photo dialog opens only once
        // camera and storage access are held.
        initPermission();
    }

    /**
     * Removes index position from both lists. An empty slot is appended again only if the two
     * items left are both photos, for example after deleting one of three photos. With two photos
     * and a slot, deleting a photo leaves one photo and the slot, and nothing is added.
     */
    public void removeItem(int position){
        mUrlList.remove(position);
        mPicList.remove(position);
        mAdapter.notifyItemRemoved(position);
        if(mPicList.size() == 2 && mPicList.get(1).getState() != 0){
            addDefaultItem();
        }
    }

    private void showPhotoDialog() {
        PhotoDialog dialog = new PhotoDialog(self, new PhotoDialog.OnDialogClickListener() {
            @Override
            public void OnTakePhotoClick() {
                cameraPhoto();
            }

            @Override
            public void OnAlbumClick() {
                // Crop.pickImage starts the album picker under Crop.REQUEST_PICK; onActivityResult
                // then sends the chosen image to beginCrop.
                Crop.pickImage(self);
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void cameraPhoto() {
        // Requires mounted external storage and an app that handles ACTION_IMAGE_CAPTURE, and
        // shows a toast for each case that fails.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takeIntent.resolveActivity(getPackageManager()) != null) {
                //创建临时文件
                File photoFile = ImageCropUtil.createImageFile(self);
                // 继续保证可以得到图片
                if (photoFile != null) {
                    Uri photoUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        photoUri = FileProvider.getUriForFile(getApplicationContext(), "com.dormetix.scooter.fileProvider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // Kept before launching because the photo's location is taken from this field,
                    // not from the returned Intent, when the capture result arrives.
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

    private void handleCrop(Intent result) {
        // Reads the cropped image, rotates it by the degree ImageCropUtil derives from its path,
        // then writes it to a file and uploads it; a missing Uri or bitmap only shows a toast.
        Uri uri = Crop.getOutput(result);
        if (uri != null) {
            Bitmap photoBmp = BitmapUtil.getBitmapFromUri(uri, self);
            if (photoBmp != null) {

                int degree = ImageCropUtil.getBitmapFromDegree(uri.getPath());
                Bitmap newBitmap = ImageCropUtil.rotateBitmapByDegree(photoBmp, degree);

                mRepairPresenterImpl.toUploadImage(BitmapUtil.getFileFromBitmap(newBitmap));
            } else {
                ToastView.ShowText(self, "获取图片失败");
            }
        } else {
            ToastView.ShowText(self, "获取图片失败");
        }
    }

    private void beginCrop(Uri source) {
        // Every crop writes to the same cache file "cropped", so each new crop replaces the
        // previous one; asSquare fixes the aspect ratio at 1:1.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album pick → crop, crop → upload, camera → crop; results that are not RESULT_OK, such as
        // a cancel, are ignored.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData()); //截取图片

        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            handleCrop(data);

        } else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK) {
            beginCrop(mTempPhotoUri);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the camera target across recreation; initView reads it back under the same key.
        outState.putParcelable("temp_photo_uri", mTempPhotoUri);
    }

    private boolean hasPermission() {
        // True only when camera, read-storage and write-storage permissions are all granted.
        return EasyPermissions.hasPermissions(self,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @AfterPermissionGranted(REQUEST_PERM)
    public void initPermission() {
        if (hasPermission()) {
            showPhotoDialog();
        } else {
            EasyPermissions.requestPermissions(self, getString(R.string.rationale_photo),
                    REQUEST_PERM, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions needs the raw result to call onPermissionsGranted or onPermissionsDenied
        // and to rerun the @AfterPermissionGranted method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, self);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 不可再弹出权限请求募集
        if (EasyPermissions.somePermissionPermanentlyDenied(self, perms)) {
            new AppSettingsDialog.Builder(self).build().show();
        }
    }
}
