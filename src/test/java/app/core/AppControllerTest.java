/*
 * Tests that drive AppController through whole flows against the Backend class. They cover phone
 * login and code login from a second install, token refresh and forced logout, account and button
 * updates, chat, refused payments, and how presenters turn errors into message resources. Each
 * test signs in with AppTest's signIn and blocks on Rx results with await. Expected failures are
 * read with failure, and Backend's static calls expire tokens, post operator messages, mark orders
 * paid or stop the server.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belleto.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.UserData;
import app.presenter.BasePresenter;
import app.presenter.PresenterView;
import backend.Backend;
import chat.ChatMessage;
import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.HttpException;
import support.AppTest;

/** The app's AppController against the backend stand-in. */
public class AppControllerTest extends AppTest {

    /**
     * Phone used for every sign-in here; the first test also checks it comes back as the account's
     * phone.
     */
    private static final String PHONE = "380501112233";

    @Test
    public void signsInByPhoneThenAnotherInstallByCode() {
        signIn(PHONE);
        UserData user = controller().getAccount();
        assertEquals(PHONE, user.phone);
        // The code is fetched while signed in, before logout clears the account.
        String code = await(controller().fetchLoginCode()).shareCode;
        // toSingleDefault(0) turns the Completable logout into a Single, so await can block on it.
        await(controller().logout().toSingleDefault(0));
        assertNull(controller().getAccount());
        // Clearing the stored device id makes the next login look like a different install.
        controller().getPreferences().setTokenDeviceId(null); // another install

        await(controller().loginWithCode(code));
        // Same user id but a different device id: the code login attached a new device to the
        // existing account.
        assertEquals(user.id, controller().getAccount().id);
        assertNotEquals(user.device.id, controller().getAccount().device.id);
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndExpiredSessionLogsOut() {
        signIn(PHONE);
        // Kept so the test can show below that the bearer token was replaced.
        String bearer = controller().getPreferences().getBearerToken();
        // With false, the next request still succeeds and the bearer changes, so the call went
        // through a token refresh.
        Backend.expireTokens(false);
        assertEquals(PHONE, await(controller().fetchAccountDetails()).data.phone);
        assertNotEquals(bearer, controller().getPreferences().getBearerToken());

        // With true, the refresh fails as well: the call ends in HTTP 401, and the controller's
        // last broadcast is expired_token_logout.
        Backend.expireTokens(true);
        forgetTokenRefresh(); // a minute on: the authenticator may refresh again
        assertEquals(401, ((HttpException) failure(controller().fetchAccountDetails())).code());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("expired_token_logout", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void accountAndButtonAreFetchedAndUpdated() {
        signIn(PHONE);
        int id = controller().getAccount().device.id;
        // Writes name, phone, info and a type string for the account's own device. The fetches
        // that follow reload the account and the button list before anything is read back.
        await(controller().updateButton(id, "Olena", PHONE, "grandmother", "phone"));
        await(controller().fetchAccountDetails());
        await(controller().fetchButtons());
        // getMainDeviceId returns a String, hence String.valueOf on the int device id.
        assertEquals(String.valueOf(id), controller().getAccount().getMainDeviceId());
        assertEquals("Olena", controller().getButton(id).name);
        // The test expects the updated button at index 0 of the reloaded list.
        assertEquals("grandmother", controller().getButtons().get(0).info);
    }

    @Test
    public void chatMessagesAreSentAndRead() {
        // Chat needs a paid button with an active alarm, so the alarm is raised and the account
        // refetched to learn the device and alarm ids.
        paidButton();
        await(controller().activateAlarm());
        await(controller().fetchAccountDetails());
        UserData user = controller().getAccount();
        String device = user.getMainDeviceId(), alarm = user.getAlarmId();
        // The message is only queued here; sendQueuedMessages delivers it and must return true.
        controller().queueMessage("Help", alarm);
        assertTrue(await(controller().sendQueuedMessages(device, alarm)));
        // One operator reply makes the unread count 1; the user's own message does not count as
        // unread.
        Backend.operatorMessage(alarm, "On our way");
        assertEquals(1, await(controller().fetchChatUnreadCount(device, alarm)).count);
        assertTrue(await(controller().fetchChatMessages(device, alarm)));
        List<ChatMessage> chat = controller().getMessages();
        // Both messages come back, 2 in all: the operator's reply at index 0, and the queued one,
        // flagged mine, at index 1.
        assertEquals(2, chat.size());
        assertEquals("On our way", chat.get(0).text); // newest first
        assertTrue(chat.get(1).mine);
        // After markChatRead the same count drops from 1 to 0.
        await(controller().markChatRead(device, alarm));
        assertEquals(0, await(controller().fetchChatUnreadCount(device, alarm)).count);
    }

    @Test
    public void refusedCardPaymentAndScratchCode() {
        paidButton();
        // With the paid button in place, fetchAccountInfo fails with HTTP 402, and the first
        // card's lastMessage reads Declined.
        assertEquals(402, ((HttpException) failure(controller().fetchAccountInfo())).code());
        assertEquals("Declined", await(controller().fetchCardList()).data.get(0).lastMessage);

        // A scratch code the server does not know is refused, and shownError maps that refusal to
        // payment_history_wrong_code.
        Throwable refused = failure(controller().verifyCode("nosuchcode", null));
        assertEquals(R.string.payment_history_wrong_code, shownError(refused));
        // Prefix that the server log line for this account must contain.
        String diag = "DIAG " + controller().getAccount().id + ": ";
        // The log entry can land after the error is returned, so the log is polled every 10 ms
        // until a line contains the prefix.
        assertNotNull(await(Observable.interval(10, TimeUnit.MILLISECONDS) // the error went to the diagnostic log too
                .filter(i -> Backend.LOG.toString().contains(diag)).firstOrError()));
    }

    @Test
    public void presentersShowServerErrorsAndTheNoInternetMessage() {
        // A wrong SMS code yields a server error that the presenter shows as
        // code_entered_incorrectly.
        Throwable wrongCode = failure(controller().verifyLoginPhone(PHONE, "000000"));
        assertEquals(R.string.code_entered_incorrectly, shownError(wrongCode));
        // After Backend.stop the next request reaches no server, and the presenter reports that
        // failure as no_internet_message.
        Backend.stop();
        assertEquals(R.string.no_internet_message, shownError(failure(controller().loginPhone(PHONE))));
    }

    /** Signs in, sets this phone up as its own button and pays the tariff (which links a card). */
    private static void paidButton() {
        signIn(PHONE);
        int id = controller().getAccount().device.id;
        await(controller().updateButton(id, "Me", PHONE, "", "phone"));
        // fetchAlarms with "lite" leaves an order on the server. Backend.lastOrder finds it,
        // markPaid settles it, and the refetch picks up the paid state.
        await(controller().fetchAlarms("lite", null));
        Backend.markPaid(Backend.lastOrder(PHONE));
        await(controller().fetchAccountDetails());
    }

    /**
     * Returns the cause of the IllegalStateException raised by await when the Single errors. A
     * Single that succeeds fails the test with "no error", and any other exception propagates
     * unchanged.
     */
    private static Throwable failure(Single<?> single) {
        try {
            await(single);
        } catch (IllegalStateException e) {
            return e.getCause();
        }
        throw new AssertionError("no error");
    }

    /** The message resource a presenter's processError shows for this error. */
    private static int shownError(Throwable error) {
        List<Integer> shown = new ArrayList<>();
        // Anonymous BasePresenter whose instance initialiser points service at the running
        // controller, so processError behaves as it does in the app.
        BasePresenter<PresenterView> presenter = new BasePresenter<PresenterView>() {
            {
                service = controller();
            }
        };
        // The view records the resource id from showErrorRes. It records -1 when a raw message
        // string is shown instead, so a text error fails the expected-resource check.
        presenter.attachView(new PresenterView() {
            public void showErrorRes(int res) {
                shown.add(res);
            }

            public void showError(String message) {
                shown.add(-1);
            }

            public void setProgressVisible(boolean visible) {
            }

            public void setRefreshing(boolean enabled) {
            }
        });
        presenter.processError(error);
        // Exactly one error call is required; none, or two, fails before the result is read.
        assertEquals(1, shown.size());
        return shown.get(0);
    }
}
