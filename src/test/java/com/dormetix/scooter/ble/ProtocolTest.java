/*
 * Exercises LMprotocol without a device. Once getCipherContent has run, frames come back XORed
 * with the fourth key byte, and replies given to parseScooterRespond reach the ScooterCallback
 * methods by code. A second test calls BleManager.write once with no device and once with no data,
 * and collects both failures from the write callback.
 */
package com.dormetix.scooter.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dormetix.scooter.util.Ble.LMprotocol;
import com.dormetix.scooter.util.fastble.BleManager;
import com.dormetix.scooter.util.fastble.callback.BleWriteCallback;
import com.dormetix.scooter.util.fastble.data.BleDevice;
import com.dormetix.scooter.util.fastble.exception.BleException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The frame codec the Bluetooth commands rest on, and a write without a link. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    /**
     * Each callback appends a "name value" entry, so the order of heard is the order of dispatch.
     */
    private final List<String> heard = new ArrayList<>();

    private LMprotocol protocol() {
        return new LMprotocol(RuntimeEnvironment.getApplication(), new LMprotocol.ScooterCallback() {
            public void setSeat(int seat) { heard.add("seat " + seat); }
            public void setAlarm(int alarm) { heard.add("alarm " + alarm); }
            public void setStart(int start) { heard.add("start " + start); }
            public void setRemote(int remote) { heard.add("remote " + remote); }
        });
    }

    @Test
    public void framesAreXoredWithTheFourthKeyByteAndRepliesDispatchByCode() {
        LMprotocol lm = protocol();
        // no key before pairing: no frame
        assertNull(lm.setStart(1));
        // getCipherContent gives the pairing object its key bytes, and only after that does
        // setStart return a frame; the key byte is read back rather than assumed.
        lm.getAesPair().getCipherContent(new byte[16]);
        byte k = lm.getAesPair().getPwdBytes_4()[3];
        byte[] start = lm.setStart(1);
        byte[] plain = {(byte) 0xEC, 0x63, 0x01, 0x01, 0x65, 0x68};
        // Each sent byte is the plain byte XORed with k; for instance, index 1 holds 0x63 ^ k.
        for (int i = 0; i < plain.length; i++) assertEquals((byte) (plain[i] ^ k), start[i]);

        // Codes 0x0B, 0x0F, 0x0E and 0x19 map to start, alarm, seat and remote. 0x55 reaches none
        // of the callbacks, which is why five replies leave four entries.
        lm.parseScooterRespond(lm.decryptXOR(new byte[]{(byte) 0xEC, 0x0B, 0x01, 0x01, 0x0D, 0x68}));
        lm.parseScooterRespond(lm.decryptXOR(new byte[]{(byte) 0xEC, 0x0F, 0x01, 0x00, 0x10, 0x68}));
        lm.parseScooterRespond(lm.decryptXOR(new byte[]{(byte) 0xEC, 0x0E, 0x01, 0x01, 0x10, 0x68}));
        lm.parseScooterRespond(lm.decryptXOR(new byte[]{(byte) 0xEC, 0x19, 0x01, 0x01, 0x1B, 0x68}));
        lm.parseScooterRespond(lm.decryptXOR(new byte[]{(byte) 0xEC, 0x55, 0x01, 0x01, 0x57, 0x68}));
        assertEquals("[start 1, alarm 0, seat 1, remote 1]", heard.toString());
    }

    @Test
    public void writingWithoutALinkFails() {
        BleManager.getInstance().init(RuntimeEnvironment.getApplication());
        List<BleException> failures = new ArrayList<>();
        BleWriteCallback callback = new BleWriteCallback() {
            public void onWriteSuccess(int current, int total, byte[] justWrite) { }
            public void onWriteFailure(BleException exception) { failures.add(exception); }
        };
        // A null device fails with a "not connect" description, and a device the manager never
        // linked, given null data, fails with "empty". The count is asserted straight after the
        // calls without idling.
        BleManager.getInstance().write(null, "00001802-0000-1000-8000-00805f9b34fb", "00002b06-0000-1000-8000-00805f9b34fb",
                new byte[]{1, 2}, callback);
        BleDevice device = new BleDevice(android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:7C:8D:00:00:09"));
        BleManager.getInstance().write(device, "00001802-0000-1000-8000-00805f9b34fb", "00002b06-0000-1000-8000-00805f9b34fb",
                null, callback);
        assertEquals(2, failures.size());
        assertTrue(failures.get(0).getDescription().contains("not connect"));
        assertTrue(failures.get(1).getDescription().contains("empty"));
    }
}
