/*
 * Binds a FaqFragment's WebView and title fields from the inflated layout and routes debounced
 * taps on the back view to onBackClick. unbind clears both fields and the back listener, and
 * throws if the bindings were already cleared.
 */
package com.belleto.ui.category.menu;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FaqFragment_ViewBinding implements Unbinder {
  private FaqFragment target;
  private View backButton;

  public FaqFragment_ViewBinding(final FaqFragment target, View source) {
    this.target = target;
    target.mTermsWebView = Utils.findRequiredViewAsType(source, 2131231495, "field 'mTermsWebView'", WebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, 2131231082, "field 'mTitle'", TextView.class);
    View view = Utils.findRequiredView(source, 2131230845, "method 'onBackClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    FaqFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled before anything else, so a second unbind fails at the check above.
    this.target = null;

    target.mTermsWebView = null;
    target.mTitle = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
