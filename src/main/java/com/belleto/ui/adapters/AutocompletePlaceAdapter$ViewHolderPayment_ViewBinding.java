/*
 * Connects an AutocompletePlaceAdapter.ViewHolderPayment to its item view. The constructor looks
 * up the required name TextView and the clickable root view, then routes debounced clicks on the
 * root to the holder's onClick. unbind undoes this and may run only once per binding.
 */
package com.belleto.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class AutocompletePlaceAdapter$ViewHolderPayment_ViewBinding implements Unbinder {
  private AutocompletePlaceAdapter.ViewHolderPayment target;

  private View rootView;

  public AutocompletePlaceAdapter$ViewHolderPayment_ViewBinding(
      final AutocompletePlaceAdapter.ViewHolderPayment target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.mName, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mRoot, "method 'onClick'");
    rootView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a rapid double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AutocompletePlaceAdapter.ViewHolderPayment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;

    // Removing the click listener stops the root view from keeping the holder reachable through
    // the anonymous listener.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
