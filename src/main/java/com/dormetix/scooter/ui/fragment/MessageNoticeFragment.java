/*
 * Shows the paged list of type 0 messages in a pull-to-refresh list and opens a message's detail
 * screen when it is tapped. loadData builds the presenter and asks for page 1. The presenter
 * answers through the MessageView callbacks, mainly showMessageResult, which appends each page to
 * mNoticeList, the same list the adapter draws from. mPage is shared by onRefresh, onLoadMore and
 * the error path: refresh resets it to 1, load-more advances it, and a failed request steps it
 * back. initView must run before any result arrives, because showMessageResult uses the adapter
 * and views it sets up.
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
import com.dormetix.scooter.adapter.NormalMessageAdapter;
import com.dormetix.scooter.base.BaseFragment;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.MessageBean;
import com.dormetix.scooter.bean.ScooterException;
import com.dormetix.scooter.presenter.MessagePresenter;
import com.dormetix.scooter.presenter.impl.MessagePresenterImpl;
import com.dormetix.scooter.ui.activity.MessageDetailActivity;
import com.dormetix.scooter.ui.view.MessageView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.ScreenUtil;
import com.dormetix.scooter.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class MessageNoticeFragment extends BaseFragment implements MessageView, OnRefreshListener, OnLoadMoreListener, NormalMessageAdapter.OnItemClickListener {
    /**
     * Message category sent with every getMessages call; PAGE_SIZE also drives the last-page check
     * in onLoadMore.
     */
    private static final int MESSAGE_TYPE = 0;
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.layout_no_message)
    LinearLayout mNoMessageLayout;

    private MessagePresenter mMessagePresenterImpl;

    private NormalMessageAdapter mAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place so notifyDataSetChanged picks
     * up the new rows.
     */
    private List<MessageBean.RecordsBean> mNoticeList = new ArrayList<>();
    /**
     * 1-based page that the current or next request asks for.
     */
    private int mPage;
    /**
     * Total message count from the last result, used to work out the last page.
     */
    private int mTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View mView, Bundle savedInstanceState) {
        mPage = 1;
        initSwipeToLoadLayout();
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        mMessagePresenterImpl = new MessagePresenterImpl(this);
        mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns the presenter created in loadData, so this is null if it is read before loadData
        // has run.
        return mMessagePresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    //获取Context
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
    public void showErrorMsg(String Msg) {
        // Both spinners are stopped because the failed request may have come from either a refresh
        // or a load-more.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Undoes the step onLoadMore made, so the next load-more asks for the same page again;
        // page 1 is left as is.
        if (mPage > 1) {
            mPage = mPage - 1;
        }
    }

    //跳转登录界面
    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(activity);
    }

    //去绑定ID
    @Override
    public void unbound() {
        AlertUtil.AlertBound(activity);
    }

    @Override
    public void showScooterException(ScooterException scooterException) {

    }

    //处理页面逻辑
    @Override
    public void showMessageResult(MessageBean messageResult) {

        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        mTotal = messageResult.getTotal();
        // A total of 0 hides the list and shows the empty-message layout instead.
        if(mTotal==0){
            mNoMessageLayout.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setVisibility(View.GONE);
        }else{
            // On page 1 the old rows are dropped before adding, so a refresh replaces the list
            // instead of appending to it.
            if(mPage==1){
                mNoticeList.clear();
                mNoMessageLayout.setVisibility(View.GONE);
                swipeToLoadLayout.setVisibility(View.VISIBLE);
            }
            mNoticeList.addAll(messageResult.getRecords());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        mPage=1;
        mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        mPage++;
        // The last allowed page is mTotal/PAGE_SIZE+1 with integer division: for 25 messages that
        // is 25/10+1 = 3, so reaching page 4 only closes the load-more spinner and sends no
        // request.
        if(mPage>(mTotal/PAGE_SIZE+1)){
            swipeToLoadLayout.setLoadingMore(false);
        }else{
            mMessagePresenterImpl.getMessages(MESSAGE_TYPE, mPage, PAGE_SIZE);
        }
    }

    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    //初始化适配器
    public void initRecyclerView() {

        //使用ListView的布局(默认的)
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);
        // Adds a 10dp gap in the background colour between rows.
        swipeTarget.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));

        mAdapter = new NormalMessageAdapter(mNoticeList, activity);
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);

        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Direction 1 is downward: when a drag starts and the list is already at its
                // bottom, the layout is put into its load-more state.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }

        });
    }

    //条目点击
    @Override
    public void onItemClickListener(int pos) {
        Bundle bundle = new Bundle();
        // Passes the tapped record's isUrl flag and content to MessageDetailActivity; pos indexes
        // mNoticeList, the list the adapter shows.
        bundle.putInt("isUrl",mNoticeList.get(pos).getIsurl());
        bundle.putString("content",mNoticeList.get(pos).getContent());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity,MessageDetailActivity.class);
        startActivity(intent);
    }
}
