/*
 * Shows a paged list of scooter exception records, with pull-to-refresh and load-more supplied by
 * SwipeToLoadLayout. Each request goes through MessagePresenterImpl.getScooterException with the
 * current mPage and PAGE_SIZE, and results come back through showScooterException or showErrorMsg.
 * mPage is the 1-based page last asked for, and mTotal from the latest reply caps load-more. Page
 * 1 replaces mExceptionList while later pages append to it, and the adapter draws that same list.
 * Lost authority and unbound replies show the shared login and bind alerts.
 */
package com.dormetix.scooter.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.ExceptionAdapter;
import com.dormetix.scooter.base.BaseFragment;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.MessageBean;
import com.dormetix.scooter.bean.ScooterException;
import com.dormetix.scooter.presenter.MessagePresenter;
import com.dormetix.scooter.presenter.impl.MessagePresenterImpl;
import com.dormetix.scooter.ui.view.MessageView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.ScreenUtil;
import com.dormetix.scooter.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class MessageExceptionFragment extends BaseFragment implements MessageView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    @BindView(R.id.layout_no_message)
    LinearLayout mNoMessageLayout;

    private MessagePresenter mMessagePresenter;
    private ExceptionAdapter mExceptionAdapter;
    /**
     * Shared with ExceptionAdapter and only changed in place, so a notify call is enough to redraw
     * it.
     */
    private List<ScooterException.RecordsBean> mExceptionList = new ArrayList<>();
    private static final int PAGE_SIZE = 10;
    private int mPage;
    /**
     * The total record count from the last reply, used to find the last page in onLoadMore.
     */
    private int mTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Set before loadData sends the first request, so that request asks for page 1.
        mPage = 1;
        initSwipeToLoadLayout();
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        mMessagePresenter = new MessagePresenterImpl(this);
        mMessagePresenter.getScooterException(mPage, PAGE_SIZE);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mMessagePresenter;
    }

    @Override
    protected void dismissData() {
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String msg) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // A failed later page steps mPage back so the next load-more retries it; page 1 is never
        // lowered.
        if (mPage > 1) {
            mPage = mPage - 1;
        }
    }

    @Override
    public void lossAuthority() {
        // Shows the shared login alert from AlertUtil, while unbound below shows the bind alert.
        AlertUtil.AlertLogin(activity);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(activity);
    }

    /**
     * This fragment only calls getScooterException, so this is its result path, and
     * showMessageResult is left empty.
     */
    @Override
    public void showScooterException(ScooterException scooterException) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        mTotal = scooterException.getTotal();
        // A total of 0 shows the empty layout and hides the list, whatever page was asked for.
        if (mTotal == 0) {
            mNoMessageLayout.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setVisibility(View.GONE);
        } else {
            // Page 1 replaces the old rows and restores the list's visibility; later pages only
            // append.
            if (mPage == 1) {
                mExceptionList.clear();
                mNoMessageLayout.setVisibility(View.GONE);
                swipeToLoadLayout.setVisibility(View.VISIBLE);
            }
            mExceptionList.addAll(scooterException.getRecords());
            mExceptionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessageResult(MessageBean messageResult) {

    }

    @Override
    public void onRefresh() {
        mPage = 1;
        mMessagePresenter.getScooterException(mPage, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        mPage = mPage + 1;
        // The last page is mTotal / PAGE_SIZE + 1 in integer division; for example, 25 records
        // give 3, so asking for page 4 just stops the spinner with no request.
        if (mPage > (mTotal / PAGE_SIZE + 1)) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            mMessagePresenter.getScooterException(mPage, PAGE_SIZE);
        }
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * 初始化异常列表
     */
    public void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);

        swipeTarget.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));
        mExceptionAdapter = new ExceptionAdapter(mExceptionList, activity);
        swipeTarget.setAdapter(mExceptionAdapter);

        // Dragging while the list cannot scroll further down puts SwipeToLoadLayout into its
        // loading-more state.
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 拖动到底部时触发加载更多
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }
}
