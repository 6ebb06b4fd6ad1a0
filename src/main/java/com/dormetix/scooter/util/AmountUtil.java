package com.dormetix.scooter.util;

import java.math.BigDecimal;

/**
 * Money amounts: the server counts in fen, the screens show yuan.
 */
public class AmountUtil {

    /** Fen to yuan with two decimals ("1990" gives "19.90"); throws for a non-integer amount. */
    public static String changeF2Y(String amount) throws Exception {
        if (amount == null || !amount.matches("-?[0-9]+")) {
            throw new Exception("金额格式有误");
        }
        return new BigDecimal(amount).divide(new BigDecimal(100)).setScale(2).toString();
    }
}
