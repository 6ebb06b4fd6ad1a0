// Stand-in for SwipeToLoadLayout's refresh callback (library not served by Maven).
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
