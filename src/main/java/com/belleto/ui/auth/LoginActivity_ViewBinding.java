/*
 * Connects LoginActivity to its layout. It stores the phone field, terms text and terms checkbox
 * in the activity, and sends debounced clicks on the login, login-code and terms-link buttons to
 * the matching activity methods. unbind clears those fields and removes the three listeners. A
 * second call throws.
 */
package com.belleto.ui.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which marks the binding as cleared.
   */
  private LoginActivity target;

  private View loginButtonView;

  private View loginCodeButtonView;

  private View termsLinkView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each of these lookups throws an IllegalStateException if the id is missing or has another
    // view type. Binding therefore fails early when the layout is incomplete.
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'mPhoneEditText'", EditText.class);
    target.mTermsText = Utils.findRequiredViewAsType(source, R.id.terms_text, "field 'mTermsText'", TextView.class);
    target.mTermsCheckbox = Utils.findRequiredViewAsType(source, R.id.terms_checkbox, "field 'mTermsCheckbox'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginButtonClick'");
    loginButtonView = view;
    // login_button and terms_link are debounced here and also gated by isClickAllowed in the
    // activity. login_code_button relies on this debounce alone.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_code_button, "method 'onLoginCodeButtonClick'");
    loginCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginCodeButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_link, "method 'onTermsScreenClicked'");
    termsLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsScreenClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mTermsText = null;
    target.mTermsCheckbox = null;

    // The listeners capture target, so they are removed to stop the views from reaching the
    // activity after unbinding.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    loginCodeButtonView.setOnClickListener(null);
    loginCodeButtonView = null;
    termsLinkView.setOnClickListener(null);
    termsLinkView = null;
  }
}
