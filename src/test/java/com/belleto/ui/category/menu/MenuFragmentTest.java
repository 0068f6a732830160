/*
 * Tests the menu tab of the main screen. It covers which rows, badges and labels a master sees and
 * which a device that joined by code sees, where each row leads, how labels follow an account
 * refresh, and where the update row goes. signInWithoutTariff and openMenuTab build the state the
 * tests start from and are also called by the other menu tests. text, shown and opens read and
 * drive whatever AppHost reports as the top activity; opens both checks the target screen and goes
 * back, so rows can be tried one after another from the menu.
 */
package com.belleto.ui.category.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belleto.R;
import com.belleto.ui.auth.DemoSosActivity;
import com.belleto.ui.auth.LoginActivity;
import com.belleto.ui.category.balance.BalanceFragment;
import com.belleto.ui.category.buttons.ButtonsDetailsFragment;
import com.belleto.ui.category.buttons.ButtonsFragment;
import com.belleto.ui.category.buttons.GenerateCodeFragment;
import com.belleto.ui.category.payments.ChoosePaymentModeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import host.AppHost;
import support.AppTest;

/** The menu tab as MainActivity shows it, against the backend stand-in. */
public class MenuFragmentTest extends AppTest {
    /**
     * Also used by the notifications and terms tests as the signed-in phone.
     */
    static final String PHONE = "380501112233";

    /** Signed in, demo run and own button set up, the tariff choice skipped (none set): a master. */
    public static void signInWithoutTariff() {
        signIn(PHONE);
        await(controller().startDemoAlarm());
        // The button set up is the account's own device, named Me, with the same phone and type
        // phone.
        await(controller().updateButton(controller().getAccount().device.id, "Me", PHONE, "", "phone"));
        // No mode is set, which is why the balance row reads Choose a tariff.
        controller().getPreferences().setUserSetPaymentMode(true);
        // Re-reads the account so the demo run and button set-up are in it before the app
        // launches.
        await(controller().fetchAccountDetails());
    }

    /** Location granted (as the SOS tab asks first), the app launched, its menu tab tapped. */
    static void openMenuTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost.launch();
        click(R.id.tab_other);
    }

    static String text(int id) {
        // Looks the view up in the top activity, so it only finds views of the screen currently in
        // front.
        return ((TextView) AppHost.top().findViewById(id)).getText().toString();
    }

    private static boolean shown(int id) {
        return AppHost.top().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a menu row, checks the screen it opens, then goes back to the menu. */
    private static <T extends Fragment> T opens(int row, Class<T> screen) {
        // click returns the activity in front after the tap; back is checked to land on
        // MenuFragment before the next row is tried.
        Fragment top = AppHost.topFragment(click(row));
        assertTrue(row + " opened " + top, screen.isInstance(top));
        assertTrue(AppHost.topFragment(AppHost.back()) instanceof MenuFragment);
        // Returned after going back; callers here only read its arguments.
        return screen.cast(top);
    }

    /** Job: a master's menu with 12 unread notifications and a newer version; each row opens its screen, logout ends on login. */
    @Test
    public void masterMenuShowsBadgesAndOpensEachRow() {
        signInWithoutTariff();
        // Twelve cancellations leave twelve unread notifications, more than the badge shows, so it
        // reads 9+.
        for (int i = 0; i < 12; i++) {
            await(controller().cancelSubscriptionRequest());
        }
        // A server version of 75 is above the 74 shown in the version text, so the update row
        // appears.
        Backend.serverInfo().addProperty("android_app_version", 75);
        openMenuTab();

        assertEquals("Version 1.1.9 (74)", text(R.id.version_text));
        assertTrue(shown(R.id.badge_layout) && shown(R.id.update_version_layout));
        assertEquals("9+", text(R.id.badge));
        assertTrue(shown(R.id.balance) && shown(R.id.connect));
        assertEquals("Choose a tariff", text(R.id.text_button_balance));
        assertEquals("Buttons", text(R.id.text_button_relatives));

        opens(R.id.connect, GenerateCodeFragment.class);
        opens(R.id.balance, ChoosePaymentModeFragment.class);
        opens(R.id.buttons, ButtonsFragment.class);
        opens(R.id.notification, NotificationsFragment.class);
        TermsFragment faq = opens(R.id.faq, TermsFragment.class);
        // The FAQ and terms rows open the same fragment type, told apart only by the URL and title
        // arguments.
        assertEquals("https://service.example/faq?lang=en", faq.getArguments().getString("KEY_NEW_URL"));
        assertEquals("Questions and answers", faq.getArguments().getString("KEY_NEW_TITLE"));
        TermsFragment terms = opens(R.id.terms, TermsFragment.class);
        assertEquals("https://service.example/oferta?lang=en", terms.getArguments().getString("KEY_NEW_URL"));
        assertEquals("Terms of service", terms.getArguments().getString("KEY_NEW_TITLE"));

        click(R.id.logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to log out?", shadowOf(dialog).getMessage().toString());
        // Confirming logs out, and settle then returns LoginActivity as the activity in front.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.settle() instanceof LoginActivity);
    }

    /** A second phone joins the account by its login code: not the master, its own button set up. */
    @Test
    public void joinedDeviceSeesItsOwnButtonAndNoPaymentRows() {
        signInToMain(PHONE, false);
        String code = await(controller().fetchLoginCode()).shareCode;
        // toSingleDefault turns the logout's completion into a value that await can wait on.
        await(controller().logout().toSingleDefault(true));
        controller().getPreferences().setTokenDeviceId(""); // the other phone: an install of its own
        // The code fetched in the first session signs in again as the joined device.
        await(controller().loginWithCode(code));
        await(controller().startDemoAlarm());
        int id = controller().getAccount().device.id;
        await(controller().updateButton(id, "Mom", "380671112233", "", "phone"));
        await(controller().fetchAccountDetails());
        openMenuTab();
        // The server version is not raised in this test, so the update row stays hidden, as do the
        // payment and connect rows for a joined device.
        assertTrue(!shown(R.id.balance) && !shown(R.id.connect) && !shown(R.id.update_version_layout));
        assertEquals("1", text(R.id.badge));
        assertEquals("My button", text(R.id.text_button_relatives));
        ButtonsDetailsFragment details = opens(R.id.buttons, ButtonsDetailsFragment.class);
        // With a single own button, the buttons row skips the list and opens that button's details
        // by its id.
        assertEquals(id, details.getArguments().getInt("KEY_BUTTON_ID"));
        assertTrue(click(R.id.demo) instanceof DemoSosActivity);
    }

    /** The service's account refresh (ACTION_REFRESH_ACCOUNT) relabels the rows (the view's callback was empty). */
    @Test
    public void rowsFollowTheAccountWhenItChanges() {
        signInWithoutTariff();
        openMenuTab();
        assertEquals("Choose a tariff", text(R.id.text_button_balance));
        // Requesting lite and refetching changes the stored account; only the
        // ACTION_REFRESH_ACCOUNT post makes the open menu relabel.
        await(controller().requestVerification("lite"));
        await(controller().fetchAccountDetails());
        controller().postStatus("ACTION_REFRESH_ACCOUNT");
        AppHost.settle();
        assertEquals("Balance", text(R.id.text_button_balance));
        opens(R.id.balance, BalanceFragment.class);
    }

    /** No Play Store here: the in-app update fails and the store page is opened instead. */
    @Test
    public void updateRowOpensTheStoreWithoutPlay() {
        signInToMain(PHONE, false);
        Backend.serverInfo().addProperty("android_app_version", 75);
        openMenuTab();
        click(R.id.update_version_layout);
        // The last recorded outside intent carries the market: details URI for this package.
        assertEquals("market://details?id=com.belleto", AppHost.OUTSIDE.get(AppHost.OUTSIDE.size() - 1).getDataString());
    }
}
