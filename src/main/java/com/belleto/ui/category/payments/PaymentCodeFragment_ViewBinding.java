/*
 * Binds PaymentCodeFragment's header and code-entry fields and routes debounced taps on the back
 * and add buttons to onBackClick and onSendClick. The button views are held only so unbind can
 * remove their listeners. unbind clears everything once and throws if it is called again.
 */
package com.belleto.ui.category.payments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class PaymentCodeFragment_ViewBinding implements Unbinder {
  private PaymentCodeFragment target;

  private View backView;

  private View sendView;

  public PaymentCodeFragment_ViewBinding(final PaymentCodeFragment target, View source) {
    this.target = target;

    View view;
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_profile_title, "field 'mHeaderTitle'", TextView.class);
    target.mCodeText = Utils.findRequiredViewAsType(source, R.id.payment_card_code_edittext, "field 'mCodeText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // The add-card button id is bound to onSendClick, which redeems the entered code.
    view = Utils.findRequiredView(source, R.id.payments_card_add_button, "method 'onSendClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentCodeFragment target = this.target;
    // A null target means unbind already ran; throwing stops the clearing below from running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mCodeText = null;

    backView.setOnClickListener(null);
    backView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
