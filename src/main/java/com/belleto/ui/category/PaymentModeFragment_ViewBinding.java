/*
 * Connects PaymentModeFragment's four view fields and its back-button click to views found by id
 * in the inflated layout, and clears them again on unbind. Each lookup requires the view to exist
 * with the expected type. The back click goes through a debouncing listener to onBackClick.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class PaymentModeFragment_ViewBinding implements Unbinder {
  private PaymentModeFragment target;

  /**
   * Kept so that unbind can remove the click listener from the back view.
   */
  private View viewBack;

  public PaymentModeFragment_ViewBinding(final PaymentModeFragment target, View source) {
    this.target = target;

    View view;
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mChangedTarifLayout = Utils.findRequiredViewAsType(source, R.id.changed_tarif_layout, "field 'mChangedTarifLayout'", LinearLayout.class);
    target.mChangedTarif = Utils.findRequiredViewAsType(source, R.id.changed_tarif, "field 'mChangedTarif'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    viewBack = view;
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
    // Unbind works only once; a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mRecycler = null;
    target.mChangedTarifLayout = null;
    target.mChangedTarif = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
