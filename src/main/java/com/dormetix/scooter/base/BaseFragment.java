/*
 * Base class that fixes the order in which a fragment's view is set up and torn down. Setup
 * inflates getLayoutId, binds ButterKnife fields, runs initView, then runs loadData. Teardown,
 * when the view is destroyed, runs dismissData, releases the presenter returned by bindPresenter
 * if there is one, and unbinds the views. Subclasses supply these hooks and rely on bound views
 * already being in place when initView runs.
 */
package com.dormetix.scooter.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Description: Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected final String TAG = getClass().getSimpleName();
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity is cached again each time the view is created.
        activity = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding has to happen before initView, which reads the injected view fields.
        unbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        loadData();
        return view;
    }

    /**
     * 布局 id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化界面
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 绑定 Presenter，销毁时释放
     */
    protected abstract BasePresenter bindPresenter();

    /**
     * 销毁一些加载的资源
     */
    protected abstract void dismissData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissData();
        BasePresenter presenter = bindPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (unbinder != null) {
            // unbind clears the injected view fields so the fragment keeps no references to views
            // that were destroyed.
            unbinder.unbind();
        }
    }
}
