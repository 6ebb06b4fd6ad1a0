/*
 * Lets the user pick how the app connects, GPRS network or Bluetooth, stored as the int preference
 * "connect" (0 for network, 1 for Bluetooth, default 0). initView shows the saved choice in the
 * label and radio buttons. Tapping a radio updates only the label; nothing is written until save
 * is pressed. Save and back both finish with RESULT_OK, so a caller cannot tell them apart by
 * result code.
 */
package com.dormetix.scooter.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.event.DisconnectEvent;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.widget.ToastView;

import org.greenrobot.eventbus.EventBus;

/**
 * 连接设置
 */

public class ConnectSettingsActivity extends BaseActivity {

    @BindView(R.id.mConnectWayTv)
    TextView mConnectWayTv;
    @BindView(R.id.mBluetoothRb)
    RadioButton mBluetoothRb;
    @BindView(R.id.mNetworkRb)
    RadioButton mNetworkRb;
    @BindView(R.id.tv_save)
    TextView mSaveTv;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_connect_settings);
        ButterKnife.bind(this);

        // 0: 网络, 1: 蓝牙
        int mConnectWay = PrefUtil.getInt(self, "connect", 0);
        // Any stored value other than 0 is shown as Bluetooth.
        if (mConnectWay == 0){
            mConnectWayTv.setText("GPRS");
            mNetworkRb.setChecked(true);
        }else{
            mConnectWayTv.setText(getResources().getString(R.string.bluetooth));
            mBluetoothRb.setChecked(true);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @OnClick({R.id.mBackImg, R.id.tv_save, R.id.mNetworkRb, R.id.mBluetoothRb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBackImg:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_save:
                // Choosing network posts a DisconnectEvent on the default EventBus before storing
                // 0, so registered subscribers are told of the switch. Choosing Bluetooth stores 1
                // and posts nothing.
                if (mNetworkRb.isChecked()){
                    DisconnectEvent event = new DisconnectEvent();
                    EventBus.getDefault().post(event);
                    PrefUtil.putInt(self, "connect", 0);
                }else{
                    PrefUtil.putInt(self, "connect", 1);
                }
                ToastView.ShowText(self, "设置成功");
                setResult(RESULT_OK);
                finish();
                break;
            // Radio clicks change only the label; the saved preference stays as it was until
            // tv_save is pressed.
            case R.id.mNetworkRb:
                mConnectWayTv.setText("GPRS");
                break;
            case R.id.mBluetoothRb:
                mConnectWayTv.setText(getResources().getString(R.string.bluetooth));
                break;
        }
    }
}
