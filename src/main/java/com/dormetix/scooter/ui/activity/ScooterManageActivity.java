/*
 * Shows one scooter's details and offers actions on it, for the deviceNo passed in the launching
 * intent. initVariable reads deviceNo, initView binds the views and registers with EventBus, and
 * loadData creates the presenter and requests the details. showScooterDetail stores the returned
 * bean and fills the views. Most actions depend on getIsOwner()==1: owners get bound management,
 * QR sharing, VCU change and OTA, while others can only unbind. changeScooterName and toReturn
 * post a ScooterListEvent. A FinishEvent closes the screen, and dismissData unregisters from
 * EventBus.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.ScooterDetailBean;
import com.dormetix.scooter.event.FinishEvent;
import com.dormetix.scooter.event.ScooterListEvent;
import com.dormetix.scooter.presenter.ScooterDetailPresenter;
import com.dormetix.scooter.presenter.impl.ScooterDetailPresenterImpl;
import com.dormetix.scooter.ui.dialog.InputDialog;
import com.dormetix.scooter.ui.dialog.NormalDialog;
import com.dormetix.scooter.ui.view.ScooterManageView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.widget.ToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ScooterManageActivity extends BaseActivity implements
        ScooterManageView{
    /**数据*/
    private ScooterDetailBean mScooterDetailBean=new ScooterDetailBean();
    /**
     * deviceNo is read from the intent extras and stays null when there are none. It is returned
     * by getDeviceNo and passed to unBound and to the VCU screen.
     */
    private String deviceNo;
    /**控件*/
    @BindView(R.id.tv_unbound)
    TextView mUnboundTv;
    @BindView(R.id.tv_scooter_name)
    TextView mScooterNameTv;
    @BindView(R.id.tv_scooter_model)
    TextView mScooterModelTv;
    @BindView(R.id.tv_scooter_id_code)
    TextView mScooterCodeTv;
    @BindView(R.id.img_qrcode)
    ImageView mQRcodeImg;
    @BindView(R.id.tv_scooter_motorNo)
    TextView mScooterMotorNoTv;
    @BindView(R.id.tv_scooter_deviceNo)
    TextView mScooterDeviceNoTv;
    @BindView(R.id.tv_vcu_version)
    TextView mVCUVersionTv;
    @BindView(R.id.mVCUVersionImg)
    ImageView mVCUVersionImg;
    @BindView(R.id.tv_gps_time)
    TextView mGPSTime;
    @BindView(R.id.tv_gsm_time)
    TextView mGSMTime;
    /**presenter*/
    private ScooterDetailPresenter mScooterDetailPresenterImpl;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            deviceNo=bundle.getString("deviceNo");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scooter_manage);
        ButterKnife.bind(this);
        // This registration is matched by the unregister in dismissData, and onEvent receives
        // events only between the two.
        EventBus.getDefault().register(self);
    }

    @Override
    protected void loadData() {
        mScooterDetailPresenterImpl=new ScooterDetailPresenterImpl(this);
        mScooterDetailPresenterImpl.getScooterDetail();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mScooterDetailPresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(self);
    }

    @OnClick({
            R.id.img_back,
            R.id.layout_scooter_name,
            R.id.tv_unbound,
            R.id.layout_id_code,
            R.id.layout_vcu_version,
            R.id.btn_upgrade
    })
    public void onViewClicked(View view) {
        // Fast repeat clicks are dropped for all six click targets.
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_unbound:
                    // initScooterDetail labels this view by the same owner test. Owners see the
                    // bound-manager text and open that screen; others see the unbind text and get
                    // a confirmation dialog.
                    if(mScooterDetailBean.getIsOwner()==1){
                        toBoundManager();
                    } else {
                        showUnboundDialog();
                    }
                    break;
                case R.id.layout_scooter_name:
                    showInputDialog();
                    break;
                case R.id.layout_id_code:
                    // Non-owners get no response from this row or from the VCU row. The QR and VCU
                    // images are hidden for them too.
                    if(mScooterDetailBean.getIsOwner()==1)
                        toShareScooter();
                    break;
                case R.id.layout_vcu_version:
                    if(mScooterDetailBean.getIsOwner()==1)
                        toChangeVcu();
                break;
                case R.id.btn_upgrade:
                    // Non-owners see a toast instead of the upgrade screen.
                    if(mScooterDetailBean.getIsOwner()==1)
                        toOTA();
                    else
                        ToastView.ShowText(self,"车主才可以进行OTA升级哦");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public String getDeviceNo() {
        return deviceNo;
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastView.ShowText(self,errorMsg);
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
    public void showScooterDetail(ScooterDetailBean scooterManageBean) {
        // The bean is replaced whole, so all later owner checks and navigation extras use the new
        // values.
        mScooterDetailBean=scooterManageBean;
        initScooterDetail();
    }

    @Override
    public void toReturn() {
        // Subscribers to ScooterListEvent on the default bus are told of the change before this
        // screen closes.
        EventBus.getDefault().post(new ScooterListEvent());
        finish();
    }

    @Override
    public void changeScooterName(String nickname) {
        // The bean is updated as well as the label, because toShareScooter passes this bean to the
        // QR screen.
        mScooterDetailBean.setNickName(nickname);
        mScooterNameTv.setText(nickname);
        mScooterNameTv.setTextColor(getResources().getColor(R.color.note));
        EventBus.getDefault().post(new ScooterListEvent());
    }

    private void initScooterDetail(){
        // The label depends on ownership, and onViewClicked uses the same test to choose what this
        // view does.
        if(mScooterDetailBean.getIsOwner()==1) {
            mUnboundTv.setText(getResources().getString(R.string.bound_manager));
        } else {
            mUnboundTv.setText(getResources().getString(R.string.unbound));
        }
        // A null or empty nickname shows a placeholder in the theme color. A set name uses the
        // note color, the same color that changeScooterName applies.
        if(mScooterDetailBean.getNickName()!=null&&!mScooterDetailBean.getNickName().isEmpty()){
            mScooterNameTv.setText(mScooterDetailBean.getNickName());
            mScooterNameTv.setTextColor(getResources().getColor(R.color.note));
        } else {
            mScooterNameTv.setText("未设置");
            mScooterNameTv.setTextColor(getResources().getColor(R.color.theme));
        }
        mScooterModelTv.setText(mScooterDetailBean.getModel());
        mScooterCodeTv.setText(mScooterDetailBean.getIdentifier());
        if(mScooterDetailBean.getIsOwner()==1) {
            mQRcodeImg.setVisibility(View.VISIBLE);
            mVCUVersionImg.setVisibility(View.VISIBLE);
        } else {
            mQRcodeImg.setVisibility(View.GONE);
            mVCUVersionImg.setVisibility(View.GONE);
        }
        mScooterDeviceNoTv.setText(mScooterDetailBean.getDeviceNo());
        mScooterMotorNoTv.setText(mScooterDetailBean.getMotorNo());
        mVCUVersionTv.setText(mScooterDetailBean.getVcuVersion());
        // A time of 0 or less counts as absent and leaves that view's text unchanged. For example,
        // a GSM stamp of 0 keeps the layout's default text.
        if(mScooterDetailBean.getGmtGps()>0)
            mGPSTime.setText(DateUtil.stampToUtc(mScooterDetailBean.getGmtGps()));
        if(mScooterDetailBean.getGmtGsm()>0)
            mGSMTime.setText(DateUtil.stampToUtc(mScooterDetailBean.getGmtGsm()));
    }

    private void showInputDialog(){
        // The dialog is prefilled with whatever the name view shows, which is the placeholder when
        // no name has been set.
        InputDialog mInputDialog =new InputDialog(self, "车辆名称",
                mScooterNameTv.getText().toString().trim(),getResources().getString(R.string.submit),getResources().getString(R.string.cancel), new InputDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(String nickname) {
                // The dialog only passes the entered name to the presenter. The label and the bean
                // change later, in changeScooterName.
                mScooterDetailPresenterImpl.changeScooterName(nickname);
            }
        });
        mInputDialog.setCancelable(true);
        mInputDialog.setCanceledOnTouchOutside(true);
        mInputDialog.show();
    }

    private void toOTA(){
        Bundle bundle=new Bundle();
        // The OTA and bound-manager screens receive deviceNo from the bean.
        bundle.putString("deviceNo",mScooterDetailBean.getDeviceNo());
        Intent intent=new Intent(self,FirmwareUpgradeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toBoundManager(){
        Bundle bundle=new Bundle();
        bundle.putString("deviceNo",mScooterDetailBean.getDeviceNo());
        Intent intent=new Intent(self,BoundManagerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toShareScooter(){
        Bundle bundle=new Bundle();
        // The whole bean is sent to the QR screen as a Serializable under the key "scooter".
        bundle.putSerializable("scooter",mScooterDetailBean);
        Intent intent=new Intent(self,QRcodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toChangeVcu(){
        Bundle bundle=new Bundle();
        // This screen is sent the deviceNo from the intent, not the one in the bean, together with
        // the bean's vcuNo.
        bundle.putString("deviceNo",deviceNo);
        bundle.putString("vcuNo",mScooterDetailBean.getVcuNo());
        Intent intent=new Intent(self,VCUManageActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 解绑对话框
     */
    private void showUnboundDialog() {
        NormalDialog mNormalDialog=new NormalDialog(self,
                "车辆解绑后将无法体验智能服务，确定解绑吗?", "确定","取消", new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                // The unbind request uses the deviceNo read from the intent in initVariable.
                mScooterDetailPresenterImpl.unBound(deviceNo);
            }
        });
        mNormalDialog.setCancelable(true);
        mNormalDialog.setCanceledOnTouchOutside(true);
        mNormalDialog.show();
    }

    @Subscribe
    public void onEvent(FinishEvent e){
        // Any non-null FinishEvent posted on the default bus closes this activity while it is
        // registered.
        if(e!=null)
            finish();
    }

}
