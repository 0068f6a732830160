/*
 * Connects VerificationActivity to its layout. The constructor fills mCodeText and mCodeHint by id
 * and routes clicks on back and send to onBackClick and onSendClick through debouncing listeners.
 * unbind clears the fields and listeners once and throws if called again.
 */
package com.belleto.ui.auth;

import com.belleto.R;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  private View backView;

  private View sendView;

  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted name if its id is missing from the layout.
    target.mCodeText = Utils.findRequiredViewAsType(source, R.id.code_text, "field 'mCodeText'", EditText.class);
    target.mCodeHint = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'mCodeHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_code_send, "method 'onSendClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  @Override
  public void unbind() {
    VerificationActivity target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeText = null;
    target.mCodeHint = null;

    // Dropping the listeners stops clicks from reaching the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
