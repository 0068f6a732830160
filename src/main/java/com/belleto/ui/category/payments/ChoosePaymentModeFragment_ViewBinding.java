/*
 * Binds a ChoosePaymentModeFragment to its layout: the header title and recycler are found by id
 * and written into the fragment's fields, and the back button calls onBackClick through a
 * debouncing listener. unbind nulls those fields and removes the click listener; a second unbind
 * throws IllegalStateException.
 */
package com.belleto.ui.category.payments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class ChoosePaymentModeFragment_ViewBinding implements Unbinder {
  private ChoosePaymentModeFragment target;

  private View backButtonView;

  public ChoosePaymentModeFragment_ViewBinding(final ChoosePaymentModeFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the inflated layout.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    // backButtonView is kept so unbind can remove the listener set here.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    ChoosePaymentModeFragment target = this.target;
    this.target = null;

    target.mTitle = null;
    target.mRecycler = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
