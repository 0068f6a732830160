/*
 * Shows a breakdown of the user's bill, drawing on a PaymentInfo that the presenter passes to
 * showBalanceDetails. The presenter is injected in onCreate and attached to the view in
 * onViewCreated, after the views are bound. It is asked to refresh on every onResume and destroyed
 * in onDestroy. Taps on the pay and subscription buttons ask the presenter whether a payment mode
 * is chosen. They then open either the mode chooser or the next payment step in the same
 * container.
 */
package com.belleto.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import com.belleto.R;
import base.BaseFragment;
import utils.DateFormatter;
import model.BalanceDetails;
import model.PaymentInfo;
import presenters.BalanceDetailsPresenter;
import views.BalanceDetailsView;

public class BalanceDetailsFragment extends BaseFragment implements BalanceDetailsView {

    /**
     * Injected in onCreate, so it is set before onViewCreated calls attachView on it.
     */
    @Inject
    BalanceDetailsPresenter presenter;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;

    @BindView(R.id.paid_layout)
    LinearLayout mPaidLayout;

    @BindView(R.id.paid)
    TextView mPaid;

    @BindView(R.id.balance)
    TextView mBalance;

    @BindView(R.id.account_layout)
    LinearLayout mAccountLayout;

    @BindView(R.id.account)
    TextView mAccount;

    @BindView(R.id.total)
    TextView mTotal;

    @BindView(R.id.security_departures_layout)
    LinearLayout mSecurityDeparturesLayout;

    @BindView(R.id.security_departures)
    TextView mSecurityDepartures;

    @BindView(R.id.devices_layout)
    LinearLayout mDeviceLayout;

    @BindView(R.id.devices_title)
    TextView mDeviceTitle;

    @BindView(R.id.devices)
    TextView mDevice;

    @BindView(R.id.changed_tarif_layout)
    LinearLayout mChangedTarifLayout;

    @BindView(R.id.changed_tarif)
    TextView mChangedTarif;

    /**
     * Holds the label inside the subscription button. The tap itself is bound to
     * R.id.subscription, not to this text view.
     */
    @BindView(R.id.subscription_text)
    TextView mSubscriptionButton;

    public static BalanceDetailsFragment newInstance() {
        return new BalanceDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance_details, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a payment screen opened here, so the
        // figures are reloaded each time.
        presenter.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().injectBalanceDetails(this);
    }

    @Override
    public void onDestroy() {
        // The check skips destroy when the presenter was never injected.
        if (presenter != null) {
            presenter.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before attachView, because the presenter may call showBalanceDetails
        // as soon as it has a view.
        ButterKnife.bind(this, view);

        presenter.attachView(this);
        presenter.trackScreen(getActivity(), BalanceDetailsFragment.class.getSimpleName());

        mHeaderTitle.setText(R.string.TITLE_BALANCE_DETAILS_TITLE);
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        if (!isClickAllowed()) {
            return;
        }

        // canGoBack can veto the back navigation even when the tap itself is allowed.
        if (!canGoBack()) {
            return;
        }

        if (navigationCallback != null) {
            navigationCallback.goBack();
        }
    }

    @OnClick(R.id.pay_scretch)
    public void onPayScretchClicked() {
        if (!isClickAllowed()) {
            return;
        }

        // If a payment mode is already chosen, the user goes straight to code entry. Otherwise the
        // mode chooser opens with true as its argument.
        if (presenter.isPaymentModeSelected()) {
            openFragment(PaymentCodeFragment.newInstance());
        } else {
            openFragment(PaymentModeFragment.newInstance(true));
        }
    }

    @OnClick(R.id.subscription)
    public void onPayClicked() {
        if (!isClickAllowed()) {
            return;
        }

        // The user goes to subscription management if a subscription exists, or to card
        // verification if not. Both paths need a chosen payment mode first.
        if (presenter.isPaymentModeSelected()) {
            if (presenter.getPaymentInfo().hasSubscription()) {
                openFragment(SubscriptionFragment.newInstance());
            } else {
                openFragment(PaymentCardVerificationFragment.newInstance());
            }
        } else {
            openFragment(PaymentModeFragment.newInstance(true));
        }
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public String getScreenName() {
        return BalanceDetailsFragment.class.getSimpleName();
    }

    @Override
    public void showBalanceDetails(PaymentInfo paymentInfo) {
        // The whole update is wrapped, so any exception is printed and the remaining view updates
        // are skipped. For example, getContext() returns null after detach. The screen can then be
        // left partly updated.
        try {
            boolean isTarifChanged = paymentInfo.isTarifChanged();
            mChangedTarifLayout.setVisibility(isTarifChanged ? View.VISIBLE : View.GONE);
            if (isTarifChanged) {
                mChangedTarif.setText(String.format(getContext().getString(R.string.TITLE_TARIF_WILL_BE_CHANGED),
                        paymentInfo.paidTo == null ? "" : paymentInfo.paidTo,
                        DateFormatter.format(getContext(), paymentInfo.currentTarif),
                        DateFormatter.format(getContext(), paymentInfo.nextTarif)));
            }
            BalanceDetails details = paymentInfo.details;
            // A null details object makes all three flags false. Their rows are hidden and their
            // amounts fall back to 0. Only strictly positive amounts count, so an accountPayment
            // of 0 also hides its row.
            boolean hasAccountPayment = details != null && details.accountPayment > 0;
            boolean hasDeviceStore = details != null && details.newDevicesCount > 0;
            boolean hasSecurityDepartures = details != null && details.securityDepartures > 0;
            double accountPayment = hasAccountPayment ? details.accountPayment : 0;
            int countNewDevicies = hasDeviceStore ? details.newDevicesCount : 0;
            double costNewDevices = hasDeviceStore ? details.newDevicesCost : 0;
            double securityDepartures = hasSecurityDepartures ? details.securityDepartures : 0;
            double totalCost = paymentInfo.getTotalCost();
            double debt = paymentInfo.getBalance();

            String uah = getContext().getString(R.string.TEXT_UAH);

            // The paid-to row appears only when the bill is not unpaid and paidTo is present.
            mPaidLayout.setVisibility(paymentInfo.isUnpaid() || paymentInfo.paidTo == null ? View.GONE : View.VISIBLE);
            mAccountLayout.setVisibility(hasAccountPayment ? View.VISIBLE : View.GONE);
            mSecurityDeparturesLayout.setVisibility(hasSecurityDepartures ? View.VISIBLE : View.GONE);
            mDeviceLayout.setVisibility(hasDeviceStore ? View.VISIBLE : View.GONE);

            mPaid.setText(paymentInfo.paidTo);

            // The amounts are doubles joined as text. A debt of 150 is shown as "150.0" followed
            // by a space and the currency string.
            mBalance.setText(debt + " " + uah);
            mTotal.setText(totalCost + " " + uah);
            mAccount.setText(accountPayment + " " + uah);
            mDevice.setText(costNewDevices + " " + uah);
            // The count fills the format string and also selects the plural form. With 2 new
            // devices, "2" is inserted along with the plural text for quantity 2.
            mDeviceTitle.setText(String.format(getContext().getString(R.string.TEXT_BALANCE_DETAILS_ADD_DEVICE),
                    String.valueOf(countNewDevicies),
                    getContext().getResources().getQuantityString(R.plurals.AdditionalDevice, countNewDevicies)));
            mSecurityDepartures.setText(securityDepartures + " " + uah);

            // The same button reads manage when a subscription exists and subscribe otherwise,
            // matching the branch in onPayClicked.
            mSubscriptionButton.setText(paymentInfo.hasSubscription() ? R.string.BUTTON_MANAGE_SUBSCRIPTION : R.string.BUTTON_SUBSCRIBE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
