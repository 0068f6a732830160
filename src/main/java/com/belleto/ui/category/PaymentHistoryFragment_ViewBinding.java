/*
 * Connects PaymentHistoryFragment's five view fields and three click handlers to views found in
 * the inflated layout. unbind releases every field and listener again.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class PaymentHistoryFragment_ViewBinding implements Unbinder {
    private PaymentHistoryFragment target;
    private View backView;
    private View payScretchView;
    private View subscriptionView;

    /**
     * Every lookup is required, so a layout missing any of these ids, or using the wrong view
     * type, throws during binding. The quoted text names the field or method in that error.
     */
    public PaymentHistoryFragment_ViewBinding(final PaymentHistoryFragment target, View source) {
        this.target = target;
        target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
        target.mHistoryRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mHistoryRecycler'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mEmptyContentContainer = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'mEmptyContentContainer'", LinearLayout.class);
        target.mEmptyContentTitle = Utils.findRequiredViewAsType(source, R.id.empty_content_title, "field 'mEmptyContentTitle'", TextView.class);
        // Each of the three buttons gets its own debouncing listener, so a burst of taps produces
        // a single call to the fragment.
        View source2 = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        this.backView = source2;
        source2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        // The pay_scretch id is routed to onPayScretchClicked, which opens the code entry screen
        // or the mode screen.
        View source3 = Utils.findRequiredView(source, R.id.pay_scretch, "method 'onPayScretchClicked'");
        this.payScretchView = source3;
        source3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayScretchClicked();
            }
        });
        // The subscription id is routed to onPayClicked, which performs the payment-mode and
        // card-verification routing.
        View source4 = Utils.findRequiredView(source, R.id.subscription, "method 'onPayClicked'");
        this.subscriptionView = source4;
        source4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Fields and listeners are cleared only on the first call. A second call finds target null
        // and throws IllegalStateException. After unbind the fragment's view fields are null,
        // which is why its onDestroy null-checks mHistoryRecycler.
        PaymentHistoryFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.mHeaderTitle = null;
            target.mHistoryRecycler = null;
            target.mRefreshLayout = null;
            target.mEmptyContentContainer = null;
            target.mEmptyContentTitle = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.payScretchView.setOnClickListener(null);
            this.payScretchView = null;
            this.subscriptionView.setOnClickListener(null);
            this.subscriptionView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
