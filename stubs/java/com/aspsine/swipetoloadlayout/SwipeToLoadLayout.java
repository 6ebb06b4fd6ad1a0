// Stand-in for Aspsine's SwipeToLoadLayout (not served by Maven): a small working replacement.
// A vertical layout around the child with id swipe_target (and optional swipe_refresh_header /
// swipe_load_more_footer, shown only while refreshing / loading more). setRefreshing(true) and
// setLoadingMore(true) stand for the user's pull: they call the listener, like the real layout
// does once its pull animation ends; setting false ends the state.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SwipeToLoadLayout extends LinearLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private View header;
    private View footer;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findChild("swipe_refresh_header");
        footer = findChild("swipe_load_more_footer");
        View target = findChild("swipe_target");
        if (target != null) {
            LayoutParams lp = (LayoutParams) target.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            target.setLayoutParams(lp);
        }
        showIndicators();
    }

    private View findChild(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private void showIndicators() {
        if (header != null) header.setVisibility(refreshing ? VISIBLE : GONE);
        if (footer != null) footer.setVisibility(loadingMore ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshing(boolean on) {
        if (on == refreshing || (on && refreshListener == null)) return;
        refreshing = on;
        showIndicators();
        if (on) refreshListener.onRefresh();
    }

    public void setLoadingMore(boolean on) {
        if (on == loadingMore || (on && loadMoreListener == null)) return;
        loadingMore = on;
        showIndicators();
        if (on) loadMoreListener.onLoadMore();
    }
}
