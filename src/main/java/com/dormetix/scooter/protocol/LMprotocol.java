/*
 * Builds command frames for the scooter and parses its responses, masking every byte by XOR with
 * one key byte taken from the instance's AESPair. One shared instance comes from getInstance; the
 * first call's context and callback are kept, and setmCallback replaces the listener later.
 * Outgoing frames carry a checksum made by HexUtil.sumByteArray over their middle bytes and end in
 * 0x68. Incoming data is unmasked, and the byte at index 1 selects the parser, which hands the
 * unsigned value at index 3 to ScooterCallback. Nothing can be masked or unmasked until the
 * AESPair holds its key.
 */
package com.dormetix.scooter.protocol;

import android.content.Context;
import android.util.Log;

import com.dormetix.scooter.util.HexUtil;

import java.util.zip.CRC32;

public class LMprotocol {

	private static LMprotocol mInstance;
	private ScooterCallback mCallback;
    private Context mContext;

	private AESPair aesPair;
	
	public LMprotocol(Context context, ScooterCallback mCallback) {
		this.mCallback = mCallback;
        this.mContext = context;
		// Each instance owns its own AESPair, and decryptXOR reads the key from it, so until
		// getPwdBytes_4() returns non-null every masked frame comes back null.
		aesPair = new AESPair();
	}
	
	/**
	 * Double-checked locking: only the first call constructs the instance, and later calls ignore
	 * the context and callback they pass.
	 */
	public static LMprotocol getInstance(Context context, ScooterCallback mCallback){
		if(mInstance == null){
			synchronized(LMprotocol.class){
				if (mInstance == null) {
					mInstance = new LMprotocol(context, mCallback);
				}
			}
		}
		
		return mInstance;
	}
	
	public void setmCallback(ScooterCallback mCallback) {
		this.mCallback = mCallback;
	}

	public AESPair getAesPair() {
		return aesPair;
	}

	/*******************************************************************************************
	 *******************************************************************************************
	 *******************************************************************************************
	 *  	    							以下为组包发送
	 *******************************************************************************************
	 *******************************************************************************************
	 ********************************************************************************************/
	
	public byte[] setMacAddress(String mac){
        // Frame layout: 6 fixed header bytes, then a length byte, then EC FE 0C, the MAC bytes, a
        // checksum and 0x68, then one CRC-derived byte. With a 6-byte MAC the inner part is 11
        // bytes and the whole frame is 19. Unlike the other builders, this frame is not
        // XOR-masked.
        byte []headBytes = {(byte)0xFF, (byte)0xAA, 0x04, 0x07, 0x49, 0x00};
        byte []macBytes = {(byte) 0xEC, (byte) 0xFE, 0x0C};
        byte []foreMac = HexUtil.getMacBytes(mac);
        byte []endMac = {0x00,0x68};
        macBytes = HexUtil.concatHexByteArr(macBytes, foreMac,endMac);
        byte []foreTwoMacBytes = new byte[macBytes.length-3];
        // The sum covers index 1 through the last MAC byte, so it skips the leading 0xEC and the
        // two trailing slots; it is written into the 0x00 placeholder, keeping only its low 8
        // bits.
        System.arraycopy(macBytes, 1, foreTwoMacBytes, 0, macBytes.length-3);
        macBytes[macBytes.length-2] = (byte) HexUtil.sumByteArray(foreTwoMacBytes);

        byte []temp = new byte[macBytes.length+1];
        temp[0] = (byte) macBytes.length;
        System.arraycopy(macBytes, 0, temp, 1, macBytes.length);

        CRC32 crc32 = new CRC32();
        crc32.update(HexUtil.concatHexByteArr(headBytes,temp));

        byte []microBytes = new byte[1];
        // Only the first byte that hex2StrDecode produces from the CRC32 hex text is appended.
        microBytes[0] = HexUtil.hex2StrDecode(Long.toHexString(crc32.getValue()))[0];
        temp = HexUtil.concatHexByteArr(headBytes,temp,microBytes);

		return temp;
	}

	/**
	 * Frame EC 68 01 value checksum 68. The checksum covers bytes 1 to 3 and goes in byte 4, and
	 * then the whole frame is masked in place.
	 */
	public byte[] setAlarm(int alarm) {
		byte []resultBytes = {(byte)0xEC, 0x68, 0x01, 0x00, 0x00,0x68};
		resultBytes[3] = (byte) alarm;
		byte []checkBytes = new byte[3];
		System.arraycopy(resultBytes, 1, checkBytes, 0, 3);
		resultBytes[4] = (byte) HexUtil.sumByteArray(checkBytes);
		return decryptXOR(resultBytes);
    }

	public byte[] setStart(int start) {
        byte []resultBytes = {(byte)0xEC, 0x63, 0x01, 0x00, 0x00,0x68};
        resultBytes[3] = (byte) start;
        byte []checkBytes = new byte[3];
        System.arraycopy(resultBytes, 1, checkBytes, 0, 3);
        resultBytes[4] = (byte) HexUtil.sumByteArray(checkBytes);
        return decryptXOR(resultBytes);
    }

    /**
     * Five-byte frame with no value byte, so the checksum covers only bytes 1 and 2 and sits at
     * index 3.
     */
    public byte[] setSeat() {
        byte []resultBytes = {(byte)0xEC, 0x67, 0x00, 0x00, 0x68};
        byte []checkBytes = new byte[2];
        System.arraycopy(resultBytes, 1, checkBytes, 0, 2);
        resultBytes[3] = (byte) HexUtil.sumByteArray(checkBytes);

        return decryptXOR(resultBytes);
    }

/*******************************************************************************************
 *******************************************************************************************
 *******************************************************************************************
 *  	    							以下为解析数据包
 *******************************************************************************************
 *******************************************************************************************
 ********************************************************************************************/


    public void parseScooterRespond(byte[] temp) {
        // decryptXOR 原地异或，三次调用后 temp 为解密后的数据
        byte flag = decryptXOR(temp)[1];
        // Because decryptXOR works in place, this second call masks temp again, so the log shows
        // the received form; the third call unmasks it once more. Without a key, the first call
        // returns null and indexing it throws.
        Log.e("Scooter", HexUtil.bytesToHexString(decryptXOR(temp)));

        byte[] plainBytes = decryptXOR(temp);
        Log.e("Scooter","解密： "+HexUtil.bytesToHexString(plainBytes));
        // Only flags 0x0F and 0x0B are handled; any other response is logged and dropped.
        if(flag == (byte) 0x0F){
            parseAlarm(plainBytes);
        }
        if(flag == (byte)0x0B){
            parseStart(plainBytes);
        }
    }

    public void parseAlarm(byte[] plainBytes){
        // Byte 3 of the unmasked response is the result, read as unsigned 0 to 255.
        int alarmResult = byteToInt(plainBytes[3]);

        if(mCallback!=null){
            mCallback.setAlarm(alarmResult);
        }
    }

    public void parseStart(byte[] plainBytes){
        int startResult = byteToInt(plainBytes[3]);

        if(mCallback!=null){
            mCallback.setStart(startResult);
        }
    }

    /**
    *****************************************************
    * @Title: byteToBit
    * @Description: 字节转二进制位字符串
    * @param mByte
    * @return String
    *****************************************************
    */
    public String byteToBit(byte mByte) {
        // Each shift acts on the sign-extended int, but the mask keeps one bit, so 0x85 gives
        // "10000101".
        return ""
                + (byte) ((mByte >> 7) & 0x1) + (byte) ((mByte >> 6) & 0x1)
                + (byte) ((mByte >> 5) & 0x1) + (byte) ((mByte >> 4) & 0x1)
                + (byte) ((mByte >> 3) & 0x1) + (byte) ((mByte >> 2) & 0x1)
                + (byte) ((mByte >> 1) & 0x1) + (byte) ((mByte >> 0) & 0x1);
    }

    /**
    *****************************************************
    * @Title: byteToInt
    * @Description: 字节转无符号整数
    * @param byte1
    * @return int
    *****************************************************
    */
    public int byteToInt(byte byte1){
        // The mask undoes sign extension: (byte)0xF0 is -16 as a byte but returns 240.
        return byte1 & 0xFF;
    }

    /**
     *****************************************************
    * @Title: decryptXOR
    * @Description: 用密钥第4字节原地异或数据，无密钥时返回 null
    * @param data
    *****************************************************
    */
    public byte[] decryptXOR(byte[] data) {

        if(aesPair==null || aesPair.getPwdBytes_4() == null){
            data = null;
        } else {
            // XOR with one byte is its own inverse, so the same call both masks and unmasks; with
            // key byte 0x5A, 0xEC becomes 0xB6 and then 0xEC again. The key array needs at least 4
            // bytes.
            int len = data.length;
            byte[] key = new byte[len];
            for (int i = 0; i < len; i++) {
                key[i] = aesPair.getPwdBytes_4()[3];
            }

            for (int i = 0; i < len; i++) {
                data[i] ^= key[i];
            }
        }



        return data;
    }


    /**
     * Callbacks run on whatever thread calls parseScooterRespond.
     */
    public interface ScooterCallback {
        public void setAlarm(int alarmResult);
        public void setStart(int startResult);
    }
}
