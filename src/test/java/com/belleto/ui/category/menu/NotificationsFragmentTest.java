/*
 * Checks the notifications screen opened from the menu tab. It covers the list built from the
 * server's notifications and marked read on opening, and the empty view with a pull-to-refresh
 * that the presenter throttles. The class config and the wallClock setup keep the presenter's time
 * reads and the app's dates on Robolectric's clock, set to the real time. The 5 s window in the
 * second test and the hour-and-minute date in the first rely on this. view, row and pullToRefresh
 * read and drive the top screen's views.
 */
package com.belleto.ui.category.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belleto.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import host.AppHost;
import support.AppTest;

/**
 * The notifications screen opened from the menu tab. The presenter's 5 s refresh throttle reads
 * System.currentTimeMillis, so its package runs on Robolectric's clock here.
 */
@Config(instrumentedPackages = "app.presenter2")
public class NotificationsFragmentTest extends AppTest {

    /** The app's clock starts at the wall clock (dates of today's notifications read as today). */
    @Before
    public void wallClock() {
        // Moves Robolectric's clock by its gap to the real time, so both read the same now; if the
        // real time is an hour ahead, the shadow clock moves one hour forward.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystem.currentTimeMillis()));
    }

    private static View view(int id) {
        return AppHost.top().findViewById(id);
    }

    private static String row(int index, int id) {
        RecyclerView list = (RecyclerView) view(R.id.recycler);
        // getChildAt indexes the laid-out child views, not adapter positions.
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    /** A pull on the list, as its drag ends: the spinner shows and the refresh listener is called. */
    private static void pullToRefresh() throws ReflectiveOperationException {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) view(R.id.refresh_layout);
        // The refresh listener has no public getter, so it is read from the private mListener
        // field, whose name must match the library's.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a drag would, so the test can see whether the refresh
        // turns it off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        AppHost.settle();
    }

    /** Job: the server's notifications, each built from its type and payload, dated; opening marks them read. */
    @Test
    public void listShowsTheServersNotificationsAndMarksThemRead() {
        signInToMain(MenuFragmentTest.PHONE, true);
        MenuFragmentTest.openMenuTab();
        // Two unread notifications before the screen is opened.
        assertEquals("2", MenuFragmentTest.text(R.id.badge));
        click(R.id.notification);

        assertEquals("Notifications", MenuFragmentTest.text(R.id.headerTitle));
        assertEquals(2, ((RecyclerView) view(R.id.recycler)).getAdapter().getItemCount());
        assertEquals("Licence paid: 299.00 UAH", row(0, R.id.notification_desc));
        assertEquals("Card 4111 11** **** 0006 is verified", row(1, R.id.notification_desc));
        // Today's notifications show only hours and minutes, which relies on the clock set in
        // wallClock.
        assertTrue(row(0, R.id.notification_date).matches("\\d\\d:\\d\\d"));
        // Opening the screen has marked both notifications read on the server.
        assertEquals(0, await(controller().fetchUnreadNotificationCount()).data.notificationsCount);
    }

    /** An empty list shows its text; a pull within 5 s of a refresh only stops the spinner, a later one reloads. */
    @Test
    public void emptyListShowsItsTextUntilAPullBringsOne() throws Exception {
        signInToMain(MenuFragmentTest.PHONE, false);
        MenuFragmentTest.openMenuTab();
        click(R.id.notification);
        assertEquals(View.VISIBLE, view(R.id.emptyContentContainer).getVisibility());
        assertEquals("No notifications yet", MenuFragmentTest.text(R.id.empty_content_title));

        // A notification is added on the server, but this pull comes within 5 s of the screen's
        // load, so it only stops the spinner and the empty view stays.
        await(controller().cancelSubscriptionRequest());
        pullToRefresh();
        assertFalse(((SwipeRefreshLayout) view(R.id.refresh_layout)).isRefreshing());
        assertEquals(View.VISIBLE, view(R.id.emptyContentContainer).getVisibility());
        // Five seconds on, the throttle window has passed and the next pull reloads the list.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        pullToRefresh();
        assertEquals(View.GONE, view(R.id.emptyContentContainer).getVisibility());
        assertEquals("The subscription was cancelled", row(0, R.id.notification_desc));
    }
}
