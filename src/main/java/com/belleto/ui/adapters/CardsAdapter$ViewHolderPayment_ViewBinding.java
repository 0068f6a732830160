/*
 * Connects a CardsAdapter.ViewHolderPayment to a card row. The constructor binds the PAN, status
 * icon, delete button, add-card button and default title. It attaches debounced click handlers for
 * delete, add-card and the whole card, keeping each clicked view so unbind can detach it. unbind
 * clears the holder's fields and listeners once; a second call throws.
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

public class CardsAdapter$ViewHolderPayment_ViewBinding implements Unbinder {
  private CardsAdapter.ViewHolderPayment target;

  private View deleteView;

  private View addCardView;

  private View cardView;

  public CardsAdapter$ViewHolderPayment_ViewBinding(
      final CardsAdapter.ViewHolderPayment target, View source) {
    this.target = target;

    View view;
    target.mCardPan = Utils.findRequiredViewAsType(source, R.id.mCardPan, "field 'mCardPan'", TextView.class);
    target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.mStatusIcon, "field 'mStatusIcon'", ImageView.class);
    // One lookup serves both the field and the click handler, so the message names both in case
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.mDeleteButton, "field 'mDeleteButton' and method 'onDeleteClick'");
    // castView throws if the view under mDeleteButton is not a LinearLayout.
    target.mDeleteButton = Utils.castView(view, R.id.mDeleteButton, "field 'mDeleteButton'", LinearLayout.class);
    deleteView = view;
    // Debouncing keeps a quick double tap from asking for the same deletion twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    // Same pattern as delete: the add-card view is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.mAddCard, "field 'mAddCard' and method 'onAddCardClick'");
    target.mAddCard = Utils.castView(view, R.id.mAddCard, "field 'mAddCard'", LinearLayout.class);
    addCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCardClick();
      }
    });
    target.mDefaultTitle = Utils.findRequiredViewAsType(source, R.id.mDefaultTitle, "field 'mDefaultTitle'", TextView.class);
    // The card button is bound only for its click, so it has no field on the holder.
    view = Utils.findRequiredView(source, R.id.mCardButton, "method 'onClick'");
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CardsAdapter.ViewHolderPayment target = this.target;
    // Single use: a null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardPan = null;
    target.mStatusIcon = null;
    target.mDeleteButton = null;
    target.mAddCard = null;
    target.mDefaultTitle = null;

    // All three stored views drop their listeners, so none of them keeps the old holder alive.
    deleteView.setOnClickListener(null);
    deleteView = null;
    addCardView.setOnClickListener(null);
    addCardView = null;
    cardView.setOnClickListener(null);
    cardView = null;
  }
}
