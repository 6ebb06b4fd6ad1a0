// Stand-in for SwipeToLoadLayout's load-more callback (library not served by Maven).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
