/*
 * Null-or-empty check; whitespace-only text counts as not empty.
 */
package com.dormetix.scooter.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /** null 或空串 */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
