/*
 * One cell of the image grid. Both fields can be set, so an add placeholder cell can become an
 * uploaded picture.
 */
package com.dormetix.scooter.bean;

/**
 * Description: 反馈/报修图片格子，state 0 为添加图片的占位，1 为已上传的图片
 */
public class FeedbackPic {
    private int state;
    private String imgUrl;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
