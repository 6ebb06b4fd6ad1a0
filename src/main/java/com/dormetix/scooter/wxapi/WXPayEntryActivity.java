/*
 * A screen that receives WeChat payment results and shows success or failure. initVariable creates
 * the SDK handle and gives it the launching intent. onNewIntent passes later intents to it the
 * same way, and the SDK then reports the outcome through onResp. onResp reduces the response to
 * message code 1002 or 1004 on the handler. The handler sets the result text and image through
 * views bound in initView, and on success it also posts a RefreshEvent on the default EventBus.
 */
package com.dormetix.scooter.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.event.RefreshEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付
 **/
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @BindView(R.id.tv_result)
    TextView mResultTv;
    @BindView(R.id.img_pay_result)
    ImageView mPayResultImg;

    @Override
    protected void initVariable() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.pay_result);
        ButterKnife.bind(this);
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the newest payment intent rather than
        // the one the activity was first started with.
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(TAG, "onPayFinish, errCode = " + baseResp.errCode);

        // Success needs both a pay-type response and errCode 0. Any other type, or any nonzero
        // code such as -1, takes the failure branch.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == 0) {
            handler.sendEmptyMessage(1002);
        } else {
            handler.sendEmptyMessage(1004);
        }
    }

    /**
     * The handler is created on the thread that constructs the activity, normally the main thread,
     * so the view updates in handleMessage run there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                switch (msg.what) {
                    // Shows the success text and image and tells subscribers of RefreshEvent that
                    // the payment went through.
                    case 1002:
                        mResultTv.setText("支付成功");
                        RefreshEvent event = new RefreshEvent();
                        EventBus.getDefault().post(event);
                        mPayResultImg.setImageResource(R.drawable.icon_zhifuchenggong);
                        break;
                    // Failure only changes the text and image; no event is posted.
                    case 1004:
                        mResultTv.setText("支付失败");
                        mPayResultImg.setImageResource(R.drawable.icon_zhifushibai);
                        break;
                }
            }

        }
    };


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        this.finish();
    }
}
