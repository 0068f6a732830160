/*
 * Tests that after sign-in the push token reaches the server once, together with technical data. A
 * repeat fetch of the unchanged token must send nothing, and no expired-token logout may occur
 * along the way. Logout must then empty the stored token. Server activity is read from Backend.LOG
 * lines, picked out by their prefix word.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import io.reactivex.Observable;
import support.AppTest;

/** With a session the changed push token and the technical data reach the server. */
public class PushTokenManagerTest extends AppTest {

    @Test
    public void changedTokenIsSentOnceAfterLoginAndForgottenOnSignOut() {
        controller(); // a start without a session sends nothing
        signIn("380671234567");
        // Polls every 10 ms until the controller holds a token and exactly one TECH line exists,
        // because both arrive asynchronously after login.
        await(Observable.interval(10, TimeUnit.MILLISECONDS).filter(i -> !controller().getPushToken().isEmpty() && lines("TECH").size() == 1).firstOrError());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        int device = controller().getAccount().device.id;
        // A second manager fetches the same token. The main looper is then drained, so any send it
        // queued has run before the checks.
        new PushTokenManager(RuntimeEnvironment.getApplication(), controller()).fetchPushToken(); // unchanged: not sent
        shadowOf(Looper.getMainLooper()).idle();
        await(controller().fetchAccountDetails());

        // Exactly one PUSH line, naming this device and the token, shows the unchanged token was
        // not sent a second time.
        assertEquals(List.of("PUSH " + device + ": " + token), lines("PUSH"));
        assertTrue(lines("TECH").get(0).contains("\"version_code\":74"));
        // No broadcast may be the expired-token logout, so the push and technical requests kept
        // the session valid.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertNotEquals("expired_token_logout", sent.getAction());
        }
        await(controller().logout().toSingleDefault(0));
        // Logout resets the token to the empty string, not to null.
        assertEquals("", controller().getPushToken());
    }

    /**
     * Matches the prefix plus a space, so "PUSH" does not pick up other words that begin with it.
     * The loop holds Backend.LOG's monitor because lines may be appended from other threads
     * meanwhile.
     */
    private static List<String> lines(String prefix) {
        List<String> found = new ArrayList<>();
        synchronized (Backend.LOG) {
            for (String line : Backend.LOG) {
                if (line.startsWith(prefix + " ")) {
                    found.add(line);
                }
            }
        }
        return found;
    }
}
