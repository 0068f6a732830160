/*
 * Lets the user compare three tariff editions, free, lite and full, and request a switch between
 * them. showTariffs builds one PaymentOption per edition from the account data and the tariff
 * settings, places the current edition first, and hands the list to a PaymentAdapter with this
 * fragment as its listener. From the adapter, onPay opens a confirmation dialog whose positive
 * button asks the presenter to change the target edition, and onManage logs an event and opens
 * balance details as a child fragment. The lifecycle follows the other payment screens: injection
 * in onCreate, binding in onViewCreated, observing in onResume and detaching in onDestroy.
 */
package com.belleto.ui.category.payments;

import app.model.TariffSettings;
import app.model.PaymentOption;
import app.model.UserData;
import app.notifications.FormatUtils;
import app.presenter2.PaymentModePresenter;
import views.PaymentModeView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.adapters.PaymentAdapter;
import com.belleto.ui.category.balance.BalanceDetailsFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ui.base.BaseFragment;

public class PaymentModeFragment extends BaseFragment implements PaymentModeView, PaymentAdapter.PaymentListener {

    @Inject
    PaymentModePresenter presenter;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.home_recycler_view)
    RecyclerView mRecycler;
    @BindView(R.id.home_changed_tarif_layout)
    LinearLayout mChangedTarifLayout;
    @BindView(R.id.home_changed_tarif_text)
    TextView mChangedTarif;

    /**
     * Null until the first showTariffs, which creates it; later calls update it through moveToTop.
     */
    private PaymentAdapter optionAdapter;

    public static PaymentModeFragment newInstance() {
        return new PaymentModeFragment();
    }

    /**
     * Runs on each view creation and unhooks any earlier adapter, both its listener and its
     * attachment, so showTariffs builds a fresh one for the current recycler.
     */
    private void setupRecycler() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        if (optionAdapter != null) {
            optionAdapter.setListener(null);
        }
        if (mRecycler != null) {
            mRecycler.setAdapter(null);
        }
        optionAdapter = null;
    }

    @Override
    public void showTariffs(UserData userData, TariffSettings settings) {
        // Any exception while building the list is printed and swallowed, leaving the screen as it
        // was; that includes a null settings object or a null mode.
        try {
            boolean changing = userData.isModeChanging();
            // The change banner is shown only while the account reports a mode change in progress.
            mChangedTarifLayout.setVisibility(changing ? View.VISIBLE : View.GONE);
            if (changing) {
                // A null paid-to date becomes an empty string so the formatted text does not read
                // "null".
                String paidTo = (userData.paidTo == null) ? "" : userData.paidTo;
                mChangedTarif.setText(String.format(getContext().getString(R.string.tariff_changed),
                        paidTo,
                        FormatUtils.getEditionName(getContext(), userData.mode),
                        FormatUtils.getEditionName(getContext(), userData.nextMode)));
            }

            // enabled
            boolean active = userData.isActive();
            boolean inDebt = userData.isInDebt();
            boolean alarmEnabled = userData.isAlarmEnabled();
            // Options are disabled only when the alarm is enabled, the account is active and it is
            // not in debt. For example, true, true, false gives enabled false, while being in debt
            // makes enabled true.
            boolean enabled = !(alarmEnabled && active && !inDebt);

            // Read once and copied into all three options.
            int recBalance = userData.getRecommendationCashBalance();
            int departures = userData.securityDeparturesCount;

            // create options
            List<PaymentOption> options = new ArrayList<>();

            // Each option takes its edition's price, discount and three limits from settings, plus
            // the same account-wide values as the other two.
            PaymentOption optionFree = new PaymentOption();
            optionFree.iconRes = R.drawable.ic_payment_free;
            optionFree.mode = "free";
            optionFree.title = getString(R.string.edition_free);
            optionFree.price = settings.freePrice;
            optionFree.discount = settings.freeDiscount;
            optionFree.limit1 = settings.freeLimit1;
            optionFree.limit2 = settings.freeLimit2;
            optionFree.limit3 = settings.freeLimit3;
            optionFree.setTariff = userData.isSetTariff();
            // An exact string match marks the current edition; if userData.mode is null this
            // throws and the catch above ends the update.
            optionFree.current = userData.mode.equals("free");
            optionFree.paidTo = userData.paidTo;
            optionFree.enabled = enabled;
            optionFree.recommendationSum = userData.getRecommendationSum();
            optionFree.cashBalance = recBalance;
            optionFree.departuresCount = departures;
            optionFree.inDebt = inDebt;

            PaymentOption optionLite = new PaymentOption();
            optionLite.iconRes = R.drawable.ic_payment_lite;
            optionLite.mode = "lite";
            optionLite.title = getString(R.string.edition_lite);
            optionLite.price = settings.litePrice;
            optionLite.discount = settings.liteDiscount;
            optionLite.limit1 = settings.liteLimit1;
            optionLite.limit2 = settings.liteLimit2;
            optionLite.limit3 = settings.liteLimit3;
            optionLite.setTariff = userData.isSetTariff();
            optionLite.current = userData.mode.equals("lite");
            optionLite.paidTo = userData.paidTo;
            optionLite.enabled = enabled;
            optionLite.recommendationSum = userData.getRecommendationSum();
            optionLite.cashBalance = recBalance;
            optionLite.departuresCount = departures;
            optionLite.inDebt = inDebt;

            PaymentOption optionFull = new PaymentOption();
            optionFull.iconRes = R.drawable.ic_payment_full;
            optionFull.mode = "full";
            optionFull.title = getString(R.string.edition_full);
            optionFull.price = settings.fullPrice;
            optionFull.discount = settings.fullDiscount;
            optionFull.limit1 = settings.fullLimit1;
            optionFull.limit2 = settings.fullLimit2;
            optionFull.limit3 = settings.fullLimit3;
            optionFull.setTariff = userData.isSetTariff();
            optionFull.current = userData.mode.equals("full");
            optionFull.paidTo = userData.paidTo;
            optionFull.enabled = enabled;
            optionFull.recommendationSum = userData.getRecommendationSum();
            optionFull.cashBalance = recBalance;
            optionFull.departuresCount = departures;
            optionFull.inDebt = inDebt;

            // prepare list
            if (optionFree.current) {
                options.add(0, optionFree);
            } else {
                options.add(optionFree);
            }
            if (optionLite.current) {
                options.add(0, optionLite);
            } else {
                options.add(optionLite);
            }
            if (optionFull.current) {
                options.add(0, optionFull);
            } else {
                options.add(optionFull);
            }

            // bind to adapter
            if (optionAdapter == null) {
                optionAdapter = new PaymentAdapter(options, this);
                mRecycler.setAdapter(optionAdapter);
            } else {
                PaymentOption selectedOption = new PaymentOption();
                optionAdapter.moveToTop(options, selectedOption);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives the mode that was current when the dialog was built, not the mode at click time.
     */
    private void changeTariff(PaymentOption option, String mode, DialogInterface dialogInterface, int which) {
        presenter.changeTarget(option, mode);
        dialogInterface.dismiss();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Falls back to "unknown" when the presenter has no account, and that value then appears in
     * the logged event name.
     */
    private void confirmTariffChange(PaymentOption option) {
        String mode;
        UserData userData = presenter.getAccount();
        if (userData != null) {
            mode = userData.mode;
        } else {
            mode = "unknown";
        }
        // A different next mode means a change is already scheduled; the message then says so.
        boolean modeChangingScheduled = false;
        if (userData != null) {
            String nextMode = userData.nextMode;
            if (nextMode != null) {
                modeChangingScheduled = !nextMode.equals(userData.mode);
            }
        }

        presenter.logScreen("src_pay_tar_chg_alr");
        // The event name encodes both editions; for example, from free to full it logs
        // "src_pay_tar_chg_alr_from_free_to_full".
        presenter.logScreen("src_pay_tar_chg_alr_from_" + mode + "_to_" + option.mode);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        // Example: mode "free" with nextMode "lite" picks confirm_return_target; a nextMode that
        // is null or equal to the mode picks confirm_change_target.
        alertDialog.setMessage(getString(modeChangingScheduled ? R.string.confirm_return_target : R.string.confirm_change_target));
        alertDialog.setPositiveButton(R.string.text_change, (dialog, which) -> changeTariff(option, mode, dialog, which));
        // The negative button only dismisses, so no presenter call is made.
        alertDialog.setNegativeButton(2131820601, (dialog, which) -> dismissDialog(dialog, which));
        alertDialog.create().show();
    }

    @Override
    public void onPay(PaymentOption option) {
        confirmTariffChange(option);
    }

    private void openBalanceDetails() {
        // Logged before the child is attached, so the event is recorded for every request.
        presenter.logScreen("src_pay_bln_det");

        // attachAsChild comes from BaseFragment and places the balance details screen under this
        // fragment.
        attachAsChild(BalanceDetailsFragment.newInstance());
    }

    @Override
    public void onManage(PaymentOption option) {
        openBalanceDetails();
    }

    @Override
    public void onScreenRefreshed() {
        // no action
    }

    @Override
    public int getContainerId() {
        return R.id.view_container;
    }

    @OnClick(R.id.image_back)
    public void onBackClick() {
        if(!isClickAllowed() || !isAlive()) return;

        if (listener != null) {
            listener.navigateBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated so presenter is ready when the view is set up.
        getComponent().injectPaymentModeFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_payment_mode, container, false);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (optionAdapter != null) {
            // Removes the adapter's reference back to this fragment before the recycler lets go of
            // it.
            optionAdapter.setListener(null);
        }
        if (mRecycler != null) {
            mRecycler.setAdapter(null);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.startObserving();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Needs the views bound above, and runs before presenter.bind so a pending showTariffs
        // starts from a reset adapter.
        setupRecycler();

        presenter.bind(this);
        presenter.openScreen(getActivity(), getFragmentTag(), this);
        mHeaderTitle.setText(getString(R.string.edition_change_tariff));
    }

    @Override
    public String getFragmentTag() {
        return PaymentModeFragment.class.getSimpleName();
    }
}
