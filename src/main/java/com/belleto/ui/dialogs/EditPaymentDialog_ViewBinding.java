/*
 * Binds an EditPaymentDialog to its layout: it puts the sum field into mSumText and wires
 * debouncing click listeners on pay and cancel to onPayClicked and onCancelClicked. The two
 * clickable views are kept only so unbind can detach their listeners; unbind may run once, and a
 * second call throws.
 */
package com.belleto.ui.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class EditPaymentDialog_ViewBinding implements Unbinder {
  private EditPaymentDialog target;

  private View payView;

  private View cancelView;

  public EditPaymentDialog_ViewBinding(final EditPaymentDialog target, View source) {
    this.target = target;

    View view;
    // A layout without the sum id fails here at bind time rather than later in onPayClicked.
    target.mSumText = Utils.findRequiredViewAsType(source, R.id.sum, "field 'mSumText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pay, "method 'onPayClicked'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditPaymentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSumText = null;

    payView.setOnClickListener(null);
    payView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
