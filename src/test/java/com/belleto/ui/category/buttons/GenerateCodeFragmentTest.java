/*
 * Opens the link-a-phone code screen from the menu tab's connect row and checks its six-character
 * code, which is put on the clipboard with a toast and shown with spaces between characters.
 * Sharing starts a chooser whose inner intent's text holds the code and a /code/ link. Sharing
 * twice leaves one registered ACTION_SEND receiver. Sending the broadcast the chooser reports to
 * returns to the menu. Finally a login with that code from another device adds a second button to
 * the account.
 */
package com.belleto.ui.category.buttons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.belleto.R;
import com.belleto.ui.category.menu.MenuFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

public class GenerateCodeFragmentTest extends ButtonScreens {

    @Test
    public void showsCopiesAndSharesTheCodeThatLinksAPhone() throws Exception {
        signInMaster(false);
        AppHost.launch();
        click(R.id.tab_other);
        click(R.id.connect);
        GenerateCodeFragment screen = top();
        String code = ((ClipboardManager) screen.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(6, code.length());
        // The regex puts a space after every character but the last, so a code such as 123456
        // shows as "1 2 3 4 5 6".
        assertEquals(code.replaceAll("(.)(?!$)", "$1 "), screen.mCodeText.getText().toString());
        assertEquals(screen.getString(R.string.campaign_code_copied), ShadowToast.getTextOfLatestToast());

        tap(screen, R.id.btn_share_code);
        // The last intent recorded in AppHost.OUTSIDE is the chooser just started.
        Intent chooser = AppHost.OUTSIDE.get(AppHost.OUTSIDE.size() - 1);
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(code) && text.contains("/code/" + code));
        tap(screen, R.id.btn_share_code); // back from the chooser without a pick, the user shares again
        // After two shares exactly one receiver with an ACTION_SEND filter is registered, so
        // sharing again does not add a second one.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction(Intent.ACTION_SEND)).count());
        chooser = AppHost.OUTSIDE.get(AppHost.OUTSIDE.size() - 1);
        Thread.sleep(310); // the user picks an app to send it with
        assertNotNull(chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER"));
        Intent picked = new Intent(Intent.ACTION_SEND).setPackage(screen.getContext().getPackageName());
        // FLAG_NO_CREATE only finds a PendingIntent the screen already created for this
        // package-scoped ACTION_SEND broadcast, so the send fails if the screen made none.
        PendingIntent.getBroadcast(screen.getContext(), 0, picked, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE).send();
        AppHost.settle();
        assertTrue(top() instanceof MenuFragment);

        // The login is made directly over HTTP as a separate device with its own
        // device_identifier, using the shared code.
        http("POST", "v2/login/code", null, "{\"code\":\"" + code + "\",\"device_identifier\":\"new-phone\"}");
        assertEquals(2, await(controller().fetchButtons()).data.size()); // the new phone joined the account
    }
}
