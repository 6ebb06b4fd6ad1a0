/*
 * Shows the owner's phone number and the child accounts linked to the device number from the
 * extras, loaded through the presenter as soon as it is created. showChildAccount clears and
 * refills the same list object that was given to the adapter, then asks the adapter to redraw.
 * Tapping a child opens a bottom dialog whose unbind action passes that child's device number and
 * user id to the presenter, and toRefresh reloads the list. Unbinding the scooter itself goes
 * through a confirmation dialog; toReturn then either goes back to the scooter list or logs the
 * user out, depending on how many scooters App.mScooterList holds.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.ChildAccountAdapter;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.AccountResult;
import com.dormetix.scooter.event.FinishEvent;
import com.dormetix.scooter.event.ScooterListEvent;
import com.dormetix.scooter.presenter.BoundManagerPresenter;
import com.dormetix.scooter.presenter.impl.BoundManagerPresenterImpl;
import com.dormetix.scooter.ui.dialog.ChildAccountDialog;
import com.dormetix.scooter.ui.dialog.NormalDialog;
import com.dormetix.scooter.ui.view.BoundManagerView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.util.ScreenUtil;
import com.dormetix.scooter.widget.RecycleViewDivider;
import com.dormetix.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BoundManagerActivity extends BaseActivity implements BoundManagerView, ChildAccountAdapter.OnItemClickListener {

    private BoundManagerPresenter mBoundManagerPresenterImpl;
    @BindView(R.id.rv_driver)
    RecyclerView mDriverRv;
    @BindView(R.id.tv_driver_phone)
    TextView mDriverPhoneTv;
    private String deviceNo;
    /**
     * Filled in place by showChildAccount rather than replaced, because this is the instance
     * handed to the adapter in initRecyclerView.
     */
    private List<AccountResult.ChildBean> mChildList = new ArrayList<>();
    private ChildAccountAdapter mAdapter;


    @Override
    protected void initVariable() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Null when there are no extras; every presenter call on this screen takes this value.
            deviceNo = bundle.getString("deviceNo");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bound_manage);
        ButterKnife.bind(this);
        // Reads the phone number from App.userResult, which must already be set when this screen
        // opens.
        mDriverPhoneTv.setText(App.userResult.getPhone());
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        mBoundManagerPresenterImpl = new BoundManagerPresenterImpl(this);
        // Requested right after the presenter exists; results come back through showChildAccount.
        mBoundManagerPresenterImpl.getChildAccount(deviceNo);

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mBoundManagerPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.tv_unbound, R.id.tv_bound_rule})
    public void onViewClicked(View view) {
        if (!BtnClickUtil.IsFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_unbound:
                    showUnboundDialog();
                    break;

                case R.id.tv_bound_rule:
                    toWebView();
                    break;

            }
        }
    }

    @Override
    public void onItemClickListener(final int pos) {
        // pos is looked up in mChildList only when unbind is tapped, so it refers to whatever the
        // list holds at that moment.
        final ChildAccountDialog dialog = new ChildAccountDialog(self, new ChildAccountDialog.OnDialogClickListener() {
            @Override
            public void OnUnboundClick() {
                mBoundManagerPresenterImpl.unBoundChildAccount(mChildList.get(pos).getDeviceNo(), mChildList.get(pos).getUserId());
            }

            @Override
            public void OnChangeMarkClick() {


            }

        });
        //设置可否取消
        dialog.setCancelable(true);
        //设置点击空白可否取消
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        // Anchors the sheet at the bottom at full screen width with wrap-content height; y of -20
        // shifts it relative to the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.AnimBottom);  //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    public void toWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.bound_rule));
        // titleId 4 is sent to WebViewActivity, where BoundActivity sends 1 for its guide page.
        bundle.putInt("titleId", 4);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    /**
     * No loading indicator is shown on this screen.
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
        // Called instead of lossAuthority to show the bound-specific alert from AlertUtil.
        AlertUtil.AlertBound(self);
    }

    @Override
    public void showChildAccount(List<AccountResult.ChildBean> childList) {
        mChildList.clear();
        mChildList.addAll(childList);
        // A full redraw, so every row rebinds after each reload.
        mAdapter.notifyDataSetChanged();


    }

    @Override
    public void toRefresh() {
        //刷新页面
        mBoundManagerPresenterImpl.getChildAccount(deviceNo);
    }


    @Override
    public void toReturn() {
        // With more than one entry, FinishEvent and ScooterListEvent are posted so other screens
        // can close and the scooter list reload; otherwise the stored token is removed before
        // App.exit and the login screen starts.
        if (App.mScooterList.size() > 1) {
            EventBus.getDefault().post(new FinishEvent());
            EventBus.getDefault().post(new ScooterListEvent());
            finish();
        } else {
            PrefUtil.remove(self, "token");
            App.exit();
            startActivity(new Intent(self, LoginActivity.class));
        }
    }


    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        mDriverRv.setLayoutManager(layoutManager);
        // Rows are separated by 10dp dividers in the background colour.
        mDriverRv.addItemDecoration(new RecycleViewDivider(self, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));
        mAdapter = new ChildAccountAdapter(mChildList, self);
        mAdapter.setOnItemClickListener(this);
        mDriverRv.setAdapter(mAdapter);


    }


    private void showUnboundDialog() {
        NormalDialog dialog = new NormalDialog(self, "车辆解绑后将无法体验智能服务，确定解绑吗?", "确定",
                "取消", new NormalDialog.OnDialogClickListener() {

            @Override
            public void OnOkTvClick() {
                // Only the confirm button triggers the unbind; cancelling or tapping outside just
                // closes the dialog.
                mBoundManagerPresenterImpl.unBound(deviceNo);
            }

        });
        //设置可否取消
        dialog.setCancelable(true);
        //设置点击空白可否取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
}
