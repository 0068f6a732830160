/*
 * Connects the code-verification fragment to its layout. The constructor fills its two view fields
 * and sends the send and back clicks to onSendClicked and onBackClick, and unbind reverses each
 * step.
 */
package com.belleto.ui.category.buttons;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class EditButtonPhoneVerificationFragment_ViewBinding implements Unbinder {
  private EditButtonPhoneVerificationFragment target;

  private View sendView;

  private View backView;

  public EditButtonPhoneVerificationFragment_ViewBinding(
      final EditButtonPhoneVerificationFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, and the message names the field.
    target.mCodeText = Utils.findRequiredViewAsType(source, R.id.code_text, "field 'mCodeText'", EditText.class);
    target.mCodeHint = Utils.findRequiredViewAsType(source, R.id.code_hint, "field 'mCodeHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_new_number_send, "method 'onSendClicked'");
    sendView = view;
    // The debouncing listener ignores a repeat click that arrives before it is re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditButtonPhoneVerificationFragment target = this.target;
    // Unbinding twice throws; after the first unbind the fragment's code field and hint are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeText = null;
    target.mCodeHint = null;

    sendView.setOnClickListener(null);
    sendView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
