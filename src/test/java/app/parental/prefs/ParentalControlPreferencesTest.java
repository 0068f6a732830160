/*
 * Checks that ParentalControlPreferences keeps the session tokens and that clear() ends the
 * session without resetting onboarding.
 */
package app.parental.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParentalControlPreferencesTest {

    @Test
    public void sessionIsStoredAsHeaderAndLogoutClearsOnlyTheSession() {
        ParentalControlPreferences prefs = new ParentalControlPreferences(RuntimeEnvironment.getApplication());
        prefs.setBearerToken("abc");
        prefs.setRefreshToken("r1");
        prefs.setVerifyingCode(true);
        prefs.setOnboardingShown(true);
        // The getter returns the value that was set, with a Bearer prefix in front of it.
        assertEquals("Bearer abc", prefs.getBearerToken());

        prefs.clear();

        // After clear() the token getters return empty strings, not null, and no prefix is added.
        assertEquals("", prefs.getBearerToken());
        assertEquals("", prefs.getRefreshToken());
        assertFalse(prefs.isVerifyingCode());
        // The onboarding flag survives clear().
        assertTrue(prefs.isOnboardingShown());
    }
}
