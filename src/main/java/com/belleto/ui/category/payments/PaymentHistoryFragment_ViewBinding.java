/*
 * Connects PaymentHistoryFragment's annotated fields to views looked up by id in the inflated
 * layout, and sends back-button clicks to onBackClick through ButterKnife's debouncing listener.
 * unbind reverses the work exactly once: it nulls every field, removes the click listener, and
 * throws IllegalStateException if it is called again.
 */
package com.belleto.ui.category.payments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class PaymentHistoryFragment_ViewBinding implements Unbinder {
  private PaymentHistoryFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View backView;

  @UiThread
  public PaymentHistoryFragment_ViewBinding(PaymentHistoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from the layout.
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHistoryRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler_view, "field 'mHistoryRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.views_base_swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyContentContainer = Utils.findRequiredViewAsType(source, R.id.empty_content_container, "field 'mEmptyContentContainer'", LinearLayout.class);
    target.mEmptyContentTitle = Utils.findRequiredViewAsType(source, R.id.empty_content_title, "field 'mEmptyContentTitle'", TextView.class);
    // The description string names the method so a missing back view produces a readable error.
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentHistoryFragment target = this.target;
    // A second unbind fails fast here because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mHistoryRecycler = null;
    target.mRefreshLayout = null;
    target.mEmptyContentContainer = null;
    target.mEmptyContentTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
