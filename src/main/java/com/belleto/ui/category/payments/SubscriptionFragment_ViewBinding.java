/*
 * Binds SubscriptionFragment's views and click handlers from an inflated layout, in the way
 * ButterKnife does. The constructor looks up each required view by id, stores five typed views
 * straight into the fragment's fields, and wires the pay layout and the back button to the
 * fragment's handlers through debouncing listeners. unbind reverses this once: it nulls those
 * fragment fields and detaches both listeners, and a second call throws.
 */
package com.belleto.ui.category.payments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class SubscriptionFragment_ViewBinding implements Unbinder {

    private SubscriptionFragment target;

    private View viewPayLayout;
    private View viewBackButton;

    public SubscriptionFragment_ViewBinding(final SubscriptionFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted description if the layout lacks the id or the view
        // has another type, so a layout change fails at bind time rather than later.
        target.mPayText = Utils.findRequiredViewAsType(source, R.id.payBtnText, "field 'mPayText'", TextView.class);
        target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mHeaderTitle'", TextView.class);
        target.mCardsRecycler = Utils.findRequiredViewAsType(source, R.id.cards_recycler, "field 'mCardsRecycler'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        // The pay layout is both a field and a click target, so it is found once and then cast,
        // and the raw view is kept for removing the listener.
        view = Utils.findRequiredView(source, R.id.payBtnLayout, "field 'mPayLayout' and method 'onPayClick'");
        target.mPayLayout = Utils.castView(view, R.id.payBtnLayout, "field 'mPayLayout'", LinearLayout.class);
        viewPayLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayClick();
            }
        });
        // The back button has no field in the fragment; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackClick'");
        viewBackButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        SubscriptionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPayText = null;
        target.mHeaderTitle = null;
        target.mCardsRecycler = null;
        target.mRefreshLayout = null;
        target.mPayLayout = null;

        viewPayLayout.setOnClickListener(null);
        viewPayLayout = null;
        viewBackButton.setOnClickListener(null);
        viewBackButton = null;
    }
}
