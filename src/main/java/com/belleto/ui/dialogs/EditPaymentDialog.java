/*
 * Dialog that lets the user enter a whole-number payment amount and reports it to a Listener. The
 * presenter fills the sum field through onPaymentLoaded, an input filter keeps the field to
 * digits, and Pay parses the field, falling back to the presenter's payment amount when parsing
 * fails, then calls onPaid and closes. Cancel calls onCancelled and closes. onDestroyView detaches
 * the presenter and drops the listener.
 */
package com.belleto.ui.dialogs;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import ui.base.BaseDialogFragment;

import l9.PaymentInfo;

import u9.EditPaymentPresenter;

import y9.EditPaymentView;

public class EditPaymentDialog
    extends BaseDialogFragment
    implements EditPaymentView {

    @BindView(R.id.sum)
    EditText mSumText;

    @Inject
    EditPaymentPresenter presenter;

    private Listener listener;

    /**
     * Strips every non-digit from each inserted chunk of text: typing or pasting "1,5" leaves
     * "15".
     */
    private final InputFilter digitsFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Prepare builder as a destination of the appropriate characters
            StringBuilder result = new StringBuilder(end - start);
            // Tracks whether any character was removed, because returning null is how the filter
            // lets the original input through untouched.
            boolean modified = false;

            // Iterate through the input source and append appropriate characters
            for (int i = start; i < end; i++) {
                char currentChar = source.charAt(i);
                if (isDigitChar(currentChar)) {
                    result.append(currentChar);
                } else {
                    modified = true;
                }
            }

            if (!modified) {
                // Not modified, don't touch
                return null;
            } else {
                // Modified, control the output and keep spans
                if (source instanceof Spanned) {
                    // When the input carried spans, such as styling, they are copied onto the
                    // filtered text rather than lost.
                    SpannableString spannableString = new SpannableString(result);
                    TextUtils.copySpansFrom(
                            (Spanned) source, start, result.length(), null, spannableString, 0);
                    return spannableString;
                } else {
                    return result;
                }
            }
        }

        private boolean isDigitChar(char c) {
            return Character.isDigit(c);
        }
    };

    public interface Listener {
        void onPaid(double amount);

        void onCancelled();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.cancel)
    void onCancelClicked() {
        if (!isClickAllowed()) return;

        if (listener != null) {
            listener.onCancelled();
        }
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

        listener = null;
        super.onDestroyView();
    }

    @OnClick(R.id.pay)
    void onPayClicked() {
        if (!isClickAllowed()) return;

        // Stays 0 when parsing fails and the presenter has no payment info, so onPaid can receive
        // 0.
        double amount = 0;
        try {
            // Parsing fails on an empty field, which the digits filter allows; then the
            // presenter's stored amount is used as is, with no rounding, for example 12.6 rather
            // than the 13 that onPaymentLoaded shows.
            amount = Double.parseDouble(mSumText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();

            // Fall back to the presenter's payment amount
            PaymentInfo paymentInfo = presenter.getPaymentInfo();
            if (paymentInfo != null) {
                amount = paymentInfo.getAmount();
            }
        }

        if (listener != null) {
            listener.onPaid(amount);
        }
        closeDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        presenter.attachView(this);

        applyDigitsFilter();
    }

    /**
     * setFilters replaces the field's whole filter array, so any filters set on it before, for
     * example from the layout, no longer apply.
     */
    private void applyDigitsFilter() {
        // Filter the input and only allow digits
        mSumText.setFilters(new InputFilter[]{digitsFilter});
    }

    @Override
    public void onPaymentLoaded(PaymentInfo paymentInfo) {
        // Whole units, as the digits-only field holds no decimal point.
        mSumText.setText("" + Math.round(paymentInfo.getAmount()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_edit_payment, container, false);
    }
}
