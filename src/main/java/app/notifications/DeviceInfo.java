/*
 * Collects build values, display metrics, resource flags, the language code and ROM details into
 * one Gson JsonObject.
 */
package app.notifications;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.belleto.R;
import com.google.gson.JsonObject;

// Utilities to collect device-related info
public class DeviceInfo {
    // Build an info object
    public static JsonObject buildDeviceInfo(Context context) {
        // Any exception below is caught and printed, so the caller gets whatever properties were
        // added before it, possibly an empty object, but never null.
        JsonObject deviceInfo = new JsonObject();
        try {
            deviceInfo.addProperty("is_hms", Boolean.FALSE);
            deviceInfo.addProperty("version_code", 74);
            deviceInfo.addProperty("version_name", "1.1.9");
            deviceInfo.addProperty("device", Build.DEVICE);
            deviceInfo.addProperty("vendor", Build.MANUFACTURER);
            deviceInfo.addProperty("model", Build.MODEL);
            deviceInfo.addProperty("os_version", Build.VERSION.SDK_INT);
            // layout_dpi and is_tablet come from resource values, which can differ by device
            // configuration.
            deviceInfo.addProperty("layout_dpi", context.getResources().getInteger(R.integer.screen_layout_dpi));
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            deviceInfo.addProperty("height_pixels", dm.heightPixels);
            deviceInfo.addProperty("width_pixels", dm.widthPixels);
            deviceInfo.addProperty("density", dm.density);
            deviceInfo.addProperty("density_dpi", dm.densityDpi);
            deviceInfo.addProperty("is_tablet", context.getResources().getBoolean(R.bool.is_tablet));
            deviceInfo.addProperty("lang", LocaleUtils.getLanguageCode(context));
            // The nested rom object is attached even when RomUtils returns null, in which case it
            // stays empty.
            JsonObject romObject = new JsonObject();
            RomUtils.RomInfo r = RomUtils.getRomInfo();
            if (r != null) {
                romObject.addProperty("rom", r.toString());
                // Each ROM version field is written only when non-null, so absent values become
                // missing keys rather than JSON nulls.
                if (r.getVersion() != null) {
                    romObject.addProperty("rom_version", r.getVersion());
                }
                if (r.getVersionName() != null) {
                    romObject.addProperty("rom_version_name", r.getVersionName());
                }
                if (r.getVersionCode() != null) {
                    romObject.addProperty("rom_version_code", r.getVersionCode());
                }
            }
            deviceInfo.add("rom", romObject);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return deviceInfo;
    }
}
