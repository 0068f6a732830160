/*
 * Wires the edit, logout and cancel views of a MenuDialog layout to its click methods through
 * debouncing listeners; it sets no fields on the dialog, since MenuDialog has no bound views. The
 * three views are kept only so unbind can detach their listeners.
 */
package com.belleto.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class MenuDialog_ViewBinding implements Unbinder {
  private MenuDialog target;

  private View editView;

  private View logoutView;

  private View cancelView;

  public MenuDialog_ViewBinding(final MenuDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit, "method 'onEditClicked'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onLogoutClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // target serves only as a guard here: with no dialog fields to clear, nulling it marks the
    // binding as spent, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    editView.setOnClickListener(null);
    editView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
