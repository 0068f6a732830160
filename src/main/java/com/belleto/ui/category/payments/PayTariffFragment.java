/*
 * Shows the one tariff the user chose, with its price on a pay label, and offers two ways to pay
 * for it. The mode string comes in through the fragment arguments, defaulting to free, and
 * onViewCreated stores it on the presenter. showTariffs and both pay handlers read it back with
 * getMode. showTariffs builds a single selected PaymentOption for that mode from the tariff
 * settings and the account. The card and code buttons open PaymentCardVerificationFragment or
 * PaymentCodeFragment for the same mode and log two events each.
 */
package com.belleto.ui.category.payments;

import app.screen.PayTariffPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import paymentviews.PayTariffView;

import com.belleto.R;
import com.belleto.ui.adapters.PaymentAdapter;

import app.model.UserData;

import app.model.TariffSettings;
import app.model.PaymentOption;

import java.util.ArrayList;
import java.util.List;

import ui.base.BaseFragment;

public class PayTariffFragment extends BaseFragment implements PayTariffView {

    PayTariffPresenter presenter;

    @BindView(R.id.headerTitle)
    TextView mTitle;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.pay_text)
    TextView mPayText;
    /**
     * Created by the first showTariffs after resetViews and given a null listener.
     */
    private PaymentAdapter adapter;


    /**
     * Drops the previous adapter and its listener so the next showTariffs creates a new one.
     */
    private void resetViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(layoutManager);
        if (adapter != null) {
            adapter.setListener(null);
        }
        if (mRecycler != null) {
            mRecycler.setAdapter(null);
        }
        adapter = null;
    }

    public static PayTariffFragment newInstance(String mode) {
        Bundle args = new Bundle();
        args.putString("KEY_PAYMENT_MODE", mode);

        PayTariffFragment fragment = new PayTariffFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return PayTariffFragment.class.getSimpleName();
    }

    @Override
    public void showTariffs(TariffSettings select) {
        try {
            // Without an account the method returns before touching the list or the pay label.
            UserData account = presenter.getAccount();
            if (account == null) {
                return;
            }
            // Holds the mode passed to setMode in onViewCreated.
            String phone = presenter.getMode();
            // At most one option is added, because the three mode checks are exact, case-sensitive
            // string matches on free, lite and full.
            List<PaymentOption> list = new ArrayList<>();

            // The account's balance, departure count and debt flag are copied into the option
            // whichever mode is chosen.
            int cash = account.getRecommendationCashBalance();
            int threats = account.securityDeparturesCount;
            boolean debt = account.isInDebt();

            // Stays 0 when the mode matches none of the three, so the list is then empty and the
            // pay label shows a price of 0.
            int price = 0;
            // A null mode throws here and is caught below, leaving the views as they were.
            if (phone.equals("free")) {
                PaymentOption free = new PaymentOption();
                free.iconRes = R.drawable.ic_heart_default;
                free.mode = "free";
                free.title = getString(R.string.paymentDialog_freeTariff);
                free.summary = select.freeSummary;
                free.details = select.freeDetails;

                free.price = select.freePrice;
            free.limit1 = select.freeLimit1;
            free.limit2 = select.freeLimit2;
            free.limit3 = select.freeLimit3;
                free.priceNote = select.freePriceNote;
                free.extras = select.freeExtras;
                free.selected = true;
                free.cashBalance = cash;
                free.departuresCount = threats;
                free.inDebt = debt;
                list.add(free);
                price = select.freePrice;
            }

            if (phone.equals("lite")) {
                PaymentOption lite = new PaymentOption();
                lite.iconRes = R.drawable.ic_heart_medium;
                lite.mode = "lite";
                lite.title = getString(R.string.paymentDialog_lowTariff);
                lite.summary = select.liteSummary;
                lite.details = select.liteDetails;

                lite.price = select.litePrice;
            lite.limit1 = select.liteLimit1;
            lite.limit2 = select.liteLimit2;
            lite.limit3 = select.liteLimit3;
                lite.priceNote = select.litePriceNote;
                lite.extras = select.liteExtras;
                lite.selected = true;
                lite.cashBalance = cash;
                lite.departuresCount = threats;
                lite.inDebt = debt;
                list.add(lite);
                price = select.litePrice;
            }

            if (phone.equals("full")) {
                PaymentOption full = new PaymentOption();
                full.iconRes = R.drawable.ic_heart_great;
                full.mode = "full";
                full.title = getString(R.string.paymentDialog_fullTariff);
                full.summary = select.fullSummary;
                full.details = select.fullDetails;

                full.price = select.fullPrice;
            full.limit1 = select.fullLimit1;
            full.limit2 = select.fullLimit2;
            full.limit3 = select.fullLimit3;
                full.priceNote = select.fullPriceNote;
                full.extras = select.fullExtras;
                full.selected = true;
                full.cashBalance = cash;
                full.departuresCount = threats;
                full.inDebt = debt;
                list.add(full);
                price = select.fullPrice;
            }

            // For mode lite with a litePrice of 300, price becomes 300 and the paymentDialog_pay
            // format receives the text 300.
            mPayText.setText(String.format(getString(R.string.paymentDialog_pay), String.valueOf(price)));

            // The first call installs the adapter; later calls hand the new one-item list to
            // moveToTop.
            if (adapter == null) {
                adapter = new PaymentAdapter(list, null);
                mRecycler.setAdapter(adapter);
            } else {
                PaymentOption item = new PaymentOption();
                adapter.moveToTop(list, item);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the screen keeps its previous contents.
            e.printStackTrace();
        }
    }

    @Override
    public int getContainerId() {
        return R.id.popup_container;
    }

    @OnClick(R.id.backButton)
    public void onBackClick() {
        // Unlike the two pay buttons, back also requires isAlive().
        if (!isClickAllowed() || !isAlive()) {
            return;
        }
        if (listener != null) {
            listener.navigateBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection in onCreate sets presenter before onViewCreated calls into it.
        getComponent().injectPayTariffFragment(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_tariff, container, false);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detachView();
        if (adapter != null) adapter.setListener(null);
        if (mRecycler != null) {
            mRecycler.setAdapter(null);
        }
        super.onDestroy();
    }

    @OnClick(R.id.pay_button)
    public void onPayClicked() {
        // Proceeds only when isClickAllowed() returns true.
        if (!isClickAllowed()) {
            return;
        }

        String phone = presenter.getMode();
        // Only the log suffix falls back to unknown; the mode itself is passed on unchanged, even
        // if it is null.
        String logName = phone != null ? phone : "unknown";

        // Opens card verification as a child of this fragment for the same tariff mode.
        attachAsChild(PaymentCardVerificationFragment.newInstanceWithMode(phone));

        presenter.logScreen("src_pay_tar_add_crd");
        presenter.logScreen("src_pay_tar_add_crd_" + logName);
    }

    /**
     * The code-payment path uses the same mode as the card path, but string concatenation here
     * logs a null mode as the text null.
     */
    @OnClick(R.id.pay_with_stratch_button)
    public void onPayScretchClicked() {
        if (!isClickAllowed()) {
            return;
        }

        String phone = presenter.getMode();
        attachAsChild(PaymentCodeFragment.newInstanceWithMode(phone));

        presenter.logScreen("src_pay_tar_pay_cod");
        presenter.logScreen("src_pay_tar_pay_cod_" + phone);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        resetViews();

        // Registers this fragment as the presenter's PayTariffView before the mode is stored
        // below.
        presenter.onDataLoaded(this);
        presenter.openScreen(getActivity(), "PayTariffFragment", this);

        String phone = "free";
        if (getArguments() != null) {
            // Missing arguments and a missing key both fall back to free.
            phone = getArguments().getString("KEY_PAYMENT_MODE", "free");
        }
        // Stored on the presenter, which showTariffs and both pay buttons read back through
        // getMode.
        presenter.setMode(phone);
        mTitle.setText(getString(R.string.screenTitle_payment));
    }
}
