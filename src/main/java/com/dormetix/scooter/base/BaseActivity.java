package com.dormetix.scooter.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;

/**
 * Description: Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity self = this;
    protected final String TAG = getClass().getSimpleName();
    private boolean allowChangeStatusBarColor = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initVariable();
        initView(savedInstanceState);
        if (allowChangeStatusBarColor) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.theme));
        }
        loadData();
        App.activitys.add(this);
    }

    /**
     * 是否改变状态栏颜色
     */
    public void setAllowChangeStatusBarColor(boolean allow) {
        this.allowChangeStatusBarColor = allow;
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
     * 绑定 Presenter，销毁时释放
     */
    protected abstract BasePresenter bindPresenter();

    /**
     * 销毁一些加载的资源,如：网络资源等
     */
    protected abstract void dismissData();

    /** Fragments ask for permissions with their activity as host, so its answer is handed on to them. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * After a recreation, puts the tab fragments that the fragment manager brought back (added with
     * their class name as tag) in place of the new ones in tabs, hidden until the screen shows one.
     */
    protected void restoreTabs(Fragment[] tabs) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tabs[i].getClass().getName());
            if (restored != null) {
                tabs[i] = restored;
                transaction.hide(restored);
            }
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissData();
        BasePresenter presenter = bindPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
        App.activitys.remove(this);
    }
}
