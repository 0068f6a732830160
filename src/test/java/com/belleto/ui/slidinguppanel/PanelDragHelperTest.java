/*
 * Checks that PanelDragHelper gives the panel to the finger when a touch comes during a running
 * settle. The callback maps offset to pixels as (1 − offset) × 1000 over a range of 1000, counts
 * every touch as inside and clamps nothing, so offset and finger position convert linearly.
 */
package com.belleto.ui.slidinguppanel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PanelDragHelperTest {

    /** The user grabs the search panel while it still slides open: the slide stops and the panel follows the finger. */
    @Test
    public void aDragStopsTheRunningSettle() {
        Context context = RuntimeEnvironment.getApplication();
        View panel = new View(context);
        PanelDragHelper helper = new PanelDragHelper(context, new PanelDragHelper.DragCallback() {
            public void onDragStart() { }
            public void onOffsetChanged(float offset) { }
            public void onSettled(float offset) { }
            public View getView() { return panel; }
            public boolean canScrollTo(float velocity) { return false; }
            public boolean isTouchInside(float x, float y) { return true; }
            // Offset 1 is 0 px and offset 0 is 1000 px; for example, 0.1 is 900 px.
            public int getOffsetPixels(float offset) { return Math.round((1 - offset) * 1000); }
            public int getScrollRange() { return 1000; }
            public float clampOffset(float offset, boolean up, boolean down) { return offset; }
        }, null);

        // Only starts the settle; nothing advances it until the looper is idled.
        helper.smoothScrollTo(1f); // the panel starts to slide open
        helper.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        helper.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        // The finger moves up 200 px in two steps (500, 400, 300), with 10 ms between events.
        helper.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
        // Runs a full second of main-looper time; a settle still running would carry the offset
        // toward 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // An offset of 0.1 rather than 1 shows the settle stopped and the drag set the position.
        assertEquals(0.1f, helper.getOffset(), 1e-4);
    }
}
