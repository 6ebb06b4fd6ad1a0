package com.dormetix.scooter.bean;

/**
 * The server's Alipay order: body is the signed order string handed to PayTask.payV2.
 */
public class AlipayResult {
    private String body;

    public String getBody() {
        return body;
    }
}
