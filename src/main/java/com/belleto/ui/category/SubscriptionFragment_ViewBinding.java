/*
 * Connects SubscriptionFragment's six view fields and three click handlers (cancel subscription,
 * back and pay) to views found by id in the inflated layout, and undoes all of it on unbind. Every
 * lookup requires the view to exist with the expected type. Every click goes through a debouncing
 * listener that calls the matching fragment method. The three clickable views are kept in fields
 * so their listeners can be removed later.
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

public class SubscriptionFragment_ViewBinding implements Unbinder {
  private SubscriptionFragment target;

  private View viewCancelSubscription;

  private View viewBack;

  private View viewPay;

  public SubscriptionFragment_ViewBinding(final SubscriptionFragment target, View source) {
    this.target = target;

    View view;
    target.mPayText = Utils.findRequiredViewAsType(source, R.id.pay_text, "field 'mPayText'", TextView.class);
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHintText'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mCardsRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mCardsRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The cancel-subscription view is both a bound field and a click target, so it is looked up
    // once, cast for the field and then given its listener.
    view = Utils.findRequiredView(source, R.id.cancel_subscription, "field 'mCancelSubscription' and method 'onCancelSubscriptionClick'");
    target.mCancelSubscription = Utils.castView(view, R.id.cancel_subscription, "field 'mCancelSubscription'", LinearLayout.class);
    viewCancelSubscription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelSubscriptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay, "method 'onPayClick'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayClick();
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionFragment target = this.target;
    // Unbind works only once; a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayText = null;
    target.mHintText = null;
    target.mHeaderTitle = null;
    target.mCardsRecycler = null;
    target.mRefreshLayout = null;
    target.mCancelSubscription = null;

    // Each clickable view drops its listener before the reference is cleared, so the views no
    // longer refer to the fragment.
    viewCancelSubscription.setOnClickListener(null);
    viewCancelSubscription = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
