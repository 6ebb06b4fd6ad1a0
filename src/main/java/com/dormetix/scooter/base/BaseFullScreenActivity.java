/*
 * Base for full-screen portrait activities. onCreate runs the subclass hooks in a fixed order
 * (variables, view, data, view binding, listeners) and then adds the activity to App.activitys;
 * onDestroy calls dismissData and removes it again.
 */
package com.dormetix.scooter.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;

/**
 * Description: 无标题原始基类Activity
 */

public abstract class BaseFullScreenActivity extends AppCompatActivity {
    protected Activity self = this;
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ThemeFullScreen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initVariable();
        initView(savedInstanceState);
        loadData();
        // Binding runs after initView and loadData, so views bound by ButterKnife are still unset
        // inside those hooks; setListener is the first hook that can use them.
        ButterKnife.bind(this);
        setListener();
        App.activitys.add(this);
    }

    /**
     * 初始化成员变量
     */
    protected abstract void initVariable();

    /**
     * 初始化界面
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 实例化监听器
     */
    public void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissData();
        // Pairs with the add in onCreate, so an activity stays in the shared list only while it is
        // alive.
        App.activitys.remove(this);
    }

    /**
     * 销毁一些加载的资源,如：网络资源等
     */
    protected abstract void dismissData();
}
