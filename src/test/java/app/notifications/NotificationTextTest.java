/*
 * Checks how NotificationText turns a localisation key and its JSON argument array into display
 * text.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTextTest {

    @Test
    public void locKeyWithParametersBecomesText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Arguments fill the key's template in order, a number and a string alike.
        assertEquals("150 UAH paid with card 4444",
                NotificationText.getNotificationText(context, "NOTIFICATION_ACCOUNT_PAY_CARD", new JSONArray("[150, \"4444\"]")));
        // A null argument array still gives text, with the missing argument left blank.
        assertEquals("Alarm from ",
                NotificationText.getNotificationText(context, "NOTIFICATION_DEVICE_ALARM", null));
        // A key without a template, and a null key, give null rather than an empty string.
        assertNull(NotificationText.getNotificationText(context, "UNKNOWN_KEY", new JSONArray()));
        assertNull(NotificationText.getNotificationText(context, null, null));
    }
}
