/*
 * Dialog that asks the user to pick a "physical" or "virtual" type and reports the choice through
 * an optional Listener before closing. onCreate injects dependencies, onViewCreated binds views
 * and attaches the presenter, and the presenter later calls onDeviceCostLoaded to fill the cost
 * hint. onDestroyView detaches the presenter and drops the listener. Cancel closes without
 * notifying the listener.
 */
package com.belleto.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import ui.base.BaseDialogFragment;

import l9.DeviceInfo;
import l9.PaymentInfo;

import u9.ChooseButtonTypePresenter;

import y9.ChooseButtonTypeView;

public class ChooseButtonTypeDialog
    extends BaseDialogFragment
    implements ChooseButtonTypeView {

    @BindView(R.id.hint)
    TextView mHint;

    private Listener listener;

    ChooseButtonTypePresenter presenter;

    @Override
    public void onDeviceCostLoaded(PaymentInfo paymentInfo, DeviceInfo deviceInfo) {
        int freeDevices = presenter.getFreeDevices();

        // The hint is shown only while the presenter reports at least one free device; with 0 it
        // is hidden, though its text is still filled in below.
        mHint.setVisibility(freeDevices > 0 ? View.VISIBLE : View.GONE);
        // The cost is turned into a string before formatting, so the resource format receives it
        // as text.
        mHint.setText(String.format(
                getContext().getString(R.string.TEXT_EXPLAIN_COST_ADD_DEVICE),
                String.valueOf(deviceInfo.cost)));
    }

    public interface Listener {
        void onTypeSelected(String type);
    }

    @OnClick(R.id.cancel)
    void onCancelClicked() {
        if (!isClickAllowed()) return;

        closeDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getComponent().inject(this);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }

        // Dropped along with the view, so the dialog keeps no reference to the caller; setListener
        // must be called again if the view is recreated.
        listener = null;
        super.onDestroyView();
    }

    @OnClick(R.id.physical)
    void onPhysicalClicked() {
        if (!isClickAllowed()) return;

        if (listener != null) {
            listener.onTypeSelected("physical");
        }

        closeDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        presenter.attachView(this);
    }

    @OnClick(R.id.virtual)
    void onVirtualClicked() {
        if (!isClickAllowed()) return;

        if (listener != null) {
            listener.onTypeSelected("virtual");
        }

        closeDialog();
    }

    public static ChooseButtonTypeDialog newInstance() {
        return new ChooseButtonTypeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_choose_button_type, container, false);
}

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
