/*
 * Binds the ten views of one payment history row into a ViewHolderPayment and later releases them.
 * The constructor looks up each view by id in the row's source view, checks its type, and writes
 * it into the holder's package-visible field. unbind clears the same fields. Each instance serves
 * one holder, and unbind may run only once.
 */
package com.belleto.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belleto.R;

public class PaymentHistoryAdapter$ViewHolderPayment_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills. unbind sets it to null, which is what makes a second
     * unbind throw.
     */
    private PaymentHistoryAdapter.ViewHolderPayment target;

    public PaymentHistoryAdapter$ViewHolderPayment_ViewBinding(PaymentHistoryAdapter.ViewHolderPayment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the row layout or the view has another type. A layout change that drops or retypes one
        // of these views therefore fails as soon as a holder is created.
        target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
        target.mAccountLayout = Utils.findRequiredViewAsType(source, R.id.account_layout, "field 'mAccountLayout'", LinearLayout.class);
        target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", TextView.class);
        target.mTotalLayout = Utils.findRequiredViewAsType(source, R.id.total_layout, "field 'mTotalLayout'", LinearLayout.class);
        target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
        target.mSecurityDeparturesLayout = Utils.findRequiredViewAsType(source, R.id.security_departures_layout, "field 'mSecurityDeparturesLayout'", LinearLayout.class);
        target.mSecurityDepartures = Utils.findRequiredViewAsType(source, R.id.security_departures, "field 'mSecurityDepartures'", TextView.class);
        target.mDeviceLayout = Utils.findRequiredViewAsType(source, R.id.device_layout, "field 'mDeviceLayout'", LinearLayout.class);
        target.mDeviceTitle = Utils.findRequiredViewAsType(source, R.id.device_title, "field 'mDeviceTitle'", TextView.class);
        target.mDevice = Utils.findRequiredViewAsType(source, R.id.device, "field 'mDevice'", TextView.class);
    }

    @Override
    public void unbind() {
        PaymentHistoryAdapter.ViewHolderPayment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeat call hits the null check above instead
        // of clearing again.
        this.target = null;

        target.mDate = null;
        target.mAccountLayout = null;
        target.mAccount = null;
        target.mTotalLayout = null;
        target.mTotal = null;
        target.mSecurityDeparturesLayout = null;
        target.mSecurityDepartures = null;
        target.mDeviceLayout = null;
        target.mDeviceTitle = null;
        target.mDevice = null;
    }
}
