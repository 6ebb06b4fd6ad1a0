package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

/**
 * Paged queries for messages by message type and for scooter exceptions.
 */
public interface MessagePresenter extends BasePresenter{
    void getMessages(int messageType,int page,int pageSize);
    void getScooterException(int page,int pageSize);
}
