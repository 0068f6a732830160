/*
 * Connects the verification fragment to its layout by looking up the code input and hint views
 * into its fields and attaching click handlers on send and back that call its methods. unbind()
 * clears those fields and listeners and must run once, after construction.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class EditButtonPhoneVerificationFragment_ViewBinding implements Unbinder {

  /**
   * Held from construction until unbind(); afterwards null, so a second unbind() throws.
   */
  private EditButtonPhoneVerificationFragment target;

  private View sendButton;
  private View backButton;

  public EditButtonPhoneVerificationFragment_ViewBinding(final EditButtonPhoneVerificationFragment fragment, View source) {
    target = fragment;

    // A missing id or a view of the wrong type throws here, with the field name in the message,
    // before the fragment can use a null field.
    View view = Utils.findRequiredView(source, R.id.code, "field 'mCodeText'");
    fragment.mCodeText = Utils.castView(view, R.id.code, "field 'mCodeText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.hint, "field 'mCodeHint'");
    fragment.mCodeHint = Utils.castView(view, R.id.hint, "field 'mCodeHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send, "method 'onSendClicked'");
    sendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onSendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditButtonPhoneVerificationFragment fragment = target;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    fragment.mCodeText = null;
    fragment.mCodeHint = null;

    sendButton.setOnClickListener(null);
    sendButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
