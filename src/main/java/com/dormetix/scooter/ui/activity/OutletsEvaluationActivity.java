/*
 * Lists the reviews of one outlet, paged by pull-to-refresh and load-more. The outlet bean comes
 * from the detail screen under "outlets" and fills the header. loadData asks the presenter for
 * page 1 of PAGE_SIZE reviews. Each result reaches showOutletsEvaluation, which replaces the list
 * for page 1 and appends to it for later pages. mEvaluationList is the same list the adapter
 * holds, so a change shows after notifyDataSetChanged. mPage is moved before each request and
 * moved back in showErrorMsg when a later page fails.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.EvaluationAdapter;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.EvaluationBean;
import com.dormetix.scooter.bean.OutletsBean;
import com.dormetix.scooter.bean.OutletsDetail;
import com.dormetix.scooter.bean.OutletsEvaluation;
import com.dormetix.scooter.presenter.OutletsPresenter;
import com.dormetix.scooter.presenter.impl.OutletsPresenterImpl;
import com.dormetix.scooter.ui.view.OutletsView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.ScreenUtil;
import com.dormetix.scooter.widget.RecycleViewDivider;
import com.dormetix.scooter.widget.StarBar;
import com.dormetix.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店评论
 */
public class OutletsEvaluationActivity extends BaseActivity implements OutletsView, OnRefreshListener, OnLoadMoreListener {

    private OutletsPresenter mOutletsPresenterImpl;
    @BindView(R.id.tv_outlets_name)
    TextView mOutletsNameTv;
    @BindView(R.id.starBar)
    StarBar mStarBar;
    @BindView(R.id.tv_outlets_detail)
    TextView mOutletsDetailTv;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.tv_distance)
    TextView mDistanceTv;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private EvaluationAdapter mAdapter;
    /**
     * Number of reviews asked for per request, also used to work out the last page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based number of the page last requested.
     */
    private int mPage = 1;
    /**
     * Total review count from the last response; onLoadMore uses it to stop paging.
     */
    private int mTotal;
    /**
     * The same instance is given to the adapter, so it is only cleared and appended to, never
     * reassigned.
     */
    private List<EvaluationBean> mEvaluationList = new ArrayList<>();
    private OutletsBean mOutletsBean = new OutletsBean();

    @Override
    protected void initVariable() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Replaces the empty default bean with the one sent by the detail screen; the header
            // and every request read its id and fields.
            mOutletsBean = (OutletsBean) extras.getSerializable("outlets");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_outlets_evaluation);
        ButterKnife.bind(this);
        // Runs before the list is set up and needs mOutletsBean to be set by initVariable.
        initOutletsBean();
        initSwipeToLoadLayout();
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        mOutletsPresenterImpl = new OutletsPresenterImpl(this);
        mOutletsPresenterImpl.getOutletsEvaluation(mOutletsBean.getId(), mPage, PAGE_SIZE);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mOutletsPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        if (!BtnClickUtil.IsFastClick()) {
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
    public void showOutlets(List<OutletsBean> outletsBeans) {

    }

    @Override
    public void showCollectedOutlets(List<OutletsBean> outletsBeans) {

    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String msg) {
        // Both spinners are stopped whichever request failed.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // A failed load-more undoes its increment so the next attempt asks for the same page; page
        // 1 is never lowered.
        if (mPage > 1) {
            mPage--;
        }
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
    public void cancelSuccess() {

    }

    @Override
    public void collectSuccess() {

    }

    @Override
    public void showOutletsDetail(OutletsDetail outletsDetail) {

    }

    @Override
    public void showOutletsEvaluation(OutletsEvaluation outletsEvaluation) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        mTotal = outletsEvaluation.getTotal();
        // Page 1 is either the first load or a refresh, so the old rows are cleared first and do
        // not appear twice.
        if (mPage == 1) {
            mEvaluationList.clear();
        }
        mEvaluationList.addAll(outletsEvaluation.getRecords());
        mAdapter.notifyDataSetChanged();
    }

    /** 刷新 */
    @Override
    public void onRefresh() {
        mPage = 1;
        mOutletsPresenterImpl.getOutletsEvaluation(mOutletsBean.getId(), mPage, PAGE_SIZE);
    }

    /** 加载更多 */
    @Override
    public void onLoadMore() {
        mPage++;
        // Integer division gives the last page. With mTotal 25, 25/10+1 is 3, so page 4 is never
        // requested and the spinner is just stopped.
        if (mPage > (mTotal / PAGE_SIZE) + 1) {
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            mOutletsPresenterImpl.getOutletsEvaluation(mOutletsBean.getId(), mPage, PAGE_SIZE);
        }
    }

    private void initOutletsBean() {
        mOutletsNameTv.setText(mOutletsBean.getStoreName());
        if (mOutletsBean.getAverageStore() == null) {
            mStarBar.setStarMark(0);
            mOutletsDetailTv.setText("0 | " + mOutletsBean.getServerCount() + "单 | " + mOutletsBean.getScoreCount() + "评论");
        } else {
            mStarBar.setStarMark(Float.parseFloat(mOutletsBean.getAverageStore()));
            mOutletsDetailTv.setText(mOutletsBean.getAverageStore() + " | "
                    + mOutletsBean.getServerCount() + "单 | " + mOutletsBean.getScoreCount() + "评论");
        }
        mAddressTv.setText(mOutletsBean.getProvince() + mOutletsBean.getCity() + mOutletsBean.getArea()
                + mOutletsBean.getAddress());
        mDistanceTv.setText(String.valueOf(mOutletsBean.getDistance()) + "km");
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * 初始化RecyclerView
     */
    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(self);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置RecyclerView 布局
        swipeTarget.setLayoutManager(linearLayoutManager);
        swipeTarget.addItemDecoration(new RecycleViewDivider(self, LinearLayoutManager.VERTICAL,
                ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));
        mAdapter = new EvaluationAdapter(mEvaluationList, self);
        swipeTarget.setAdapter(mAdapter);
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging while the list cannot scroll further down (direction 1) turns on the
                // layout's load-more state.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING &&
                        !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }
}
