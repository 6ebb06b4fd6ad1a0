/*
 * Lists the news items the current user has collected, one page at a time, with pull-to-refresh
 * and load-more. Requests go to the presenter with the user id from App.userResult and the page in
 * mPage. Results come back in getCollectedNews, which replaces the list on page 1 and appends to
 * it on later pages. mPage is shared by the request, success and error paths, so a failed page
 * rolls the counter back. Tapping an item opens the detail screen for it.
 */
package com.dormetix.scooter.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.NewsAdapter;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.base.BaseFragment;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.News;
import com.dormetix.scooter.presenter.NewsPresenter;
import com.dormetix.scooter.presenter.impl.NewsPresenterImpl;
import com.dormetix.scooter.ui.activity.NewsDetailActivity;
import com.dormetix.scooter.ui.view.NewsView;
import com.dormetix.scooter.util.ScreenUtil;
import com.dormetix.scooter.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class CollectionNewsFragment extends BaseFragment implements NewsView,
        OnRefreshListener, OnLoadMoreListener, NewsAdapter.OnItemClickListener{
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    /**
     * The adapter is built over mNewsList, which is only cleared and refilled, never reassigned.
     */
    private NewsAdapter mAdapter;
    private NewsPresenter mNewsPresenterImpl;
    /**
     * Current page number, counting from 1.
     */
    private int mPage;
    /**
     * Total from the last response, and 0 until a response arrives. onLoadMore compares it with
     * page numbers, so it is treated as a page count.
     */
    private int mTotal;
    private List<News.DataBean.NewsBean> mNewsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_news;
    }

    @Override
    protected void initView(View view, Bundle save) {
        mPage = 1;
        initSwipeToLoadLayout();
        initRecyclerView();
    }

    /**
     * The presenter is created here, so bindPresenter returns null until this has run. onRefresh
     * and onLoadMore also depend on the presenter existing.
     */
    @Override
    protected void loadData() {
        mNewsPresenterImpl = new NewsPresenterImpl(this);
        mNewsPresenterImpl.getCollectedNews(App.userResult.getId(),mPage);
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

    /**
     * Stops both spinners and undoes a load-more step, so the same page is asked for again next
     * time. For example, a failing page 3 sets mPage back to 2, while a failing page 1 stays at 1.
     */
    @Override
    public void showErrorMsg(String msg) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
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
    protected BasePresenter bindPresenter() {
        return mNewsPresenterImpl;
    }

    @Override
    protected void dismissData() {
    }

    /**
     * On page 1 the old items are cleared before adding, so a refresh replaces the list rather
     * than duplicating it. Later pages are appended, so two pages of 10 items give 20 rows.
     */
    @Override
    public void getCollectedNews(News data) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        mTotal = data.getTotal();
        if (mPage == 1) {
            mNewsList.clear();
        }
        mNewsList.addAll(data.getData().getNews());
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRefresh() {
        mPage = 1;
        mNewsPresenterImpl.getCollectedNews(App.userResult.getId(),mPage);
    }

    /**
     * Steps to the next page and requests it only while the page is within the total. With mTotal
     * 3 and mPage 3, the next call makes mPage 4, stops the spinner and sends nothing.
     */
    @Override
    public void onLoadMore() {
        mPage = mPage + 1;
        if (mPage > mTotal) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            mNewsPresenterImpl.getCollectedNews(App.userResult.getId(), mPage);
        }
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * Builds a vertical list with 10 dp dividers in the background colour.
     */
    public void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));
        mAdapter = new NewsAdapter(mNewsList, activity);
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // dragging at the bottom starts loading the next page
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !ViewCompat.canScrollVertically(
                        recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    /**
     * The detail screen receives the tapped item's url under the key "url".
     */
    @Override
    public void onItemClickListener(int pos) {
        Bundle bundle = new Bundle();
        bundle.putString("url",mNewsList.get(pos).getUrl());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity,NewsDetailActivity.class);
        startActivity(intent);
    }
}
