/*
 * Holds one home-page reminder; HomeMessageAdapter shows only its content.
 */
package com.dormetix.scooter.bean;

/**
 * Description: 首页消息（noticefirst/get 的一项）：当前车辆最新的提醒
 */
public class HomeMessageBean {
    private int id;
    private String deviceNo;
    private int type;
    private String content;
    private long gmtCreate;

    public String getContent() {
        return content;
    }
}
