package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Paged queries for messages by code and for scooter exceptions.
 */
public interface MessagePresenter extends BasePresenter{
    void getMessages(int code,int page,int pageSize);
    void getScooterException(int page,int pageSize);
}
