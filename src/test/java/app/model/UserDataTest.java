/*
 * Tests UserData.fromUser, which turns a UserProfile and its Device into a UserData. It is given
 * one date format to parse the stored paid-to text and another to render it for display. The first
 * test fills most fields and checks the status, tariff, date and device results. The second leaves
 * the counts null and expects zeros, plus a recommendation sum carried over with a zero device
 * count.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @Test
    public void fromUserCopiesStatusTariffAndDevice() {
        UserProfile profile = new UserProfile();
        profile.setId(7);
        // Status "debt" must read as in debt, and as neither active nor new.
        profile.setStatus("debt");
        profile.setMode("lite");
        // With a next mode set beside the mode, isModeChanging is expected to be true.
        profile.setNextMode("full");
        profile.setSetTariff(true);
        profile.setPaidTo("2024-03-05 10:00:00");
        profile.setCashBalance(12.5);
        profile.setSecurityDeparturesCount(2);
        profile.setPayedDevicesCount(1);
        profile.realmSet$cardPan("**** 4444");
        Device device = new Device();
        device.setMainDeviceId("main-1");
        device.setMaster(true);
        profile.setDevice(device);

        // The first format parses the year-first stored string and the second renders it
        // day-first, giving the dd.MM.yyyy text checked below.
        UserData data = UserData.fromUser(profile, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US),
                new SimpleDateFormat("dd.MM.yyyy", Locale.US));

        assertEquals(7, data.id);
        assertTrue(data.isInDebt());
        assertFalse(data.isActive());
        assertFalse(data.isNew());
        assertTrue(data.isSetTariff());
        assertTrue(data.isModeChanging());
        assertEquals("05.03.2024", data.paidTo);
        assertTrue(data.hasExtraInfo());
        assertTrue(data.isMaster());
        assertEquals("main-1", data.getMainDeviceId());
        // No alarm is attached to the device, so getAlarmId must return null.
        assertNull(data.getAlarmId());
    }

    /** A new account's profile may lack its balance, counts and recommendation sums. */
    @Test
    public void missingCountsReadAsZeroAndTheDeviceKeepsItsUser() {
        UserProfile profile = new UserProfile();
        // Nulls stand for fields a new account's profile omits; fromUser must turn them into 0
        // rather than fail while unboxing them.
        profile.setCashBalance(null);
        profile.setSecurityDeparturesCount(null);
        profile.setPayedDevicesCount(null);
        RecommendationSum sum = new RecommendationSum();
        // Only the sum is set; the recommendation's devicesCount, never set, must come out as 0.
        sum.realmSet$sum(299.0);
        profile.realmSet$recommendationSum(sum);
        Device device = new Device();
        // The device's user id must carry over to data.device.
        device.setUserId(42);
        profile.setDevice(device);

        UserData data = UserData.fromUser(profile, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US),
                new SimpleDateFormat("dd.MM.yyyy", Locale.US));

        // A delta of 0 demands exactly 0 for the double balance.
        assertEquals(0, data.cashBalance, 0);
        assertEquals(0, data.payedDevicesCount);
        assertEquals(299, data.recommendation.sum, 0);
        assertEquals(0, data.recommendation.devicesCount);
        assertEquals(42, data.device.userId);
    }
}
