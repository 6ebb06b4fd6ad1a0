/*
 * Answers the vehicle's pairing challenge by encrypting it with a fixed 16-byte AES key. The
 * ciphertext goes back as the reply, and its first 4 bytes are kept for later frames.
 */
package com.dormetix.scooter.protocol;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 蓝牙配对：用 AES-128 加密车辆下发的 16 字节随机数作为应答；应答的前 4 字节即本次连接的
 * 配对密钥，其第 4 字节用于指令和状态帧的异或（LMprotocol.decryptXOR）。
 */
public class AESPair {

    /**
     * 16 字节 AES 密钥。本快照中已隐去（占位），真实值需由配置提供。
     */
    private static final String AES_KEY = "AES_KEY_PLACEHLD";

    /**
     * 配对前为 null
     */
    private byte[] pwdBytes_4;

    public AESPair() {
    }

    /**
     * 加密 16 字节随机数，得到发回车辆的 16 字节应答，并记下配对密钥
     */
    public byte[] getCipherContent(byte[] challenge) {
        try {
            // ECB without padding encrypts each 16-byte block on its own. Input whose length is
            // not a multiple of 16 throws, and the method then returns null, leaving any earlier
            // pairing key as it was.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
            byte[] cipherContent = cipher.doFinal(challenge);
            pwdBytes_4 = Arrays.copyOf(cipherContent, 4);
            return cipherContent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] getPwdBytes_4() {
        return pwdBytes_4;
    }
}
