/*
 * Opens MessageActivity and moves across four tabs: exceptions, notices, activities and others.
 * Each tab has its own fragment and list, and the test checks row counts, titles and the requests
 * in backend.log. The exception tab loads from dvcNorice and the other three from notice/page.
 * Opening a notice shows its HTML in MessageDetailActivity. Further tests cover notice paging, and
 * an empty exception page that fills after an alarm is posted and the list is refreshed.
 */
package com.dormetix.scooter.messages;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.MessageActivity;
import com.dormetix.scooter.ui.activity.MessageDetailActivity;
import com.dormetix.scooter.ui.fragment.MessageActivityFragment;
import com.dormetix.scooter.ui.fragment.MessageExceptionFragment;
import com.dormetix.scooter.ui.fragment.MessageNoticeFragment;
import com.dormetix.scooter.ui.fragment.MessageOtherFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Message centre: four tabs over dvcNorice and notice/page, a notice opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tabsShowTheirMessagesAndANoticeOpens() {
        MessageActivity activity = start(MessageActivity.class);
        // tab 0: the alarms of the user's scooters only (SC0003's is another user's)
        RecyclerView exceptions = list(activity, MessageExceptionFragment.class);
        // Two rows, not three, because the alarm stored for SC0003 belongs to another user.
        until(() -> exceptions.getAdapter().getItemCount() == 2);
        assertEquals("电量低", texts(row(exceptions, 0)).get(0));

        click(activity.findViewById(R.id.rb_notice));
        RecyclerView notices = list(activity, MessageNoticeFragment.class);
        // The first page holds 10 of the 12 notices, and 通知12 is at the top.
        until(() -> notices.getAdapter().getItemCount() == 10);
        assertEquals("通知12", texts(row(notices, 0)).get(0));
        click(activity.findViewById(R.id.rb_activity));
        RecyclerView activities = list(activity, MessageActivityFragment.class);
        until(() -> activities.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(activities, 0)).contains("春季骑行活动"));
        click(activity.findViewById(R.id.rb_other));
        RecyclerView others = list(activity, MessageOtherFragment.class);
        until(() -> others.getAdapter().getItemCount() == 1);
        assertTrue(reached(backend, "POST challenger/app/dvcNorice"));
        // Three notice/page posts, one each for the notice, activity and other tabs. The exception
        // tab uses dvcNorice instead.
        assertEquals(3, count(backend, "POST challenger/app/notice/page"));

        click(activity.findViewById(R.id.rb_notice));
        // The list is looked up again after returning to the tab instead of reusing the earlier
        // reference.
        RecyclerView again = list(activity, MessageNoticeFragment.class);
        until(() -> again.getAdapter().getItemCount() == 10);
        click(row(again, 0));
        MessageDetailActivity detail = (MessageDetailActivity) follow(activity);
        WebView web = detail.findViewById(R.id.webView);
        // The detail loads the notice body as HTML data, not as a URL.
        assertEquals("<p>通知12内容</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /** Load-more fetches page 2 (12 notices: 10 + 2) and asks for no page past the end. */
    @Test
    public void noticesLoadMoreStopsAfterLastPage() {
        MessageActivity activity = start(MessageActivity.class);
        click(activity.findViewById(R.id.rb_notice));
        View page = fragment(activity, MessageNoticeFragment.class).getView();
        RecyclerView notices = page.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = page.findViewById(R.id.swipeToLoadLayout);
        until(() -> notices.getAdapter().getItemCount() == 10);
        // Setting loading-more directly starts the same load a user's swipe at the bottom would.
        swipe.setLoadingMore(true);
        until(() -> notices.getAdapter().getItemCount() == 12);
        // The loading flag clears once page 2 has been added: 10 + 2 = 12 rows.
        assertFalse(swipe.isLoadingMore());
        long asked = count(backend, "POST challenger/app/notice/page");
        // A second load-more at 12 of 12 rows. The spinner must stop, and the unchanged request
        // count shows that no page 3 was asked for.
        swipe.setLoadingMore(true);
        idle();
        assertFalse(swipe.isLoadingMore());
        assertEquals(asked, count(backend, "POST challenger/app/notice/page"));
    }

    /** No alarms: the empty page; then the scooter reports one and a pull-to-refresh lists it. */
    @Test
    public void emptyTabThenReportedAlarmAfterRefresh() throws Exception {
        // Index 1 is removed before index 0. Removing 0 first would shift the other alarm down to
        // index 0, and the second call would then fail on an index that no longer exists.
        backend.store.array("exceptions").remove(1);
        backend.store.array("exceptions").remove(0);
        MessageActivity activity = start(MessageActivity.class);
        View page = fragment(activity, MessageExceptionFragment.class).getView();
        until(() -> page.findViewById(R.id.layout_no_message).getVisibility() == View.VISIBLE);
        SwipeToLoadLayout swipe = page.findViewById(R.id.swipeToLoadLayout);
        // While empty, the list's layout is GONE and the empty page is shown instead.
        assertEquals(View.GONE, swipe.getVisibility());

        // Posts the alarm straight to the backend over HTTP, the way the scooter reports one.
        HttpURLConnection report = (HttpURLConnection) new URL(backend.url() + "columbia/device/alarm").openConnection();
        report.setRequestMethod("POST");
        report.setDoOutput(true);
        report.getOutputStream().write("{\"deviceNo\":\"SC0001\",\"title\":\"Fall detected\",\"content\":\"Blue fell over\"}"
                .getBytes(StandardCharsets.UTF_8));
        // A 200 response confirms the backend accepted the alarm before the refresh starts.
        assertEquals(200, report.getResponseCode());
        swipe.setRefreshing(true);
        RecyclerView list = page.findViewById(R.id.swipe_target);
        until(() -> list.getAdapter().getItemCount() == 1);
        // The list layout becomes visible again once it has a row.
        assertEquals(View.VISIBLE, swipe.getVisibility());
        assertTrue(texts(row(list, 0)).contains("Blue fell over"));
    }
}
