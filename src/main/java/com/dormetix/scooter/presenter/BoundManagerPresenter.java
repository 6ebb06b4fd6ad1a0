/*
 * Presenter contract to unbind a device by deviceNo, list its child accounts, and unbind one child
 * account by userId.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

public interface BoundManagerPresenter extends BasePresenter{
    void unBound(String deviceNo);

    void getChildAccount(String deviceNo);

    void unBoundChildAccount(String deviceNo,int userId);
}
