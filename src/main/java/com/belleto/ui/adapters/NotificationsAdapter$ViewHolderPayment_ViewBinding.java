/*
 * Looks up the title, description and date TextViews of a notification row by id and stores them
 * in the holder, and unbind sets those fields back to null.
 */
package com.belleto.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belleto.R;

public class NotificationsAdapter$ViewHolderPayment_ViewBinding implements Unbinder {
  private NotificationsAdapter.ViewHolderPayment target;

  public NotificationsAdapter$ViewHolderPayment_ViewBinding(
      NotificationsAdapter.ViewHolderPayment target, View source) {
    this.target = target;

    // Throws if the id is absent from the row layout or the view is not a TextView; the quoted
    // field name only labels that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.notification_desc, "field 'mDesc'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.notification_date, "field 'mDate'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationsAdapter.ViewHolderPayment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind fail the null check above.
    this.target = null;

    target.mTitle = null;
    target.mDesc = null;
    target.mDate = null;
  }
}
