/*
 * Builds the byte frames sent to the device and turns its replies into callback calls. Each
 * command frame gets an additive checksum over its middle bytes and is then XOR-masked with one
 * key byte from the shared AESPair by decryptXOR. Incoming data passes through the same decryptXOR
 * before parseScooterRespond dispatches on its command byte. A key must be loaded into aesPair
 * before any masked build or parse, since decryptXOR returns null without it. setMacAddress
 * differs: it adds a length byte and a CRC32-derived byte and is not masked.
 */
package com.dormetix.scooter.util.Ble;

import android.content.Context;

import com.dormetix.scooter.protocol.AESPair;
import com.dormetix.scooter.util.HexUtil;
import com.dormetix.scooter.util.fastble.utils.LogUtil;

import java.util.zip.CRC32;

/**
 * 协议控制  通信参数
 */
public class LMprotocol {

    private static LMprotocol mInstance;
    private Context mContext;
    private AESPair aesPair;
    private ScooterCallback mCallback;

    public LMprotocol(Context context, ScooterCallback callback) {
        mCallback = callback;
        mContext = context;
        // A fresh AESPair is created per instance; decryptXOR returns null until its
        // getPwdBytes_4() is non-null.
        aesPair = new AESPair();
    }

    /**
     * The way to change the listener once getInstance has already built the shared instance.
     */
    public void setmCallback(ScooterCallback mCallback) {
        this.mCallback = mCallback;
    }


    /**
     * Lazily builds the one shared instance with double-checked locking; only the first call's
     * context and callback are kept, and later arguments are ignored.
     */
    public static LMprotocol getInstance(Context context, ScooterCallback callback) {
        if (mInstance == null) {
            synchronized (LMprotocol.class) {
                if (mInstance == null) {
                    mInstance = new LMprotocol(context, callback);
                }
            }
        }
        return mInstance;
    }

    public AESPair getAesPair() {
        return aesPair;
    }

    /**
     * 参数写入 mac地址
     */

    public byte[] setMacAddress(String mac){
        // Fixed six-byte prefix; it goes into the CRC32 input together with the sized payload but
        // is not part of the additive checksum.
        byte[] header = new byte[]{(byte) 0xFF, (byte) 0xAA, 0x04, 0x07, 0x49, 0x00};
        byte[] deviceId = {(byte) 0xEC, (byte) 0xFE, 0x0C};
        byte[] versionIntegration = new byte[]{0x00, 0x68};

        // Payload is deviceId, then the MAC bytes from HexUtil.getMacBytes, then
        // versionIntegration; its second-to-last byte is a checksum slot overwritten below.
        byte[] payload = HexUtil.concatHexByteArr(deviceId, HexUtil.getMacBytes(mac), versionIntegration);
        // The checksum covers payload[1 .. length-3]. With six MAC bytes the payload is 11 bytes,
        // bytes 1 to 8 are summed, and the low byte of the sum goes to index 9.
        byte[] checksumBytes = new byte[payload.length - 3];
        System.arraycopy(payload, 1, checksumBytes, 0, payload.length - 3);
        payload[payload.length - 2] = (byte) HexUtil.sumByteArray(checksumBytes);

        // Prefixes the payload with its own length, e.g. 11 for a six-byte MAC, before the CRC is
        // taken.
        byte[] sizedPayload = new byte[payload.length + 1];
        sizedPayload[0] = (byte) payload.length;
        System.arraycopy(payload, 0, sizedPayload, 1, payload.length);

        CRC32 crc32 = new CRC32();
        crc32.update(HexUtil.concatHexByteArr(header, sizedPayload));
        // Only one byte of the CRC32 over header plus sized payload is kept: the first byte
        // HexUtil.hex2StrDecode yields from the CRC's hex text.
        byte[] micByteArray = {HexUtil.hex2StrDecode(Long.toHexString(crc32.getValue()))[0]};

        return HexUtil.concatHexByteArr(header, sizedPayload, micByteArray);
    }


    /**
     * 铃声开关设置
     */
    public byte[] setAlarm(int flag) {
        // Byte 1 is the command, byte 2 is 1 here (0 in the frames that carry no value), byte 3
        // the flag, byte 4 the checksum of bytes 1..3, then a fixed trailing byte; e.g. flag 1
        // sums 0x68, 0x01 and 0x01.
        byte[] frame = new byte[]{(byte) 0xEC, (byte) 0x68, 0x01, 0x00, 0x00, 0x68};
        // Only the low 8 bits of flag are sent.
        frame[3] = (byte) flag;

        byte[] checksumBytes = new byte[3];//校验字之间和
        System.arraycopy(frame, 1, checksumBytes, 0, 3);
        frame[4] = (byte) HexUtil.sumByteArray(checksumBytes);

        // Masks in place and returns the same array, or null when no key is loaded.
        return decryptXOR(frame);
    }

    /**
     * 解锁
     */
    public byte[] setStart(int flag) {
        // Same one-value layout and checksum as setAlarm, with a different command byte.
        byte[] frame = new byte[]{(byte) 0xEC, (byte) 0x63, 0x01, 0x00, 0x00, 0x68};
        frame[3] = (byte) flag;

        byte[] checksumBytes = new byte[3];//校验字之间和
        System.arraycopy(frame, 1, checksumBytes, 0, 3);
        frame[4] = (byte) HexUtil.sumByteArray(checksumBytes);

        return decryptXOR(frame);
    }


    /**
     * 坐垫开关状态
     */
    public byte[] setSeat() {
        // Frames without a value are one byte shorter, so the checksum covers only bytes 1 and 2
        // and lands at index 3.
        byte[] frame = new byte[]{(byte) 0xEC, (byte) 0x67, 0x00, 0x00, 0x68};

        byte[] checksumBytes = new byte[2];//校验字之间和
        System.arraycopy(frame, 1, checksumBytes, 0, 2);
        frame[3] = (byte) HexUtil.sumByteArray(checksumBytes);

        return decryptXOR(frame);
    }

    /**
     * 查询锁车状态
     */
    public byte[] getLockState() {

        // Query frame built exactly like setSeat, differing only in the command byte.
        byte[] frame = new byte[]{(byte) 0xEC, (byte) 0x69, 0x00, 0x00, 0x68};

        byte[] checksumBytes = new byte[2];//校验字之间和
        System.arraycopy(frame, 1, checksumBytes, 0, 2);
        frame[3] = (byte) HexUtil.sumByteArray(checksumBytes);

        return decryptXOR(frame);
    }

    /**
     * 遥控状态查询
     */
    public byte[] getRemoteState() {

        byte[] frame = new byte[]{(byte) 0xEC, (byte) 0x78, 0x00, 0x00, 0x68};

        byte[] checksumBytes = new byte[2];//校验字之间和
        System.arraycopy(frame, 1, checksumBytes, 0, 2);
        frame[3] = (byte) HexUtil.sumByteArray(checksumBytes);

        return decryptXOR(frame);
    }

    /**
     * 设置车灯模式
     */
    public byte[] setRemoteState(int num) {
        // Same one-value layout as setAlarm; the low byte of num is the value.
        byte[] frame = new byte[]{(byte) 0xEC, (byte) 0x76, 0x01, 0x00, 0x00, 0x68};
        frame[3] = (byte) num;

        byte[] checksumBytes = new byte[3];//校验字之间和
        System.arraycopy(frame, 1, checksumBytes, 0, 3);
        frame[4] = (byte) HexUtil.sumByteArray(checksumBytes);

        return decryptXOR(frame);
    }

    /**
     * 状态解析
     */

    public void parseScooterRespond(byte[] sourceValue) {

        byte[] value;//存放解码数据

        // Unmasks sourceValue in place, so the caller's array holds the plaintext afterwards.
        value = decryptXOR(sourceValue);

        LogUtil.e( "解密： " + HexUtil.bytesToHexString(value));

        // Dispatches on the command byte at index 1; these reply codes differ from the request
        // command bytes, and any other code is ignored without a callback.
        switch (value[1]) {
            case 0x0F://声音
                parseAlarm(value);
                break;
            case 0x0B://电机锁车
                parseStart(value);
                break;
            case 0x0E://小车坐垫
                parseSeat(value);
                break;
            case 0x19://车灯
                parseRemote(value);
                break;

        }
    }

    // 坐垫状态
    public void parseSeat(byte[] value) {
        // All four parsers read the value byte at index 3 as unsigned (0..255) and skip the
        // callback when none is set.
        int seatFlag = byteToInt(value[3]);
        if (mCallback != null) mCallback.setSeat(seatFlag);
    }

    // 车铃状态
    public void parseAlarm(byte[] value) {
        int alarmFlag = byteToInt(value[3]);
        if (mCallback != null) mCallback.setAlarm(alarmFlag);
    }

    // 上锁状态
    public void parseStart(byte[] value) {
        int startFlag = byteToInt(value[3]);
        if (mCallback != null) mCallback.setStart(startFlag);
    }

    // 车灯模式
    public void parseRemote(byte[] value) {
        int mode = byteToInt(value[3]);
        if (mCallback != null) mCallback.setRemote(mode);
    }


    /**
     * Renders b as eight '0'/'1' characters, most significant bit first; e.g. 0x05 gives
     * "00000101" and (byte) 0x80 gives "10000000".
     */
    public String byteToBit(byte b) {
        return "" + (byte) ((b >> 7) & 0X01) + (byte) ((b >> 6) & 0X01) + (byte) ((b >> 5) & 0X01) + (byte) ((b >> 4) & 0X01)
                + (byte) ((b >> 3) & 0X01) + (byte) ((b >> 2) & 0X01) + (byte) ((b >> 1) & 0X01) + (byte) ((b >> 0) & 0X01);
    }

    /**
     * Unsigned view of b, e.g. (byte) 0xF0 becomes 240 instead of -16.
     */
    public int byteToInt(byte b) {
        return b & 0xFF;
    }


    //异或加密 解密一样，原数组就地修改
    public byte[] decryptXOR(byte[] byte_before) {
        // XOR with the same key byte (index 3 of getPwdBytes_4) both masks and unmasks, so one
        // method serves outgoing and incoming frames; with a key byte of 0x11, 0xEC becomes 0xFD
        // and 0xFD turns back into 0xEC.
        if (aesPair != null && aesPair.getPwdBytes_4() != null) {
            int length = byte_before.length;
            // Every entry is the same key byte, so the mask does not vary with position.
            byte[] pwdSet = new byte[length];
            for (int i = 0; i < length; i++) {
                pwdSet[i] = aesPair.getPwdBytes_4()[3];
            }
            for (int i = 0; i < byte_before.length; i++) {
                byte_before[i] = (byte) (byte_before[i] ^ pwdSet[i]);
            }
            return byte_before;
        } else {
            return null;
        }
    }


    /**
     * Receives decoded reply values; each method gets the unsigned byte at index 3 of its matching
     * reply.
     */
    public interface ScooterCallback {
        void setSeat(int seat);

        void setAlarm(int alarm);

        void setStart(int start);

        void setRemote(int remote);

    }


}
