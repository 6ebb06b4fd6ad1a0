/*
 * Single-method callback taking a String plus a CallBackFunction to reply through.
 */
package com.dormetix.scooter.jsbridge;

/**
 * 处理前端传来的数据并视情況反馈
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
