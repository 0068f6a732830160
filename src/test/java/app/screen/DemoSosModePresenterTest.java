/*
 * Drives the app through AppHost to check where the demo's last hint leads. Before
 * requestVerification("lite") the hint opens the payment mode choice; after it, the same hint
 * opens the main screen.
 */
package app.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.belleto.R;
import com.belleto.ui.auth.ChoosePaymentModeActivity;
import com.belleto.ui.auth.DemoSosActivity;
import com.belleto.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import support.AppTest;

/** The demo's last hint goes on to what the account still lacks (DemoSosModePresenter.openSosScreen). */
public class DemoSosModePresenterTest extends AppTest {
    static final String PHONE = "380501112233";

    @Test
    public void lastHintOpensThePaymentModeThenMainFromTheMenu() {
        signIn(PHONE);
        // Refetching after the button update lets the next launch read the changed account.
        await(controller().updateButton(controller().getAccount().device.id, "Me", PHONE, "", "phone"));
        await(controller().fetchAccountDetails());
        // Location permission is granted up front, so the launch goes to the demo rather than to
        // the permission disclaimer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(AppHost.launch() instanceof DemoSosActivity);
        assertTrue(click(R.id.hint_button_8) instanceof ChoosePaymentModeActivity);

        // After this request the same hint is expected to lead to MainActivity instead.
        await(controller().requestVerification("lite"));
        AppHost.launch();
        // The demo is reached this time from the Other tab's menu entry.
        click(R.id.tab_other);
        assertTrue(click(R.id.demo) instanceof DemoSosActivity);
        assertTrue(click(R.id.hint_button_8) instanceof MainActivity);
        // Only one activity is left on AppHost's stack afterwards.
        assertEquals(1, AppHost.STACK.size());
    }
}
