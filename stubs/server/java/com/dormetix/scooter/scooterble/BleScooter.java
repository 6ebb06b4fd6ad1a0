// Stand-in for the Bluetooth scooter (a device, not present on the JVM), behind Robolectric's Bluetooth shadows.
package com.dormetix.scooter.scooterble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.dormetix.scooter.protocol.AESPair;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * The scooter as the app meets it over Bluetooth: it advertises under its MAC, offers the service
 * 00001802-… with the characteristic 00002b06-… (write + notify, client config descriptor) to every
 * GATT connection the app opens, and answers what the app writes there as the scooter's controller does:
 * {01 02} -> a 16-byte challenge; the 16-byte answer, checked with the app's AESPair algorithm and key,
 * -> {01 03} (paired) or {01 04} and the link dropped; after pairing, LMprotocol command frames
 * (EC cmd len [v] cs 68, XORed with the pairing key byte) -> the state they set, in a frame of the same
 * form: 0x63 start -> 0x0B, 0x68 alarm -> 0x0F, 0x67 seat -> 0x0E, 0x69 lock query -> 0x0B and 0x0F,
 * 0x78 remote query / 0x76 remote set -> 0x19.
 */
public class BleScooter {
    private static final UUID SERVICE = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("00002b06-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String mac;
    /** The state the scooter reports: isDeviceLock (started), isAlarm, seat opened, remote power. */
    public int start, alarm, seat, remote;
    /** Decrypted command frames received after pairing, in order. */
    public final List<byte[]> commands = new ArrayList<>();
    /** Pairing answers received (16 bytes each). */
    public final List<byte[]> answers = new ArrayList<>();

    private final Handler air = new Handler(Looper.getMainLooper());
    private final Random random = new Random(7);
    private boolean refusing;

    // the current link
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic characteristic;
    private boolean notifying;
    private byte[] challenge;
    private byte key;
    private boolean paired;

    private BleScooter(String mac) {
        this.mac = mac;
    }

    /** Switches the phone's Bluetooth on and puts a scooter with this MAC in range. */
    public static BleScooter install(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BleScooter scooter = new BleScooter(mac);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("LM-" + mac.substring(mac.length() - 5).replace(":", ""));
        shadowOf(device).setGattConnectionInterceptor(scooter::accept);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) shadowOf(scanner).addScanResult(new ScanResult(device, null, -55, 0L));
        return scooter;
    }

    /** The next pairing answer is refused, as a scooter with another key would. */
    public BleScooter refuseNextPairing() {
        refusing = true;
        return this;
    }

    public boolean isPaired() {
        return paired;
    }

    /** The scooter drops the link, as when it goes out of range. */
    public void goAway() {
        if (gatt != null) shadowOf(gatt).notifyDisconnection(mac);
    }

    /** A new GATT connection from the phone: offer the service and answer it. */
    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        ch.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ch);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(ch);
        gatt = newGatt;
        characteristic = ch;
        app = shadow.getGattCallback();
        notifying = false;
        paired = false;
        challenge = null;
        shadow.setGattCallback(new Listener(app));
        // the link comes up a moment later, as over the air
        air.post(() -> {
            if (gatt == newGatt) shadow.notifyConnection(mac);
        });
    }

    /** Sees what the phone writes, hands every event on to the app's callback. */
    private class Listener extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Listener(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == 0 && g == gatt) {
                paired = false;
                notifying = false;
            }
            to.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (g == gatt && CLIENT_CONFIG.equals(descriptor.getUuid()))
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            to.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue() == null ? null : c.getValue().clone();
            to.onCharacteristicWrite(g, c, status);
            if (g == gatt && value != null && CHARACTERISTIC.equals(c.getUuid()))
                air.post(() -> received(value));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            to.onCharacteristicRead(g, c, status);
        }
    }

    private void received(byte[] data) {
        if (data.length == 2 && data[0] == 0x01 && data[1] == 0x02) {
            paired = false;
            challenge = new byte[16];
            random.nextBytes(challenge);
            send(challenge);
        } else if (challenge != null && data.length == 16) {
            answers.add(data);
            AESPair pair = new AESPair();
            byte[] expected = pair.getCipherContent(challenge);
            challenge = null;
            boolean refuse = refusing;
            refusing = false;
            if (!refuse && Arrays.equals(expected, data)) {
                key = pair.getPwdBytes_4()[3];
                paired = true;
                send(new byte[]{0x01, 0x03});
            } else {
                send(new byte[]{0x01, 0x04});
                goAway();
            }
        } else if (paired) {
            command(xor(data));
        }
    }

    /** A command frame: EC cmd len [value] cs 68, cs = low byte of cmd+len+value. */
    private void command(byte[] f) {
        int len = f.length;
        if (len < 5 || (f[0] & 0xFF) != 0xEC || (f[len - 1] & 0xFF) != 0x68) return;
        int sum = 0;
        for (int i = 1; i < len - 2; i++) sum += f[i] & 0xFF;
        if ((byte) sum != f[len - 2]) return;
        commands.add(f);
        int value = f[2] > 0 ? f[3] & 0xFF : 0;
        switch (f[1] & 0xFF) {
            case 0x63: start = value; reply(0x0B, start); break;
            case 0x68: alarm = value; reply(0x0F, alarm); break;
            case 0x67: seat = 1; reply(0x0E, seat); break;
            case 0x69: reply(0x0B, start); reply(0x0F, alarm); break;
            case 0x78: reply(0x19, remote); break;
            case 0x76: remote = value; reply(0x19, remote); break;
            default: break;
        }
    }

    private void reply(int code, int value) {
        byte[] f = {(byte) 0xEC, (byte) code, 0x01, (byte) value, (byte) (code + 1 + value), 0x68};
        send(xor(f));
    }

    private byte[] xor(byte[] data) {
        byte[] out = data.clone();
        for (int i = 0; i < out.length; i++) out[i] ^= key;
        return out;
    }

    /** A notification to the phone, when it has switched notifications on. */
    private void send(byte[] value) {
        if (!notifying || gatt == null || !shadowOf(gatt).isConnected()) return;
        characteristic.setValue(value);
        app.onCharacteristicChanged(gatt, characteristic, value.clone());
    }
}
