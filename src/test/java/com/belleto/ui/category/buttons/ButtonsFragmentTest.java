/*
 * Checks the buttons list for a paid master with the alarm activated and an uploaded photo. The
 * own row shows "Me", the main-button title, the alarm and status parts, and an avatar that Glide
 * loads. After a second phone joins, a pull-to-refresh adds a row with the secondary title and
 * with status and alarm hidden. Tapping the own row opens its details.
 */
package com.belleto.ui.category.buttons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belleto.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

import host.AppHost;

public class ButtonsFragmentTest extends ButtonScreens {

    @Test
    public void listShowsButtonsRefreshesAndOpensDetails() throws Exception {
        signInMaster(true);
        await(controller().activateAlarm());
        // The photo goes to the master's own device id, so it becomes the avatar on the "Me" row.
        await(controller().uploadPhoto(picture("me.jpg", Color.BLUE).getPath(), controller().getAccount().device.id));
        ButtonsFragment list = openButtons();
        assertEquals(1, list.mButtonsRecycler.getAdapter().getItemCount());
        View me = list.mButtonsRecycler.getChildAt(0);
        assertEquals("Me", text(me, R.id.mName));
        assertEquals(list.getString(R.string.main_button), text(me, R.id.mMainButtonTitle));
        assertEquals(View.VISIBLE, me.findViewById(R.id.mAlarmLayout).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.mStatusLayout).getVisibility());
        ImageView avatar = me.findViewById(R.id.mAvatar);
        assertTrue(waitFor(() -> avatar.getDrawable() != null)); // Glide fetched the uploaded photo

        joinPhone("second-phone");
        // Moves the main looper's clock six seconds ahead, running any delayed work due by then,
        // before the refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // SwipeRefreshLayout keeps its listener in the private field mListener, read here by
        // reflection so the refresh runs as a swipe would start it. This depends on that field
        // name inside the library.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.mRefreshLayout)).onRefresh();
        AppHost.settle();
        // The spinner must be off once the reload has finished.
        assertFalse(list.mRefreshLayout.isRefreshing());
        RecyclerView rows = list.mButtonsRecycler;
        assertEquals(2, rows.getAdapter().getItemCount());
        // The new row has no view until the list is measured and laid out; this creates the child
        // at position 1.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        View joined = rows.getChildAt(1);
        assertEquals(list.getString(R.string.secondary_button), text(joined, R.id.mMainButtonTitle));
        assertEquals(View.GONE, joined.findViewById(R.id.mStatusLayout).getVisibility());
        assertEquals(View.GONE, joined.findViewById(R.id.mAlarmLayout).getVisibility());

        // Clicks the root of the own row captured before the refresh.
        me.findViewById(R.id.mRoot).performClick();
        AppHost.settle();
        ButtonsDetailsFragment details = top();
        assertEquals("Me", details.mName.getText().toString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
