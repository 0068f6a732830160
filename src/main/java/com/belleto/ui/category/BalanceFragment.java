/*
 * Shows the main balance screen from a PaymentInfo that the presenter passes to showBalance. This
 * covers the current tariff, a paid-to date or an amount due, security departures, the balance and
 * billing. The presenter is injected in onCreate, attached after binding in onViewCreated,
 * refreshed on every resume and destroyed in onDestroy. Each tap first checks isClickAllowed, then
 * opens a related screen in R.id.container. Those screens include the mode chooser, payment code,
 * payment history, subscription or card verification, and balance details.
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
import model.PaymentInfo;
import presenters.BalancePresenter;
import views.BalanceView;

public class BalanceFragment extends BaseFragment implements BalanceView {

    @Inject
    BalancePresenter presenter;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;

    @BindView(R.id.tarif_name)
    TextView mTarifName;

    @BindView(R.id.paid_title)
    TextView mTarifPaidTitle;

    @BindView(R.id.paid_value)
    TextView mTarifPaidValue;

    @BindView(R.id.subscription_text)
    TextView mSubscriptionButton;

    @BindView(R.id.security_departures_count_text)
    TextView mSecurityDeparturesCount;

    @BindView(R.id.balance_text)
    TextView mBalance;

    @BindView(R.id.billing_text)
    TextView mBilling;

    @BindView(R.id.billing)
    LinearLayout mBillingLayout;

    @BindView(R.id.changed_tarif_layout)
    LinearLayout mChangedTarifLayout;

    @BindView(R.id.changed_tarif)
    TextView mChangedTarif;

    public static BalanceFragment newInstance() {
        return new BalanceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the data each time the screen returns to the foreground, for example after a
        // payment made on a screen opened from here.
        presenter.refresh();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().injectBalance(this);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding precedes attachView, so the views exist if the presenter pushes data right away.
        ButterKnife.bind(this, view);

        presenter.attachView(this);
        presenter.trackScreen(getActivity(), BalanceFragment.class.getSimpleName());

        mHeaderTitle.setText(R.string.MENU_BALANCE_TITLE);
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        if(!isClickAllowed()) {
            return;
        }

        if(!canGoBack()) {
            return;
        }

        if (navigationCallback != null) {
            navigationCallback.goBack();
        }
    }

    @OnClick(R.id.tarif)
    public void onTarifClicked() {
        if(!isClickAllowed()) {
            return;
        }

        // The tariff row opens the mode chooser in its default form, not with the true argument
        // used by the pay buttons.
        openFragment(PaymentModeFragment.createDefault());
    }

    @OnClick(R.id.pay_scretch)
    public void onPayScretchClicked() {
        if(!isClickAllowed()) {
            return;
        }

        // Code entry is reachable only after a payment mode is chosen. Otherwise the user is sent
        // to choose one first.
        if (presenter.isPaymentModeSelected()) {
            openFragment(PaymentCodeFragment.newInstance());
        } else {
            openFragment(PaymentModeFragment.newInstance(true));
        }
    }

    @OnClick(R.id.balance)
    public void onPaymentHistoryClicked() {
        if (!isClickAllowed()) {
            return;
        }

        openFragment(PaymentHistoryFragment.newInstance());
    }
    
    @OnClick(R.id.subscription)
    public void onPayClicked() {
        if(!isClickAllowed()) {
            return;
        }

        // A chosen mode plus an existing subscription opens management, and a chosen mode without
        // one opens card verification. No chosen mode always opens the chooser.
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

    @OnClick(R.id.billing)
    public void onBillingClicked() {
        if(!isClickAllowed()) {
            return;
        }

        // The billing row is hidden when shouldPay is false, so this tap can only happen while an
        // amount is due.
        openFragment(BalanceDetailsFragment.newInstance());
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public String getScreenName() {
        return BalanceFragment.class.getSimpleName();
    }

    @Override
    public void showBalance(PaymentInfo paymentInfo) {
        boolean isTarifChanged = paymentInfo.isTarifChanged();
        mChangedTarifLayout.setVisibility(isTarifChanged ? View.VISIBLE : View.GONE);
        if (isTarifChanged) {
            mChangedTarif.setText(String.format(getContext().getString(R.string.TITLE_TARIF_WILL_BE_CHANGED),
                    paymentInfo.paidTo == null ? "" : paymentInfo.paidTo,
                    DateFormatter.format(getContext(), paymentInfo.currentTarif),
                    DateFormatter.format(getContext(), paymentInfo.nextTarif)));
        }
        boolean providerWithoutSubscription = paymentInfo.isProviderWithoutSubscription();
        boolean hideCompleteSubscriptionButton = paymentInfo.isCompleteSubscriptionButtonHidden();
        boolean forbidPayment = paymentInfo.isPaymentForbidden();
        // shouldPay is false only when all three conditions hold: the complete-subscription button
        // is shown, payment is forbidden, and the provider works without subscription. For
        // example, with hidden = false, forbid = true and provider = true, the expression becomes
        // !(true), which is false. The paid-to date is then shown in black and billing is hidden.
        // Any other combination shows the amount due in red.
        boolean shouldPay = !(!hideCompleteSubscriptionButton && forbidPayment && providerWithoutSubscription);
        String uah = getContext().getString(R.string.TEXT_UAH);

        mTarifName.setText(DateFormatter.format(getContext(), paymentInfo.currentTarif));
        mTarifPaidTitle.setText(getString(shouldPay ? R.string.TEXT_BALANCE_SHOULD_PAY : R.string.TEXT_BALANCE_DETAILS_PAID_TO));
        // The non-breaking space keeps the amount and the currency on one line. A total of 200 is
        // shown as "200.0", a non-breaking space, then the currency.
        mTarifPaidValue.setText(shouldPay ? (paymentInfo.getTotalCost() + "\u00a0" + uah) : paymentInfo.paidTo);
        // The title and value use the same colour choice, so both turn red together when payment
        // is due.
        mTarifPaidTitle.setTextColor(getContext().getResources().getColor(shouldPay ? R.color.red_100 : R.color.black_100));
        mTarifPaidValue.setTextColor(getContext().getResources().getColor(shouldPay ? R.color.red_100 : R.color.black_100));

        mSecurityDeparturesCount.setText(String.valueOf(paymentInfo.securityDeparturesCount));

        mSubscriptionButton.setText(paymentInfo.hasSubscription() ? R.string.BUTTON_MANAGE_SUBSCRIPTION : R.string.BUTTON_SUBSCRIBE);

        mBalance.setText((paymentInfo.getBalance() + "\u00a0" + uah));
        mBilling.setText((paymentInfo.getTotalCost() + "\u00a0" + uah));

        // The billing row follows shouldPay, so it hides together with the amount-due view.
        mBillingLayout.setVisibility(shouldPay ? View.VISIBLE : View.GONE);
    }
}
