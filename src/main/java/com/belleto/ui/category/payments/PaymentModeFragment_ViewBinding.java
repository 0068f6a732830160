/*
 * Connects PaymentModeFragment's four annotated fields to views found by id in the inflated
 * layout, and routes back-button clicks to onBackClick through ButterKnife's debouncing listener.
 * unbind nulls those fields and removes the listener; it works once and throws
 * IllegalStateException on a repeat call.
 */
package com.belleto.ui.category.payments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class PaymentModeFragment_ViewBinding implements Unbinder {
  private PaymentModeFragment target;

  /**
   * Held so unbind can detach its click listener.
   */
  private View backView;

  @UiThread
  public PaymentModeFragment_ViewBinding(PaymentModeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is absent or has another
    // view type.
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler_view, "field 'mRecycler'", RecyclerView.class);
    target.mChangedTarifLayout = Utils.findRequiredViewAsType(source, R.id.home_changed_tarif_layout, "field 'mChangedTarifLayout'", LinearLayout.class);
    target.mChangedTarif = Utils.findRequiredViewAsType(source, R.id.home_changed_tarif_text, "field 'mChangedTarif'", TextView.class);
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
    PaymentModeFragment target = this.target;
    // target is nulled on the first unbind, so this check catches a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mRecycler = null;
    target.mChangedTarifLayout = null;
    target.mChangedTarif = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
