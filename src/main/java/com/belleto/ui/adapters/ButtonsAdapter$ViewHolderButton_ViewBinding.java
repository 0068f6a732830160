/*
 * Connects a ButtonsAdapter.ViewHolderButton to its item view. The constructor looks up the
 * holder's title, avatar, name, alarm and status views. It sends debounced clicks on the root view
 * to the holder's onClick and keeps the root so unbind can detach that listener. unbind clears
 * every bound field, and a second call throws.
 */
package com.belleto.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class ButtonsAdapter$ViewHolderButton_ViewBinding implements Unbinder {
  private ButtonsAdapter.ViewHolderButton target;

  private View rootView;

  public ButtonsAdapter$ViewHolderButton_ViewBinding(
      final ButtonsAdapter.ViewHolderButton target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws an IllegalStateException that names the field if the id
    // is missing from the inflated layout. A layout without any one of these ids fails at holder
    // creation.
    target.mMainButtonTitle = Utils.findRequiredViewAsType(source, R.id.mMainButtonTitle, "field 'mMainButtonTitle'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.mAvatar, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.mName, "field 'mName'", TextView.class);
    target.mAlarm = Utils.findRequiredViewAsType(source, R.id.mAlarm, "field 'mAlarm'", LinearLayout.class);
    target.mAlarmLayout = Utils.findRequiredViewAsType(source, R.id.mAlarmLayout, "field 'mAlarmLayout'", LinearLayout.class);
    target.mStatusText = Utils.findRequiredViewAsType(source, R.id.mStatusText, "field 'mStatusText'", TextView.class);
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.mStatusLayout, "field 'mStatusLayout'", LinearLayout.class);
    // The root is bound only for its click, not to a field, so it is kept in rootView for unbind.
    view = Utils.findRequiredView(source, R.id.mRoot, "method 'onClick'");
    rootView = view;
    // The debounced listener lets a fast double tap reach onClick just once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ButtonsAdapter.ViewHolderButton target = this.target;
    // unbind is single use: the null check turns a repeated call into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainButtonTitle = null;
    target.mAvatar = null;
    target.mName = null;
    target.mAlarm = null;
    target.mAlarmLayout = null;
    target.mStatusText = null;
    target.mStatusLayout = null;

    // Detaching the listener drops the anonymous class's reference to the old holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
