package app.notifications;

import android.content.Context;

import java.util.Locale;

// Utilities for locale (device language) detection
public class LocaleUtils {
    // Map supported language variants into single language codes
    public static String getLanguageCode(Context context) {
        if (context == null) {
            return null;
        }
        // If an exception occurs, the value lang held at that moment is returned: "en", or the raw
        // language if a later step threw.
        String lang = "en";
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            lang = locale.getLanguage();

            String country = locale.getCountry().toLowerCase();
            // getScript returns "" when no script is set, so such locales fall through to the
            // country check.
            String script = locale.getScript().toLowerCase();
            if (lang.equals("nb") || lang.equals("nn")) {
                // Norwegian solved into one
                lang = "no";
            }
            if (lang.equals("in")) {
                // Indonesian goes 'in' on Android
                lang = "id";
            }
            if (lang.equals("iw")) {
                // Hebrew goes 'iw' on Android
                lang = "he";
            }
            // Examples: zh-Hant gives zh_hant, zh-TW gives zh_hant, zh-CN gives zh_hans, and
            // zh-Hans-TW gives zh_hans because the script wins. zh-US gives plain "zh".
            if (lang.equals("zh")) {
                // Chinese-specific patch: script first, then country
                String zh_lang = "zh_hans";
                switch (script) {
                    case "hant":
                        zh_lang = "zh_hant";
                        break;
                    case "hans":
                        break;
                    default:
                        switch (country) {
                            case "tw":
                            case "hk":
                            case "mo":
                                zh_lang = "zh_hant";
                                break;
                            case "cn":
                            case "sg":
                                break;
                            default:
                                // Unknown variant keeps plain "zh"
                                zh_lang = lang;
                                break;
                        }
                        break;
                }
                lang = zh_lang;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lang;
    }

    // Check whether current device language is supported in application,
    // otherwise fall back to English
    public static String getSupportedLanguage(Context context) {
        if (context == null) {
            return null;
        }
        String lang = "en";
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            lang = locale.getLanguage();
            // Only ru and uk pass through. Every other language becomes "en", and none of
            // getLanguageCode's remapping applies here.
            if (!lang.equals("ru") && !lang.equals("uk")) {
                lang = "en";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lang;
    }
}
