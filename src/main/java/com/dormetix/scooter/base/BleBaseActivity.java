/*
 * Base activity that keeps a Bluetooth LE link to one device, picked by macAddress, and reports
 * each step to a single BleOperationCallback. initBle sets up the shared BleManager and the
 * LMprotocol. startScan finds the device by MAC and passes it to connectByDevice, while
 * connectByMac connects straight from the stored address. After a connect succeeds, it asks for
 * notifications and then writes the bytes {0x01, 0x02}. Incoming notifications go to
 * parseReceivedData, which answers 16-byte packets, turns 2-byte replies into connect success or
 * failure, and sends every other length to LMprotocol. Notify and write both use SERVICE_UUID with
 * NX_CHAR_UUID, and mBleDevice is the target of later writes.
 */
package com.dormetix.scooter.base;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.util.Ble.LMprotocol;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.util.HexUtil;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.util.fastble.BleManager;
import com.dormetix.scooter.util.fastble.callback.BleGattCallback;
import com.dormetix.scooter.util.fastble.callback.BleNotifyCallback;
import com.dormetix.scooter.util.fastble.callback.BleScanCallback;
import com.dormetix.scooter.util.fastble.callback.BleWriteCallback;
import com.dormetix.scooter.util.fastble.data.BleDevice;
import com.dormetix.scooter.util.fastble.exception.BleException;
import com.dormetix.scooter.util.fastble.scan.BleScanRuleConfig;
import com.dormetix.scooter.util.fastble.utils.LogUtil;
import com.dormetix.scooter.widget.ToastView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BleBaseActivity extends BaseActivity{

    /**
     * Request code checked in onActivityResult; a result with this code either shows a toast or
     * retries through connectByMac.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Service UUID used by notify, stopNotify and write alike.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
    public static final UUID NX_CHAR_UUID = UUID.fromString("00002b06-0000-1000-8000-00805f9b34fb");
    public static final UUID WX_CHAR_UUID = UUID.fromString("00002b06-0000-1000-8000-00805f9b34fb");

    /**
     * Device found by the scan or reported by a successful connect; setAlarm, writeBleOrder,
     * disconnect and the reply in parseReceivedData all target it.
     */
    public BleDevice mBleDevice;
    public LMprotocol lMprotocol;
    /**
     * Target address, used as the scan filter, by connectByMac and by the connection check in
     * disconnect.
     */
    public String macAddress;

    /**
     * Single listener, and every event below is skipped while it is null, so set it before
     * initBle, scanning or connecting to receive anything.
     */
    public BleOperationCallback mCallback;

    /**
     * Events reported to the listener: Bluetooth off, the stages of a connect, and four scooter
     * values forwarded from LMprotocol.
     */
    public interface BleOperationCallback{

        public void showOpenBluetoothDialog();

        public void onStartConnect();
        public void onConnectFail();
        public void onConnectSuccess();
        public void onDisConnected();

        public void setAlarm(int alarm);
        public void setStart(int starter);
        public void setSeat(int seat);
        public void setRemote(int remote);
    }
    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void setBleOperationListener(BleOperationCallback listener){
        mCallback = listener;
    }

    /**
     * Must run before any notification arrives, because parseReceivedData uses the lMprotocol created
     * here.
     */
    public void initBle(){
        BleManager.getInstance().init(getApplication());

        // The Bluetooth-off dialog appears only when the stored "connect" preference equals 1, and
        // only if mCallback is already set at this point.
        if (PrefUtil.getInt(this, "connect", 0) == 1){
            if (!BleManager.getInstance().isBlueEnable()){
                if (mCallback != null)
                    mCallback.showOpenBluetoothDialog();
            }
        }

        // Operation timeout is 10,000 ms and connect timeout 15,000 ms, and library logging is
        // turned on.
        BleManager.getInstance()
                .enableLog(true)
                .setOperateTimeout(10 * 1000)
                .setConnectOverTime(15 * 1000L);

        // Each ScooterCallback value is passed to mCallback unchanged, so values from LMprotocol
        // reach the listener only through this bridge.
        lMprotocol = new LMprotocol(this, new LMprotocol.ScooterCallback() {
            @Override
            public void setAlarm(int alarm) {
                if (mCallback != null)
                    mCallback.setAlarm(alarm);
            }

            @Override
            public void setStart(int starter) {
                if (mCallback != null)
                    mCallback.setStart(starter);
            }

            @Override
            public void setSeat(int seat) {
                if (mCallback != null)
                    mCallback.setSeat(seat);
            }

            @Override
            public void setRemote(int remote) {
                if (mCallback != null)
                    mCallback.setRemote(remote);
            }
        });

    }
    /**
     * With no address this returns without setting a scan rule.
     */
    public void initScanRule(){
        if (macAddress == null || macAddress.isEmpty())
            return;
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceMac(macAddress)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }
    /**
     * Reports only whether the adapter is on; scan and connection state are not touched.
     */
    public boolean getBleEnable(){
        return BleManager.getInstance().isBlueEnable();
    }

    /**
     * Scans only while Bluetooth is on; otherwise it asks the listener to show the enable dialog.
     */
    public void startScan() {
        if (BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanStarted(boolean success) {
                    // The loading dialog is shown whether or not the scan started successfully.
                    DialogUtil.showLoadingDialog(BleBaseActivity.this,"请稍等...");
                }

                @Override
                public void onScanning(BleDevice result) {
                    if (result != null) {
                        // The first result whose MAC equals macAddress stops the scan, is stored
                        // in mBleDevice and is connected; all other devices are ignored.
                        if (macAddress != null && TextUtils.equals(macAddress, result.getMac())) {
                            BleManager.getInstance().cancelScan();
                            mBleDevice = result;
                            connectByDevice(result);
                        }
                    }
                }

                // The check compares against mBleDevice, which onScanning sets when a MAC matches.
                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    //只能在这个地方处理扫描不到指定设备或者扫描发生错误的情况下。
                    if (!scanResultList.contains(mBleDevice))
                        if (mCallback != null)
                            mCallback.onConnectFail();
                }
            });
        } else {
            if (mCallback != null)
                mCallback.showOpenBluetoothDialog();
        }
    }

    /**
     * Connects to a device already in hand; the callback chain is the same as in connectByMac.
     */
    public void connectByDevice(BleDevice bleDevice){
        if (BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
                @Override
                public void onStartConnect() {
                    if (mCallback != null)
                        mCallback.onStartConnect();
                }

                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    Log.e("tag", "onConnectFail:" + exception.toString());
                    if (mCallback != null)
                        mCallback.onConnectFail();
                }

                @Override
                public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    Log.e("tag", "onConnectSuccess");
                    // Replaces mBleDevice with the connected instance so that later writes go to
                    // it.
                    mBleDevice = bleDevice;
                    // Only status 0 starts the handshake; a success with any other status does
                    // nothing more.
                    if (status == 0) {
                        // The timer emits once after 100 ms to register notifications, then
                        // completes. onComplete starts a 300 ms timer that writes {0x01, 0x02}, so
                        // the write goes out about 400 ms after connect. It does not wait for
                        // onNotifySuccess.
                        Observable.timer(100, TimeUnit.MILLISECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        Log.e("tag", "先注册通知");
                                        // Uses the same bleDevice that the connect callback
                                        // received.
                                        registerNotify(bleDevice);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        Observable.timer(300, TimeUnit.MILLISECONDS)
                                                .subscribeOn(AndroidSchedulers.mainThread())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<Long>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {

                                                    }

                                                    @Override
                                                    public void onNext(Long aLong) {
                                                        Log.e("tag", "配对");
                                                        // The device's reply comes back through
                                                        // registerNotify into parseReceivedData; if a write
                                                        // of exactly these bytes fails, writeCharacteristic
                                                        // reports onConnectFail.
                                                        writeCharacteristic(bleDevice, new byte[]{0x01, 0x02});
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }

                                                    @Override
                                                    public void onComplete() {

                                                    }
                                                });

                                    }
                                });
                    }
                }

                @Override
                public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    // Active and passive disconnects are reported the same way; the flag and
                    // status are not passed on.
                    if (mCallback != null)
                        mCallback.onDisConnected();
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    Log.e("tag", "onServicesDiscovered");
                }
        });
        } else {
            if (mCallback != null)
                mCallback.showOpenBluetoothDialog();
        }
    }
    /**
     * Same flow as connectByDevice, but it connects from the stored macAddress without scanning;
     * onActivityResult also calls it.
     */
    public void connectByMac(){
        if (BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().connect(macAddress, new BleGattCallback() {
                @Override
                public void onStartConnect() {
                    if (mCallback != null)
                        mCallback.onStartConnect();
                }

                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    Log.e("tag", "onConnectFail:" + exception.toString());
                    if (mCallback != null)
                        mCallback.onConnectFail();
                }

                @Override
                public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    Log.e("tag", "onConnectSuccess");
                    // On this path no scan ran, so mBleDevice is first set here.
                    mBleDevice = bleDevice;
                    if (status == 0) {
                        Observable.timer(100, TimeUnit.MILLISECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        Log.e("tag", "先注册通知");
                                        registerNotify(bleDevice);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        Observable.timer(300, TimeUnit.MILLISECONDS)
                                                .subscribeOn(AndroidSchedulers.mainThread())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<Long>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {

                                                    }

                                                    @Override
                                                    public void onNext(Long aLong) {
                                                        Log.e("tag", "配对");
                                                        // Same handshake bytes as in connectByDevice, with
                                                        // the same failure handling.
                                                        writeCharacteristic(bleDevice, new byte[]{0x01, 0x02});
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }

                                                    @Override
                                                    public void onComplete() {

                                                    }
                                                });

                                    }
                                });
                    }
                }

                @Override
                public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    if (mCallback != null)
                        mCallback.onDisConnected();
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    Log.e("tag", "onServicesDiscovered");
                }
            });
        } else {
            if (mCallback != null)
                mCallback.showOpenBluetoothDialog();
        }
    }
    /**
     * Every notification is passed to parseReceivedData. A notify failure is only logged and never
     * reaches mCallback.
     */
    public void registerNotify(final BleDevice bleDevice){
        BleManager.getInstance().notify(
                bleDevice,
                SERVICE_UUID.toString(),
                NX_CHAR_UUID.toString(),
                true,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        Log.e("TAG", "onNotifySuccess: ");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        Log.e("TAG", "onNotifyFailure: " + exception.getDescription());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        //收到通知数据
                        LogUtil.e("收到通知数据: " + HexUtil.bytesToHexString(data));
                        // Runs for each notification; parseReceivedData may write a reply on the
                        // same characteristic.
                        parseReceivedData(data);
                    }
                });
    }
    /**
     * Stops the notifications that registerNotify enabled, using the same service and
     * characteristic.
     */
    public void unregisterNotify(BleDevice bleDevice){
        BleManager.getInstance().stopNotify(bleDevice,  SERVICE_UUID.toString(), NX_CHAR_UUID.toString());
    }
    /**
     * Writes to the characteristic also used for notifications; a successful write is only logged.
     */
    public void writeCharacteristic(final BleDevice bleDevice, final byte[] data) {
        BleManager.getInstance().write(
                bleDevice,
                SERVICE_UUID.toString(),
                NX_CHAR_UUID.toString(),
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        LogUtil.e("发出的指令" + "onWriteSuccess " + HexUtil.bytesToHexString(justWrite));
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        LogUtil.e("onWriteFailure " + exception.getDescription());
                        // Only a failed write of exactly {0x01, 0x02} counts as a failed connect;
                        // failures of other commands are only logged.
                        byte[] content = new byte[]{0x01,0x02};
                        if (Arrays.equals(content,data))
                            if (mCallback != null)
                                mCallback.onConnectFail();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For REQUEST_ENABLE_BT, a cancelled result shows the ble_not_open toast and any other
        // result connects by macAddress; other request codes get only the base class handling.
        if (requestCode == REQUEST_ENABLE_BT){
            if (resultCode == Activity.RESULT_CANCELED){
                ToastView.ShowText(this,getResources().getString(R.string.ble_not_open));
            }else {
                // Retries from the stored address instead of scanning again.
                connectByMac();
            }
        }
    }

    /**
     * Only stores the address; call initScanRule afterwards so that scans filter on it.
     */
    public void setMacAddress(String address){
        macAddress = address;
    }
    /**
     * True only for a non-null, non-empty address, the same test that initScanRule and isConnected
     * apply.
     */
    public boolean hasMacAddress(){
        return macAddress != null && !macAddress.isEmpty();
    }
    //开启蓝牙
    public void enableBluetooth(){
        BleManager.getInstance().enableBluetooth();
    }
    //断开连接
    public void disconnect(){
        // Disconnects only if the library reports macAddress connected, and the device
        // disconnected is mBleDevice.
        if (isConnected(macAddress))
            BleManager.getInstance().disconnect(mBleDevice);
    }
    //判断蓝牙是否连接
    public boolean isConnected(String macAddress){
       // The parameter hides the field; a null or empty address returns false without asking
       // BleManager.
       if (macAddress != null && !macAddress.isEmpty())
           return BleManager.getInstance().isConnected(macAddress);
       else
           return false;
    }
    /***
     * 解析从设备接收的数据
     */
    public void parseReceivedData(byte[] receData) {
        // Null input is ignored.
        if (receData != null) {
            // A 16-byte packet is passed through getAesPair().getCipherContent, and the output is
            // written back to mBleDevice.
            if (receData.length == 16) {
                // Needs the lMprotocol created in initBle; the reply is dropped while mBleDevice
                // is unset.
                byte[] AESdate = lMprotocol.getAesPair().getCipherContent(receData);
                if (mBleDevice != null)
                    writeCharacteristic(mBleDevice, AESdate);
            } else if (receData.length == 2){
                byte[] confirm = {(byte) 0x01, (byte) 0x04};
                byte[] success = {(byte) 0x01, (byte) 0x03};
                // Example: {0x01, 0x03} calls onConnectSuccess, while {0x01, 0x04} or any other
                // 2-byte pair calls onConnectFail.
                if (Arrays.equals(success,receData)) {
                    if (mCallback != null)
                        mCallback.onConnectSuccess();
                }else {
                    if (mCallback != null)
                        mCallback.onConnectFail();
                }
            } else {
                // Any length other than 2 or 16, including 0, goes to LMprotocol, whose
                // ScooterCallback initBle bridged to mCallback.
                lMprotocol.parseScooterRespond(receData);
            }
        }

    }

    /**
     * Builds the alarm command with lMprotocol and writes it to mBleDevice, so both must already
     * be set.
     */
    public void setAlarm(int value) {
        writeCharacteristic(mBleDevice,lMprotocol.setAlarm(value));
    }
    /**
     * Writes the given bytes unchanged to mBleDevice.
     */
    public void writeBleOrder(byte[] value){
        writeCharacteristic(mBleDevice,value);
    }

    /**
     * Tears down the shared BleManager; onDestroy does not call this, so the caller must.
     */
    public void destroyManager() {
        BleManager.getInstance().destroy();
    }

    @Override
    protected void onDestroy() {
        // Only passes to the base class; no Bluetooth cleanup happens here.
        super.onDestroy();
    }

    /**
     * Empty overrides of BaseActivity hooks; subclasses supply their own behaviour.
     */
    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        // No presenter is bound at this level.
        return null;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }
}
