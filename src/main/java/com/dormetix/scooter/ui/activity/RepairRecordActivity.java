/*
 * Shows the user's repair records as a paged list with pull-to-refresh and load-more, and opens
 * RepairDetailActivity for a tapped record. mPage is the page being requested and mPages the total
 * reported by the last response. getRepairRecord asks for PAGE_SIZE records of mPage, and
 * showRepairRecord either replaces the list for page 1 or appends later pages. A RefreshEvent on
 * EventBus reloads from page 1.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.RepairRecordAdapter;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.RepairRecordBean;
import com.dormetix.scooter.bean.RepairRecordDetail;
import com.dormetix.scooter.event.RefreshEvent;
import com.dormetix.scooter.presenter.RepairRecordPresenter;
import com.dormetix.scooter.presenter.impl.RepairRecordPresenterImpl;
import com.dormetix.scooter.ui.view.RepairRecordView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.ScreenUtil;
import com.dormetix.scooter.widget.RecycleViewDivider;
import com.dormetix.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RepairRecordActivity extends BaseActivity implements RepairRecordView, RepairRecordAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    private static final int PAGE_SIZE = 10;
    /**
     * Total page count from the last showRepairRecord; it is 0 until the first response arrives,
     * so an early load-more (page 2 > 0) sends no request.
     */
    private int mPages;
    private int mPage = 1;
    private RepairRecordAdapter mAdapter;
    private RepairRecordPresenter mRepairRecordPresenterImpl;
    private List<RepairRecordBean> mRecordList = new ArrayList<>();
    private RepairRecordBean mRepairRecordBean = new RepairRecordBean();

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_record);
        ButterKnife.bind(this);
        // Needed to receive RefreshEvent; dismissData unregisters it.
        EventBus.getDefault().register(this);

        initSwipeToLoadLayout();
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        mRepairRecordPresenterImpl = new RepairRecordPresenterImpl(this);
        // The first page is requested as soon as the presenter exists.
        mRepairRecordPresenterImpl.getRepairRecord(mPage, PAGE_SIZE);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRepairRecordPresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (!BtnClickUtil.IsFastClick()){
            finish();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String msg) {
        // A failed load-more undoes its page increment so the next attempt asks for the same page,
        // e.g. a failure on page 3 puts mPage back to 2.
        if (swipeToLoadLayout.isLoadingMore()) {
            mPage -= 1;
            swipeToLoadLayout.setLoadingMore(false);
        }
        swipeToLoadLayout.setRefreshing(false);
        ToastView.ShowText(self, msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void showRepairRecord(int pages, List<RepairRecordBean> repairRecordBeanList) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        mPages = pages;
        // Page 1 replaces the list, so a refresh does not duplicate records; later pages are
        // appended in arrival order.
        if (mPage == 1) {
            mRecordList.clear();
        }
        mRecordList.addAll(repairRecordBeanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRepairRecordDetail(RepairRecordDetail repairRecordDetail) {

    }

    @Override
    public void toReturn() {
        finish();
    }

    @Override
    public void onItemClickListener(int pos) {
        Bundle bundle = new Bundle();
        // The whole record bean is passed serialized under "repairRecord" for the detail screen.
        bundle.putSerializable("repairRecord",mRecordList.get(pos));
        Intent intent = new Intent(self,RepairDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, which makes showRepairRecord clear the existing
        // list.
        mPage = 1;
        mRepairRecordPresenterImpl.getRepairRecord(mPage, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        mPage += 1;
        // With mPages = 3 and mPage at 3, the increment gives 4 > 3, so the spinner is stopped and
        // no request is sent.
        if (mPage > mPages) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            mRepairRecordPresenterImpl.getRepairRecord(mPage, PAGE_SIZE);
        }
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    public void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.addItemDecoration(new RecycleViewDivider(self, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));
        mAdapter = new RepairRecordAdapter(mRecordList,self);
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
        // Starts load-more when the user drags while the list is already at its bottom, as well as
        // through the layout's own pull gesture.
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //SCROLL_STATE_DRAGGING表示用户正在拖动RecyclerView
                //canScrollVertically 向下滚，False表示已经滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    //上拉加载更多
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Resets to page 1 and reloads, so another screen can post RefreshEvent to bring the list
        // up to date.
        if (event != null) {
            mPage = 1;
            mRepairRecordPresenterImpl.getRepairRecord(mPage, PAGE_SIZE);
        }
    }


}
