/*
 * Shows a paged list of messages of type MESSAGE_TYPE, with pull-to-refresh and load-more supplied
 * by SwipeToLoadLayout. Each request goes through MessagePresenterImpl.getMessages with the
 * current mPage and PAGE_SIZE, and the presenter answers through showMessageResult on success or
 * showErrorMsg on failure. mPage is the 1-based page last asked for, and mTotal comes from the
 * latest reply and caps how far load-more can go. Page 1 replaces mNoticeList while later pages
 * append to it; this is the same list the adapter draws, and tapping a row opens
 * MessageDetailActivity.
 */
package com.dormetix.scooter.ui.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.dormetix.scooter.adapter.ActivityAdapter;
import com.dormetix.scooter.base.BaseFragment;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.MessageBean;
import com.dormetix.scooter.bean.ScooterException;
import com.dormetix.scooter.presenter.MessagePresenter;
import com.dormetix.scooter.presenter.impl.MessagePresenterImpl;
import com.dormetix.scooter.ui.activity.MessageDetailActivity;
import com.dormetix.scooter.ui.view.MessageView;
import com.dormetix.scooter.util.ScreenUtil;
import com.dormetix.scooter.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面 Activity
 */
public class MessageActivityFragment extends BaseFragment implements MessageView,OnRefreshListener, OnLoadMoreListener, ActivityAdapter.OnItemClickListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    @BindView(R.id.layout_no_message)
    LinearLayout mNoMessageLayout;

    private MessagePresenter mMessagePresenterImpl;
    private ActivityAdapter mAdapter;
    /**
     * Shared with ActivityAdapter and only changed in place, so notifyDataSetChanged is enough to
     * redraw it.
     */
    private List<MessageBean.RecordsBean> mNoticeList = new ArrayList<>();
    private static final int PAGE_SIZE = 10;
    /**
     * Sent as the message type on every getMessages call from this fragment.
     */
    private static final int MESSAGE_TYPE = 1;
    private int mPage;
    /**
     * The total record count from the last reply, used by onLoadMore to find the last page.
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
        mMessagePresenterImpl=new MessagePresenterImpl(this);
        mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mMessagePresenterImpl;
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
        // Both spinners are stopped whichever action failed.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // A failed later page steps mPage back so the next load-more retries the same page; page 1
        // is never lowered.
        if (mPage > 1) {
            mPage = mPage - 1;
        }
    }

    @Override
    public void lossAuthority() {

    }

    @Override
    public void unbound() {

    }

    @Override
    public void showScooterException(ScooterException scooterException) {

    }

    @Override
    public void showMessageResult(MessageBean messagebean) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        mTotal=messagebean.getTotal();
        // A total of 0 shows the empty layout and hides the list, whatever page was asked for.
        if (mTotal==0){
            mNoMessageLayout.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setVisibility(View.GONE);
        }else{
            // Page 1 comes from the first load or a refresh, so it replaces the old rows and
            // restores the list's visibility; later pages only append.
            if (mPage==1){
                mNoticeList.clear();
                mNoMessageLayout.setVisibility(View.GONE);
                swipeToLoadLayout.setVisibility(View.VISIBLE);
            }
            mNoticeList.addAll(messagebean.getRecords());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        mPage = mPage + 1;
        // The last page is mTotal / PAGE_SIZE + 1 in integer division; for example, 25 records
        // give 25 / 10 + 1 = 3, so asking for page 4 just stops the spinner without sending a
        // request.
        if (mPage > (mTotal / PAGE_SIZE + 1)) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
        }
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * 初始化消息列表
     */
    public void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);

        swipeTarget.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));
        mAdapter = new ActivityAdapter(mNoticeList, activity);
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);

        // Dragging while the list cannot scroll further down (direction 1) puts SwipeToLoadLayout
        // into its loading-more state.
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

    @Override
    public void onItemClickListener(int pos) {
        //跳转详情界面
        Bundle bundle=new Bundle();
        // The tapped record's isurl flag and content are passed on as the extras "isUrl" and
        // "content".
        bundle.putInt("isUrl",mNoticeList.get(pos).getIsurl());
        bundle.putString("content",mNoticeList.get(pos).getContent());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, MessageDetailActivity.class);
        startActivity(intent);
    }
}
