/*
 * Holds four push switches (dvc, notify, activity, other), each an int flag that is read-only
 * through its getter.
 */
package com.dormetix.scooter.bean;

/**
 * Description: 推送消息设置，各项 1 为开启、0 为关闭
 */
public class PushSettings {
    private int dvc;
    private int notify;
    private int activity;
    private int other;

    public int getDvc() {
        return dvc;
    }

    public int getNotify() {
        return notify;
    }

    public int getActivity() {
        return activity;
    }

    public int getOther() {
        return other;
    }
}
