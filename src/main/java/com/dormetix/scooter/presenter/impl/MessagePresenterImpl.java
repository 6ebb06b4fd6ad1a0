/*
 * Loads paged data for a message screen: scooter exception records, and messages of a given type,
 * both through MessageModelImpl using the page and page size the caller gives. It keeps no Context
 * field and instead asks the view for one each time a request starts, so the view must still be
 * attached at that moment. A null result is dropped without any view call, while failure, lost
 * authority and unbound map to showErrorMsg, lossAuthority and unbound.
 */
package com.dormetix.scooter.presenter.impl;

import com.dormetix.scooter.base.OnObjectHttpCallBack;
import com.dormetix.scooter.bean.MessageBean;
import com.dormetix.scooter.bean.ScooterException;
import com.dormetix.scooter.model.impl.MessageModelImpl;
import com.dormetix.scooter.presenter.MessagePresenter;
import com.dormetix.scooter.ui.view.MessageView;

public class MessagePresenterImpl implements MessagePresenter {

    private MessageView mMessageView;

    private MessageModelImpl mMessageModelImpl;

    public MessagePresenterImpl(MessageView messageView) {
        this.mMessageView = messageView;
        this.mMessageModelImpl = new MessageModelImpl();
    }

    @Override
    public void getScooterException(int page, int pageSize) {
        // page and pageSize pass through unchanged; no range is enforced here.
        mMessageModelImpl.getScooterException(mMessageView.getCurContext(), page, pageSize, new OnObjectHttpCallBack<ScooterException>() {
            @Override
            public void onSuccessful(ScooterException scooterException) {
                // A null result returns before the view is touched, so the user sees neither data
                // nor an error message.
                if(scooterException == null) return;
                if(mMessageView != null)
                    mMessageView.showScooterException(scooterException);
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mMessageView != null)
                    mMessageView.showErrorMsg(errorMsg);
            }

            @Override
            public void onAuthority() {
                if(mMessageView != null)
                    mMessageView.lossAuthority();
            }

            @Override
            public void onBound() {
                if(mMessageView != null)
                    mMessageView.unbound();
            }
        });
    }

    @Override
    public void getMessages(int messageType, int page, int pageSize) {
        // messageType is forwarded as given, together with the paging values, and is not checked
        // here.
        mMessageModelImpl.getMessages(mMessageView.getCurContext(), messageType, page, pageSize, new OnObjectHttpCallBack<MessageBean>() {
            @Override
            public void onSuccessful(MessageBean messageResult) {
                if(messageResult == null) return;
                if(mMessageView != null)
                    mMessageView.showMessageResult(messageResult);
            }

            @Override
            public void onFailed(String errorMsg) {
                if(mMessageView != null)
                    mMessageView.showErrorMsg(errorMsg);
            }

            @Override
            public void onAuthority() {
                if(mMessageView != null)
                    mMessageView.lossAuthority();
            }

            @Override
            public void onBound() {
                if(mMessageView != null)
                    mMessageView.unbound();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Callbacks that arrive after this find a null view and skip their updates.
        mMessageView = null;
        System.gc();
    }

}
