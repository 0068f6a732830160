/*
 * Shared steps for the payment tests that act as a user would. They set up the account through the
 * controller, start the app and open the balance screen, space taps past a click throttle, read
 * list rows and dialogs, and play the browser for the card payment page. tap is the only step that
 * clicks, and answer, enter and tap(Fragment, id) all go through it, so every click waits out the
 * gap from the previous one held in lastTap. dialog, dialogText and answer only look at the last
 * message dialog still showing.
 */
package com.belleto.ui.category.payments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belleto.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import host.AppHost;
import support.AppTest;

/** Steps of the payment job tests: an account set up through the app, taps, rows and dialogs. */
public abstract class PaymentSteps extends AppTest {

    /**
     * The same phone the menu tests sign in with.
     */
    protected static final String PHONE = "380501112233";

    /** Signs in and goes through the demo and the button set-up as the app does; no tariff yet. */
    protected static void newAccount() {
        signIn(PHONE);
        await(controller().startDemoAlarm());
        await(controller().updateButton(controller().getAccount().device.id, "Me", PHONE, "", "phone"));
        await(controller().fetchAccountDetails());
    }

    /** Pays the lite tariff by card: the provider's confirmation is the test's own markPaid. */
    protected static void payLite() {
        await(controller().fetchAlarms("lite", null));
        // Marks this phone's last order as paid on the server, then re-reads the account so it
        // reflects the payment.
        Backend.markPaid(Backend.lastOrder(PHONE));
        await(controller().fetchAccountDetails());
    }

    /** Starts the app (location granted, as the SOS tab asks first) and goes from the menu tab's balance row to the balance screen. */
    protected static Fragment openBalance() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost.launch();
        // tab_other is the menu tab and balance is its balance row.
        tap(AppHost.top().findViewById(R.id.tab_other));
        tap(AppHost.top().findViewById(R.id.balance));
        return AppHost.topFragment(AppHost.top());
    }

    /** The fragment on top of the top activity, checked to be of the given type. */
    protected static <T extends Fragment> T screen(Class<T> type) {
        Fragment f = AppHost.topFragment(AppHost.top());
        assertTrue("top is " + f, type.isInstance(f));
        return type.cast(f);
    }

    /**
     * Time of the previous tap in wall-clock ms, shared by every test in the JVM; it starts at 0,
     * so the first wait is negative and nothing sleeps.
     */
    private static long lastTap;

    /** Taps a view as the user would (past the screens' 300 ms click throttle), then lets the app run. */
    protected static void tap(View view) {
        // A tap 100 ms after the previous one waits 210 ms; 310 keeps a 10 ms margin over the 300
        // ms throttle.
        long wait = lastTap + 310 - System.currentTimeMillis();
        try {
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        lastTap = System.currentTimeMillis();
        // Running queued main-looper work first makes isShown reflect the current screen before
        // the click.
        shadowOf(Looper.getMainLooper()).idle();
        // performClick fires even on a hidden view, so this check keeps taps to what a user could
        // see.
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        AppHost.settle();
    }

    protected static void tap(Fragment f, int id) {
        tap(f.getView().findViewById(id));
    }

    /** Types a code on the code screen and sends it. */
    protected static void enter(PaymentCodeFragment f, String code) {
        ((EditText) f.getView().findViewById(R.id.payment_card_code_edittext)).setText(code);
        tap(f, R.id.payments_card_add_button);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row i of a list, laid out. */
    protected static View row(Fragment f, int listId, int i) {
        RecyclerView list = f.getView().findViewById(listId);
        // Measured 720 px wide and at most 4000 px tall, then laid out, so view holders exist for
        // the rows that fit; rows not laid out have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static int rows(Fragment f, int listId) {
        RecyclerView list = f.getView().findViewById(listId);
        // A list with no adapter yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The message dialog shown last and still open (progress spinners aside), or null. */
    protected static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog backwards, skipping ProgressDialog, which extends
        // AlertDialog, and dialogs no longer showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) return (AlertDialog) d;
        }
        return null;
    }

    protected static String dialogText() {
        AlertDialog d = dialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    /** Presses a button of the open dialog. */
    protected static void answer(int which) {
        // Needs an open message dialog; with none, dialog() returns null.
        tap(dialog().getButton(which));
    }

    /**
     * Plays the browser on the payment page the screen loaded: submits its form to the provider,
     * follows the answer to the result page and reports that page as loaded to the screen.
     */
    protected static String submitPaymentPage() throws Exception {
        WebView web = web();
        String html = page();
        // The provider URL is taken from the single-quoted form action in the page HTML; if it is
        // missing, the assertion prints the page.
        Matcher m = Pattern.compile("action='([^']+)'").matcher(html);
        assertTrue(html, m.find());
        HttpURLConnection post = (HttpURLConnection) new URL(m.group(1)).openConnection();
        // Redirects are not followed, so the Location header, the result page's address, can be
        // read.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        // The POST is sent with an empty body; reading the header below makes the request.
        post.getOutputStream().close();
        String result = post.getHeaderField("Location");
        post.getResponseCode();
        web.loadUrl(result);
        // The screen's WebView client is told the result page finished loading, as a browser would
        // report it, so the screen can react to the result.
        shadowOf(web).getWebViewClient().onPageFinished(web, result);
        AppHost.settle();
        return result;
    }

    private static WebView web() {
        return screen(PaymentCardVerificationFragment.class).getView().findViewById(R.id.webview_payment);
    }

    /** The payment page the card screen on top loaded into its WebView. */
    protected static String page() {
        // The page was given through loadDataWithBaseURL, so its HTML is read from that last call.
        return shadowOf(web()).getLastLoadDataWithBaseURL().data;
    }

    protected static String str(int res, Object... args) {
        // Format arguments are passed only when there are any.
        return args.length == 0 ? AppHost.top().getString(res) : AppHost.top().getString(res, args);
    }
}
