/*
 * Static helper that returns a Context whose locale language matches
 * LocaleUtils.getSupportedLanguage, reusing the given context when nothing has to change.
 */
package utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import app.notifications.LocaleUtils;

/**
 * Gives activities a Context in one of the app's languages (ru, uk, else en), the same choice
 * LocaleUtils.getSupportedLanguage makes for the FAQ and terms pages.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /** The context itself when its language is already supported, else a copy set to English. */
    public static Context wrap(Context base) {
        String lang = LocaleUtils.getSupportedLanguage(base);
        Configuration current = base.getResources().getConfiguration();
        // A null language also keeps base. Comparing with the current locale's language avoids
        // building a new context when the device already uses the chosen language.
        if (lang == null || lang.equals(current.locale.getLanguage())) {
            return base;
        }
        // Copying the configuration keeps the base context's own Configuration unmodified.
        Configuration config = new Configuration(current);
        config.setLocale(new Locale(lang));
        // createConfigurationContext returns a separate context, so base keeps its original
        // locale.
        return base.createConfigurationContext(config);
    }
}
