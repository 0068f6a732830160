/*
 * Binds a ChooseButtonTypeDialog to its layout: the hint view goes into mHint, and the virtual,
 * physical and cancel views each get a debouncing click listener that calls the matching dialog
 * method. The three clickable views are kept only so unbind can detach their listeners.
 */
package com.belleto.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class ChooseButtonTypeDialog_ViewBinding implements Unbinder {
  private ChooseButtonTypeDialog target;

  private View virtualView;

  private View physicalView;

  private View cancelView;

  public ChooseButtonTypeDialog_ViewBinding(final ChooseButtonTypeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if an id is missing from the layout, so a
    // layout lacking any of these four ids fails at bind time rather than on a click.
    target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.virtual, "method 'onVirtualClicked'");
    virtualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVirtualClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.physical, "method 'onPhysicalClicked'");
    physicalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhysicalClicked();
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
    ChooseButtonTypeDialog target = this.target;
    // A second unbind call fails here, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHint = null;

    virtualView.setOnClickListener(null);
    virtualView = null;
    physicalView.setOnClickListener(null);
    physicalView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
