/*
 * Checks phone and ID numbers against patterns; an 18-character ID must also match its check
 * character.
 */
package com.dormetix.scooter.util;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、身份证号
 */
public class ValidUtil {

    /** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 一代（15 位数字）或二代（17 位数字 + 校验位）身份证 */
    private static final Pattern ID_15 = Pattern.compile("^\\d{8}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    /**
     * The first 17 characters are digits, so charAt(i) - '0' below is always 0 to 9.
     */
    private static final Pattern ID_18 = Pattern.compile("^\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 身份证号校验：格式、出生日期范围，18 位时再核对 GB 11643 校验位
     */
    public static boolean personIdValidation(String id) {
        if (id == null) {
            return false;
        }
        // A 15-digit number has no check character, so its format alone decides.
        if (ID_15.matcher(id).matches()) {
            return true;
        }
        if (!ID_18.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted digit sum mod 11 indexes CHECK_CODES: a sum of 189 gives 189 % 11 = 2, so
        // the last character must be 'X'; a lower-case x passes through the upper-casing.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
