/*
 * Connects PaymentCardVerificationFragment's header title and WebView fields to the layout and
 * sends debounced back-button clicks to onBackClick. unbind nulls the fields and the back
 * listener, and throws if it is called a second time.
 */
package com.belleto.ui.category.payments;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class PaymentCardVerificationFragment_ViewBinding implements Unbinder {
  private PaymentCardVerificationFragment target;

  private View backView;

  public PaymentCardVerificationFragment_ViewBinding(final PaymentCardVerificationFragment target,
      View source) {
    this.target = target;

    View view;
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_profile_title, "field 'mHeaderTitle'", TextView.class);
    // If the layout lacks a WebView with this id, binding throws here instead of leaving mWebView
    // null for setupWebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_payment, "field 'mWebView'", WebView.class);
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
    PaymentCardVerificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mWebView = null;

    // Clearing the listener drops the anonymous class that holds the fragment, so the view no
    // longer keeps it reachable.
    backView.setOnClickListener(null);
    backView = null;
  }
}
