/*
 * Shows the three subscription modes (free, lite, full) built from the presenter's payment and
 * device data, and handles taps on them. The presenter is injected in onCreate, attached in
 * onViewCreated and asked to refresh on every onResume. Results come back through
 * showPaymentModes, which builds the items and either creates the adapter or updates it. Taps
 * reach onPaymentModeSelected through the adapter listener, which either requests a mode change,
 * opens balance details or asks for confirmation first. The continue-payment flag from the
 * arguments decides whether a finished mode change moves on to balance details.
 */
package com.belleto.ui.category;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.adapters.PaymentAdapter;

import base.BaseFragment;
import items.PaymentModeItem;
import models.DeviceInfo;
import models.PaymentInfo;
import presenters.PaymentModePresenter;
import utils.DateFormatter;
import views.PaymentModeView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PaymentModeFragment extends BaseFragment implements PaymentModeView, PaymentAdapter.Listener {

    @Inject
    PaymentModePresenter presenter;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.changed_tarif_layout)
    LinearLayout mChangedTarifLayout;
    @BindView(R.id.changed_tarif)
    TextView mChangedTarif;

    /**
     * Created on the first showPaymentModes and reused for later results; clearRecycler and
     * onDestroy clear its listener, and clearRecycler also resets it to null so a new view gets a
     * new adapter.
     */
    private PaymentAdapter adapter;
    /**
     * Read from the arguments in onViewCreated and stays false when the fragment comes from
     * createDefault or has no arguments; when true, onModeChanged goes on to balance details.
     */
    private boolean continuePayment;

    /**
     * Sets no arguments, so continuePayment stays false.
     */
    public static PaymentModeFragment createDefault() {
        return new PaymentModeFragment();
    }

    public static PaymentModeFragment newInstance(boolean isContinuePayment) {
        Bundle args = new Bundle();
        // The key must match the one read in onViewCreated, or the flag silently falls back to
        // false.
        args.putBoolean("KEY_IS_CONTINUE_PAYMENT", isContinuePayment);

        PaymentModeFragment fragment = new PaymentModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_mode, container, false);
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public String getScreenName() {
        return PaymentModeFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().injectPaymentMode(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        if (getArguments() != null)
            continuePayment = getArguments().getBoolean("KEY_IS_CONTINUE_PAYMENT", false);

        // Installs a fresh vertical layout manager and drops any adapter kept from an earlier
        // view, so the next showPaymentModes builds a new adapter bound to this view's recycler.
        clearRecycler();

        // Attached here, before onResume calls refresh, so the presenter has a view to deliver
        // results to.
        presenter.attachView(this);
        presenter.trackScreen(getActivity(), "PaymentModeFragment");

        mHeaderTitle.setText(getString(R.string.TITLE_PAYMENT_MODES));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from balance details shows the current payment
        // state.
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and the adapter's listener cleared before the base teardown,
        // so neither calls back into this fragment afterwards.
        if (presenter != null)
            presenter.detachView();

        if (adapter != null) {
            adapter.setListener(null);
        }
        if (mRecycler != null)
            mRecycler.setAdapter(null);

        super.onDestroy();
    }

    @Override
    public void showPaymentModes(PaymentInfo paymentInfo, DeviceInfo deviceInfo) {
        // Any exception while building the items, for example a null currentMode reaching equals,
        // is only printed, and the list keeps its previous contents.
        try {
            boolean changedTarif = paymentInfo.isTarifChanged();
            mChangedTarifLayout.setVisibility(changedTarif ? View.VISIBLE : View.GONE);
            // The format gets the change date, or an empty string when it is null, followed by the
            // current and next mode as formatted by DateFormatter.
            if (changedTarif)
                mChangedTarif.setText(String.format(getContext().getString(R.string.TITLE_TARIF_WILL_BE_CHANGED),
                        paymentInfo.changeDate != null ? paymentInfo.changeDate : "",
                        DateFormatter.format(getContext(), paymentInfo.currentMode),
                        DateFormatter.format(getContext(), paymentInfo.nextMode)));

            boolean isDeviceBought = paymentInfo.isDeviceBought();
            boolean isPaymentExpired = paymentInfo.isPaymentExpired();
            boolean isDeviceActivated = paymentInfo.isDeviceActivated();

            // Any one of the three conditions locks every item; for example a bought, activated
            // device whose payment has expired gives locked = true.
            boolean isLocked = isPaymentExpired || !isDeviceActivated || !isDeviceBought;

            // Items are always added in the order free, lite, full. Each copies the matching
            // price, period, features, limits and note from deviceInfo. Paid, changeDate, locked
            // and state are the same for all three. Current is true only for the item whose mode
            // string equals currentMode.
            List<PaymentModeItem> paymentModeItems = new ArrayList<>();
            PaymentModeItem freeItem = new PaymentModeItem();
            freeItem.mode = "free";
            freeItem.title = getString(R.string.TEXT_SUBSRIBTION_ECONOM);
            freeItem.price = deviceInfo.freePrice;
            freeItem.period = deviceInfo.freePeriod;
            freeItem.features = deviceInfo.freeFeatures;
            freeItem.limits = deviceInfo.freeLimits;
            freeItem.note = deviceInfo.freeNote;
            freeItem.paid = paymentInfo.isPaid();
            freeItem.current = paymentInfo.currentMode.equals("free");
            freeItem.changeDate = paymentInfo.changeDate;
            freeItem.locked = isLocked;
            freeItem.state = paymentInfo.getState();
            paymentModeItems.add(freeItem);
            PaymentModeItem liteItem = new PaymentModeItem();
            liteItem.mode = "lite";
            liteItem.title = getString(R.string.TEXT_SUBSRIBTION_LITE);
            liteItem.price = deviceInfo.litePrice;
            liteItem.period = deviceInfo.litePeriod;
            liteItem.features = deviceInfo.liteFeatures;
            liteItem.limits = deviceInfo.liteLimits;
            liteItem.note = deviceInfo.liteNote;
            liteItem.paid = paymentInfo.isPaid();
            liteItem.current = paymentInfo.currentMode.equals("lite");
            liteItem.changeDate = paymentInfo.changeDate;
            liteItem.locked = isLocked;
            liteItem.state = paymentInfo.getState();
            paymentModeItems.add(liteItem);
            PaymentModeItem fullItem = new PaymentModeItem();
            fullItem.mode = "full";
            fullItem.title = getString(R.string.TEXT_SUBSRIBTION_FULL);
            fullItem.price = deviceInfo.fullPrice;
            fullItem.period = deviceInfo.fullPeriod;
            fullItem.features = deviceInfo.fullFeatures;
            fullItem.limits = deviceInfo.fullLimits;
            fullItem.note = deviceInfo.fullNote;
            fullItem.paid = paymentInfo.isPaid();
            fullItem.current = paymentInfo.currentMode.equals("full");
            fullItem.changeDate = paymentInfo.changeDate;
            fullItem.locked = isLocked;
            fullItem.state = paymentInfo.getState();
            paymentModeItems.add(fullItem);

            // The first result creates the adapter and attaches it to the recycler; later results
            // only swap the items in the existing adapter.
            if (adapter == null) {
                adapter = new PaymentAdapter(paymentModeItems, this);
                mRecycler.setAdapter(adapter);
            } else
                adapter.updateItems(paymentModeItems);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onModeChanged(boolean paid) {
        // The paid argument is not used; only the flag from the arguments decides whether balance
        // details open.
        if (continuePayment)
            openBalanceDetails();
    }

    @Override
    public void onPaymentModeSelected(PaymentModeItem paymentModeItem) {
        // When not paid, the change is requested at once. When paid, tapping the current mode
        // opens balance details and tapping any other mode goes through the confirmation dialog.
        if (!paymentModeItem.paid)
            presenter.changePaymentMode(paymentModeItem);
        else {
            if (paymentModeItem.current)
                openBalanceDetails();
            else
                showChangeModeDialog(paymentModeItem);
        }
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        // Ignored while the view is inactive or a click is not yet allowed.
        if (isViewActive() && isClickAllowed()) {
            if (navigationCallback != null)
                navigationCallback.goBack();
        }
    }

    /**
     * Positive-button handler: it requests the change and then dismisses the dialog; the button
     * index is not used.
     */
    private void changePaymentMode(PaymentModeItem paymentModeItem, DialogInterface dialog, int button) {
        presenter.changePaymentMode(paymentModeItem);
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int button) {
        dialog.dismiss();
    }

    private void showChangeModeDialog(PaymentModeItem paymentModeItem) {
        PaymentInfo paymentInfo = presenter.getPaymentInfo();
        // A change counts as scheduled when nextMode is set and differs from currentMode; for
        // example current "lite" with next "full" shows ALERT_RETURN_MODE, while missing payment
        // info shows ALERT_CHANGE_MODE.
        boolean modeChangingScheduled = paymentInfo != null && paymentInfo.nextMode != null && !paymentInfo.nextMode.equals(paymentInfo.currentMode);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(modeChangingScheduled ? R.string.ALERT_RETURN_MODE : R.string.ALERT_CHANGE_MODE));
        builder.setPositiveButton(R.string.BUTTON_CHANGE_MODE, (dialog, button) -> changePaymentMode(paymentModeItem, dialog, button));
        builder.setNegativeButton(R.string.BUTTON_CANCEL, PaymentModeFragment::dismissDialog);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Called only from onViewCreated; the recycler is bound by then, so the later null check never
     * skips anything.
     */
    private void clearRecycler() {
        LinearLayoutManager linearLayoutManagerHistory = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(linearLayoutManagerHistory);

        if (adapter != null) {
            adapter.setListener(null);
        }

        if (mRecycler != null)
            mRecycler.setAdapter(null);
        adapter = null;
    }

    /**
     * Opens balance details as a new screen; reached from a paid current-mode tap or from
     * onModeChanged when continuePayment is set.
     */
    private void openBalanceDetails() {
        openFragment(BalanceDetailsFragment.newInstance());
    }

}
