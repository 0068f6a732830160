/*
 * Connects a CardsAdapter.ViewHolderBottom to its row. The only link is a debounced click on the
 * cancel-subscription button, which calls onCancelSubscriptionClick. unbind removes that listener,
 * and a second call throws.
 */
package com.belleto.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class CardsAdapter$ViewHolderBottom_ViewBinding implements Unbinder {
  private CardsAdapter.ViewHolderBottom target;

  private View cancelSubscriptionView;

  public CardsAdapter$ViewHolderBottom_ViewBinding(
      final CardsAdapter.ViewHolderBottom target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mCancelSubscriptionButton, "method 'onCancelSubscriptionClick'");
    // Kept only so unbind can later clear the listener, since the holder has no field for this
    // view.
    cancelSubscriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelSubscriptionClick();
      }
    });
  }

  @Override
  public void unbind() {
    CardsAdapter.ViewHolderBottom target = this.target;
    // A null target means bindings were already cleared, so calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    cancelSubscriptionView.setOnClickListener(null);
    cancelSubscriptionView = null;
  }
}
