/*
 * Wires the phone-editing fragment to its inflated layout. The constructor looks up the phone
 * input and title views and stores them in the fragment's fields. It then attaches click handlers
 * to the send and back views that call the fragment's methods. unbind() undoes all of this and may
 * run only once, after construction.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class EditButtonPhoneFragment_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind(); a second unbind() finds null and throws.
   */
  private EditButtonPhoneFragment target;

  private View sendButton;
  private View backButton;

  public EditButtonPhoneFragment_ViewBinding(final EditButtonPhoneFragment fragment, View source) {
    target = fragment;

    // findRequiredView throws if the layout lacks the id, and castView throws if the view has
    // another type, so a mismatched layout fails here, not later through a null field.
    View view = Utils.findRequiredView(source, R.id.phone, "field 'mPhoneEditText'");
    fragment.mPhoneEditText = Utils.castView(view, R.id.phone, "field 'mPhoneEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle'");
    fragment.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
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
    EditButtonPhoneFragment fragment = target;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    fragment.mPhoneEditText = null;
    fragment.mTitle = null;

    sendButton.setOnClickListener(null);
    sendButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
