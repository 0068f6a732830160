/*
 * Runs the payment screens reached from the balance screen's rows, using the PaymentSteps helpers:
 * history, tariff change and card management. Each test signs in, opens the balance screen and
 * taps a row, then acts through dialogs and list rows. Between taps, server state is changed
 * directly through Backend and controller calls.
 */
package com.belleto.ui.category.payments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belleto.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import app.model.UserData;
import backend.Backend;
import host.AppHost;

/** The payment screens the balance screen's rows open, for an account with a tariff. */
public class PaymentScreensTest extends PaymentSteps {

    /** Job 5: the empty history, then a pull (after the list's 5 s freshness) brings the new records. */
    @Test
    @Config(instrumentedPackages = "app.presenter2") // that window on Robolectric's clock, moved a day on first
    public void paymentHistory() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        signInToMain(PHONE, false);
        tap(openBalance(), R.id.payment_details);
        PaymentHistoryFragment history = screen(PaymentHistoryFragment.class);
        View empty = history.getView().findViewById(R.id.empty_content_container);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(str(R.string.payment_history_empty), text(history.getView(), R.id.empty_content_title));
        // A scratch code worth 299 is registered and redeemed, which adds payment records to the
        // history.
        Backend.registerScratchCode("top", 299, null);
        await(controller().verifyCode("top", null));
        // Six seconds pass, past the 5 s window, so the pull below reloads instead of only
        // stopping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        SwipeRefreshLayout swipe = history.getView().findViewById(R.id.views_base_swipe_refresh);
        // The refresh listener has no getter, so it is read from the private mListener field and
        // called as a finished pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppHost.settle();
        assertEquals(View.GONE, empty.getVisibility());
        // Redeeming one code gives two rows; the first shows 299 with a no-break space before the
        // currency abbreviation.
        assertEquals(2, rows(history, R.id.home_recycler_view));
        View row = row(history, R.id.home_recycler_view, 0);
        assertEquals("299\u00A0" + str(R.string.amount_uah_short), text(row, R.id.account));
    }

    /** Job 6: the tariffs with the current one first; another one is confirmed and sent (from the period's end). */
    @Test
    public void changeTariff() {
        signInToMain(PHONE, true);
        Fragment balance = openBalance();
        tap(balance, R.id.tarif_details);
        PaymentModeFragment modes = screen(PaymentModeFragment.class);
        // Three tariffs, with the current lite one in row 0 and full in row 2.
        assertEquals(3, rows(modes, R.id.home_recycler_view));
        assertEquals(str(R.string.edition_lite), text(row(modes, R.id.home_recycler_view, 0), R.id.title));
        View full = row(modes, R.id.home_recycler_view, 2);
        assertEquals(str(R.string.edition_full), text(full, R.id.title));
        tap(full.findViewById(R.id.send_button));
        assertEquals(str(R.string.confirm_change_target), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        UserData user = controller().getAccount();
        // The current mode stays lite and full is only stored as the next mode.
        assertEquals("lite", user.mode);
        assertEquals("full", user.nextMode);
        // Both the tariff list and the balance screen beneath it show the change notice.
        assertEquals(View.VISIBLE, modes.getView().findViewById(R.id.home_changed_tarif_layout).getVisibility());
        assertEquals(View.VISIBLE, balance.getView().findViewById(R.id.layout_change_tarif).getVisibility());
    }

    /**
     * Job 7: two saved cards of an account whose paid period is over; default and delete (both
     * confirmed), add a card, pay the sum due (the bank refuses), cancel the subscription.
     */
    @Test
    public void cards() {
        signInToMain(PHONE, true);
        // Paying lite first gives the account an order and a card before the paid period is ended.
        payLite();
        Backend.endPaidPeriod(PHONE);
        tap(openBalance(), R.id.layout_card_control);
        SubscriptionFragment cards = screen(SubscriptionFragment.class);
        // Two saved cards give three rows, so the list holds one row beyond the cards.
        assertEquals(3, rows(cards, R.id.cards_recycler));
        String second = text(row(cards, R.id.cards_recycler, 1), R.id.mCardPan);
        // Making the second card the default is confirmed, answered with a message naming that
        // card, and moves it to row 0.
        tap(row(cards, R.id.cards_recycler, 1).findViewById(R.id.mCardButton));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(str(R.string.set_default_card_error, second), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(second, text(row(cards, R.id.cards_recycler, 0), R.id.mCardPan));
        tap(row(cards, R.id.cards_recycler, 1).findViewById(R.id.mDeleteButton));
        // Deleting takes two answers: the confirmation and then the result message.
        answer(DialogInterface.BUTTON_POSITIVE);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, rows(cards, R.id.cards_recycler));
        tap(cards, R.id.payBtnLayout);
        // The confirmation names the due sum of 299; the bank's refusal leaves the account in
        // debt.
        assertEquals(str(R.string.card_pay_confirmation, "299"), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("The bank declined the payment.", dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(controller().getAccount().isInDebt());
        tap(row(cards, R.id.cards_recycler, 0).findViewById(R.id.mAddCard));
        // Add card opens the card verification screen, whose loaded page mentions the lite tariff.
        assertTrue(page().contains("tariff lite"));
        tap(screen(PaymentCardVerificationFragment.class), R.id.back);
        // After going back, the cancel control of row 1 is tapped; its confirmation ends in the
        // no-cards message.
        tap(row(screen(SubscriptionFragment.class), R.id.cards_recycler, 1).findViewById(R.id.mCancelSubscriptionButton));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(str(R.string.no_cards_add_first), dialogText());
    }
}
