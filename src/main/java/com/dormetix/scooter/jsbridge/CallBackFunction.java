/*
 * Single-method callback that receives one String result.
 */
package com.dormetix.scooter.jsbridge;

/**
 * 发送数据，并实时获取反馈信息
 */
public interface CallBackFunction {

    void onCallBack(String data);

}
