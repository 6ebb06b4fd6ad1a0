/*
 * Shows the user's trip records as a paged list with pull-to-refresh and load-more, and opens a
 * trip's detail screen when a row is tapped. loadData creates the presenter and asks for page 1.
 * showRouteRecord and showErrorMsg both stop the swipe layout's indicators. mPage, mPages and
 * mRouteList are shared state: onRefresh resets mPage to 1, onLoadMore advances it, and the list
 * is cleared only when page 1's data arrives.
 */
package com.dormetix.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.RouteAdapter;
import com.dormetix.scooter.base.BaseActivity;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.RouteRecord;
import com.dormetix.scooter.presenter.RoutePresenter;
import com.dormetix.scooter.presenter.impl.RoutePresenterImpl;
import com.dormetix.scooter.ui.view.RouteView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.ScreenUtil;
import com.dormetix.scooter.widget.RecycleViewDivider;
import com.dormetix.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class RouteRecordActivity extends BaseActivity implements
        RouteView, OnRefreshListener, OnLoadMoreListener, RouteAdapter.OnItemClickListener {
    /**控件*/
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    /**
     * mPage counts from 1. mPages holds the total page count from the last response and stays 0
     * until one arrives.
     */
    private int mPage=1;//page
    private static final int PAGE_SIZE = 10;//pageSize
    private int mPages;//总页数
    private RouteAdapter mAdapter;
    private List<RouteRecord.RecordsBean> mRouteList=new ArrayList<>();
    /**presenter*/
    private RoutePresenter mRoutePresenterImpl;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_route_record);
        ButterKnife.bind(this);
        /**初始化下拉加载*/
        initSwipeToLoadLayout();
        /**初始化列表*/
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        mRoutePresenterImpl=new RoutePresenterImpl(this);
        /**获取行程记录*/
        mRoutePresenterImpl.getRouteRecord(mPage,PAGE_SIZE);
    }

    /**
     * The presenter is created in loadData, so this returns null if it is called before then.
     */
    @Override
    protected BasePresenter bindPresenter() {
        return mRoutePresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back})
    public void onViewClicked() {
        // A click that BtnClickUtil flags as too fast is ignored.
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
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String msg) {
        //加载更多失败时回退页码
        if(swipeToLoadLayout.isLoadingMore()){
            // This undoes the increment made in onLoadMore, so the next pull retries the same
            // page. For example, a failed request for page 3 leaves mPage at 2.
            mPage=mPage-1;
        }
        //下拉刷新完毕
        swipeToLoadLayout.setRefreshing(false);
        //加载更多完毕
        swipeToLoadLayout.setLoadingMore(false);
        ToastView.ShowText(self,msg);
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
    public void showRouteRecord(RouteRecord routeRecord) {
        //下拉刷新完毕
        swipeToLoadLayout.setRefreshing(false);
        //加载更多完毕
        swipeToLoadLayout.setLoadingMore(false);
        mPages=routeRecord.getPages();
        // A response reporting zero pages leaves the list and the adapter untouched.
        if(mPages>0){
            // Page 1 replaces the list instead of adding to it, so a refresh drops all pages
            // loaded earlier.
            if(mPage==1){
                mRouteList.clear();
                // 第一条记录尚未结束时不显示
                if(routeRecord.getRecords().get(0).getAddressEnd()==null)
                    routeRecord.getRecords().remove(0);
            }
            // Pages after the first are added below the rows already shown.
            mRouteList.addAll(routeRecord.getRecords());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRouteDetail(List<String> mPointList) {

    }

    @Override
    public void onLoadMore() {
        // mPage is advanced before the check. With mPages 3, a pull at page 3 makes mPage 4, which
        // is past the end, so only the indicator stops. mPage stays 4 and rises again on each
        // later pull until onRefresh resets it.
        mPage=mPage+1;
        if(mPage>mPages){
            //加载更多完毕
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            mRoutePresenterImpl.getRouteRecord(mPage,PAGE_SIZE);
        }
    }

    @Override
    public void onRefresh() {
        // The old rows stay on screen until page 1 arrives, because showRouteRecord is the only
        // place the list is cleared.
        mPage=1;
        mRoutePresenterImpl.getRouteRecord(mPage,PAGE_SIZE);
    }

    /**
     * 初始化下拉加载
     */
    private void initSwipeToLoadLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onItemClickListener(int pos) {
        Bundle bundle=new Bundle();
        // pos is used as an index into mRouteList. That record is sent to the detail screen as a
        // Serializable under the key "route".
        bundle.putSerializable("route",mRouteList.get(pos));
        Intent intent=new Intent(self,RouteDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);
        /**添加分割线*/
        swipeTarget.addItemDecoration(new RecycleViewDivider(
                self, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));
        // mRouteList is handed to the adapter here. showRouteRecord later changes that list and
        // then calls notifyDataSetChanged.
        mAdapter =new RouteAdapter(mRouteList,self);
        mAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(mAdapter);
    }
}
