/*
 * Binds a TermsFragment to its layout by looking up the WebView and header title by id and writing
 * them into the fragment's fields. The back button is wired to onBackClick through a debouncing
 * listener; unbind clears those fields and the listener, and throws if called twice.
 */
package com.belleto.ui.category.menu;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class TermsFragment_ViewBinding implements Unbinder {
  private TermsFragment target;

  private View backButtonView;

  public TermsFragment_ViewBinding(final TermsFragment target, View source) {
    this.target = target;

    View view;
    target.mTermsWebView = Utils.findRequiredViewAsType(source, R.id.terms_webview, "field 'mTermsWebView'", WebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled before the fields, so that a repeated unbind is caught by this check.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    TermsFragment target = this.target;
    this.target = null;

    target.mTermsWebView = null;
    target.mTitle = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
