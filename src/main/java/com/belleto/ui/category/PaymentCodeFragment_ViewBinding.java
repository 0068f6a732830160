/*
 * Connects PaymentCodeFragment's title and code input fields, plus its back and pay buttons, to
 * views in the inflated layout. unbind releases them again.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class PaymentCodeFragment_ViewBinding implements Unbinder {
    private PaymentCodeFragment target;
    private View backView;
    private View payView;

    /**
     * Each required lookup throws if the id is absent or has the wrong type, so a layout without
     * these views fails as soon as it is bound.
     */
    public PaymentCodeFragment_ViewBinding(final PaymentCodeFragment target, View source) {
        this.target = target;
        target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
        target.mCodeText = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCodeText'", EditText.class);
        View source2 = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        this.backView = source2;
        source2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        // The pay button is routed to onSendClick through a debouncing listener, which drops rapid
        // repeated taps.
        View source3 = Utils.findRequiredView(source, R.id.pay, "method 'onSendClick'");
        this.payView = source3;
        source3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendClick();
            }
        });
    }

    @Override
    public void unbind() {
        // unbind clears the fragment fields first and then each button's listener. Calling it
        // again finds target null and throws IllegalStateException.
        PaymentCodeFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.mHeaderTitle = null;
            target.mCodeText = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.payView.setOnClickListener(null);
            this.payView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
