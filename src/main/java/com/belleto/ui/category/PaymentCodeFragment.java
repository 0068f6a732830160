/*
 * Screen where the user types a code and sends it to PaymentCodePresenter. On success the
 * presenter calls showSuccess, and dismissing that dialog navigates back. The presenter is
 * injected in onCreate. It is attached in onViewCreated, after ButterKnife binds the title and
 * code field, and detached in onDestroy.
 */
package com.belleto.ui.category;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import base.BaseFragment;
import models.ViewState;
import mvp.BasePresenter;
import navigation.Navigator;
import presenters.PaymentCodePresenter;
import views.PaymentCodeView;

public class PaymentCodeFragment extends BaseFragment implements PaymentCodeView {

    /**
     * Filled by injection in onCreate, before onViewCreated attaches it.
     */
    PaymentCodePresenter presenter;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.code)
    EditText mCodeText;

    /**
     * goBack is skipped when there is no navigator, so the dialog still closes but the screen
     * stays.
     */
    private void onSuccessDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        goBack();
    }

    @Override
    public void showSuccess() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setMessage(getString(R.string.ALERT_PAYMENT_LIQPAY_SUCCESS));
        alertBuilder.setPositiveButton(R.string.BUTTON_OK, (dialog, which) -> onSuccessDismissed(dialog, which));
        showAlert(alertBuilder);
    }

    @OnClick({R.id.back})
    public void onBackClick() {
        // A tap is ignored unless both the click throttle and the active check pass.
        if (isClickAllowed() && isActive()) {
            goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before injection filled the presenter.
        BasePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @OnClick({R.id.pay})
    public void onSendClick() {
        if (isClickAllowed()) {
            this.presenter.sendCode(this.mCodeText.getText().toString());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The presenter is attached only after binding, so its callbacks can rely on the views
        // existing.
        this.presenter.attachView(this);
        this.presenter.logScreen(getActivity(), "PaymentCodeFragment");
        this.mHeaderTitle.setText(R.string.BUTTON_PAYMENT_BY_CODE);
    }

    private void goBack() {
        Navigator callback = this.navigator;
        if (callback != null) {
            callback.back();
        }
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    public static PaymentCodeFragment newInstance() {
        return new PaymentCodeFragment();
    }

    @Override
    public void onStateChanged(ViewState viewModel) {

    }

    @Override
    public String getTitle() {
        return PaymentCodeFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_code, container, false);
    }
}
