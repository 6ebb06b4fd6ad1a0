/*
 * Application subclass that keeps app-wide state in static fields and starts push after the image
 * loader. BaseActivity adds each page to activitys when it is created and removes it when it is
 * destroyed, so exit can finish every open page at once.
 */
package com.dormetix.scooter.application;

import android.app.Activity;

import com.dormetix.scooter.bean.ScooterBean;
import com.dormetix.scooter.bean.UserBean;
import com.dormetix.scooter.service.PushIntentService;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 全局 Application，保存登录用户、车辆与打开的页面
 */
public class App extends UILApplication {
    public static UserBean userResult;
    public static ScooterBean scooterResult;
    public static List<ScooterBean> mScooterList = new ArrayList<>();
    public static int mConnectionState;
    public static List<Activity> activitys = new ArrayList<>();

    @Override
    public void onCreate() {
        // Runs UILApplication's ImageLoader setup before push is set up.
        super.onCreate();
        // 个推初始化，消息由 PushIntentService 接收
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
    }

    /**
     * 关闭所有页面
     */
    public static void exit() {
        // Loops over a copy so that changes made to activitys while pages finish cannot disturb
        // the loop.
        for (Activity activity : new ArrayList<>(activitys)) {
            activity.finish();
        }
        activitys.clear();
    }
}
