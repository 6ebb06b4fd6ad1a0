/*
 * Carries the prepay fields a WeChat Pay request needs: app id, partner id, prepay id, package,
 * nonce, timestamp and signature. All of them are read-only after deserialization.
 */
package com.dormetix.scooter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The server's WeChat prepay bundle, turned into a PayReq.
 */
public class WechatResult {
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
