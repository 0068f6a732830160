/*
 * Checks the SOS tab of the main screen: raising an alarm with a held press, the unpaid and
 * no-tariff hints, the alarm location picked on the map or by search, and the review prompts. The
 * static helpers drive the screen from outside. open launches with animations at zero scale, idle
 * moves the main looper's clock and touch sends raw motion events. tap spaces clicks apart, online
 * fakes connectivity changes, fix sends a location broadcast like ServiceManager's, and marker
 * reads the map marker's position by reflection.
 */
package com.belleto.ui.category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belleto.R;
import com.belleto.ui.category.balance.BalanceDetailsFragment;
import com.belleto.ui.category.payments.ChoosePaymentModeFragment;
import com.belleto.ui.dialogs.DialogHintReview;
import com.belleto.ui.category.menu.MenuFragmentTest;
import com.belleto.ui.main.MainActivityTest;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import app.model.UserData;
import host.AppHost;
import support.AppTest;

public class SosFragmentTest extends AppTest {
    static final String PHONE = MainActivityTest.PHONE;

    /** The app on the SOS tab; animations end at once (the 2.5 s press animation would move the clock on). */
    static Activity open() {
        // A zero duration scale makes animators finish at once; the setting is static, so it stays
        // for the rest of the run.
        ValueAnimator.setDurationScale(0);
        return MainActivityTest.launch();
    }

    static void idle(long ms) {
        // idleFor advances the main looper's clock and runs everything due in that span, which is
        // how a held press is timed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both the current uptime, the clock the views compare
        // against.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A click as the user makes it: more than 300 ms (real time, the screens' click throttle) after the last one. */
    static void tap(Activity a, int id) {
        try {
            // 310 ms leaves a 10 ms margin over the throttle.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            // An interrupt becomes an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        a.findViewById(id).performClick();
        AppHost.settle();
    }

    static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static LatLng marker(Activity a) {
        // MainActivityTest.shown returns the visible fragment; its currentMarker field holds the
        // map marker, and the marker's position field holds its LatLng.
        Object m = ReflectionHelpers.getField(MainActivityTest.shown(a), "currentMarker");
        return ReflectionHelpers.getField(m, "position");
    }

    static void online(boolean connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The network info is replaced, then the CONNECTIVITY_ACTION broadcast tells listeners to
        // read it again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle();
    }

    static void fix(double lat, double lon) {
        // It uses the same action and package scope as ServiceManager's broadcast, but has no
        // course extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.belleto.LocationReceived")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("lat", lat).putExtra("lon", lon));
        AppHost.settle();
    }

    /** The device's position as the server last got it (user-app/location, as ServiceManager sends each fix). */
    static void reportPosition(double lat, double lon) {
        // toSingleDefault(0) lets await, which takes a Single, block until the send completes.
        await(controller().sendUserLocation(lat, lon, 0).toSingleDefault(0));
    }

    static String infoShown() {
        // Reads the message of the AlertDialog the screen showed most recently.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void holdingSosTwoSecondsRaisesTheAlarm() {
        signInToMain(PHONE, true);
        Activity a = open();
        View sos = a.findViewById(R.id.sos_button);
        // A paid account shows no hint over the SOS button.
        assertEquals(View.GONE, shown(a, R.id.hint_layout));
        touch(sos, MotionEvent.ACTION_DOWN, 1, 1);
        // Pressing starts the hold progress at once.
        assertEquals(View.VISIBLE, shown(a, R.id.progressBar));
        idle(1000);
        // The press is released after one second, short of the two needed, and 1.5 s more lets the
        // progress run out.
        touch(sos, MotionEvent.ACTION_UP, 1, 1);
        idle(1500);
        assertEquals(View.GONE, shown(a, R.id.progressBar));
        // The short press raised no alarm.
        assertFalse(controller().getAccount().hasAlarmId());

        touch(sos, MotionEvent.ACTION_DOWN, 1, 1);
        // A press held for two seconds raises the alarm.
        idle(2000);
        AppHost.settle();
        UserData user = controller().getAccount();
        assertTrue(user.hasAlarmId());
        // The screen swaps the SOS view for the alarm view, and the tab icon switches to its alarm
        // variant.
        assertEquals(View.GONE, shown(a, R.id.sos_container));
        assertEquals(View.VISIBLE, shown(a, R.id.alarm_container));
        assertEquals(R.drawable.ic_tab_sos_alarm_selected, MainActivityTest.icon(a, R.id.tab_sos_img));
        // The expected text uses the device's short time pattern, the same one the screen formats
        // with.
        String pattern = ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT)).toLocalizedPattern();
        // Arrival is the alarm's creation time plus 15 minutes (15 * 60_000 ms), so an alarm
        // created at 10:05 shows 10:20.
        assertEquals(new SimpleDateFormat(pattern).format(new Date(user.getAlarm().createdAtDate.getTime() + 15 * 60_000)),
                text(a, R.id.alarm_arrival_time_value));
        assertEquals(View.VISIBLE, shown(a, R.id.alarm_arrival_time_value));
        assertEquals(a.getString(R.string.ks_main_text_arrival_message), text(a, R.id.alarm_arrival_time_title));
        // Without a known address the default text is shown.
        assertEquals(a.getString(R.string.ks_default_address_text), text(a, R.id.address_text));

        tap(a, R.id.alarm_call_center);
        // The call-center button hands a dial intent outside the app, and AppHost.OUTSIDE records
        // it.
        assertEquals(Intent.ACTION_DIAL, AppHost.OUTSIDE.get(AppHost.OUTSIDE.size() - 1).getAction());
        assertEquals("tel:0445550000", AppHost.OUTSIDE.get(AppHost.OUTSIDE.size() - 1).getDataString());
        Object map = ReflectionHelpers.getField(MainActivityTest.shown(a), "googleMap");
        // The style field is read before the tap, so the test works from either starting state.
        boolean dark = ReflectionHelpers.getField(map, "style") != null;
        tap(a, R.id.alarm_map_style);
        assertEquals(!dark, ReflectionHelpers.getField(map, "style") != null);
        // The saved map style follows the toggle: 1 when the field had a style before the tap and
        // so has none after, 0 in the opposite case.
        assertEquals(dark ? 1 : 0, controller().getPreferences().getMapStyle());
    }

    @Test
    public void unpaidAlarmIsRefusedAndTheHintOpensBalanceDetails() {
        signInToMain(PHONE, false);
        Activity a = open();
        // An unpaid account shows the hint, with the alarm button text.
        assertEquals(View.VISIBLE, shown(a, R.id.hint_layout));
        assertEquals(a.getString(R.string.ks_main_text_alarm_hint_button), text(a, R.id.hint_button));
        online(false);
        // Offline, the SOS button becomes INVISIBLE rather than GONE, so it keeps its space, and
        // the no-internet views appear.
        assertEquals(View.INVISIBLE, shown(a, R.id.sos_button_container));
        assertEquals(View.VISIBLE, shown(a, R.id.no_internet_text));
        assertEquals(View.VISIBLE, shown(a, R.id.alarm_no_internet_layout));
        online(true);
        assertEquals(View.VISIBLE, shown(a, R.id.sos_button_container));
        touch(a.findViewById(R.id.sos_button), MotionEvent.ACTION_DOWN, 1, 1);
        // This is the same two-second hold that raises the alarm on a paid account.
        idle(2000);
        AppHost.settle();
        await(controller().fetchAccountDetails());
        // Even after a refetch no alarm exists, so the request was refused and the SOS view stays.
        assertFalse(controller().getAccount().hasAlarmId());
        assertEquals(View.VISIBLE, shown(a, R.id.sos_container));
        tap(a, R.id.hint_button);
        // For an unpaid account the hint leads to the balance details.
        assertTrue(AppHost.topFragment(a) instanceof BalanceDetailsFragment);
    }

    @Test
    public void withoutTariffTheHintOpensTheTariffChoice() {
        // The account has no tariff.
        MenuFragmentTest.signInWithoutTariff();
        Activity a = open();
        // The hint text asks the user to choose a tariff.
        assertEquals(a.getString(R.string.ks_main_choose_tariff_text), text(a, R.id.text_hint_1));
        tap(a, R.id.call_center);
        assertEquals("tel:0445550000", AppHost.OUTSIDE.get(AppHost.OUTSIDE.size() - 1).getDataString());
        tap(a, R.id.hint_button);
        // The hint button opens the tariff choice instead of the balance details.
        assertTrue(AppHost.topFragment(a) instanceof ChoosePaymentModeFragment);
    }

    @Test
    public void pickedLocationIsLookedUpSavedCancelledAndReset() throws Exception {
        signInToMain(PHONE, true);
        // The server's last position becomes the marker's starting point when the tab opens.
        reportPosition(49.8440, 24.0262);
        await(controller().activateAlarm());
        await(controller().fetchAccountDetails());
        Activity a = open();
        assertEquals(49.8440, marker(a).latitude, 1e-9);
        String home = text(a, R.id.address_text);
        // The starting address comes from a reverse lookup of the reported position; the address
        // is passed as the assertion message in case it fails.
        assertTrue(home, home.contains("Lviv"));
        // A newer device fix moves the marker.
        fix(50.4501, 30.5234);
        assertEquals(50.4501, marker(a).latitude, 1e-9);
        View map = a.findViewById(R.id.mapView);
        // A tap at the map's centre picks that point, opens the change-location panel and looks up
        // its address.
        touch(map, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f);
        touch(map, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f);
        AppHost.settle();
        assertEquals(View.VISIBLE, shown(a, R.id.change_location_layout));
        String address = text(a, R.id.address_text);
        assertTrue(address, address.contains("Kyiv"));
        // Cancelling restores the address and the marker of the reported position.
        tap(a, R.id.cancel_location_button);
        assertEquals(View.GONE, shown(a, R.id.change_location_layout));
        assertEquals(home, text(a, R.id.address_text));
        assertEquals(49.8440, marker(a).latitude, 1e-9);

        // The same fix and tap are repeated, this time to save.
        fix(50.4501, 30.5234);
        touch(map, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f);
        touch(map, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f);
        AppHost.settle();
        tap(a, R.id.save_location_button);
        // Saving shows the same sent message as a reset does.
        assertEquals(a.getString(R.string.ks_reset_alert_send_message), infoShown());
        assertEquals(View.GONE, shown(a, R.id.change_location_layout));
        assertEquals(address, text(a, R.id.address_text));
        // The saved point becomes the alarm's last location on the server.
        assertEquals(50.4501, controller().getAccount().getAlarmLastLocation().latitude, 1e-6);
        fix(49.8440, 24.0262);
        // Once a location is saved, later device fixes no longer move the marker.
        assertEquals(50.4501, marker(a).latitude, 1e-6);

        // Reset asks for confirmation; after yes, the marker and the address go back to the
        // reported position.
        tap(a, R.id.reset_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(a.getString(R.string.ks_reset_alert_send_message), infoShown());
        assertEquals(49.8440, marker(a).latitude, 1e-6);
        assertEquals(home, text(a, R.id.address_text));
    }

    @Test
    public void searchLooksPlacesUpFromThreeCharactersAndMovesTheMarker() throws Exception {
        signInToMain(PHONE, true);
        await(controller().activateAlarm());
        await(controller().fetchAccountDetails());
        Activity a = open();
        tap(a, R.id.alarm_autocomplete_btn);
        View panel = a.findViewById(R.id.autocomplete_sliding_layout);
        // The panel state is read by reflection from the sliding layout, as an enum compared by
        // its name.
        assertEquals("EXPANDED", ReflectionHelpers.getField(panel, "panelState").toString());
        EditText search = a.findViewById(R.id.edt_search);
        RecyclerView list = a.findViewById(R.id.search_recycler);
        // Two characters are below the three-character minimum, so no adapter is set.
        search.setText("Lv");
        // The real sleep outlasts the search delay before the looper is settled.
        Thread.sleep(1100);
        AppHost.settle();
        assertNull(list.getAdapter());
        search.setText("Lviv");
        Thread.sleep(1100);
        AppHost.settle();
        // With four characters, one place is found.
        assertEquals(1, list.getAdapter().getItemCount());
        // The list has never been laid out in the test, so it is measured and laid out at 320x400
        // to create the view holder clicked below.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mRoot).performClick();
        AppHost.settle();
        assertEquals(49.8440, marker(a).latitude, 1e-9);
        assertEquals(24.0262, marker(a).longitude, 1e-9);
        // Picking a place clears the search, collapses the panel, moves the marker and opens the
        // change-location panel for confirmation.
        assertEquals("", search.getText().toString());
        assertEquals("COLLAPSED", ReflectionHelpers.getField(panel, "panelState").toString());
        assertEquals(View.VISIBLE, shown(a, R.id.change_location_layout));
    }

    @Test
    public void reviewPromptsRecordTheAnswersAndOpenTheStore() {
        signInToMain(PHONE, true);
        // The review settings are stored on the server and then refetched, so the screen reads
        // them when it opens.
        await(controller().saveReviewSettings(1, 0, 0, 0, 0));
        await(controller().fetchAccountDetails());
        Activity a = open();
        // Switching away from the SOS tab and back, then seven seconds of looper time, bring up
        // the first review prompt.
        tap(a, R.id.tab_other);
        tap(a, R.id.tab_sos);
        idle(7000);
        AppHost.settle();
        // Outside intents are counted from here, so that only intents opened by the prompts are
        // seen.
        int before = AppHost.OUTSIDE.size();
        int[] titles = {R.string.ks_main_hint0_text1, R.string.ks_main_hint1_text1, R.string.ks_main_hint2_text1};
        for (int i = 0; i < 3; i++) {
            DialogHintReview d = null;
            // The prompt on screen is the last DialogHintReview among the activity's fragments.
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogHintReview) d = (DialogHintReview) f;
            }
            // Each round shows the next of three titles.
            assertEquals(a.getString(titles[i]), ((TextView) d.getView().findViewById(R.id.alert_rate_title)).getText().toString());
            // This is the same throttle wait as in tap, with the interrupt ignored.
            try { Thread.sleep(310); } catch (InterruptedException e) { }
            // Answering later three times goes through all three prompts.
            d.getView().findViewById(R.id.btn_review_later).performClick();
            AppHost.settle();
        }
        // Exactly one outside intent follows, and it points to the app's store page.
        assertEquals(before + 1, AppHost.OUTSIDE.size());
        Intent store = AppHost.OUTSIDE.get(before);
        assertTrue(store.getDataString(), store.getDataString().contains("details?id=com.belleto"));
        await(controller().fetchAccountDetails());
        // The server records a response review type of 3 and a single request attempt.
        assertEquals(3, controller().getAccount().device.responseReviewType);
        assertEquals(1, controller().getAccount().device.reviewRequestAttempts);
    }
}
