/*
 * Wires PayTariffFragment's views to its fields and click handlers when built from the fragment
 * and its root view, and undoes that wiring in unbind. The constructor fills three view fields and
 * attaches debouncing listeners to the back, scratch-card and add-card buttons. The button views
 * are kept here only so unbind can remove their listeners. unbind may run once per instance, and a
 * second call throws.
 */
package com.belleto.ui.category.payments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class PayTariffFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a repeated unbind is detected.
   */
  private PayTariffFragment target;

  private View backView;

  private View payView;

  private View payScratchView;

  public PayTariffFragment_ViewBinding(final PayTariffFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is absent from the
    // layout or the view has another type, so a layout change fails at bind time rather than
    // leaving a null.
    target.mPayText = Utils.findRequiredViewAsType(source, R.id.payments_text, "field 'mPayText'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.header_profile_title, "field 'mTitle'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.feature_recycler_view, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // runs onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.payments_card_scratch_button, "method 'onPayScretchClicked'");
    payScratchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayScretchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.payments_card_add_button, "method 'onPayClicked'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PayTariffFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayText = null;
    target.mTitle = null;
    target.mRecycler = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the fragment reachable.
    backView.setOnClickListener(null);
    backView = null;
    payScratchView.setOnClickListener(null);
    payScratchView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
