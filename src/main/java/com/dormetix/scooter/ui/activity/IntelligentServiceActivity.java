/*
 * Shows how many days of the paid service remain, lists the plans on offer and lets the user pay
 * for the selected one with Alipay or WeChat. The presenter fetches the expiry time and the plan
 * list and answers through the view methods here. Ordering a plan also goes through the presenter,
 * whose success callback hands the returned order to the matching payment SDK. Alipay's result
 * arrives on a worker thread and is passed to a main-thread Handler. A successful payment posts a
 * RefreshEvent, which this activity also receives in order to reload the expiry time.
 */
package com.dormetix.scooter.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.ServicePlanAdapter;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.AlipayResult;
import com.dormetix.scooter.bean.AuthResult;
import com.dormetix.scooter.bean.PayResult;
import com.dormetix.scooter.bean.ServicePlans;
import com.dormetix.scooter.bean.WechatResult;
import com.dormetix.scooter.event.RefreshEvent;
import com.dormetix.scooter.presenter.IntelligentServicePresenter;
import com.dormetix.scooter.presenter.impl.IntelligentServicePresenterImpl;
import com.dormetix.scooter.ui.dialog.PayDialog;
import com.dormetix.scooter.ui.view.IntelligentServiceView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DateUtil;
import com.dormetix.scooter.util.ScreenUtil;
import com.dormetix.scooter.widget.RecycleViewDivider;
import com.dormetix.scooter.widget.ToastView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IntelligentServiceActivity extends BaseActivity implements IntelligentServiceView {

    @BindView(R.id.tv_day)
    TextView mDayTv;
    @BindView(R.id.tv_day_unit)
    TextView mDayUnit;
    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.rv_intelligent_service)
    RecyclerView mIntelligentServiceRv;
    @BindView(R.id.btn_recharge)
    Button mSubmitBtn;
    @BindView(R.id.cb_agreement)
    CheckBox mAgreementCb;


    private ServicePlanAdapter mAdapter;
    private IntelligentServicePresenter mIntelligentServicePresenterImpl;
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled, never
     * replaced.
     */
    private List<ServicePlans.RecordsBean> mPlanList = new ArrayList<>();


    private IWXAPI api;
    @Override
    protected void initVariable() {
        // Created before the views are built; toWechatPay and isWXAppInstalledAndSupported rely on
        // it afterwards.
        api = WXAPIFactory.createWXAPI(self, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_intelligent_service);

        ButterKnife.bind(this);
        // Paired with the unregister in dismissData, so onEvent receives RefreshEvent only while
        // this screen exists.
        EventBus.getDefault().register(self);

        initRecyclerView();

        // Keeps the recharge button enabled exactly while the agreement box is checked; its
        // starting state comes from the layout.
        mAgreementCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mSubmitBtn.setEnabled(true);
                }else{
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Both requests answer asynchronously through showExpiredTime and showPlanList.
        mIntelligentServicePresenterImpl = new IntelligentServicePresenterImpl(this);
        mIntelligentServicePresenterImpl.getExpiredTime();
        mIntelligentServicePresenterImpl.getPlanList();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mIntelligentServicePresenterImpl;
    }


    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(self);
    }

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

    /**
     * Presenter callbacks for lost authority and for an unbound account; each shows the matching
     * alert from AlertUtil.
     */
    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void showExpiredTime(long time) {
        // Counts the expiry day itself. An interval of 2 shows 3 and an interval of 0 shows 1. An
        // interval of -1 gives 0, which shows the expired label and hides the unit.
        int day = DateUtil.getInterval(DateUtil.getCurrentTime(), DateUtil.stampToUtc(time)) + 1;

        if(day >0){
            mDayTv.setText(String.valueOf(day));
            mDayUnit.setVisibility(View.VISIBLE);
        }else{
            mDayTv.setText("已到期");
            mDayUnit.setVisibility(View.GONE);
        }

        // A time of 0 or less leaves the date text unchanged.
        if(time>0)
        mTimeTv.setText(DateUtil.stampToUtc(time));
    }

    @Override
    public void showPlanList(List<ServicePlans.RecordsBean> recordsBeanList) {
        // Refills the adapter's own list in place, so notifying it is enough to show the new
        // plans.
        mPlanList.clear();
        mPlanList.addAll(recordsBeanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void alipaySuccess(AlipayResult alipayResult) {
        // The body of the result is the order string handed to PayTask.
        toAlipay(alipayResult.getBody());
    }

    @Override
    public void wechatSuccess(WechatResult wechatResult) {
        toWechatPay(wechatResult);
    }

    @OnClick({R.id.img_back, R.id.tv_agreement, R.id.btn_recharge})
    public void onViewClicked(View view) {

        // Drops taps that come too soon after the previous one, which also stops a double tap from
        // opening two pay dialogs.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tv_agreement:
                toWebView();
                break;

            case R.id.btn_recharge:
                // The dialog indexes mPlanList by the adapter's current position, so it is offered
                // only once plans have loaded.
                if(mPlanList.size() > 0)
                showPayDialog();
                break;

            default:
                break;
        }
    }

    public void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        mIntelligentServiceRv.setLayoutManager(layoutManager);
        mIntelligentServiceRv.addItemDecoration(new RecycleViewDivider(
                self, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(20), getResources().getColor(R.color.background)));

        mAdapter = new ServicePlanAdapter(mPlanList, self);
        mIntelligentServiceRv.setAdapter(mAdapter);
    }

    public void toWebView(){
        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.lima_scooter_service_agreement));
        bundle.putInt("titleId", 3);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    private void showPayDialog(){
        // The plan id is read when a payment method is tapped, so it follows the adapter's
        // selection at that moment; the presenter then answers through alipaySuccess or
        // wechatSuccess.
        PayDialog dialog = new PayDialog(self, new PayDialog.OnDialogClickListener() {
            @Override
            public void OnAlipayClick() {
                mIntelligentServicePresenterImpl.toAlipay(
                        mPlanList.get(mAdapter.getCurrentPos()).getId());
            }

            @Override
            public void OnWechatClick() {
                mIntelligentServicePresenterImpl.toWechatPay(
                        mPlanList.get(mAdapter.getCurrentPos()).getId());
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        // Anchors the dialog to the bottom with the AnimBottom animation, full screen width and
        // content height; the x and y offsets of 0 and -20 apply relative to that bottom gravity.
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

    /**
     * Values of msg.what for mHandler, separating payment results from authorization results.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;

    //支付宝支付回调
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Created with the activity on the main thread, so messages sent from the payment worker
        // thread are handled on the main thread; msg.what decides how the SDK's result map in
        // msg.obj is parsed.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        RefreshEvent refreshEvent = new RefreshEvent();
                        // Every subscriber gets this event, this activity's onEvent included,
                        // which requests the expiry time again.
                        EventBus.getDefault().post(refreshEvent);
                        ToastView.ShowText(self,"支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastView.ShowText(self,"支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Both the status and the result code must match before the result counts as
                    // success; either way the toast includes the auth code.
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastView.ShowText(self,"授权成功\n"
                                        + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastView.ShowText(self,"授权失败\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    private void toAlipay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(self);
                // payV2 blocks until the payment flow ends; the result map reaches mHandler as
                // msg.obj under SDK_PAY_FLAG.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void toWechatPay(WechatResult wechatResult) {
        if (isWXAppInstalledAndSupported()) {
            // Copies the fields returned for the order into the request unchanged, converting only
            // the timestamp to a string. Without an installed, supporting WeChat nothing is sent
            // and a toast asks the user to install it.
            PayReq req = new PayReq();
            req.appId = wechatResult.getAppid();
            req.partnerId = wechatResult.getPartnerid();
            req.prepayId = wechatResult.getPrepayid();
            req.packageValue = wechatResult.getPackageX();
            req.nonceStr = wechatResult.getNoncestr();
            req.timeStamp = String.valueOf(wechatResult.getTimestamp());
            req.sign = wechatResult.getSign();
            api.sendReq(req);
        } else {
            ToastView.ShowText(self, "请先安装微信客户端");
        }
    }

    public boolean isWXAppInstalledAndSupported() {
        // Both must hold; if WeChat is not installed, short-circuiting skips the API support
        // check.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }


    @Subscribe
    public void onEvent(RefreshEvent refreshEvent) {
        // Any RefreshEvent, including the one posted after a successful Alipay payment, triggers a
        // new expiry-time request.
        if (refreshEvent != null) {
            mIntelligentServicePresenterImpl.getExpiredTime();
        }
    }
}
