/*
 * Single shared manager over the platform BLE APIs; init must run first, since it sets the
 * Application, main-thread Handler and adapter that later calls rely on. One scan runs at a time:
 * results pass through the main thread into scanResultList, one entry per MAC, and timeout,
 * failure or cancelScan each end it with one onScanFinished. Each connection is a BleBluetooth
 * kept in connections by MAC, which runs connectGatt, then service discovery, and only then
 * reports onConnectSuccess. notify and write look up that object and track each request by
 * characteristic UUID with its own timeout. They are finished by system callbacks posted to the
 * main thread.
 */
package com.dormetix.scooter.util.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dormetix.scooter.util.HexUtil;
import com.dormetix.scooter.util.fastble.callback.BleGattCallback;
import com.dormetix.scooter.util.fastble.callback.BleNotifyCallback;
import com.dormetix.scooter.util.fastble.callback.BleScanCallback;
import com.dormetix.scooter.util.fastble.callback.BleWriteCallback;
import com.dormetix.scooter.util.fastble.data.BleDevice;
import com.dormetix.scooter.util.fastble.exception.OtherException;
import com.dormetix.scooter.util.fastble.exception.TimeoutException;
import com.dormetix.scooter.util.fastble.scan.BleScanRuleConfig;
import com.dormetix.scooter.util.fastble.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 蓝牙 BLE 管理（单例）：扫描、连接、通知、写特征值。
 * 基于系统 BluetoothAdapter / BluetoothLeScanner / BluetoothGatt，所有结果回调都投递到主线程。
 */
public class BleManager {

    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor (0x2902); writing
     * ENABLE_NOTIFICATION_VALUE to it asks the peripheral to start sending notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way in.
     */
    private static final BleManager INSTANCE = new BleManager();

    /**
     * Null until init; used as the Context for connectGatt.
     */
    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private Handler mainHandler;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    /**
     * Milliseconds a descriptor write or characteristic write may stay pending before it fails
     * with TimeoutException.
     */
    private int operateTimeout = 5000;
    /**
     * Milliseconds from connectGatt to successful service discovery before the attempt is closed
     * with TimeoutException.
     */
    private long connectOverTime = 10000;

    /**
     * 当前的连接，按 MAC
     */
    private final Map<String, BleBluetooth> connections = new HashMap<>();

    // 扫描状态
    private BleScanCallback bleScanCallback;
    /**
     * Set while a scan runs; its identity also tells queued result runnables whether they belong
     * to the current scan.
     */
    private ScanCallback systemScanCallback;
    /**
     * Devices found by the current scan, one per MAC; cleared when the next scan starts.
     */
    private final List<BleDevice> scanResultList = new ArrayList<>();
    /**
     * Posted when a scan starts and removed when it stops, so a timed-out scan ends through the
     * same cancelScan path as a manual cancel.
     */
    private final Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    public static BleManager getInstance() {
        return INSTANCE;
    }

    private BleManager() {
    }

    /**
     * Null or the same Application is ignored. A new one first drops the old scan and connections
     * without callbacks, then replaces the handler and adapter; a device without Bluetooth leaves
     * the adapter null, which isBlueEnable reports as disabled.
     */
    public void init(Application app) {
        if (app == null || app == context)
            return;
        // 新的应用实例：丢弃之前留下的连接和扫描
        destroy();
        context = app;
        mainHandler = new Handler(Looper.getMainLooper());
        BluetoothManager bluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
    }

    public BleManager enableLog(boolean enable) {
        // Sets a static flag on LogUtil.
        LogUtil.isPrint = enable;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        // Read when each later notify or write request is made; requests already pending keep
        // their timers.
        operateTimeout = timeout;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        // Read in BleBluetooth.connect, so it applies to later connections only.
        connectOverTime = time;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        // Read at each scan start, so a change applies from the next scan.
        scanRuleConfig = config;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void enableBluetooth() {
        // enable only starts turning the adapter on; isBlueEnable may still be false right after
        // this returns.
        if (bluetoothAdapter != null)
            bluetoothAdapter.enable();
    }

    // ------------------------------------------------------------------ 扫描

    public void scan(final BleScanCallback callback) {
        // A null callback is ignored silently.
        if (callback == null)
            return;
        // A second scan while one runs, or Bluetooth being off, gets onScanStarted(false) only; no
        // onScanFinished follows for this call.
        if (systemScanCallback != null || !isBlueEnable()) {
            LogUtil.e("scan: already scanning or Bluetooth off");
            callback.onScanStarted(false);
            return;
        }
        final BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        // Without a scanner the caller gets both the failed start and an empty onScanFinished, the
        // latter posted to the main thread.
        if (scanner == null) {
            callback.onScanStarted(false);
            finishScan(callback, new ArrayList<BleDevice>());
            return;
        }
        List<ScanFilter> filters = null;
        String mac = scanRuleConfig.getDeviceMac();
        // Only a rule MAC that passes checkBluetoothAddress narrows the scan, as an address
        // filter; otherwise filters stays null and every advertising device is reported.
        if (mac != null && BluetoothAdapter.checkBluetoothAddress(mac)) {
            filters = Collections.singletonList(new ScanFilter.Builder().setDeviceAddress(mac).build());
        }
        // State is set before startScan, so the first result finds the current callback and an
        // empty list.
        bleScanCallback = callback;
        scanResultList.clear();
        systemScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                // The callback object is captured so onDeviceFound can drop results still queued
                // from a scan that has since stopped or been replaced.
                final ScanCallback self = this;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDeviceFound(self, result.getDevice());
                    }
                });
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                // Batched results go through the single-result path one by one.
                for (ScanResult result : results)
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }

            @Override
            public void onScanFailed(int errorCode) {
                LogUtil.e("onScanFailed: " + errorCode);
                // A failed scan ends on the main thread through cancelScan, so the caller gets
                // onScanFinished with whatever was found before.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelScan();
                    }
                });
            }
        };
        // onScanStarted(true) is reported before startScan is called.
        callback.onScanStarted(true);
        scanner.startScan(filters, new ScanSettings.Builder().build(), systemScanCallback);
        // The timeout comes from the scan rule, in milliseconds; when it fires,
        // scanTimeoutRunnable ends the scan through cancelScan.
        mainHandler.postDelayed(scanTimeoutRunnable, scanRuleConfig.getScanTimeOut());
    }

    private void onDeviceFound(ScanCallback from, BluetoothDevice device) {
        // 扫描已停止或已换成新的扫描
        if (from != systemScanCallback || device == null)
            return;
        // A MAC seen before calls onLeScan again with the first BleDevice object and skips
        // onScanning; a new MAC is stored and gets both. A device advertising three times gets
        // onLeScan three times and onScanning once.
        BleScanCallback callback = bleScanCallback;
        for (BleDevice known : scanResultList) {
            if (device.getAddress().equals(known.getMac())) {
                callback.onLeScan(known);
                return;
            }
        }
        BleDevice bleDevice = new BleDevice(device);
        scanResultList.add(bleDevice);
        callback.onLeScan(bleDevice);
        callback.onScanning(bleDevice);
    }

    /**
     * 停止扫描。onScanFinished 随后在主线程回调（不在本调用里）。
     */
    public void cancelScan() {
        // Returns at once when no scan runs, so timeout, failure and a manual cancel together
        // finish a scan only once.
        if (systemScanCallback == null)
            return;
        // Captured first because stopSystemScan clears bleScanCallback.
        BleScanCallback callback = bleScanCallback;
        stopSystemScan();
        // A copy, so clearing scanResultList for a later scan doesn't change the list the caller
        // received.
        finishScan(callback, new ArrayList<>(scanResultList));
    }

    private void stopSystemScan() {
        // Removing the timer keeps a stale timeout from ending a later scan.
        mainHandler.removeCallbacks(scanTimeoutRunnable);
        try {
            BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null)
                scanner.stopScan(systemScanCallback);
        } catch (Exception e) {
            // Exceptions from stopScan, such as with the adapter already off, are only logged, so
            // the state below is still reset.
            LogUtil.e("stopScan: " + e);
        }
        // With these cleared, results still queued on the main thread fail the identity check in
        // onDeviceFound.
        systemScanCallback = null;
        bleScanCallback = null;
    }

    private void finishScan(final BleScanCallback callback, final List<BleDevice> result) {
        // Always posted, so onScanFinished never runs inside the call that stopped the scan.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinished(result);
            }
        });
    }

    // ------------------------------------------------------------------ 连接

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        // A null or invalid MAC, or no adapter, fails with a null device; the callback must not be
        // null.
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac) || bluetoothAdapter == null) {
            callback.onConnectFail(null, new OtherException("Invalid mac address: " + mac));
            return null;
        }
        // getRemoteDevice only builds a device object for the address; whether the device is there
        // shows only when connecting.
        return connect(new BleDevice(bluetoothAdapter.getRemoteDevice(mac)), callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        // Failures are reported through the callback before onStartConnect, within this call, and
        // return null.
        if (!isBlueEnable()) {
            callback.onConnectFail(bleDevice, new OtherException("Bluetooth not enable!"));
            return null;
        }
        if (bleDevice == null || bleDevice.getDevice() == null) {
            callback.onConnectFail(bleDevice, new OtherException("Not Found Device Exception Occurred!"));
            return null;
        }
        // A previous connection to the same MAC is closed first; close marks it closed, so its
        // late system callbacks are ignored and its callback hears nothing more.
        BleBluetooth old = connections.remove(bleDevice.getMac());
        if (old != null)
            old.close();
        BleBluetooth bleBluetooth = new BleBluetooth(bleDevice, callback);
        connections.put(bleDevice.getMac(), bleBluetooth);
        // onStartConnect comes before connectGatt; a null return means onConnectFail has already
        // been called.
        callback.onStartConnect();
        return bleBluetooth.connect();
    }

    public boolean isConnected(String mac) {
        BleBluetooth bleBluetooth = connections.get(mac);
        // connected follows the link state, so this can be true before services are discovered and
        // before onConnectSuccess.
        return bleBluetooth != null && bleBluetooth.connected;
    }

    public void disconnect(BleDevice bleDevice) {
        if (bleDevice == null)
            return;
        // Only asks the link to drop; the entry stays until onConnectionStateChange reports the
        // disconnect and onLinkDown closes it, calling onDisConnected with the active flag set.
        BleBluetooth bleBluetooth = connections.get(bleDevice.getMac());
        if (bleBluetooth != null)
            bleBluetooth.disconnect();
    }

    public void destroy() {
        // 停止扫描，不再回调
        if (systemScanCallback != null)
            stopSystemScan();
        // Iterates a copy because close removes entries from connections; no callbacks are made.
        for (BleBluetooth bleBluetooth : new ArrayList<>(connections.values())) {
            bleBluetooth.close();
        }
        connections.clear();
    }

    // ------------------------------------------------------------------ 通知与写

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify,
                       boolean useCharacteristicDescriptor, BleNotifyCallback callback) {
        // Requires only the link flag; before discovery the characteristic lookup finds nothing
        // and the request fails as not supported.
        BleBluetooth bleBluetooth = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (bleBluetooth == null || !bleBluetooth.connected) {
            callback.onNotifyFailure(new OtherException("This device not connect!"));
            return;
        }
        bleBluetooth.enableNotify(uuidService, uuidNotify, useCharacteristicDescriptor, callback);
    }

    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        BleBluetooth bleBluetooth = bleDevice == null ? null : connections.get(bleDevice.getMac());
        // False when not connected, when the characteristic is missing, or when either platform
        // step fails.
        return bleBluetooth != null && bleBluetooth.connected && bleBluetooth.disableNotify(uuidService, uuidNotify);
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        // Null or empty data fails before any lookup; the callback must not be null.
        if (data == null || data.length == 0) {
            callback.onWriteFailure(new OtherException("the data to be written is empty"));
            return;
        }
        BleBluetooth bleBluetooth = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (bleBluetooth == null || !bleBluetooth.connected) {
            callback.onWriteFailure(new OtherException("This device not connect!"));
            return;
        }
        // The whole array goes out in one characteristic write.
        bleBluetooth.write(uuidService, uuidWrite, data, callback);
    }

    /**
     * 一个设备的 GATT 连接及其上的操作
     */
    private class BleBluetooth {

        /**
         * One device's GATT client and its state; fields are changed on the main thread, except
         * connected, which the platform callback thread sets, and closed, which that thread also
         * reads.
         */
        private final BleDevice bleDevice;
        private final BleGattCallback gattCallback;
        /**
         * Null until connect; kept after close so onLinkDown can still pass it to onDisConnected.
         */
        private BluetoothGatt gatt;
        /** 链路层已连接（系统回调时立即更新） */
        private volatile boolean connected;
        /** 已回调 onConnectSuccess */
        private boolean connectReported;
        /** 由本端发起的断开 */
        private boolean activeDisconnect;
        /** 已关闭，之后的系统回调一律忽略 */
        private boolean closed;

        /**
         * Active notification subscriptions by characteristic UUID; a second enableNotify on the
         * same UUID replaces the earlier callback.
         */
        private final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        /**
         * Descriptor writes waiting for onDescriptorWrite or their timeout.
         */
        private final Map<UUID, BleNotifyCallback> pendingNotify = new HashMap<>();
        /**
         * Characteristic writes waiting for onCharacteristicWrite or their timeout, one callback
         * per UUID.
         */
        private final Map<UUID, BleWriteCallback> pendingWrite = new HashMap<>();

        /**
         * Fires connectOverTime after connectGatt unless discovery already succeeded or the
         * connection was closed. The attempt is closed first, so no later system callback reaches
         * the caller, and then onConnectFail reports TimeoutException.
         */
        private final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                if (closed || connectReported)
                    return;
                LogUtil.e("connect timeout: " + bleDevice.getMac());
                close();
                gattCallback.onConnectFail(bleDevice, new TimeoutException());
            }
        };

        BleBluetooth(BleDevice bleDevice, BleGattCallback gattCallback) {
            this.bleDevice = bleDevice;
            this.gattCallback = gattCallback;
        }

        BluetoothGatt connect() {
            BluetoothDevice device = bleDevice.getDevice();
            // From API 23 the LE transport is requested explicitly, so a dual-mode device isn't
            // reached over classic Bluetooth; autoConnect false makes a direct attempt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(context, false, coreGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(context, false, coreGattCallback);
            }
            // With a null gatt the entry is removed and marked closed and no timer is posted, so
            // onConnectFail is the only report.
            if (gatt == null) {
                connections.remove(bleDevice.getMac());
                closed = true;
                gattCallback.onConnectFail(bleDevice, new OtherException("GATT connect exception occurred!"));
                return null;
            }
            // The timer covers both connecting and service discovery, since only
            // onServicesDiscovered or close removes it.
            mainHandler.postDelayed(connectTimeout, connectOverTime);
            return gatt;
        }

        void disconnect() {
            // Marks the coming disconnect as requested here, which onLinkDown passes on to
            // onDisConnected.
            activeDisconnect = true;
            if (gatt != null)
                gatt.disconnect();
        }

        void close() {
            // closed is set first so runnables already queued see it and do nothing.
            closed = true;
            connected = false;
            mainHandler.removeCallbacks(connectTimeout);
            // The map entry is removed only if it still points here, so closing a replaced
            // connection leaves the newer one in place.
            if (connections.get(bleDevice.getMac()) == this)
                connections.remove(bleDevice.getMac());
            if (gatt != null) {
                // disconnect then close releases the platform client; the pending maps are left
                // for onLinkDown to clear.
                gatt.disconnect();
                gatt.close();
            }
        }

        private BluetoothGattCharacteristic findCharacteristic(String uuidService, String uuidCharacteristic) {
            // Services are known only after discovery; a missing service or characteristic gives
            // null, and a malformed UUID string throws IllegalArgumentException.
            BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        }

        void enableNotify(String uuidService, String uuidNotify, boolean useCharacteristicDescriptor,
                          final BleNotifyCallback callback) {
            BluetoothGattCharacteristic characteristic = findCharacteristic(uuidService, uuidNotify);
            // Characteristics without the NOTIFY property are rejected; INDICATE alone doesn't
            // count.
            if (characteristic == null
                    || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                callback.onNotifyFailure(new OtherException("this characteristic not support notify!"));
                return;
            }
            // Turns on local delivery of changes for this characteristic; the peripheral is told
            // separately through the descriptor below.
            if (!gatt.setCharacteristicNotification(characteristic, true)) {
                callback.onNotifyFailure(new OtherException("gatt setCharacteristicNotification fail"));
                return;
            }
            final UUID uuid = characteristic.getUuid();
            // Registered before the descriptor write, so notifications arriving before
            // onDescriptorWrite are still delivered.
            notifyCallbacks.put(uuid, callback);
            if (!useCharacteristicDescriptor) {
                // Without the descriptor step, success is reported at once.
                callback.onNotifySuccess();
                return;
            }
            // 写特征的客户端配置描述符，让设备开始推送
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) {
                notifyCallbacks.remove(uuid);
                callback.onNotifyFailure(new OtherException("descriptor equals null"));
                return;
            }
            pendingNotify.put(uuid, callback);
            // The timer only acts while the pending entry is still this callback, so an older
            // timer can't fail a newer request for the same UUID.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingNotify.get(uuid) == callback) {
                        pendingNotify.remove(uuid);
                        notifyCallbacks.remove(uuid);
                        callback.onNotifyFailure(new TimeoutException());
                    }
                }
            }, operateTimeout);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // writeDescriptor returns false when the request can't be started; the entries are
            // removed before the failure, so the timer posted above later finds nothing and stays
            // silent.
            if (!gatt.writeDescriptor(descriptor)) {
                pendingNotify.remove(uuid);
                notifyCallbacks.remove(uuid);
                callback.onNotifyFailure(new OtherException("gatt writeDescriptor fail"));
            }
        }

        boolean disableNotify(String uuidService, String uuidNotify) {
            BluetoothGattCharacteristic characteristic = findCharacteristic(uuidService, uuidNotify);
            if (characteristic == null)
                return false;
            // Callbacks are removed first, so notifications still queued are dropped and a pending
            // enable never completes.
            notifyCallbacks.remove(characteristic.getUuid());
            pendingNotify.remove(characteristic.getUuid());
            boolean success = gatt.setCharacteristicNotification(characteristic, false);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                // True only if both the local switch and the descriptor write started;
                // onDescriptorWrite for this write finds no pending entry and is ignored.
                success = gatt.writeDescriptor(descriptor) && success;
            }
            return success;
        }

        void write(String uuidService, String uuidWrite, byte[] data, final BleWriteCallback callback) {
            BluetoothGattCharacteristic characteristic = findCharacteristic(uuidService, uuidWrite);
            if (characteristic == null || (characteristic.getProperties()
                    & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                callback.onWriteFailure(new OtherException("this characteristic not support write!"));
                return;
            }
            final UUID uuid = characteristic.getUuid();
            // Registered before writeCharacteristic so an early onCharacteristicWrite finds it.
            pendingWrite.put(uuid, callback);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingWrite.get(uuid) == callback) {
                        pendingWrite.remove(uuid);
                        callback.onWriteFailure(new TimeoutException());
                    }
                }
            }, operateTimeout);
            // With-response when the characteristic supports it, otherwise no-response; one
            // offering both uses with-response.
            characteristic.setWriteType((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                    ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            characteristic.setValue(data);
            // False means the write didn't start; removing the entry keeps the timer from
            // reporting a second failure.
            if (!gatt.writeCharacteristic(characteristic)) {
                pendingWrite.remove(uuid);
                callback.onWriteFailure(new OtherException("gatt writeCharacteristic fail"));
            }
        }

        /** 连接失败或连接后断开：结束挂起的操作并回调 */
        private void onLinkDown(int status) {
            // Decides the report: a link that reached onConnectSuccess gets onDisConnected, one
            // that never did gets onConnectFail.
            boolean wasReported = connectReported;
            // Closing first stops later system callbacks from acting while the pending requests
            // are failed below.
            close();
            for (BleWriteCallback callback : pendingWrite.values())
                callback.onWriteFailure(new OtherException("device disconnected"));
            for (BleNotifyCallback callback : pendingNotify.values())
                callback.onNotifyFailure(new OtherException("device disconnected"));
            pendingWrite.clear();
            pendingNotify.clear();
            // Subscriptions don't survive a disconnect; a new connection has to call notify again.
            notifyCallbacks.clear();
            if (wasReported) {
                gattCallback.onDisConnected(activeDisconnect, bleDevice, gatt, status);
            } else {
                gattCallback.onConnectFail(bleDevice, new OtherException("GATT connect exception occurred! status=" + status));
            }
        }

        /**
         * Runs on a platform binder thread; everything except the connected flag is handed to the
         * main thread, where the maps are touched.
         */
        private final BluetoothGattCallback coreGattCallback = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
                // Checked here and again in the runnable, since close can run in between.
                if (closed)
                    return;
                LogUtil.e("onConnectionStateChange status=" + status + " newState=" + newState);
                // Set immediately so isConnected, notify and write see the link state before the
                // posted runnable runs.
                connected = newState == BluetoothProfile.STATE_CONNECTED;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (closed)
                            return;
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            // A link alone isn't reported as connected: services must be
                            // discovered first, and if discovery can't start, the attempt closes
                            // and fails.
                            if (!gatt.discoverServices()) {
                                close();
                                gattCallback.onConnectFail(bleDevice, new OtherException("GATT discover services exception occurred!"));
                            }
                        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            // Other states such as connecting are ignored; a disconnect before or
                            // after success goes to onLinkDown with the platform status.
                            onLinkDown(status);
                        }
                    }
                });
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first discovery result counts; later ones, and any after close,
                        // are ignored.
                        if (closed || connectReported)
                            return;
                        mainHandler.removeCallbacks(connectTimeout);
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            connectReported = true;
                            // On success, onServicesDiscovered is called before onConnectSuccess.
                            gattCallback.onServicesDiscovered(gatt, status);
                            gattCallback.onConnectSuccess(bleDevice, gatt, status);
                        } else {
                            close();
                            gattCallback.onConnectFail(bleDevice, new OtherException("GATT discover services exception occurred! status=" + status));
                        }
                    }
                });
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Older platforms use this two-argument form, which reads the value from the
                // characteristic; the three-argument form below gets it directly.
                deliverNotification(characteristic.getUuid(), characteristic.getValue());
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                deliverNotification(characteristic.getUuid(), value);
            }

            private void deliverNotification(final UUID uuid, byte[] value) {
                // Copied here because the characteristic's buffer may change with the next
                // notification before the runnable runs.
                final byte[] data = value == null ? null : value.clone();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Looked up at delivery time, so notifications after disableNotify or a
                        // disconnect are dropped.
                        BleNotifyCallback callback = notifyCallbacks.get(uuid);
                        if (!closed && callback != null)
                            callback.onCharacteristicChanged(data);
                    }
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
                // Snapshot of the written bytes taken on the callback thread; returned on success
                // and shown in hex on failure.
                final byte[] written = characteristic.getValue() == null ? null : characteristic.getValue().clone();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removing the entry leaves the timer nothing to fail; a completion
                        // without an entry, such as one after a timeout, is ignored.
                        BleWriteCallback callback = pendingWrite.remove(characteristic.getUuid());
                        if (callback == null)
                            return;
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            // The data went out in a single write, so progress is reported as
                            // packet 1 of 1.
                            callback.onWriteSuccess(1, 1, written);
                        } else {
                            callback.onWriteFailure(new OtherException("GATT write exception occurred! status=" + status
                                    + " data=" + HexUtil.bytesToHexString(written)));
                        }
                    }
                });
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Pending enables are keyed by the descriptor's characteristic, so
                        // descriptor writes from disableNotify find no entry.
                        UUID uuid = descriptor.getCharacteristic().getUuid();
                        BleNotifyCallback callback = pendingNotify.remove(uuid);
                        if (callback == null)
                            return;
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            callback.onNotifySuccess();
                        } else {
                            // A failed enable also drops the subscription registered in
                            // enableNotify.
                            notifyCallbacks.remove(uuid);
                            callback.onNotifyFailure(new OtherException("gatt writeDescriptor fail, status=" + status));
                        }
                    }
                });
            }
        };
    }
}
