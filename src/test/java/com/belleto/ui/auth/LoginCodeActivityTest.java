/*
 * Checks sign-in by a share code taken from a signed-in session. The code is fetched, the session
 * is logged out, and the code is typed on the login code screen, which goes through the terms
 * screen to an authorized account with the same phone.
 */
package com.belleto.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.belleto.R;

import org.junit.Test;

import host.AppHost;
import support.AppTest;

/** Sign in by a code made on another phone of the account: Login -> LoginCode -> terms -> v2/login/code. */
public class LoginCodeActivityTest extends AppTest {

    @Test
    public void codeFromAnotherPhoneSignsIn() {
        signIn("380501112233");
        // The code needs a live session, so it is fetched before logout.
        String code = await(controller().fetchLoginCode()).shareCode;
        await(controller().logout().toSingleDefault(true));
        // Marked again so that launch opens Login rather than onboarding.
        controller().getPreferences().setOnboardingShown(true);
        AppHost.launch();
        Activity codeScreen = click(R.id.login_code_button);
        EditText field = codeScreen.findViewById(R.id.code_text);
        // The field drops both the dash typed here and the extra X appended below, so its final
        // text equals the code.
        field.setText(code.substring(0, 3) + "-" + code.substring(3, 5));
        // With only the first five characters in, the send button stays hidden.
        assertEquals(View.GONE, codeScreen.findViewById(R.id.verify_code_send).getVisibility());
        field.append(code.substring(5) + "X");
        assertEquals(code, field.getText().toString());
        // A complete code moves on to the terms screen without pressing send.
        assertEquals(TermsActivity.class, AppHost.settle().getClass());
        assertEquals(DemoSosActivity.class, click(R.id.terms_agree).getClass());
        assertTrue(controller().getPreferences().isAuthorized());
        assertEquals("380501112233", controller().getAccount().phone);
    }
}
