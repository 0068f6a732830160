/*
 * Lets the user enter a code and redeem it through the injected ScratchCodePresenter, then leads
 * them into card verification. onViewCreated binds the views, attaches the presenter and hands it
 * the mode argument; the send button hides the keyboard and passes the typed text to redeemCode.
 * The presenter answers through the view methods, which show an invalid-code dialog, an add-card
 * question, or tariff-change prompts that compute an upgrade price. Confirming any of these ends
 * in startCardVerification, which logs screen names and attaches PaymentCardVerificationFragment
 * as a child.
 */
package com.belleto.ui.category.payments;

import com.belleto.R;
import app.model.TariffSettings;
import app.model.UserData;
import app.presenter2.ScratchCodePresenter;
import com.belleto.app.view.PaymentCodeView;
import ui.base.BaseFragment;
import app.notifications.FormatUtils;
import app.notifications.KeyboardUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.ui.dialogs.DialogChooseOptions;
import com.belleto.ui.main.MainActivity;

/**
 * Enter code screen
 */
public class PaymentCodeFragment extends BaseFragment implements PaymentCodeView {

    /**
     * Only the mode is stored in the arguments; onViewCreated hands it to presenter.setPromoCode.
     */
    private static final String KEY_PAYMENT_MODE = "KEY_PAYMENT_MODE";
    @BindView(R.id.header_profile_title)
    TextView mHeaderTitle;
    @BindView(R.id.payment_card_code_edittext)
    EditText mCodeText;
    @Inject
    ScratchCodePresenter presenter;

    public static PaymentCodeFragment newInstance() {
        return new PaymentCodeFragment();
    }

    public static PaymentCodeFragment newInstanceWithMode(String mode) {
        Bundle args = new Bundle();
        args.putString(KEY_PAYMENT_MODE, mode);
        PaymentCodeFragment fragment = new PaymentCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().injectPaymentCodeFragment(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payments_card_code_pay, container, false);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        presenter.attachView(this);
        presenter.openScreen(getActivity(), PaymentCodeFragment.class.getSimpleName(), this);

        String mode = null;
        if (getArguments() != null) {
            mode = getArguments().getString(KEY_PAYMENT_MODE, null);
            // The mode value is passed as the presenter's promo code; without arguments,
            // setPromoCode is not called.
            presenter.setPromoCode(mode);
        }

        mHeaderTitle.setText(R.string.payment_card_code_title);
    }

    @Override
    public int getContainerId() {
        return R.id.content;
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        if (isClickAllowed() && isAlive()) {
            goBack();
        }
    }

    private void goBack() {
        if (listener != null) {
            listener.navigateBack();
        }
    }

    public void goToMain() {
        try {
            Activity activity = getActivity();
            startActivity(MainActivity.createIntent(getContext()));
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.payments_card_add_button)
    public void onSendClick() {
        if (!isClickAllowed()) {
            return;
        }

        KeyboardUtils.hideKeyboard(getActivity());
        // The text is sent as typed, including when it is empty; any checking is left to the
        // presenter.
        presenter.redeemCode(mCodeText.getText().toString());
    }

    @Override
    public void onDataLoaded(UserData userData) {

    }

    public void startCardVerification(String mode, String promo) {
        try {
            // Example: mode "lite" with promo "ABC" gives "scr_pay_cod_add_crd_lite_ABC"; a null
            // part is written as "null".
            String scrStr = "scr_pay_cod_add_crd_" + mode + "_" + promo;
            presenter.logScreen("scr_pay_cod_add_crd");
            presenter.logScreen(scrStr);
            // Any exception from logging or attaching is printed and swallowed, so the code screen
            // stays in place.
            attachAsChild(PaymentCardVerificationFragment.newInstanceWithModeAndPromo(mode, promo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getFragmentTag() {
        return PaymentCodeFragment.class.getSimpleName();
    }

    @Override
    public void showCodeInvalid(boolean fromMain) {
        // The field is cleared before the dialog so the user starts again with an empty entry.
        mCodeText.setText("");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.dialog_PaymentEditCode_Message));
        builder.setPositiveButton(R.string.button_Ok, (dialogInterface, i) -> dismissAndExit(fromMain, dialogInterface, i));
        showDialogBuilder(builder);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * When fromMain is true, the user returns to the previous screen; otherwise MainActivity is
     * started and this activity is finished.
     */
    private void dismissAndExit(boolean fromMain, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (fromMain) {
            goBack();
        } else {
            goToMain();
        }
    }

    private void dismissAndStartVerification(String mode, String promoCode, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        startCardVerification(mode, promoCode);
    }

    @Override
    public void showAddCardAlert(String mode, String promoCode) {
        String scrStr = "scr_pay_cod_add_crd_alrt_" + mode + "_" + promoCode;
        presenter.logScreen("scr_pay_cod_add_crd_alrt");
        presenter.logScreen(scrStr);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.dialog_PaymentAddCard_Questing_Message));
        builder.setPositiveButton(R.string.button_Ok, (dialogInterface, i) -> dismissAndStartVerification(mode, promoCode, dialogInterface, i));
        // Cancel only closes the dialog and leaves the user on the code screen.
        builder.setNegativeButton(R.string.button_Cancel, (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        showDialogBuilder(builder);
    }

    private void dismissAndRetryVerification(String mode, String promoCode, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        startCardVerification(mode, promoCode);
    }

    @Override
    public void showChangeTariffAlert(String mode, String promoCode, String currentTarif, String amountPaidStr) {
        String scrStr = "scr_pay_cod_add_crd_chg_tar_alrt_" + mode + "_" + promoCode + "_" + currentTarif;
        presenter.logScreen("scr_pay_cod_add_crd_chg_tar_alrt");
        presenter.logScreen(scrStr);
        // May be null; the fixed prices below are used in that case.
        TariffSettings scratchInfo = presenter.getScratchInfo();

        // tariff price, with fixed defaults when no scratch info is available
        String newTariffValueStr = "199";
        if (scratchInfo != null) {
            newTariffValueStr = String.valueOf(scratchInfo.freePrice);
        }

        // An unknown mode keeps the free price chosen above; a null mode makes the switch throw
        // NullPointerException.
        switch (mode) {
            case "lite":
                newTariffValueStr = scratchInfo != null ? String.valueOf(scratchInfo.litePrice) : "299";
                break;

            case "full":
                newTariffValueStr = scratchInfo != null ? String.valueOf(scratchInfo.fullPrice) : "799";
                break;

            case "free":
                newTariffValueStr = scratchInfo != null ? String.valueOf(scratchInfo.freePrice) : "199";
                break;
        }

        // Both strings must parse as floats, or Float.valueOf throws NumberFormatException.
        // Example: mode "lite" with no scratch info gives 299, and amountPaidStr "199" gives 199,
        // so upgradePrice is 100.0.
        float newTarifValue = Float.valueOf(newTariffValueStr);
        float amountPaid = Float.valueOf(amountPaidStr);

        float upgradePrice = newTarifValue - amountPaid;

        // The message resource is formatted with a float, so its placeholder must accept a
        // floating-point value.
        String detailsMsg = String.format(getString(R.string.dialog_existingTransaction_Message), upgradePrice);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(detailsMsg);
        // OK restarts verification with mode and with currentTarif passed in the promo position.
        builder.setPositiveButton(R.string.button_Ok, (dialogInterface, i) -> dismissAndRetryVerification(mode, currentTarif, dialogInterface, i));
        showDialogBuilder(builder);
    }

    @Override
    public void showChangeTariffOptions(String mode, String promoCode, String currentTarif, String amountPaidStr) {
        String scrStr = "scr_pay_cod_add_crd_chg_tar_opt_alrt_" + mode + "_" + promoCode + "_" + currentTarif;
        presenter.logScreen("scr_pay_cod_add_crd_chg_tar_opt_alrt");
        presenter.logScreen(scrStr);
        TariffSettings scratchInfo = presenter.getScratchInfo();

        // Display name of the promo code, used in the first option's text.
        String promoCodeTitle = FormatUtils.getEditionName(getContext(), promoCode);

        // tariff price, with fixed defaults when no scratch info is available
        String newTariffValueStr = "199";
        if (scratchInfo != null) {
            newTariffValueStr = String.valueOf(scratchInfo.freePrice);
        }

        switch (mode) {
            case "lite":
                newTariffValueStr = scratchInfo != null ? String.valueOf(scratchInfo.litePrice) : "299";
                break;

            case "full":
                newTariffValueStr = scratchInfo != null ? String.valueOf(scratchInfo.fullPrice) : "799";
                break;

            case "free":
                newTariffValueStr = scratchInfo != null ? String.valueOf(scratchInfo.freePrice) : "199";
                break;
        }

        float newTarifValue = Float.valueOf(newTariffValueStr);
        float amountPaid = Float.valueOf(amountPaidStr);

        float upgradePrice = newTarifValue - amountPaid;

        String dlgTitle = String.format(getString(R.string.dialog_existingTransaction_Message), upgradePrice);
        String dlgMsg1 = String.format(getString(R.string.dialog_existingTransaction_useCode_Message), promoCodeTitle);
        String dlgMsg2 = String.format(getString(R.string.dialog_existingTransaction_payUpgrade_Message), upgradePrice);

        // The first option redeems the code; the second pays the upgrade price computed above.
        DialogChooseOptions dlg = DialogChooseOptions.newInstance(dlgTitle, dlgMsg1, dlgMsg2);
        dlg.setListener(new DialogChooseOptions.OptionsListener() {
            @Override
            public void onOption1Selected() {
                // The promo code is stored in the presenter and then passed as the verification
                // mode, with currentTarif as the promo.
                presenter.setPromoCode(promoCode);
                startCardVerification(promoCode, currentTarif);
            }

            @Override
            public void onOption2Selected() {
                startCardVerification(mode, currentTarif);
            }
        });

        // The dialog is set not dismissible, so the user has to pick one of the two options.
        dlg.setDismissible(false);
        showDialogFragment(dlg);
    }
}
