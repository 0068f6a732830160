/*
 * Main balance screen: it shows the current plan name, paid-to date, monthly cost, cash balance
 * and security departure count, and links to subscription management, balance details, payment
 * history and tariff selection. The lifecycle is the same as on the details screen: inject in
 * onCreate, then bind and attach the presenter in onViewCreated, start observing in onResume and
 * detach in onDestroy. The presenter delivers account data to showBalance, which uses the
 * account's status flags to decide which blocks appear. Each click handler checks isClickAllowed,
 * logs a screen event and attaches a child fragment.
 */
package com.belleto.ui.category.balance;

import app.model.UserData;

import app.presenter2.BalancePresenter;

import app.notifications.FormatUtils;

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
import com.belleto.ui.category.payments.PaymentHistoryFragment;
import com.belleto.ui.category.payments.PaymentModeFragment;
import com.belleto.ui.category.payments.SubscriptionFragment;

import javax.inject.Inject;

import views.BalanceView;

import navigation.BackNavigator;

import ui.base.BaseFragment;

public class BalanceFragment extends BaseFragment implements BalanceView {

    @BindView(R.id.balance_billing_layout)
    LinearLayout mBillingLayout;
    @BindView(R.id.balance_layout)
    LinearLayout mBalanceLayout;
    @BindView(R.id.changed_tariff_layout)
    LinearLayout mChangedTarifLayout;
    @BindView(R.id.balance_removal_debt_layout)
    LinearLayout mPaymentLayout;
    @BindView(R.id.balanse_title_layout)
    LinearLayout mTitleBlock;
    @BindView(R.id.card_control_layout)
    LinearLayout mCardControlLayout;
    @BindView(R.id.check_out_layout)
    LinearLayout mCheckOutSub;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.character_before_value)
    TextView mBalance;

    @BindView(R.id.security_departures)
    TextView mSecurityDeparturesCount;

    @BindView(R.id.balance_changed_tariff)
    TextView mChangedTarif;
    @BindView(R.id.tariff_paid_title)
    TextView mTarifPaidTitle;
    @BindView(R.id.tariff_paid)
    TextView mTarifPaidValue;
    @BindView(R.id.balance_tarif_name)
    TextView mTarifName;
    @BindView(R.id.tariff_name_value)
    TextView mCostValue;
    @BindView(R.id.character_before_title)
    TextView mHeaderPayment;
    @BindView(R.id.balance_subscription_button)
    TextView mSubscriptionButton;

    /**
     * Injected in onCreate and used by every click handler, so the handlers rely on onCreate
     * having run.
     */
    @Inject
    BalancePresenter presenter;

    @Override
    public int getContainerId() {
        return R.id.my_card_fragment;
    }


    public static BalanceFragment newInstance() {
        return new BalanceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the presenter before onViewCreated calls attachView on it.
        getComponent().injectBalanceFragment(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the presenter is attached, since showBalance writes to them
        // directly.
        ButterKnife.bind(this, view);

        presenter.attachView(this);
        presenter.openScreen(getActivity(), "BalanceFragment", this);

        mHeaderTitle.setText(R.string.payment_balance_title);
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
        return BalanceFragment.class.getSimpleName();
    }

    @OnClick(R.id.child_layout_back)
    public void onBackClick() {
        if (!isClickAllowed() || !isAlive()) {
            return;
        }

        BackNavigator backListener = listener;
        if (backListener != null){
            backListener.navigateBack();
        }
    }

    @OnClick(R.id.card_control_layout)
    public void onCardControlClicked() {
        if (!isClickAllowed()) {
            return;
        }

        presenter.logScreen("scr_bln_sub");

        attachAsChild(SubscriptionFragment.newInstance());
    }

    @OnClick(R.id.check_out_layout)
    public void onPayClicked() {
        if (!isClickAllowed()) {
            return;
        }

        // Subscribed users go to the balance details, and others must choose a payment mode first;
        // the logged event name follows the same choice.
        boolean subscribed = presenter.isSubscribed();

        presenter.logScreen(subscribed ? "scr_bln_pay_blc_det" : "scr_bln_pay_chs_tar");

        if (subscribed) {
            attachAsChild(BalanceDetailsFragment.newInstance());
        }
        else {
            attachAsChild(ChoosePaymentModeFragment.newInstance());
        }
    }

    @OnClick(R.id.payment_history_layout)
    public void onPaymentHistoryClicked() {
        if (!isClickAllowed()) {
            return;
        }

        presenter.logScreen("scr_bln_pay_hst");

        attachAsChild(PaymentHistoryFragment.newInstance());
    }

    @OnClick(R.id.tariff_layout)
    public void onTariffClicked() {
        if (!isClickAllowed()) {
            return;
        }

        presenter.logScreen("scr_bln_tar");

        attachAsChild(PaymentModeFragment.newInstance());
    }

    @OnClick(R.id.balance_billing_layout)
    public void onBillingClicked() {
        if (!isClickAllowed()) {
            return;
        }

        presenter.logScreen("scr_bln_bln_det");

        // Unlike the check-out tap, the billing block opens the details screen without checking
        // the subscription.
        attachAsChild(BalanceDetailsFragment.newInstance());
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.startObserving();
    }


    @Override
    public void showBalance(UserData data) {
        // A null update is ignored, so the views keep whatever they last showed.
        if (data == null) {
            return;
        }

        final boolean isModeChanged = data.isModeChanging();

        boolean active = data.isActive();
        boolean inDebt = data.isInDebt();
        boolean isNew = data.isNew();
        boolean isSet = data.isSetTariff();
        boolean alarm = data.isAlarmEnabled();
        boolean hasCard = data.hasExtraInfo();

        // A payment is due when the account is in debt, has the alarm disabled or is inactive. For
        // example, an active account with the alarm on, no debt and a card gives hasAnyPay false
        // and isVisible true.
        boolean hasAnyPay = inDebt || !alarm || !active;
        // The check-out block is hidden only when nothing is owed and a card is linked
        boolean isVisible = !hasAnyPay && hasCard;

        mChangedTarifLayout.setVisibility(isModeChanged ? View.VISIBLE : View.GONE);

        if (isModeChanged) {
            mChangedTarif.setText(String.format( getContext().getString(R.string.payment_balance_tariff_changing),
                    data.paidTo == null ? "" : data.paidTo,
                    FormatUtils.getEditionName(getContext(), data.mode),
                    FormatUtils.getEditionName(getContext(), data.nextMode)));
        }

        int total = data.getRecommendationSum();
        int cashBalance = data.getRecommendationCashBalance();
        // Read directly from UserData rather than from the recommendation used on the details
        // screen.
        int securityDepartures = data.securityDeparturesCount;

        String currency = getContext().getString(R.string.currency);
        String period = getContext().getString(R.string.subscription_month);

        // Any nonzero balance, negative included, shows the balance block.
        boolean hasBalance = cashBalance != 0;

        mTarifName.setText(FormatUtils.getEditionName(getContext(), data.mode));
        mTarifPaidValue.setText(data.paidTo);
        // The non-breaking space keeps the amount and currency on one line, so a total of 450
        // renders as "450 <currency>/<period>" with no break after the number.
        mCostValue.setText(total + "\u00a0" + currency + "/" + period);
        // Concatenating with "" passes a string to setText; passing the int directly would make it
        // look up a string resource with that id.
        mSecurityDeparturesCount.setText(securityDepartures + "");
        mBalance.setText(cashBalance + "\u00a0" + currency);

        mBalanceLayout.setVisibility(hasBalance ? View.VISIBLE : View.GONE);
        mPaymentLayout.setVisibility(hasAnyPay ? View.VISIBLE : View.GONE);
        // New accounts see the "pay to connect" heading instead of the normal payment title.
        mHeaderPayment.setText(isNew ? R.string.my_card_payment_pay_to_connect : R.string.my_card_payment_title);

        mCardControlLayout.setVisibility(hasCard ? View.VISIBLE : View.GONE);

        // The label follows the same rules as the details screen: "not selected" without a tariff,
        // the plain paid text without a card, and the paid-with text that includes the total
        // otherwise.
        String subscription = !isSet ? getString(R.string.payment_balance_tariff_not_selected) :
                !hasCard ? getString(R.string.subscription_paid) : String.format(getString(R.string.subscription_paid_with), String.valueOf(total));

        // The visibility is inverted, so the block is hidden exactly when isVisible is true.
        mCheckOutSub.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mSubscriptionButton.setText(subscription);

    }
}
