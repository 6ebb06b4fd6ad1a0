/*
 * Wraps the single url string the server returns for an uploaded image.
 */
package com.dormetix.scooter.bean;

/**
 * Description: 上传图片后返回的地址
 */
public class UrlBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
