/*
 * Sets up Universal-Image-Loader with its default configuration when the process starts, and
 * offers two static loaders that differ only in their placeholder picture. ImageLoader has to be
 * initialised before displayImage is called, which onCreate does before any screen loads an image.
 */
package com.dormetix.scooter.application;

import android.app.Application;
import android.widget.ImageView;

import com.dormetix.scooter.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Description: Universal-Image-Loader 的初始化与加载
 */
public class UILApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 加载网络图片
     */
    public static void LoadImage(String url, ImageView imageView) {
        // Uses the launcher icon as the placeholder and fallback for general pictures.
        ImageLoader.getInstance().displayImage(url, imageView, options(R.drawable.ic_launcher));
    }

    /**
     * 加载车辆图片
     */
    public static void LoadScooterImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options(R.drawable.che));
    }

    /**
     * Builds a fresh options object on every call. The placeholder shows while loading, for a null
     * or empty URL, and on failure, and images are cached both in memory and on disk.
     */
    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
