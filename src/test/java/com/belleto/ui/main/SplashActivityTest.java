/*
 * Checks which activity AppHost.launch opens as an account moves forward. Each await moves the
 * account one step on the Backend server and fetches it again, and the next launch must open the
 * following screen.
 */
package com.belleto.ui.main;

import static org.junit.Assert.assertEquals;

import com.belleto.ui.auth.ChoosePaymentModeActivity;
import com.belleto.ui.auth.CreateButtonActivity;
import com.belleto.ui.auth.DemoSosActivity;

import org.junit.Test;

import host.AppHost;
import support.AppTest;

/** The start job: the launcher's SplashActivity picks the first screen. */
public class SplashActivityTest extends AppTest {

    @Test
    public void firstLaunchOpensOnboarding() {
        assertEquals(OnboardingActivity.class, AppHost.launch().getClass());
    }

    /** A stored account goes on to the screen its state implies (StartRoute's order). */
    @Test
    public void signedInAccountOpensTheScreenItImplies() {
        signIn("380501112233");
        // Right after sign-in, with no demo alarm run yet, the route is the demo screen.
        assertEquals(DemoSosActivity.class, AppHost.launch().getClass());
        await(controller().startDemoAlarm());
        await(controller().fetchAccountDetails());
        assertEquals(CreateButtonActivity.class, AppHost.launch().getClass());
        // In Backend, a PATCH of the caller's own device with type phone sets its mainDeviceId;
        // after that the launch goes on to choosing a tariff.
        await(controller().updateButton(controller().getAccount().device.id, "Me", "380501112233", "", "phone"));
        await(controller().fetchAccountDetails());
        assertEquals(ChoosePaymentModeActivity.class, AppHost.launch().getClass());
        // Choosing free is enough to reach MainActivity; no payment is made.
        await(controller().requestVerification("free"));
        assertEquals(MainActivity.class, AppHost.launch().getClass());
    }
}
