/*
 * Lists the three tariffs, free, lite and full, so the user can pick one to pay for. In
 * onViewCreated the fragment resets its list, registers itself with the presenter through
 * onDataLoaded and sets the screen title. The presenter later calls showTariffs with the tariff
 * settings, which builds one PaymentOption per tariff from those settings plus the account's
 * balance, departure count and debt flag. When the adapter reports a pay action through onPay, the
 * fragment logs two events and opens PayTariffFragment for that tariff's mode as a child.
 */
package com.belleto.ui.category.payments;

import app.screen.ChoosePaymentModePresenter;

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

import paymentviews.ChoosePaymentView;

import com.belleto.R;
import com.belleto.ui.adapters.PaymentAdapter;

import app.model.TariffSettings;
import app.model.PaymentOption;

import app.model.UserData;

import java.util.ArrayList;
import java.util.List;

import ui.base.BaseFragment;

public class ChoosePaymentModeFragment extends BaseFragment implements ChoosePaymentView, PaymentAdapter.PaymentListener {

    ChoosePaymentModePresenter presenter;

    @BindView(R.id.headerTitle)
    TextView mTitle;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    /**
     * Created by the first showTariffs after resetViews, with this fragment as its listener.
     */
    private PaymentAdapter adapter;

    /**
     * Detaches the previous adapter's listener and the recycler's adapter, so a new view starts
     * empty and the old adapter cannot call back into this fragment.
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

    public static ChoosePaymentModeFragment newInstance() {
        Bundle args = new Bundle();
        ChoosePaymentModeFragment fragment = new ChoosePaymentModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return ChoosePaymentModeFragment.class.getSimpleName();
    }

    @Override
    public void onPay(PaymentOption option) {
        presenter.logScreen("src_pay_tar_pay");
        presenter.logScreen("src_pay_tar_pay_" + option.mode);
        attachAsChild(PayTariffFragment.newInstance(option.mode));
    }

    @Override
    public void onManage(PaymentOption option) {
    }

    @Override
    public void showTariffs(TariffSettings tariffs) {
        try {
            UserData account = presenter.getAccount();
            // Without an account nothing is built, and the list keeps whatever it showed before.
            if (account == null) {
                return;
            }

            // These three account values are copied unchanged into every option.
            int cash = account.getRecommendationCashBalance();
            int threats = account.securityDeparturesCount;
            boolean debt = account.isInDebt();

            List<PaymentOption> list = new ArrayList<>();

            // Summary, details, price, limits, price note and extras come from the free-prefixed
            // settings fields; the icon, mode key and title come from resources and constants.
            PaymentOption free = new PaymentOption();
            free.iconRes = R.drawable.ic_heart_default;
            free.mode = "free";
            free.title = getString(R.string.paymentDialog_freeTariff);
            free.summary = tariffs.freeSummary;
            free.details = tariffs.freeDetails;

            free.price = tariffs.freePrice;
            free.limit1 = tariffs.freeLimit1;
            free.limit2 = tariffs.freeLimit2;
            free.limit3 = tariffs.freeLimit3;
            free.priceNote = tariffs.freePriceNote;
            free.extras = tariffs.freeExtras;
            free.pinned = false;
            free.cashBalance = cash;
            free.departuresCount = threats;
            free.inDebt = debt;

            PaymentOption lite = new PaymentOption();
            lite.iconRes = R.drawable.ic_heart_medium;
            lite.mode = "lite";
            lite.title = getString(R.string.paymentDialog_lowTariff);
            lite.summary = tariffs.liteSummary;
            lite.details = tariffs.liteDetails;

            lite.price = tariffs.litePrice;
            lite.limit1 = tariffs.liteLimit1;
            lite.limit2 = tariffs.liteLimit2;
            lite.limit3 = tariffs.liteLimit3;
            lite.priceNote = tariffs.litePriceNote;
            lite.extras = tariffs.liteExtras;
            lite.pinned = false;
            lite.cashBalance = cash;
            lite.departuresCount = threats;
            lite.inDebt = debt;

            PaymentOption full = new PaymentOption();
            full.iconRes = R.drawable.ic_heart_great;
            full.mode = "full";
            full.title = getString(R.string.paymentDialog_fullTariff);
            full.summary = tariffs.fullSummary;
            full.details = tariffs.fullDetails;

            full.price = tariffs.fullPrice;
            full.limit1 = tariffs.fullLimit1;
            full.limit2 = tariffs.fullLimit2;
            full.limit3 = tariffs.fullLimit3;
            full.priceNote = tariffs.fullPriceNote;
            full.extras = tariffs.fullExtras;
            full.pinned = false;
            full.cashBalance = cash;
            full.departuresCount = threats;
            full.inDebt = debt;

            // pinned options go to the top of the list
            if (free.pinned) {
                list.add(0, free);
            } else {
                list.add(free);
            }
            // With pinned false on all three, each option is appended, giving the order free,
            // lite, full. A pinned option would be inserted at index 0, so later pinned options
            // would end up above earlier ones.
            if (lite.pinned) {
                list.add(0, lite);
            } else {
                list.add(lite);
            }
            if (full.pinned) {
                list.add(0, full);
            } else {
                list.add(full);
            }

            // The first call installs the adapter on the recycler; later calls pass the new list
            // to moveToTop on the existing adapter.
            if (adapter == null) {
                adapter = new PaymentAdapter(list, this);
                mRecycler.setAdapter(adapter);
            } else {
                PaymentOption item = new PaymentOption();
                adapter.moveToTop(list, item);
            }
        } catch (Exception e) {
            // Any exception while reading the account or building options is printed and
            // swallowed, leaving the current list on screen.
            e.printStackTrace();
        }
    }

    @Override
    public int getContainerId() {
        return R.id.popup_container;
    }

    @OnClick(R.id.backButton)
    public void onBackClick() {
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
        getComponent().injectChoosePaymentModeFragment(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_paymentmode, container, false);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detachView();
        // The listener is cleared so the adapter holds no reference to this destroyed fragment.
        if (adapter != null) adapter.setListener(null);
        if (mRecycler != null) {
            mRecycler.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        resetViews();

        // Registers this fragment with the presenter as the ChoosePaymentView that receives
        // showTariffs.
        presenter.onDataLoaded(this);
        presenter.openScreen(getActivity(), "ChoosePaymentModeFragment", this);

        mTitle.setText(getString(R.string.screenTitle_choosePaymentMode));
    }
}
