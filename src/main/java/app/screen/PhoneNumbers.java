/*
 * Static helper that every phone screen here uses to turn user input into the server form.
 */
package app.screen;

/**
 * Phones as the server takes them: 380 and nine digits. Like PhoneAddPresenter, a local number of
 * nine digits gets "380" and one of ten digits (leading 0) gets "38"; everything but digits is
 * dropped first, so "+380 50 123 45 67" gives 380501234567.
 */
public final class PhoneNumbers {

    private PhoneNumbers() {
    }

    public static String normalize(String phone) {
        // null becomes empty, and no length rule changes an empty string. Example: "050 123 45 67"
        // keeps 0501234567, ten digits, and gets 38 to give 380501234567. Other lengths pass
        // through unchanged.
        String p = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        if (p.length() == 9) {
            p = "380" + p;
        }
        if (p.length() == 10) {
            p = "38" + p;
        }
        return p;
    }
}
