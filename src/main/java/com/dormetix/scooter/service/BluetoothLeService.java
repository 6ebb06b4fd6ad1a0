/*
 * Bound Android service that owns the GATT connection to the vehicle. A client binds, calls
 * initialize, then connect. The GATT callback updates App.mConnectionState, starts service
 * discovery on connect, and broadcasts each state change and every notified value as app-only
 * intents. After discovery is broadcast, the client calls enableTXNotification and then sends
 * frames with writeRXCharacteristic. Both use one characteristic, looked up with BleBaseActivity's
 * service and characteristic UUIDs. Unbinding marks the state disconnected and closes the
 * connection.
 */
package com.dormetix.scooter.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BleBaseActivity;
import com.dormetix.scooter.constant.BleCst;

import java.util.UUID;

/**
 * 绑定式蓝牙服务：连接车辆 GATT，打开通知，向车辆写数据；连接状态和收到的数据以广播
 * （BleCst 中的 ACTION_GATT_* / ACTION_DATA_AVAILABLE，数据在 "BYTE_DATA"）发出，并维护 App.mConnectionState。
 */
public class BluetoothLeService extends Service {

    private static final String TAG = "BluetoothLeService";
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it makes the peripheral push value changes.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Same numbers as BluetoothProfile.STATE_DISCONNECTED (0) and STATE_CONNECTED (2); kept in the
     * app-wide App.mConnectionState.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 2;

    private final IBinder mBinder = new LocalBinder();
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Broadcast here because after close() the GATT callback no longer reports the disconnect,
        // so listeners would otherwise never hear it.
        if (mBluetoothGatt != null && App.mConnectionState == STATE_CONNECTED) {
            App.mConnectionState = STATE_DISCONNECTED;
            broadcastUpdate(BleCst.ACTION_GATT_DISCONNECTED);
        }
        close();
        return super.onUnbind(intent);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only the connected and disconnected states are handled; in-between states such as
            // connecting are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                App.mConnectionState = STATE_CONNECTED;
                broadcastUpdate(BleCst.ACTION_GATT_CONNECTED);
                // Discovery must finish before getCharacteristic can find anything; its completion
                // arrives as ACTION_GATT_SERVICES_DISCOVERED.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                App.mConnectionState = STATE_DISCONNECTED;
                broadcastUpdate(BleCst.ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(BleCst.ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Log.e(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Older Android versions call this overload, with the value taken from the
            // characteristic. Newer ones call the three-argument overload, which is overridden
            // too, so each notification is broadcast once.
            broadcastData(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            broadcastData(value);
        }
    };

    private void broadcastUpdate(String action) {
        Intent intent = new Intent(action);
        // setPackage restricts delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void broadcastData(byte[] data) {
        Intent intent = new Intent(BleCst.ACTION_DATA_AVAILABLE);
        intent.setPackage(getPackageName());
        intent.putExtra(BleCst.EXTRA_DATA, data);
        sendBroadcast(intent);
    }

    /**
     * 取得系统蓝牙适配器；没有蓝牙时返回 false
     */
    public boolean initialize() {
        // The manager is looked up once; the adapter is fetched again on every call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    public boolean connect(String address) {
        // checkBluetoothAddress accepts only upper-case, colon-separated addresses such as
        // 00:11:22:AA:BB:CC, so lower-case input is rejected here.
        if (mBluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.e(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Any earlier GATT is closed first, so only one connection and callback stay registered.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false makes a direct attempt. The outcome arrives later in
        // onConnectionStateChange, so a true return only means the attempt started.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null)
            mBluetoothGatt.disconnect();
    }

    /**
     * Unlike disconnect, which keeps the GATT and triggers the disconnected callback, close
     * releases it; connect must create a new one afterwards.
     */
    public void close() {
        if (mBluetoothGatt == null)
            return;
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    private BluetoothGattCharacteristic getCharacteristic() {
        if (mBluetoothGatt == null)
            return null;
        BluetoothGattService service = mBluetoothGatt.getService(BleBaseActivity.SERVICE_UUID);
        // Null when no GATT exists or discovery hasn't found the service yet, so enable and write
        // do nothing before discovery.
        return service == null ? null : service.getCharacteristic(BleBaseActivity.NX_CHAR_UUID);
    }

    /**
     * 打开车辆数据通知
     */
    public void enableTXNotification() {
        BluetoothGattCharacteristic characteristic = getCharacteristic();
        if (characteristic == null) {
            Log.e(TAG, "Tx characteristic not found!");
            return;
        }
        // This only routes notifications to the local callback; the descriptor write below is what
        // tells the vehicle to send them.
        mBluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // Asynchronous; Android runs one GATT operation at a time, so a write issued before
            // this one completes may not be queued.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 向车辆写一帧数据
     */
    public void writeRXCharacteristic(byte[] value) {
        BluetoothGattCharacteristic characteristic = getCharacteristic();
        if (characteristic == null || value == null) {
            Log.e(TAG, "Rx characteristic not found!");
            return;
        }
        characteristic.setValue(value);
        // false means the write was not queued, for example while another GATT operation is
        // pending; it is only logged and not reported to the caller.
        boolean status = mBluetoothGatt.writeCharacteristic(characteristic);
        Log.d(TAG, "write TXchar - status=" + status);
    }
}
