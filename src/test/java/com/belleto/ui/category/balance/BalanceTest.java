/*
 * Drives the balance screens the way a user would, through the steps inherited from PaymentSteps:
 * sign in, open the balance row, tap into its details, enter a scratch code and answer dialogs.
 * Each test first sets the server's state through Backend's static calls, such as registering a
 * code or ending the paid period, and only then acts on the UI. The texts shown are then compared
 * with the account data and formatted resource strings.
 */
package com.belleto.ui.category.balance;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;

import com.belleto.R;
import com.belleto.ui.category.payments.PaymentCodeFragment;
import com.belleto.ui.category.payments.PaymentSteps;

import org.junit.Test;

import app.model.UserData;
import backend.Backend;

public class BalanceTest extends PaymentSteps {

    /** Job 4: the menu's balance row shows the paid tariff; its details show the sum due and open the code screen, whose top-up both show. */
    @Test
    public void balanceAndDetails() {
        signInToMain(PHONE, true);
        BalanceFragment balance = (BalanceFragment) openBalance();
        UserData user = controller().getAccount();
        String uah = str(R.string.currency);
        View v = balance.getView();
        assertEquals(str(R.string.edition_lite), text(v, R.id.tarif_name));
        assertEquals(user.paidTo, text(v, R.id.tv_tariff_paid));
        // The menu row puts a no-break space between the amount and the currency, while the
        // details screen uses an ordinary space (see the asserts below), so the two formats must
        // not be swapped.
        assertEquals("299\u00a0" + uah + "/" + str(R.string.subscription_month), text(v, R.id.tv_price));
        tap(balance, R.id.layout_billing);
        v = screen(BalanceDetailsFragment.class).getView();
        assertEquals(user.paidTo, text(v, R.id.balance_paid));
        assertEquals("299 " + uah, text(v, R.id.balance_total));
        tap(screen(BalanceDetailsFragment.class), R.id.balance_pay_scratch);
        // The code must be registered before it is entered, otherwise the server would not know
        // it.
        Backend.registerScratchCode("top", 350, null); // a top-up: both screens show it at once
        enter(screen(PaymentCodeFragment.class), "top");
        answer(DialogInterface.BUTTON_POSITIVE);
        // One code updates both the details screen and the balance fragment held from before, so
        // the earlier screen is refreshed rather than recreated.
        assertEquals("350 " + uah, text(screen(BalanceDetailsFragment.class).getView(), R.id.balance_balance));
        // Here too the menu row's amount uses the no-break-space format.
        assertEquals("350\u00a0" + uah, text(balance.getView(), R.id.tv_balance));
        assertEquals(View.VISIBLE, balance.getView().findViewById(R.id.layout_balance).getVisibility());
    }

    /** Fault: a code short of the tariff's price (server error 48) on the code screen opened from the details, which has no tariff mode. */
    @Test
    public void shortCodeFromDetailsShowsTheDifference() {
        signInToMain(PHONE, true);
        tap(openBalance(), R.id.layout_billing);
        tap(screen(BalanceDetailsFragment.class), R.id.balance_pay_scratch);
        Backend.registerScratchCode("part", 100, null);
        enter(screen(PaymentCodeFragment.class), "part");
        // The dialog states the missing sum: 299 (the tariff) minus 100 (the code) gives 199,
        // passed as the float 199f to the format string.
        assertEquals(str(R.string.dialog_existingTransaction_Message, 199f), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming leads to a page whose content names the remaining 199.00 for the lite tariff.
        assertTrue(page().contains("tariff lite, 199.00 UAH"));
    }

    /** Job 4's pay row: the paid period is over and the balance covers the tariff, so the confirmed payment goes through; no failure is shown. */
    @Test
    public void aPaymentThatGoesThroughShowsNoFailure() {
        signInToMain(PHONE, true);
        Backend.registerScratchCode("top", 350, null);
        // The top-up goes through the controller and is awaited, so the balance is 350 before any
        // screen opens.
        await(controller().verifyCode("top", null));
        // With the paid period over, the tariff is due again, so the subscription row in the
        // details offers a payment.
        Backend.endPaidPeriod(PHONE);
        tap(openBalance(), R.id.layout_billing);
        // Opening the details must already have loaded the account's extra info before the
        // subscription row is tapped.
        assertTrue(controller().getAccount().hasExtraInfo());
        tap(screen(BalanceDetailsFragment.class), R.id.balance_subscription_layout);
        assertEquals(str(R.string.balance_message, "0"), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        // A null here means that no dialog follows the confirmation, so no failure was reported.
        assertNull(dialogText());
    }
}
