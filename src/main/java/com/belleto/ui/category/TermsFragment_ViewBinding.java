/*
 * Connects a TermsFragment to its inflated layout: the constructor looks up the web view and
 * header title by id, stores them in the fragment's fields, and wires the back view to
 * onBackClick; unbind reverses this once.
 */
package com.belleto.ui.category;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class TermsFragment_ViewBinding implements Unbinder {
  private TermsFragment target;

  private View backView;

  public TermsFragment_ViewBinding(final TermsFragment target, View source) {
    this.target = target;

    View view;
    target.mTermsWebView = Utils.findRequiredViewAsType(source, R.id.terms_webview, "field 'mTermsWebView'", WebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mTitle'", TextView.class);
    // Kept in backView only so unbind can detach the click listener, since the fragment has no
    // field for this view.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    TermsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTermsWebView = null;
    target.mTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
