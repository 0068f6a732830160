/*
 * Checks the location permission disclaimer in both places it appears: at first launch after
 * sign-in, where it leads on to the demo, and from the SOS tab's permission prompt, where it can
 * be closed. Each request is preceded by an AlertDialog rationale, which confirmRationale accepts,
 * and AppHost.answerPermissions then answers the runtime request the activity made. Foreground
 * permissions are asked for before background ones.
 */
package com.belleto.ui.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.belleto.R;
import com.belleto.ui.category.SosFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import host.AppHost;
import support.AppTest;

public class LocationPermissionDisclaimerFragmentTest extends AppTest {
    static final String PHONE = "380501112233";

    @Test
    public void grantAsksForegroundThenBackgroundAndClosesTheDisclaimer() {
        signIn(PHONE);
        Activity demo = AppHost.launch();
        assertTrue(AppHost.topFragment(demo) instanceof LocationPermissionDisclaimerFragment);
        // On first launch the disclaimer has no close control, so the user can only go on through
        // it.
        assertEquals(View.GONE, demo.findViewById(R.id.close_layout).getVisibility());

        click(R.id.next_button);
        confirmRationale(demo, R.string.tracking_alert_permissions_message);
        // Fine and coarse location are requested together in one request.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(demo).getLastRequestedPermission().requestedPermissions));
        // Granting foreground access brings a second rationale, this time for background access.
        AppHost.answerPermissions(true);
        confirmRationale(demo, R.string.tracking_alert_permissions_message_background);
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, shadowOf(demo).getLastRequestedPermission().requestedPermissions[0]);
        AppHost.answerPermissions(true);

        assertTrue(AppHost.topFragment(demo) instanceof DemoSosModeFragment);
        // With everything granted the demo shows no permission warning.
        assertEquals(View.GONE, demo.findViewById(R.id.permission_warning).getVisibility());
    }

    @Test
    public void refusalLeavesTheWarningAndTheDisclaimerIsNotShownAgain() {
        signIn(PHONE);
        Activity demo = AppHost.launch();
        click(R.id.next_button);
        confirmRationale(demo, R.string.tracking_alert_permissions_message);
        // After a refusal the disclaimer still gives way to the demo.
        AppHost.answerPermissions(false);

        assertTrue(AppHost.topFragment(demo) instanceof DemoSosModeFragment);
        TextView warning = demo.findViewById(R.id.permission_warning);
        assertEquals(View.VISIBLE, warning.getVisibility());
        // The warning explains the refusal with the iop_not_safe string.
        assertEquals(demo.getString(R.string.iop_not_safe), warning.getText().toString());
        // No request is left running once the refusal is handled.
        assertFalse(controller().isBusy());

        // Reopening the demo goes straight to it with the warning still shown, so the refusal is
        // remembered.
        Activity again = AppHost.start(DemoSosActivity.createIntent(demo));
        assertTrue(AppHost.topFragment(again) instanceof DemoSosModeFragment);
        assertEquals(View.VISIBLE, again.findViewById(R.id.permission_warning).getVisibility());
    }

    @Test
    public void closeOnTheSosScreenDismissesTheDisclaimer() {
        signInToMain(PHONE, false);
        controller().getPreferences().setLocationDisclaimerShown(true); // refused once before
        Activity main = AppHost.launch();
        assertTrue(AppHost.topFragment(main) instanceof SosFragment);
        // Without the location permission the SOS tab shows a permission prompt.
        assertTrue(main.findViewById(R.id.sos_permission_layout).isShown());
        click(R.id.sos_permission_layout);
        assertTrue(AppHost.topFragment(main) instanceof LocationPermissionDisclaimerFragment);
        // Opened from the SOS tab, the disclaimer does have the close control.
        assertTrue(main.findViewById(R.id.close_layout).isShown());

        click(R.id.close_layout);
        assertTrue(AppHost.topFragment(main) instanceof SosFragment);
        // Closing returns to SosFragment inside the same MainActivity rather than opening a new
        // screen.
        assertSame(main, AppHost.top());
    }

    /**
     * Checks that the latest dialog shows the expected rationale, presses its positive button and
     * lets queued work run.
     */
    private static void confirmRationale(Activity activity, int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }
}
