/*
 * Byte and hex-text conversions used to build and read Bluetooth packets: bytes to upper-case hex
 * and back, bytes to text, concatenation and an unsigned byte sum.
 */
package com.dormetix.scooter.util;

import java.nio.charset.Charset;

/**
 * 字节与十六进制字符串之间的转换，以及蓝牙协议用到的拼接、校验和。
 */
public class HexUtil {

    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 字节数组转十六进制字符串（大写、无分隔），null 返回空串
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null)
            return "";
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            // The mask after the shift drops sign extension, so byte -1 (0xFF) gives "FF" instead
            // of a negative index.
            sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 把收到的前 len 个字节按文本（ASCII/UTF-8）还原成字符串
     */
    public static String asciiToString(byte[] data, int len) {
        if (data == null)
            return "";
        // A len above the array length is capped to it.
        return new String(data, 0, Math.min(len, data.length), Charset.forName("UTF-8"));
    }

    /**
     * 依次拼接多个字节数组
     */
    public static byte[] concatHexByteArr(byte[]... arrays) {
        int total = 0;
        for (byte[] a : arrays) {
            // Null parts are skipped: {0x01}, null, {0x02, 0x03} gives 01 02 03.
            if (a != null)
                total += a.length;
        }
        byte[] result = new byte[total];
        int pos = 0;
        for (byte[] a : arrays) {
            if (a != null) {
                System.arraycopy(a, 0, result, pos, a.length);
                pos += a.length;
            }
        }
        return result;
    }

    /**
     * "AA:BB:CC:DD:EE:FF"（或不带分隔符）转 6 个字节
     */
    public static byte[] getMacBytes(String mac) {
        // Both ':' and '-' separators are removed before decoding; a null string throws.
        return hex2StrDecode(mac.replace(":", "").replace("-", ""));
    }

    /**
     * 各字节按无符号相加
     */
    public static int sumByteArray(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            // Each byte is added unsigned: {0xFF, 0x01} sums to 256, not 0.
            sum += b & 0xFF;
        }
        return sum;
    }

    /**
     * 十六进制字符串按两位一组转字节；奇数长度时最后一位不成字节
     */
    public static byte[] hex2StrDecode(String hex) {
        // An odd length drops the last digit, so "ABC" gives {0xAB}; a non-hex pair throws
        // NumberFormatException.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
