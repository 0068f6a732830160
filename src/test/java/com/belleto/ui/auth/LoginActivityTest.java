/*
 * Covers phone sign-in from the Login screen through the terms screen and the code check.
 * openVerification drives the shared start, Login then Terms then Verification, and each test
 * either continues from there or stops earlier to check a refusal. Codes come from
 * Backend.smsCode, Backend.LOG stays empty when no backend call is made, and error() reads the
 * refusal text.
 */
package com.belleto.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belleto.R;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.parental.prefs.ParentalControlPreferences;
import backend.Backend;
import host.AppHost;
import support.AppTest;

/** Sign in by phone from the Login screen the app opens after onboarding, with its refusals. */
public class LoginActivityTest extends AppTest {
    private static final String PHONE = "380501112233";
    private ParentalControlPreferences prefs;

    @Before
    public void onboardingDone() {
        prefs = controller().getPreferences();
        // With onboarding marked as shown, launch opens Login.
        prefs.setOnboardingShown(true);
    }

    /** Login -> terms accepted -> v2/login/one -> Verification (the phone is remembered until verified). */
    private Activity openVerification() {
        assertEquals(LoginActivity.class, AppHost.launch().getClass());
        // The phone is typed in its spaced local form, and the one stored later is the full number
        // without spaces.
        type(R.id.phone_edit_text, "050 111 22 33");
        Activity terms = click(R.id.login_button);
        // The terms screen shows its agree and disagree buttons when it is reached from the login
        // button.
        assertEquals(View.VISIBLE, terms.findViewById(R.id.buttons).getVisibility());
        Activity verify = click(R.id.terms_agree);
        assertEquals(VerificationActivity.class, verify.getClass());
        // The phone is kept in preferences as the verifying-code data, which lets an interrupted
        // verification resume.
        assertEquals(PHONE, prefs.getVerifyingCodeData());
        return verify;
    }

    private static void type(int id, String text) {
        ((EditText) AppHost.top().findViewById(id)).setText(text);
        // Settling after setText lets text watchers and their follow-up work run, such as
        // submitting a code once it is complete.
        AppHost.settle();
    }

    /**
     * Reads the message of the most recent alert dialog, which is where the screens show refusals.
     */
    private static String error() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The SMS Retriever's broadcast reaches the screen through the manifest receiver as com.belleto.SmsReceived. */
    @Test
    public void smsCodeSignsInAndOpensTheImpliedScreen() {
        Activity verify = openVerification();
        // Scoped to the app's package, the broadcast carries a success status and the code inside
        // free text.
        verify.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(verify.getPackageName())
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code: " + Backend.smsCode(PHONE)));
        // Verification goes on to the demo screen for this fresh account.
        assertEquals(DemoSosActivity.class, AppHost.settle().getClass());
        assertTrue(prefs.isAuthorized());
        assertTrue(prefs.getBearerToken() != null && prefs.getRefreshToken() != null);
        assertEquals(PHONE, controller().getAccount().phone);
        // Signing in clears the verifying flag, so the next launch does not reopen verification.
        assertFalse(prefs.isVerifyingCode());
    }

    @Test
    public void typedCodeAfterEmptyAndWrongCodesAreRefused() {
        Activity verify = openVerification();
        // Sending with no code typed is refused on the screen itself.
        click(R.id.verify_code_send);
        assertEquals(verify.getString(R.string.ph_empty_ver_message), error());
        String code = Backend.smsCode(PHONE);
        // The wrong code is chosen so that it can never equal the real one: 111111 if the real
        // code is 000000, otherwise 000000.
        type(R.id.code_text, code.equals("000000") ? "111111" : "000000");
        assertEquals(verify.getString(R.string.code_entered_incorrectly), error());
        // A wrong code keeps the verification screen open.
        assertEquals(VerificationActivity.class, AppHost.top().getClass());
        // Typing the right code signs in without pressing send.
        type(R.id.code_text, code);
        assertEquals(DemoSosActivity.class, AppHost.top().getClass());
    }

    @Test
    public void emptyPhoneIsRefused() {
        Activity login = AppHost.launch();
        click(R.id.login_button);
        // Agreeing to the terms with an empty phone returns to Login and shows the error there.
        click(R.id.terms_agree);
        assertEquals(login, AppHost.top());
        assertEquals(login.getString(R.string.ph_empty_error_message), error());
        // The refusal happens before any backend call is made.
        assertTrue(Backend.LOG.isEmpty());
    }

    @Test
    public void termsLinkReturnsTheAnswer() {
        Activity login = AppHost.launch();
        Activity terms = click(R.id.terms_link);
        // The terms link loads the offer page in a WebView, with the current language passed as a
        // lang query parameter.
        assertTrue(shadowOf((android.webkit.WebView) terms.findViewById(R.id.web_pager)).getLastLoadedUrl()
                .startsWith("https://service.example/oferta?lang="));
        // Agreeing returns to the same Login activity and ticks its checkbox, still without any
        // backend call.
        assertEquals(login, click(R.id.terms_agree));
        assertEquals(R.drawable.check_on, shadowOf(login.findViewById(R.id.terms_checkbox).getBackground()).getCreatedFromResId());
        assertTrue(Backend.LOG.isEmpty());
        click(R.id.terms_link);
        // Disagreeing unticks the box, and the login button then leads to the terms screen again
        // instead of signing in.
        click(R.id.terms_disagree);
        assertEquals(R.drawable.check_off, shadowOf(login.findViewById(R.id.terms_checkbox).getBackground()).getCreatedFromResId());
        assertEquals(TermsActivity.class, click(R.id.login_button).getClass());
    }

    @Test
    public void interruptedVerificationResumes() {
        openVerification();
        Activity again = AppHost.launch();
        // A launch while verification is pending reopens Verification, with the remembered phone
        // in its KEY_NEW_PHONE_VERIFY extra.
        assertEquals(VerificationActivity.class, again.getClass());
        assertEquals(PHONE, again.getIntent().getStringExtra("KEY_NEW_PHONE_VERIFY"));
    }

    @Test
    public void backFromVerificationClearsIt() {
        openVerification();
        // Going back from Verification drops the pending state, so the next launch opens Login
        // again.
        assertEquals(LoginActivity.class, AppHost.back().getClass());
        assertFalse(prefs.isVerifyingCode());
        assertEquals(LoginActivity.class, AppHost.launch().getClass());
    }
}
