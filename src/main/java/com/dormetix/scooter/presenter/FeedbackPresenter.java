/*
 * Presenter contract to send feedback and to upload an image file.
 */
package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

import java.io.File;

public interface FeedbackPresenter extends BasePresenter{
    void toFeedback();
    void toUploadImage(File file);
}
