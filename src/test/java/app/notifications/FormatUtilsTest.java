/*
 * Checks FormatUtils' date reformatting, its today-or-earlier choice of pattern and its plural
 * wording, with the Robolectric application context supplying string resources.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void datesAreReformattedAndTodayShowsShortTime() {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        assertEquals("05.03.2024", FormatUtils.convertDateString("2024-03-05 10:00:00", in, new SimpleDateFormat("dd.MM.yyyy", Locale.US)));
        // An unparsable string gives an empty result while a null string gives null, so callers
        // see two different empties.
        assertEquals("", FormatUtils.convertDateString("not a date", in, new SimpleDateFormat("dd.MM.yyyy", Locale.US)));
        assertNull(FormatUtils.convertDateString(null, in, in));

        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Date now = new Date(ShadowSystem.currentTimeMillis()); // the clock DateUtils.isToday reads here
        // A date on today's calendar day is shown as time only, the first five characters of
        // HH:mm:ss, so 14:07:59 becomes 14:07.
        assertEquals(time.format(now).substring(0, 5), FormatUtils.formatRelativeDate(now, in, time));
        // Three days back is never today, so the full input pattern is expected instead.
        Date old = new Date(now.getTime() - 3L * 24 * 3600 * 1000);
        assertEquals(in.format(old), FormatUtils.formatRelativeDate(old, in, time));
    }

    @Test
    public void pluralFormFollowsLastTwoDigits() {
        assertEquals("1 departure", FormatUtils.getPluralForm(context, 1));
        // The wording goes by the last two digits: 21 ends in 1 and takes the singular, while 11
        // and 111 end in 11 and take the plural, as does 3.
        assertEquals("21 departure", FormatUtils.getPluralForm(context, 21));
        assertEquals("11 departures", FormatUtils.getPluralForm(context, 11));
        assertEquals("111 departures", FormatUtils.getPluralForm(context, 111));
        assertEquals("3 departures", FormatUtils.getPluralForm(context, 3));
    }
}
