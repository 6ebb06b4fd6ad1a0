/*
 * Read-only holder of a single-object response; T names the data type at each use.
 */
package com.dormetix.scooter.base;

/**
 * Description: 接口返回的对象结构 {code, msg, data}
 */
public class BaseObjectBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // data prints through its own toString; null prints as null.
        return "BaseObjectBean{code='" + code + "', msg='" + msg + "', data=" + data + "}";
    }
}
