/*
 * Walks the eight-hint demo shown after sign-in, from hint 1 to the button set-up screen. Hints
 * advance by a long SOS press, by the hint buttons and by running the fragment's HintTickTask
 * directly. After each step assertShown checks that exactly one hint is visible.
 */
package com.belleto.ui.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.belleto.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import host.AppHost;
import support.AppTest;

/** The demo runs on Robolectric's clock (its hold timing reads System.currentTimeMillis). */
@Config(instrumentedPackages = "com.belleto.ui.auth")
public class DemoSosModeFragmentTest extends AppTest {

    @Test
    public void heldSosEnablesTheDemoAlarmAndTheLastHintOpensTheButtonSetUp() {
        signIn("380501112233");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Activity demo = AppHost.launch();
        DemoSosModeFragment f = (DemoSosModeFragment) AppHost.topFragment(demo);
        // Index k holds hint k+1, so assertShown(hints, 0) means hint 1.
        View[] hints = {f.mHint1, f.mHint2, f.mHint3, f.mHint4, f.mHint5, f.mHint6, f.mHint7, f.mHint8};
        assertEquals("Hint 1 of 8", f.mHint1TitleText.getText().toString());
        assertEquals("Hint 8 of 8", f.mHint8TitleText.getText().toString());
        assertShown(hints, 0);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View sos = demo.findViewById(R.id.sos_button_area);
        sos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Down and up at the same instant make a press far shorter than the hold the demo needs.
        sos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertShown(hints, 0); // a short press does nothing

        sos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Two seconds of holding with no ACTION_UP moves the demo from hint 1 to hint 2.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppHost.settle();
        assertShown(hints, 1);
        assertEquals(View.VISIBLE, f.mDemoSosHint.getVisibility());
        await(controller().fetchAccountDetails());
        // The hold also raises a demo alarm on the server, which shows only after the account is
        // refetched.
        assertTrue(controller().getAccount().hasDemoAlarmAt());

        int[] buttons = {R.id.hint_button_2, R.id.hint_button_3, R.id.hint_button_4, R.id.hint_button_5, R.id.hint_button_6};
        // Buttons 2 to 6 each advance one hint, so after the button at position k the visible
        // index is k+2, ending on hint 7.
        for (int k = 0; k < buttons.length; k++) {
            demo.findViewById(buttons[k]).performClick();
            AppHost.settle();
            assertShown(hints, k + 2);
        }
        f.new HintTickTask().run(); // the 10-second timer's tick on hint 7
        AppHost.settle();
        assertShown(hints, 7);
        // A second tick, now on hint 8, leaves the demo for CreateButtonActivity and finishes the
        // demo activity.
        f.new HintTickTask().run();
        assertTrue(AppHost.settle() instanceof CreateButtonActivity);
        assertTrue(demo.isFinishing());
    }

    /**
     * Only the hint at index shown may be VISIBLE and every other hint must be GONE; a failure
     * names the hint by its 1-based number.
     */
    private static void assertShown(View[] hints, int shown) {
        for (int k = 0; k < hints.length; k++) {
            assertEquals("hint " + (k + 1), k == shown ? View.VISIBLE : View.GONE, hints[k].getVisibility());
        }
    }
}
