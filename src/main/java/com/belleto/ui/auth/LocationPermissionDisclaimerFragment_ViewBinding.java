/*
 * Connects LocationPermissionDisclaimerFragment to its layout. It stores the close_layout view in
 * mCloseButton and sends debounced clicks on close_layout and next_button to onCloseClicked and
 * onNextClick. unbind clears that field and removes both listeners. It may run only once.
 */
package com.belleto.ui.auth;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class LocationPermissionDisclaimerFragment_ViewBinding implements Unbinder {
  private LocationPermissionDisclaimerFragment target;

  private View closeButtonView;

  private View nextButtonView;

  public LocationPermissionDisclaimerFragment_ViewBinding(
      final LocationPermissionDisclaimerFragment target, View source) {
    this.target = target;

    View view;
    // This lookup throws an IllegalStateException if close_layout is missing. The message names
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.close_layout, "field 'mCloseButton' and method 'onCloseClicked'");
    target.mCloseButton = Utils.castView(view, R.id.close_layout, "field 'mCloseButton'", LinearLayout.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onNextClick'");
    nextButtonView = view;
    // Clicks are debounced here. onNextClick also checks isClickAllowed before it acts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    LocationPermissionDisclaimerFragment target = this.target;
    // target is cleared first, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseButton = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
