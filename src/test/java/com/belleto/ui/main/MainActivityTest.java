/*
 * Checks MainActivity's tab bar and session handling against the Backend server. launch grants
 * location and notification permissions so that the SOS tab opens without its disclaimer, shown
 * returns the fragment in the container, and icon reads which drawable resource a view's
 * background came from. Each test first builds the account state with the AppTest helpers and
 * Backend calls, then launches the app and taps tabs, calling AppHost.settle after each tap to get
 * the current activity.
 */
package com.belleto.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belleto.R;
import com.belleto.ui.auth.LoginActivity;
import com.belleto.ui.category.ChatFragment;
import com.belleto.ui.category.SosFragment;
import com.belleto.ui.category.menu.MenuFragment;
import com.belleto.ui.views.TabView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import host.AppHost;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import support.AppTest;

public class MainActivityTest extends AppTest {
    public static final String PHONE = "380501112233";

    /** The app as it opens for the signed-in account, location allowed (no disclaimer over the SOS tab). */
    public static Activity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        return AppHost.launch();
    }

    public static Fragment shown(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static int icon(Activity a, int id) {
        // getCreatedFromResId is Robolectric's record of the resource a drawable was inflated
        // from, so the checks compare resource ids, not images.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchScreensAndBadgesShowTheAccountsCounts() {
        signInToMain(PHONE, true);
        // operatorMessage looks the alarm up by the account's alarm id, so an alarm must be active
        // and the account refetched before getAlarmId is read.
        await(controller().activateAlarm());
        await(controller().fetchAccountDetails());
        Backend.operatorMessage(controller().getAccount().getAlarmId(), "On our way");
        // 75 is above the 74 that Backend's server info starts with, so the app sees a newer
        // version.
        Backend.serverInfo().addProperty("android_app_version", 75);
        Activity a = launch();
        assertTrue(a instanceof MainActivity);
        assertTrue(shown(a) instanceof SosFragment);
        TabView tabs = a.findViewById(R.id.tabView);
        // The one operator message is unread; Backend stores a user's own messages as already
        // read, so they would not count.
        assertEquals(1, (int) ReflectionHelpers.getField(tabs, "chatCount"));
        assertTrue((int) ReflectionHelpers.getField(tabs, "otherMissedCount") > 0);
        assertEquals(R.drawable.ic_tab_sos_alarm_selected, icon(a, R.id.tab_sos_img));
        assertEquals(R.drawable.ic_tab_chat_unread, icon(a, R.id.tab_button_chat));
        assertEquals(R.drawable.ic_tab_other_unread, icon(a, R.id.tab_other_img));
        a.findViewById(R.id.tab_button).performClick();
        a = AppHost.settle();
        assertTrue(shown(a) instanceof ChatFragment);
        // the newest version (75 > this build's 74) is known once the SOS tab has read the server info
        assertEquals(1, (int) ReflectionHelpers.getField(tabs, "otherUnreadCount"));
        a.findViewById(R.id.tab_other).performClick();
        a = AppHost.settle();
        assertTrue(shown(a) instanceof MenuFragment);
        // Opening the chat has marked its messages read, so the badge count is back to 0.
        assertEquals(0, (int) ReflectionHelpers.getField(tabs, "chatCount"));
        a.findViewById(R.id.tab_sos).performClick();
        assertTrue(shown(AppHost.settle()) instanceof SosFragment);
    }

    @Test
    public void menuLogoutEndsTheSessionAndOpensLogin() throws Exception {
        signInToMain(PHONE, false);
        Activity a = launch();
        // Kept so that the session can be checked on the server after logout.
        String token = controller().getPreferences().getBearerToken();
        a.findViewById(R.id.tab_other).performClick();
        AppHost.settle().findViewById(R.id.logout).performClick();
        AppHost.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.settle() instanceof LoginActivity);
        assertNull(controller().getAccount());
        assertTrue(controller().getPreferences().getBearerToken() == null || controller().getPreferences().getBearerToken().isEmpty());
        // Calls the server directly with the pre-logout token; Backend's logout removed the
        // device's sessions, so v2/me must answer 401.
        Request me = new Request.Builder().url(System.getProperty("belleto.api.url") + "v2/me").header("Authorization", token).build();
        assertEquals(401, new OkHttpClient().newCall(me).execute().code());
    }

    @Test
    public void refusedTokenRefreshLogsOut() {
        signInToMain(PHONE, false);
        Activity a = launch();
        // With the refresh tokens expired too, token/refresh answers 401, and the app must sign
        // out.
        Backend.expireTokens(true);
        // Opening the chat tab makes a request that now meets the expired tokens.
        a.findViewById(R.id.tab_button).performClick();
        assertTrue(AppHost.settle() instanceof LoginActivity);
        assertNull(controller().getAccount());
    }
}
