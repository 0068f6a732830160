/*
 * Looks up the header title and recycler views in the given root view and stores them in the
 * activity's mTitle and mRecycler fields, and unbind later nulls both. findRequiredViewAsType
 * throws if either id is missing or has the wrong view type.
 */
package com.belleto.ui.auth;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belleto.R;

public class ChoosePaymentModeActivity_ViewBinding implements Unbinder {
    private ChoosePaymentModeActivity target;

    public ChoosePaymentModeActivity_ViewBinding(ChoosePaymentModeActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mTitle'", TextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field first makes a second unbind call hit the
        // exception below instead of passing silently.
        ChoosePaymentModeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRecycler = null;
    }
}
