/*
 * Drives the phone side of a Bluetooth LE link to a scooter: it scans for devices, binds
 * BluetoothLeService and asks it to connect to a chosen MAC, runs a short pairing exchange, and
 * turns replies into calls on blueToothCallback. The owner calls onResume and onPause to register
 * and unregister the GATT and adapter-state receivers, bindService to connect, the write methods
 * to send LMprotocol commands, and onDestroy to disconnect and unbind. Results flow back through
 * the GATT receiver: discovered services trigger the pair request, incoming data goes to
 * parseReceivedData, and a disconnect ends any scan. The two write methods send only while
 * App.mConnectionState equals STATE_CONNECTED.
 */
package com.dormetix.scooter.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.constant.BleCst;
import com.dormetix.scooter.service.BluetoothLeService;
import com.dormetix.scooter.util.Ble.LMprotocol;
import com.dormetix.scooter.widget.ToastView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BlueToothUtils {
    private static final String TAG = "BlueToothUtils";
    private static BlueToothUtils utils;
    /**
     * Receives every result. The scan callback, stopScanBlue and the GATT receiver call it without
     * a null check, so it must be set before a scan starts or broadcasts arrive. It is assigned
     * only by the constructor and setCallback.
     */
    private blueToothCallback callback;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;  //是否正在搜索BLE设备
    /**
     * Disposable of the 8-second scan timeout, stored in onSubscribe so that stopScanBlue can
     * cancel it.
     */
    private Disposable mScanTimer;

    private BluetoothLeService mBluetoothLeService;
    /**
     * Holds the return value of Context.bindService. It is true once a bind was accepted, even
     * before onServiceConnected has supplied mBluetoothLeService.
     */
    private boolean isBound;  //BLE Service是否绑定
    private boolean isRegister; //是否注册相关广播
    private boolean isStateBroadcastRegister; //是否注册蓝牙系统广播


    private LMprotocol lMprotocol;

    /**
     * Devices seen in the current scan, used only to report each device once per scan.
     */
    private List<BluetoothDevice> mBlueList;
    private Context mContext;

    private BluetoothLeScanner bluetoothLeScanner;
    private boolean isHomePageUtils;

    public BlueToothUtils(Context context, blueToothCallback callback) {
        this.mContext = context;
        this.callback = callback;
        initialBlueTooth();
    }

    /**
     * Runs from the constructor and again from recheckBlueToothInit. Without the BLE feature it
     * only shows a toast, leaving the scan callback, service connection and LMprotocol null, which
     * is what recheckBlueToothInit tests for. With BLE it still creates all three when the adapter
     * is missing or off, after asking the callback to request enabling.
     */
    private void initialBlueTooth() {
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(mContext, mContext.getResources().getString(R.string.ble_not_supported));
            Log.e(TAG, "蓝牙资源初始化失败,标记");
        } else {
            final BluetoothManager bm = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bm.getAdapter();
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                if (callback != null) {
                    callback.requestBleIntent();
                }
            }
            mBlueList = new ArrayList<>();
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // BluetoothDevice equality compares addresses, so a device that advertises
                    // repeatedly is reported once per scan.
                    if (!mBlueList.contains(device)) {
                        mBlueList.add(device);
                        callback.getDevicesList(device);
                    }
                }
            };

            mServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder service) {
                    mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
                    if (!mBluetoothLeService.initialize()) {
                        Log.e(TAG, "bindService  !mBluetoothLeService.initialize()");
                    }
                    // bindService stores pairMac before binding, so when the bind completes
                    // asynchronously the connection is started here rather than in bindService.
                    if (!StringUtil.isEmpty(pairMac)) {
                        Log.e(TAG, "bindService异步回调连接成功" + pairMac);
                        readyToPair();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    Log.e("tag", "mBluetoothLeService disconnect");
                    mBluetoothLeService.disconnect();
                }
            };

            // Each ScooterCallback method forwards its status only when a blueToothCallback is
            // set. LMprotocol also builds the command bytes that the write methods send.
            lMprotocol = new LMprotocol(mContext, new LMprotocol.ScooterCallback() {
                @Override
                public void setAlarm(int status) {
                    if (callback != null) {
                        callback.setAlarm(status);
                    }
                }

                @Override
                public void setStart(int status) {
                    if (callback != null) {
                        callback.setStart(status);
                    }
                }

                @Override
                public void setSeat(int status) {
                    if (callback != null) {
                        callback.setSeat(status);
                    }
                }

                @Override
                public void setRemote(int status) {
                    if (callback != null) {
                        callback.setRemote(status);
                    }
                }
            });
        }

    }

    /**
     * Called when the adapter turns on. It reruns initialBlueTooth only if one of the three
     * objects it creates is still null; otherwise the existing list, callbacks and protocol are
     * kept.
     */
    public void recheckBlueToothInit() {
        if (mLeScanCallback == null || lMprotocol == null || mServiceConnection == null) {
            Log.e(TAG, "进入重新初始化");
            initialBlueTooth();
        }
    }


    public boolean getBluetoothEnabled() {
        boolean isOpen = false;
        if (mBluetoothAdapter != null&&mBluetoothAdapter.isEnabled()) {
            isOpen= true;
        }
        return isOpen;
    }

    public void setCallback(blueToothCallback callback) {
        this.callback = callback;
    }

    /**
     * Without an enabled adapter it asks the callback to enable Bluetooth and returns without
     * scanning. A call while a scan is running does nothing, so only one timeout timer exists at a
     * time. Clearing the list means devices from an earlier scan are reported again.
     */
    public void startScanBlue() {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            if (callback != null) {
                callback.requestBleIntent();
            }
            return;
        }
        if (!mScanning) {
            mScanning = true;
            if (mBlueList != null && mBlueList.size() > 0) {
                mBlueList.clear();
            }
            callback.updateScanningStatus(mScanning);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            // The emitted value is mScanning captured just after it was set, so it is always true.
            // After 8 seconds the test step reports onScanInterrupt and stops the scan on the main
            // thread. stopScanBlue cancels this timer, so onNext runs only when callback was null.
            Observable.just(mScanning).delay(8, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).takeWhile(new Predicate<Boolean>() {
                @Override
                public boolean test(Boolean scanFlag) throws Exception {
                    Log.e(TAG, "中断扫描  scanning状态： " + scanFlag);
                    if (scanFlag) {
                        if (callback != null) {
                            callback.onScanInterrupt();
                            stopScanBlue();
                        }
                    }
                    return scanFlag;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mScanTimer = d;
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                mScanning = false;
                                callback.updateScanningStatus(mScanning);
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                DialogUtil.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Does nothing unless a scan is running, so onPause, onDestroy and the disconnect handler can
     * all call it. Disposing the timer first keeps the 8-second timeout from firing after a manual
     * stop.
     */
    public void stopScanBlue() {
        if (mScanning) {
            if (mScanTimer != null) {
                mScanTimer.dispose();
            }
            mScanning = false;
            callback.updateScanningStatus(mScanning);
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            DialogUtil.dismissLoadingDialog();
        }
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback;


    private ServiceConnection mServiceConnection;


    /**
     * Records the target MAC, then connects at once if already bound. Otherwise it requests the
     * bind and leaves the connect to onServiceConnected, which reads pairMac. A later call with
     * another MAC while bound connects to the new one.
     */
    public void bindService(String configMac) {
        this.pairMac = configMac;
        if (isBound) {//已经绑定
            Log.e(TAG, "绑定配对服务");
            readyToPair();
        } else {
            Intent bindIntent = new Intent(mContext, BluetoothLeService.class);
            isBound = mContext.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

        }
    }


    /**
     * Before onServiceConnected has run, mBluetoothLeService is null and this only logs, so an
     * early call has no effect.
     */
    public void readyToPair() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.connect(pairMac);
        } else {
            Log.e(TAG, "配对走了else");
        }
    }


    /**
     * Ends the service with stopSelf and, if a bind is held, unbinds and clears isBound so that a
     * later bindService binds again.
     */
    public void unbindService() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.stopSelf();
        }
        if (isBound) {
            mContext.unbindService(mServiceConnection);
            isBound = false;

        }
    }

    /**
     * Registers the GATT receiver with BleCst's filter through AppUtil and marks it registered, so
     * unbindBroadcast knows to unregister it.
     */
    public void bindBroadcast() {
        AppUtil.registerOwnReceiver(mContext, mGattUpdateReceiver, BleCst.getIntentFilter());
        isRegister = true;
    }

    public void unbindBroadcast() {
        if (isRegister) {
            mContext.unregisterReceiver(mGattUpdateReceiver);
        }
        isRegister = false;
    }

    /**
     * The flag keeps the adapter-state receiver from being registered twice; onResume calls this
     * and onPause undoes it.
     */
    private void bindBlueToothStateChangeBroadcast() {
        if (!isStateBroadcastRegister) {
            mContext.registerReceiver(mBluetoothStateReceiver, BleCst.getBluetoothFilter());
        }
        isStateBroadcastRegister = true;
    }

    private void unbindBlueToothStateChangeBroadcast() {
        if (isStateBroadcastRegister) {
            mContext.unregisterReceiver(mBluetoothStateReceiver);

        }
        isStateBroadcastRegister = false;
    }


    /**
     * The connected and services-discovered branches use mBluetoothLeService without a null check,
     * so they rely on the service already being bound.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BleCst.ACTION_GATT_CONNECTED.equals(action)) {   //BLE 连接成功
                Log.e(TAG, "*********************已连接");
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            } else if (BleCst.ACTION_GATT_DISCONNECTED.equals(action)) {//BLE 连接断开
                Log.e(TAG, "*********************断开连接");
                // On disconnect it closes the service's link, clears the loading dialog, reports
                // the link as down through both callback methods and ends any scan.
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.close();
                }
                DialogUtil.dismissLoadingDialog();
                callback.updateBlueToothConnect(false);

                callback.devicesDisconnect();

                //正在搜索时停止搜索
                if (mScanning) {
                    stopScanBlue();
                }

            } else if (BleCst.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {  //发现要使用的GATT services
                Log.e(TAG, "*********************发现服务");
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                mBluetoothLeService.enableTXNotification();
                // Waits 500 ms after enabling TX notifications, then sends the pair request on the
                // main thread. The emitted scan flag is not used.
                Observable.just(mScanning).delay(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                requestPair();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else if (BleCst.ACTION_DATA_AVAILABLE.equals(action)) {   //BLE 数据接收
                Log.e(TAG, "ACTION_DATA_AVAILABLE");
                final byte[] data = intent.getByteArrayExtra(BleCst.EXTRA_DATA);
                Log.e(TAG, HexUtil.bytesToHexString(data));
                parseReceivedData(data);

            }
        }
    };
    /**
     * MAC passed to bindService and read by readyToPair, including when the service connects
     * later.
     */
    private String pairMac;

    /**
     * 蓝牙系统开关状态变化广播
     */
    private final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Only STATE_ON does work, by calling recheckBlueToothInit. Off and transitional
            // states are only logged, and other actions are ignored.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int blueToothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (blueToothState) {
                    case BluetoothAdapter.STATE_OFF:     //蓝牙系统关闭
                        Log.e("tag", "STATE_OFF 手机蓝牙关闭");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e("tag", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                        break;
                    case BluetoothAdapter.STATE_ON:       //蓝牙系统开启
                        Log.e("tag", "STATE_ON 手机蓝牙开启");
                        recheckBlueToothInit();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e("tag", "STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                    default:
                        return;
                }
            }
        }
    };

    /**
     * Two-byte pair request. parseReceivedData treats the reply 01 03 as paired.
     */
    private void requestPair() {
        if (mBluetoothLeService != null) {
            byte[] pair = new byte[2];
            pair[0] = 0x01;
            pair[1] = 0x02;//请求配对
            mBluetoothLeService.writeRXCharacteristic(pair);
        }

    }

    /**
     * Dispatches on length. A 16-byte packet goes through getAesPair().getCipherContent, and the
     * result is written straight back when the service exists. Two bytes are the pair reply: any
     * scan is stopped and the loading dialog dismissed, then 01 03 reports connected, while every
     * other two-byte value, 01 04 included, reports not connected. Any other length, zero
     * included, goes to LMprotocol.parseScooterRespond. Null is ignored.
     */
    public void parseReceivedData(byte[] data) {
        if (data != null) {
            if (data.length == 16) {
                Log.i(TAG, "data available length 16");
                byte[] stringByte_De = lMprotocol.getAesPair().getCipherContent(data);
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.writeRXCharacteristic(stringByte_De);
                }
            } else if (data.length == 2) {//添加设置返回的数据
                byte[] pairByte = new byte[]{0x01, 0x03};//配对成功
                byte[] unPairByte = new byte[]{0x01, 0x04};//配对失败
                if (mScanning) {
                    stopScanBlue();
                }
                if (Arrays.equals(pairByte, data)) {
                    DialogUtil.dismissLoadingDialog();
                    callback.updateBlueToothConnect(true);
                } else {
                    DialogUtil.dismissLoadingDialog();
                    callback.updateBlueToothConnect(false);
                }
            } else {
                lMprotocol.parseScooterRespond(data);
            }
        }
    }

    public void onResume() {
        bindBroadcast();
        bindBlueToothStateChangeBroadcast();
    }

    /**
     * Stops scanning and unregisters both receivers but keeps the service bound and the link open;
     * onDestroy releases those.
     */
    public void onPause() {
        stopScanBlue();     //停止搜索
        unbindBroadcast(); //注销BLE广播监听
        unbindBlueToothStateChangeBroadcast(); //注销蓝牙系统开关广播监听
    }

    /**
     * Stops any scan and disconnects only when the global state is STATE_CONNECTED. The service
     * stays bound, so a following bindService connects to the next MAC at once.
     */
    public void onChangeDevice() {
        stopScanBlue();
        if ((App.mConnectionState) == BluetoothLeService.STATE_CONNECTED && mBluetoothLeService != null) {
            Log.e("tag", "切换车辆断开蓝牙");
            mBluetoothLeService.disconnect();
        }
    }

    /**
     * Order: stop the scan, disconnect, stop and unbind the service, then unregister the GATT
     * receiver. The adapter-state receiver is unregistered by onPause.
     */
    public void onDestroy() {
        if (mContext != null) {
            stopScanBlue();     //停止搜索
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            unbindService();  //解绑服务
            unbindBroadcast(); //注销BLE广播监听
        }
    }

    /**
     * Type codes that select the command. ALARM, START, SEAT and LOCK_STATE belong to
     * write2RXCharacteristic, and REMOTE_STATE and REMOTE_CONTROL to writeRemoteCmd; a code passed
     * to the other method writes nothing.
     */
    public static final int ALARM = 0x01;//设置布防撤防
    public static final int START = 0x02;//设置启动
    public static final int SEAT = 0x03;//设置坐垫锁
    public static final int LOCK_STATE = 0x04; //查询锁车状态
    public static final int REMOTE_STATE = 0X05; //遥控器查询
    public static final int REMOTE_CONTROL = 0X06; //设置遥控器状态

    /**
     * value is forwarded only for ALARM and START, and is ignored for SEAT and LOCK_STATE.
     * Other types write nothing. When the state is not STATE_CONNECTED, devicesDisconnect is
     * reported. When the state is STATE_CONNECTED but the service is null, nothing happens.
     */
    public void write2RXCharacteristic(int value, int type) {
        if ((App.mConnectionState) == BluetoothLeService.STATE_CONNECTED && mBluetoothLeService != null) {
            if (type == ALARM) {
                mBluetoothLeService.writeRXCharacteristic(lMprotocol.setAlarm(value));
            } else if (type == START) {
                mBluetoothLeService.writeRXCharacteristic(lMprotocol.setStart(value));
            } else if (type == SEAT) {
                mBluetoothLeService.writeRXCharacteristic(lMprotocol.setSeat());
            } else if (type == LOCK_STATE) {
                mBluetoothLeService.writeRXCharacteristic(lMprotocol.getLockState());
            }
        } else {
            if (!((App.mConnectionState) == BluetoothLeService.STATE_CONNECTED) && callback != null) {
                callback.devicesDisconnect();
            }
        }
    }

    /**
     * state is used only for REMOTE_CONTROL. The disconnect rules match
     * write2RXCharacteristic.
     */
    public void writeRemoteCmd(int state, int type) {
        if ((App.mConnectionState) == BluetoothLeService.STATE_CONNECTED && mBluetoothLeService != null) {
            if (type == REMOTE_STATE) {
                mBluetoothLeService.writeRXCharacteristic(lMprotocol.getRemoteState());
            } else if (type == REMOTE_CONTROL) {
                mBluetoothLeService.writeRXCharacteristic(lMprotocol.setRemoteState(state));
            }
        } else {
            if (!((App.mConnectionState) == BluetoothLeService.STATE_CONNECTED) && callback != null) {
                callback.devicesDisconnect();
            }
        }
    }


    /**
     * getDevicesList fires once per new device per scan. updateScanningStatus fires on every scan
     * start and stop. updateBlueToothConnect carries the pair reply, or false on disconnect.
     */
    public interface blueToothCallback {
        //蓝牙是否打开，未打开的话需要请求打开蓝牙
        void requestBleIntent();

        //更新搜索状态
        void updateScanningStatus(boolean scan);

        //搜索超时中断
        void onScanInterrupt();

        //更新蓝牙连接状态
        void updateBlueToothConnect(boolean connect);

        //设备未连接或连接断开
        void devicesDisconnect();

        //获取蓝牙设备列表
        void getDevicesList(BluetoothDevice device);

        //布防状态
        void setAlarm(int status);

        //启动状态
        void setStart(int status);

        //坐垫锁状态
        void setSeat(int status);

        //遥控器状态
        void setRemote(int status);


    }


}
