/*
 * Walks the first-launch onboarding. With an empty store, AppHost.launch opens the onboarding
 * pager, and the tests page through it with click, which spaces taps and returns the top activity
 * once the app has settled.
 */
package com.belleto.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.belleto.R;
import com.belleto.ui.auth.LoginActivity;
import com.facebook.FacebookSdk;

import org.junit.Test;

import host.AppHost;
import support.AppTest;

/** Onboarding on a first launch: five pages with dots, Next / Skip, then login. */
public class OnboardingActivityTest extends AppTest {

    @Test
    public void nextThroughFivePagesThenLogin() {
        Activity a = AppHost.launch();
        assertTrue(FacebookSdk.isInitialized());
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Four Next taps go from page 0 to page 4, the last of the five.
        for (int i = 0; i < 4; i++) {
            click(R.id.nextButton);
        }
        assertEquals(4, pager.getCurrentItem());
        assertEquals(R.drawable.selected_dot, shadowOf(((ImageView) a.findViewById(R.id.dot5)).getDrawable()).getCreatedFromResId());
        // On the last page Skip is hidden and Next becomes the login button.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.skipButton).getVisibility());
        assertEquals(a.getString(R.string.login), ((Button) a.findViewById(R.id.nextButton)).getText().toString());
        assertEquals(LoginActivity.class, click(R.id.nextButton).getClass());
    }

    @Test
    public void skipOpensLoginAndOnboardingIsNotShownAgain() {
        AppHost.launch();
        assertEquals(LoginActivity.class, click(R.id.skipButton).getClass());
        // A relaunch goes straight to login, so the skip is stored and outlasts the relaunch.
        assertEquals(LoginActivity.class, AppHost.launch().getClass());
    }
}
