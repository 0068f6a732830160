/*
 * Holds one constant with the compile-time id of a drawable resource.
 */
package app.res;

import com.belleto.R;

public final class ResourceIds {

    public static final int resId = R.drawable.icon_40_alert_alarm_48;
}
