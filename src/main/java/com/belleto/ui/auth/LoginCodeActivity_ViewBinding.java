/*
 * Connects LoginCodeActivity to its layout. The constructor looks up four views by id into the
 * activity's fields and attaches debouncing click listeners that call onSendClick,
 * onBackButtonClick and openTermsScreen. unbind reverses this by nulling the fields and detaching
 * the listeners, and it may run only once.
 */
package com.belleto.ui.auth;

import com.belleto.R;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginCodeActivity_ViewBinding implements Unbinder {
  private LoginCodeActivity target;

  private View sendButtonView;

  private View backView;

  private View termsLinkView;

  public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mCodeText = Utils.findRequiredViewAsType(source, R.id.code_text, "field 'mCodeText'", EditText.class);
    target.mTermsText = Utils.findRequiredViewAsType(source, R.id.subtitle_terms, "field 'mTermsText'", TextView.class);
    target.mTermsCheckbox = Utils.findRequiredViewAsType(source, R.id.subtitle_terms_checkbox, "field 'mTermsCheckbox'", ImageView.class);
    // The send button is looked up once and serves both as the mSendButton field and as the
    // onSendClick target.
    view = Utils.findRequiredView(source, R.id.verify_code_send, "field 'mSendButton' and method 'onSendClick'");
    target.mSendButton = Utils.castView(view, R.id.verify_code_send, "field 'mSendButton'", Button.class);
    sendButtonView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, in
    // addition to the activity's own isClickAllowed check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackButtonClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.subtitle_terms_link, "method 'openTermsScreen'");
    termsLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTermsScreen();
      }
    });
  }

  @Override
  public void unbind() {
    LoginCodeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeText = null;
    target.mTermsText = null;
    target.mTermsCheckbox = null;
    target.mSendButton = null;

    // Detaching each listener stops the views from holding listeners that reference the activity.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
    termsLinkView.setOnClickListener(null);
    termsLinkView = null;
  }
}
