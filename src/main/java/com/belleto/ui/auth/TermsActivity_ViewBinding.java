/*
 * Connects TermsActivity to its layout. The constructor fills the WebView, title and
 * button-container fields by id, and routes clicks on back, agree and disagree to
 * onBackButtonClick, acceptTerms and declineTerms through debouncing listeners. unbind clears
 * those fields and listeners and throws if called a second time.
 */
package com.belleto.ui.auth;

import com.belleto.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermsActivity_ViewBinding implements Unbinder {
  private TermsActivity target;

  private View backView;

  private View agreeView;

  private View disagreeView;

  public TermsActivity_ViewBinding(final TermsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field or method name if its id is missing, so the layout
    // must keep all six ids used here.
    target.mTermsWebView = Utils.findRequiredViewAsType(source, R.id.web_pager, "field 'mTermsWebView'", WebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mButtons = Utils.findRequiredViewAsType(source, R.id.buttons, "field 'mButtons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackButtonClick'");
    backView = view;
    // DebouncingOnClickListener drops repeat clicks that come before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_agree, "method 'acceptTerms'");
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_disagree, "method 'declineTerms'");
    disagreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.declineTerms();
      }
    });
  }

  @Override
  public void unbind() {
    TermsActivity target = this.target;
    // Nulling target before anything else is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTermsWebView = null;
    target.mTitle = null;
    target.mButtons = null;

    // Each stored view drops its listener, so no click reaches the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
    disagreeView.setOnClickListener(null);
    disagreeView = null;
  }
}
