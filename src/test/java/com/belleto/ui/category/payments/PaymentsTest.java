/*
 * Drives the payment flow through the app's own screens against the Backend server. Each test
 * starts with newAccount(), launches the app and uses chooseLite to reach the pay screen for the
 * lite tariff, then goes on to card or code payment. Screens are checked with the inherited
 * helpers (screen, tap, rows, text, dialogText, answer), and the account is read back through
 * controller() once a flow ends. Outcomes depend on Backend state the test sets up itself:
 * markPaid for a card order, registerScratchCode for codes.
 */
package com.belleto.ui.category.payments;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;

import com.belleto.R;
import com.belleto.ui.auth.ChoosePaymentModeActivity;
import com.belleto.ui.dialogs.DialogChooseOptions;
import com.belleto.ui.main.MainActivity;

import org.junit.Test;

import app.model.UserData;
import backend.Backend;
import host.AppHost;

public class PaymentsTest extends PaymentSteps {

    /** Opens the tariff list from the intro shown after sign-in and picks lite. */
    private static PayTariffFragment chooseLite() {
        newAccount();
        // With an account that has no tariff yet, launching ends on ChoosePaymentModeActivity, and
        // its TariffFragment intro comes first.
        assertTrue(AppHost.launch() instanceof ChoosePaymentModeActivity);
        tap(screen(TariffFragment.class), R.id.subscribe_tvg_button);
        ChoosePaymentModeFragment choose = screen(ChoosePaymentModeFragment.class);
        // One row per tariff, in the order free, lite, full that Backend's settings use, so row 1
        // is lite.
        assertEquals(3, rows(choose, R.id.recycler));
        View lite = row(choose, R.id.recycler, 1);
        assertEquals(str(R.string.paymentDialog_lowTariff), text(lite, R.id.title));
        // Backend's settings give alarms_count 1, 3 and 10 to free, lite and full, so the lite row
        // shows 3.
        assertEquals("3", text(lite, R.id.alarm_count));
        tap(lite.findViewById(R.id.send_button));
        return screen(PayTariffFragment.class);
    }

    /** Job 1: after sign-in without a tariff the intro leads to the three tariffs (with their limits) and to paying one. */
    @Test
    public void tariffChoiceLeadsToPayingTheChosenMode() {
        PayTariffFragment pay = chooseLite();
        // 299 is lite's monthly account price in Backend's settings (199, 299 and 799 UAH for
        // free, lite and full).
        assertEquals(str(R.string.paymentDialog_pay, "299"), text(pay.getView(), R.id.payments_text));
        assertEquals(1, rows(pay, R.id.feature_recycler_view));
        tap(pay, R.id.payments_card_scratch_button);
        screen(PaymentCodeFragment.class);
    }

    /** Job 2: the provider refuses an unpaid order; the page's result URL ends in the failure dialog and back to paying. */
    @Test
    public void refusedCardPayment() throws Exception {
        tap(chooseLite(), R.id.payments_card_add_button);
        // Backend redirects the form post to a result URL ending in #payment-failed unless the
        // order was marked paid, and nothing marked this one.
        assertTrue(submitPaymentPage().endsWith("#payment-failed"));
        // The failure text has a placeholder; the test removes it together with its leading space,
        // so the dialog must show the text with no value inserted.
        assertEquals(str(R.string.payment_finish_failed).replace(" \"%s\"", ""), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        screen(PayTariffFragment.class);
        // The refused order never activated a tariff.
        assertFalse(controller().getAccount().isSetTariff());
    }

    /**
     * Job 2: the server's status events show their texts (and leave the page); a new attempt the
     * provider accepts (the test's own markPaid) gives the account its tariff and opens the main screen.
     */
    @Test
    public void statusEventsThenAcceptedCardPayment() throws Exception {
        tap(chooseLite(), R.id.payments_card_add_button);
        controller().postStatus("NOTIFICATION_PCVS_INS_FNDS");
        // Lets the main looper deliver the posted status before the dialog is read.
        AppHost.settle();
        assertEquals(str(R.string.dialog_PaymentCardVerification_Failed_InsufficientFunds_Message), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        tap(screen(PayTariffFragment.class), R.id.payments_card_add_button);
        // The second tap created a new order; marking that newest order paid makes the next submit
        // redirect to the success fragment.
        Backend.markPaid(Backend.lastOrder(PHONE));
        assertTrue(submitPaymentPage().endsWith("#payment-succesful"));
        assertEquals(str(R.string.dialog_PaymentAddCard_Message), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHost.top() instanceof MainActivity);
        UserData user = controller().getAccount();
        assertTrue(user.isSetTariff() && user.isActive() && user.hasExtraInfo());
        assertEquals("lite", user.mode);
    }

    /** Job 3: the code screen refuses an empty code and codes the server does not know; 47 and 49 open their dialogs. */
    @Test
    public void codesAreCheckedByTheServer() {
        // Lite was chosen, so the codes entered below are checked against lite's price of 299.
        tap(chooseLite(), R.id.payments_card_scratch_button);
        PaymentCodeFragment code = screen(PaymentCodeFragment.class);
        // A code of only a space counts as empty.
        enter(code, " ");
        assertEquals(str(R.string.please_fill_field), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Backend answers a code it doesn't know with error 12, shown as the wrong-code message.
        enter(code, "NOSUCH");
        assertEquals(str(R.string.payment_history_wrong_code), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        // A code worth 100 for any tariff is less than lite's 299, and this account has no card,
        // so Backend answers error 47, which asks about adding a card.
        Backend.registerScratchCode("part", 100, null);
        enter(code, "part");
        assertEquals(str(R.string.dialog_PaymentAddCard_Questing_Message), dialogText());
        answer(DialogInterface.BUTTON_NEGATIVE);
        // A code for free worth 199, sent with lite: another tariff and less than 299, so Backend
        // answers error 49 and the app offers the options dialog.
        Backend.registerScratchCode("free199", 199, "free");
        enter(code, "free199");
        DialogChooseOptions options = screen(DialogChooseOptions.class);
        // 100 is the upgrade still to pay: 299 − 199.
        assertEquals(str(R.string.dialog_existingTransaction_payUpgrade_Message, 100f), text(options.getView(), R.id.options_button_2));
        tap(options, R.id.options_button_2);
        // Backend's payment page takes the code's sum off the price: max(0, 299 − 199) = 100.00.
        assertTrue(page().contains("tariff lite, 100.00 UAH"));
    }

    /** Job 1/3: a code the test registered pays the chosen tariff; the app goes on to the main screen. */
    @Test
    public void registeredCodePaysTheTariff() {
        tap(chooseLite(), R.id.payments_card_scratch_button);
        // Worth exactly lite's 299 and tied to lite: Backend tops up the balance, sets the mode
        // and pays the tariff from the balance in one request.
        Backend.registerScratchCode("gift", 299, "lite");
        enter(screen(PaymentCodeFragment.class), "gift");
        assertEquals(str(R.string.dialog_PaymentEditCode_Message), dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHost.top() instanceof MainActivity);
        UserData user = controller().getAccount();
        assertTrue(user.isSetTariff() && user.isActive());
        assertEquals("lite", user.mode);
    }

    /** Job 1: closing the intro opens the main screen, and the next start goes there too. */
    @Test
    public void closingTheIntroOpensMain() {
        newAccount();
        AppHost.launch();
        tap(screen(TariffFragment.class), R.id.tariff_exit_btn);
        assertTrue(AppHost.top() instanceof MainActivity);
        // The second launch also opens MainActivity, so closing the intro is stored and outlasts a
        // relaunch.
        assertTrue(AppHost.launch() instanceof MainActivity);
    }
}
