/*
 * Shared base for the buttons screens' tests, built on AppHost. Helpers sign the master in, launch
 * the app and walk to the buttons list. Others drive taps, list dialogs and answers to outside
 * intents, and make HTTP calls to the backend as a second phone's app would. After each UI action,
 * AppHost.settle() runs the pending work so that later asserts see its effect. A typical test
 * calls signInMaster, then openButtons or AppHost.launch, then tap, choose or answer, and reads
 * the result through top or shownMessage.
 */
package com.belleto.ui.category.buttons;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.belleto.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import host.AppHost;
import support.AppTest;

/** The buttons screens' tests: the master's account on MainActivity, reached as a user would. */
abstract class ButtonScreens extends AppTest {
    /**
     * International digits without a leading "+"; tests compare the create screen's phone field
     * against it.
     */
    static final String MASTER = "380501112233";

    /** Signs the master in as the first screens leave it (own button "Me", demo with its location disclaimer done). */
    static void signInMaster(boolean paid) {
        signInToMain(MASTER, paid);
        // Set after sign-in and before any launch, so the first screens start with this preference
        // already stored.
        controller().getPreferences().setLocationDisclaimerShown(true);
    }

    /** Starts the app and opens the menu's buttons list. */
    static ButtonsFragment openButtons() {
        AppHost.launch();
        click(R.id.tab_other);
        click(R.id.buttons);
        return top();
    }

    /** Another phone logs into the account with a code the master asked for (as LoginCodeActivity sends it); the login data. */
    static JsonObject joinPhone(String deviceIdentifier) throws IOException {
        // The code comes from the master's own controller and is awaited, so it exists on the
        // server before the other phone posts it.
        String code = await(controller().fetchLoginCode()).shareCode;
        // The JSON is built by concatenation, so code and deviceIdentifier are inserted unescaped
        // and must not contain quotes or backslashes.
        return http("POST", "v2/login/code", null, "{\"code\":\"" + code + "\",\"device_identifier\":\"" + deviceIdentifier + "\"}")
                .getAsJsonObject("data");
    }

    /** A call another phone's app makes to the stand-in (token null: none); the answer. */
    static JsonObject http(String method, String path, String token, String json) throws IOException {
        // The path is appended to the URL property as it is, so the property must end with a slash
        // for paths such as "v2/login/code". A JSON body is always attached, so only methods that
        // allow a body work; OkHttp rejects GET with one.
        Request.Builder b = new Request.Builder().url(System.getProperty(Backend.URL_PROPERTY) + path)
                .method(method, RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) b.header("Authorization", "Bearer " + token);
        // Try-with-resources closes the response. Any status other than 200 fails the test before
        // the body is read.
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            assertEquals(200, r.code());
            // Returns the whole reply; callers pick out parts such as "data" themselves.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** A small JPEG the test makes (the camera's or gallery's picture). */
    static File picture(String name, int color) throws IOException {
        // A 40×40 bitmap of one colour, saved as JPEG at quality 90 in the cache directory;
        // reusing a name overwrites the earlier file.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Lets the app run (up to 5 s) until the condition holds, for work outside the main looper (Glide). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, and each round sleeps 100 ms and then
        // settles. At most 50 rounds make about 5 s; the final check gives the caller the result
        // to assert.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            AppHost.settle();
        }
        return condition.getAsBoolean();
    }

    /** A tap on the screen tapped last: screens ignore taps within 300 ms (real time) of their last one. */
    static Activity tap(int id) throws InterruptedException {
        // 310 ms is just over the 300 ms window, so the tap is never dropped as a repeat.
        Thread.sleep(310);
        return click(id);
    }

    /** A tap on a view of this screen (screens on top of each other may reuse view ids). */
    static void tap(Fragment screen, int id) throws InterruptedException {
        Thread.sleep(310);
        // The view is looked up inside this fragment's own view, so a screen underneath with the
        // same id is not hit.
        screen.getView().findViewById(id).performClick();
        AppHost.settle();
    }

    /** Answers the last intent the app sent to another app (camera, gallery, contacts) as that app would. */
    static void answer(Intent data) {
        // Takes the newest recorded outgoing intent off AppHost.OUTSIDE, so each answer consumes
        // one request, and delivers it with RESULT_OK to the activity now on top.
        Intent asked = AppHost.OUTSIDE.remove(AppHost.OUTSIDE.size() - 1);
        shadowOf(AppHost.top()).receiveResult(asked, Activity.RESULT_OK, data);
        AppHost.settle();
    }

    /** Picks an item of the list dialog shown last (photo source, a contact's numbers). */
    static void choose(int item) {
        // The index follows the order of the dialog's list, e.g. 0 for camera and 1 for gallery in
        // the photo source dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppHost.settle();
    }

    /** The message of the dialog shown last (the screens' error messages), which is then closed. */
    static String shownMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is dismissed first; its shadow still holds the message read afterwards.
        d.dismiss();
        return shadowOf(d).getMessage().toString();
    }

    @SuppressWarnings("unchecked")
    static <T> T top() {
        // The cast is unchecked: a wrong expected type only fails with ClassCastException where
        // the caller assigns the result.
        return (T) AppHost.topFragment(AppHost.top());
    }
}
