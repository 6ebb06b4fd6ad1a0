/*
 * Read-only holder of a list-type response; T fixes the element type at each use.
 */
package com.dormetix.scooter.base;

import java.util.List;

/**
 * Description: 接口返回的列表结构 {code, msg, data: []}
 */
public class BaseArrayBean<T> {
    private String code;
    private String msg;
    private List<T> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public String toString() {
        // data prints through List.toString, so each element's own toString appears; a null list
        // prints as null.
        return "BaseArrayBean{code='" + code + "', msg='" + msg + "', data=" + data + "}";
    }
}
