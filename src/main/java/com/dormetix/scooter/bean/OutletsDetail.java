/*
 * Pairs one OutletsBean under store with a list of ServerItem entries under serverTypeList. Both
 * are kept as the exact references passed to the setters. toString prints the list before the
 * store.
 */
package com.dormetix.scooter.bean;

import java.util.List;

public class OutletsDetail {

    private OutletsBean store;
    private List<ServerItem> serverTypeList;

    public List<ServerItem> getServerTypeList() {
        return serverTypeList;
    }

    public void setServerTypeList(List<ServerItem> serverTypeList) {
        this.serverTypeList = serverTypeList;
    }

    public OutletsBean getStore() {
        return store;
    }

    public void setStore(OutletsBean store) {
        this.store = store;
    }

    @Override
    public String toString() {
        return "OutletsDetail{" +
                "serverTypeList=" + serverTypeList +
                ", store=" + store +
                '}';
    }
}
