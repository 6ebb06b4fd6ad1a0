/*
 * Reads an Alipay authorisation answer map into plain fields. The result string is split on "&",
 * and the parts that begin with result_code or auth_code have their prefix removed and,
 * optionally, their surrounding quotes as well.
 */
package com.dormetix.scooter.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay authorisation: resultStatus, and result_code / auth_code read from the
 * "&"-separated result string.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // With a null map every field stays null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (!TextUtils.isEmpty(result)) {
            // Each piece is matched by its prefix; if a key appears twice, the later value
            // overwrites the earlier one.
            for (String value : result.split("&")) {
                if (value.startsWith("result_code")) {
                    resultCode = getValue("result_code=", value, removeBrackets);
                } else if (value.startsWith("auth_code")) {
                    authCode = getValue("auth_code=", value, removeBrackets);
                }
            }
        }
    }

    private String getValue(String header, String data, boolean removeBrackets) {
        String value = data.substring(header.length());
        // For example, result_code="200" with removeBrackets set gives 200. The length check stops
        // a lone quote character, which both starts and ends with a quote, from reaching
        // substring(1, 0).
        if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
