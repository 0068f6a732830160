/*
 * Identifies a vendor ROM by reading system properties through reflection. getRomInfo walks the
 * table in order and returns the first entry whose version property is non-empty, along with its
 * version code when that entry names a key.
 */
package app.notifications;

import android.os.Build;

import java.lang.reflect.Method;

// Detects a vendor ROM (MIUI, EMUI, ...) from its system properties
public class RomUtils {

    /**
     * toString returns only the ROM name. getVersionName reads Build.DISPLAY instead of a stored
     * field, so it gives the same text whichever entry matched.
     */
    public static class RomInfo {
        private final String name;
        private final String version;
        private final String versionCode;

        RomInfo(String name, String version, String versionCode) {
            this.name = name;
            this.version = version;
            this.versionCode = versionCode;
        }

        @Override
        public String toString() {
            return name;
        }

        public String getVersion() {
            return version;
        }

        // The build's display text, e.g. "V14.0.4.0.TLFMIXM"
        public String getVersionName() {
            return Build.DISPLAY;
        }

        public String getVersionCode() {
            return versionCode;
        }
    }

    // name, version property, version code property
    private static final String[][] ROMS = {
            {"MIUI", "ro.miui.ui.version.name", "ro.miui.ui.version.code"},
            {"EMUI", "ro.build.version.emui", null},
            {"ColorOS", "ro.build.version.opporom", null},
            {"FuntouchOS", "ro.vivo.os.version", null},
            {"OneUI", "ro.build.version.oneui", null},
    };

    // Null on a ROM not listed above (stock Android)
    public static RomInfo getRomInfo() {
        for (String[] rom : ROMS) {
            String version = getProperty(rom[1]);
            if (version != null) {
                // Entries with a null version-code key get null here without a property lookup.
                return new RomInfo(rom[0], version, rom[2] != null ? getProperty(rom[2]) : null);
            }
        }
        return null;
    }

    private static String getProperty(String key) {
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection. Any
            // failure in the lookup or the call returns null, as if the property were absent.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // An empty value counts as missing, so a blank property does not match its ROM.
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
