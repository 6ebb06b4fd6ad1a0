/*
 * Two send overloads that differ only in whether a CallBackFunction is passed for replies.
 */
package com.dormetix.scooter.jsbridge;

public interface JSBridge {

    void send(String data);

    void send(String data, CallBackFunction function);

}
