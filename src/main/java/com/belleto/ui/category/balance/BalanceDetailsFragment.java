/*
 * Shows a breakdown of what the user owes, with cash balance, account, device and alarm charges,
 * the total and any pending tariff change, and routes payment taps to child payment screens. The
 * presenter is injected in onCreate, attached after the views are bound in onViewCreated, and told
 * to start observing on every onResume. It then pushes account data into showBalanceDetails, or
 * calls showLoadError. The click handlers read the current account or subscription state back from
 * the presenter to choose which child fragment to attach. The view is detached in onDestroy.
 */
package com.belleto.ui.category.balance;

import app.model.RecommendationData;
import app.model.UserData;

import app.presenter2.SubscriptionPaymentPresenter;

import app.notifications.FormatUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.category.payments.ChoosePaymentModeFragment;
import com.belleto.ui.category.payments.PaymentCardVerificationFragment;
import com.belleto.ui.category.payments.PaymentCodeFragment;

import javax.inject.Inject;

import views.BalanceDetailsView;

import navigation.BackNavigator;

import ui.base.BaseFragment;

public class BalanceDetailsFragment extends BaseFragment implements BalanceDetailsView {

    @BindView(R.id.balance_layout)
    LinearLayout mBalanceLayout;
    @BindView(R.id.paid_layout)
    LinearLayout mPaidLayout;
    @BindView(R.id.account_layout)
    LinearLayout mAccountLayout;
    @BindView(R.id.alarm_layout)
    LinearLayout mAlarmLayout;
    @BindView(R.id.devices_layout)
    LinearLayout mDevicesLayout;

    @BindView(R.id.balance_paid)
    TextView mPaidValue;
    @BindView(R.id.balance_balance)
    TextView mBalanceValue;
    @BindView(R.id.balance_account)
    TextView mAccountValue;
    @BindView(R.id.balance_device_text)
    TextView mDeviceTitle;
    @BindView(R.id.balance_device)
    TextView mDeviceValue;
    @BindView(R.id.balance_alarm)
    TextView mAlarmValue;
    @BindView(R.id.balance_total)
    TextView mTotal;
    @BindView(R.id.changed_tariff_layout)
    LinearLayout mChangedTarifLayout;
    @BindView(R.id.balance_changed_tariff)
    TextView mChangedTarif;
    @BindView(R.id.balance_subscription_button)
    TextView mSubscriptionButton;
    @BindView(R.id.info_tariff_layout)
    LinearLayout mInfoTariffLayout;
    @BindView(R.id.balance_total_layout)
    LinearLayout mTotalLayout;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;

    /**
     * Null until onCreate runs the injection, which is why onDestroy checks it before detaching.
     */
    @Inject
    SubscriptionPaymentPresenter presenter;

    @BindView(R.id.balance_subscription_layout)
    LinearLayout mSubscriptionLayout;

    @Override
    public int getContainerId() {
        return R.id.my_card_fragment;
    }


    public static BalanceDetailsFragment newInstance() {
        return new BalanceDetailsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onViewCreated, which dereferences the presenter without a null check.
        getComponent().injectBalanceDetailsFragment(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance_dit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding comes before attachView so that any presenter callback into showBalanceDetails
        // finds the view fields already set.
        ButterKnife.bind(this, view);

        presenter.attachView(this);
        presenter.openScreen(getActivity(), "BalanceDetailsFragment", this);

        mHeaderTitle.setText(R.string.payment_balance_details_title);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }

        super.onDestroy();
    }

    @Override
    public String getFragmentTag() {
        return BalanceDetailsFragment.class.getSimpleName();
    }

    @OnClick(R.id.child_layout_back)
    public void onBackClick() {
        // Goes on only when isClickAllowed returns true and the fragment is alive. The listener
        // is copied to a local so the null check and the call use the same reference.
        if (!isClickAllowed() || !isAlive()) {
            return;
        }

        BackNavigator backListener = listener;
        if (backListener != null){
            backListener.navigateBack();
        }
    }

    @OnClick(R.id.balance_subscription_layout)
    public void onPayClicked() {
        if (!isClickAllowed()) return;

        // A null account makes the tap do nothing: no event is logged and no screen opens.
        UserData data = presenter.getAccount();

        if (data == null) return;

        // With a tariff set and a card on file, a confirmation dialog opens. With a tariff but no
        // card, card verification is attached. With no tariff, the payment mode chooser is
        // attached. The matching screen event is logged before each navigation.
        if (data.isSetTariff()) {
            boolean hasCard = data.hasExtraInfo();

            presenter.logScreen(hasCard ? "scr_bln_det_sub_alr" : "scr_bln_det_sub_add_crd");

            if (hasCard) {
                showConfirmDialog();
            }
            else {
                attachAsChild(PaymentCardVerificationFragment.newInstance());
            }
        }
        else {
            presenter.logScreen("scr_bln_det_sub_chs_tar");

            attachAsChild(ChoosePaymentModeFragment.newInstance());
        }
    }

    /**
     * The positive button starts the subscription payment through the presenter, then closes the
     * dialog.
     */
    private void confirmDialog(DialogInterface dialog, int which) {
        presenter.startSubscriptionPay();
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showConfirmDialog() {
        // The account is read again rather than passed in, and a null result means no dialog is
        // shown.
        UserData data = presenter.getAccount();

        if (data == null) {
            return;
        }

        // The recommended total is placed into the balance_message template, so a sum of 450 shows
        // as "450" in the message.
        String sum = String.valueOf(data.getRecommendationSum());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(String.format(getString(R.string.balance_message), sum));
        builder.setPositiveButton(R.string.dialog_continue, (dialog, which) -> confirmDialog(dialog, which));
        builder.setNegativeButton(R.string.dialog_cancellation, (d, w) -> dismissDialog(d, w));

        showDialogBuilder(builder);
    }

    @OnClick(R.id.balance_pay_scratch)
    public void onPayScretchClicked() {
        if (!isClickAllowed()) return;

        // An active subscription leads to payment-code entry. Without one, the user must first
        // choose a payment mode, and each branch logs its own event.
        boolean hasActive = presenter.hasActiveSubscription();

        presenter.logScreen(hasActive ? "scr_bln_det_pay_cod" : "scr_bln_det_pay_cod_chs_tar");

        if (hasActive) {
            attachAsChild(PaymentCodeFragment.newInstance());
        }
        else {
            attachAsChild(ChoosePaymentModeFragment.newInstance());
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not just the first, so observation restarts each time the fragment
        // returns to the foreground.
        presenter.startObserving();
    }

    @Override
    public void showLoadError() {
        showMessage(getString(R.string.profile_fields_error));
    }



    @Override
    public void showBalanceDetails(UserData data) {
        // Any exception while rendering is printed and swallowed; a null data throws at the first
        // call, and views updated before the failure keep their new values.
        try {
            final boolean isModeChanged = data.isModeChanging();
            mChangedTarifLayout.setVisibility(isModeChanged ? View.VISIBLE : View.GONE);

            if (isModeChanged) {
                // A null paidTo becomes an empty string so the format never prints "null"; the
                // current and next modes are turned into edition names.
                mChangedTarif.setText(String.format( getContext().getString(R.string.payment_balance_tariff_changing),
                        data.paidTo == null ? "" : data.paidTo,
                        FormatUtils.getEditionName(getContext(), data.mode),
                        FormatUtils.getEditionName(getContext(), data.nextMode)));
            }

            RecommendationData sum = data.recommendation;

            // Each charge row appears only for a strictly positive amount, and a null
            // recommendation hides all three and zeroes their values; the casts narrow each amount
            // to int for display.
            boolean hasAccount = sum != null && sum.account > 0;
            boolean hasDevices = sum != null && sum.devices > 0;
            boolean hasAlarm = sum != null && sum.securityDepartures > 0;

            int accounts = hasAccount ? (int) sum.account : 0;
            int devices = hasDevices ? (int) sum.devices  : 0;
            int devicesCount = hasDevices ? sum.devicesCount : 0;
            int alarm = hasAlarm ? (int) sum.securityDepartures : 0;
            int total = data.getRecommendationSum();

            int cashBalance = data.getRecommendationCashBalance();
            // The cash balance row shows for any nonzero value, negative included.
            boolean hasBalnc =  cashBalance != 0;

            String currency = getContext().getString(R.string.currency);
            String paidValue = getContext().getString(R.string.subscription_paid);

            boolean active = data.isActive();
            boolean inDebt = data.isInDebt();
            boolean isSet = data.isSetTariff();
            boolean alarm2 = data.isAlarmEnabled();
            boolean hasCard = data.hasExtraInfo();

            // Total and subscription blocks are shown unless the account is fully settled
            boolean showHidden = inDebt || !alarm2 || !active || !hasCard;

            mBalanceLayout.setVisibility(hasBalnc ? View.VISIBLE : View.GONE);
            mAccountLayout.setVisibility(hasAccount ? View.VISIBLE : View.GONE);
            mDevicesLayout.setVisibility(hasDevices ? View.VISIBLE : View.GONE);
            mAlarmLayout.setVisibility(hasAlarm ? View.VISIBLE : View.GONE);

            mPaidValue.setText(data.paidTo);
            mBalanceValue.setText(cashBalance + " " + currency);
            mTotal.setText(total + " " + currency);
            mAccountValue.setText(accounts + " " + currency);
            mDeviceValue.setText(devices + " " + currency);
            mAlarmValue.setText(alarm + " " + currency);
            // The device count is used both as text and to pick the plural form, so a count of 3
            // fills the template with "3" and the quantity string for 3.
            mDeviceTitle.setText( String.format(getString(R.string.payment_balance_device_text), String.valueOf(devicesCount),
                    getResources().getQuantityString(R.plurals.payment_balance_devices, devicesCount)));

            // No tariff gives the "not selected" label, a tariff without a card gives the plain
            // paid label, and a tariff with a card gives the paid-with label that includes the
            // total.
            String subscription = !isSet ? getString(R.string.payment_balance_tariff_not_selected) :
                    !hasCard ? getString(R.string.subscription_paid) : String.format(getString(R.string.subscription_paid_with), String.valueOf(total));

            mSubscriptionButton.setText(subscription);

            // Overwrites the label set just above. When the account is in debt, has a card and a
            // tariff is set, this is the paid-with text with the total; in every other case the
            // earlier label stays.
            boolean hasCardNo = data.isInDebt() && data.hasExtraInfo();

            mSubscriptionButton.setText(hasCardNo && isSet ? String.format(getContext().getString(R.string.subscription_paid_with), String.valueOf(total)) : subscription);
            // The total row and the subscription button share one visibility rule.
            mTotalLayout.setVisibility(showHidden ? View.VISIBLE : View.GONE);
            mSubscriptionLayout.setVisibility(showHidden ? View.VISIBLE : View.GONE);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


}
