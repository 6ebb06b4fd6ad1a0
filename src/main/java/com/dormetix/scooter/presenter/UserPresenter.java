package com.dormetix.scooter.presenter;

import com.dormetix.scooter.base.BasePresenter;

import java.io.File;

/**
 * Uploads an image file, and edits the user property that editType picks using editContent.
 */
public interface UserPresenter extends BasePresenter{
    void toUploadImage(File file);
    void toEditUser(int editType,String editContent);
}
