/*
 * Finds TabView's child views by id, stores them in its package-visible fields, and sets click
 * listeners that forward to its three click methods. Each required lookup fails with a message
 * naming the field if the view is missing or has the wrong type. The clickable views are kept here
 * so that unbind can null the fields and detach the listeners once. A second unbind throws.
 */
package com.belleto.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleto.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TabView_ViewBinding implements Unbinder {
  private TabView target;

  /**
   * Kept separately from the target's fields so their listeners can still be cleared after those
   * fields are nulled.
   */
  private View tabButtonView;
  private View tabSosView;
  private View tabOtherView;

  public TabView_ViewBinding(final TabView target, View source) {
    this.target = target;

    View view;
    target.mTabButtonChat = Utils.findRequiredViewAsType(source, R.id.tab_button_chat, "field 'mTabButtonChat'", ImageView.class);
    target.mTabButtonText = Utils.findRequiredViewAsType(source, R.id.tab_button_text, "field 'mTabButtonText'", TextView.class);
    // One lookup serves both the field and the click listener, and the message names both for the
    // error.
    view = Utils.findRequiredView(source, R.id.tab_button, "field 'mTabButton' and method 'tabButtonClicked'");
    target.mTabButton = Utils.castView(view, R.id.tab_button, "field 'mTabButton'", LinearLayout.class);
    tabButtonView = view;
    // A DebouncingOnClickListener is used so that rapid repeat clicks do not call the handler
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabButtonClicked();
      }
    });
    target.mTabSosImg = Utils.findRequiredViewAsType(source, R.id.tab_sos_img, "field 'mTabSosImg'", ImageView.class);
    target.mTabSosText = Utils.findRequiredViewAsType(source, R.id.tab_sos_text, "field 'mTabSosText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_sos, "field 'mTabSos' and method 'tabSosClicked'");
    target.mTabSos = Utils.castView(view, R.id.tab_sos, "field 'mTabSos'", LinearLayout.class);
    tabSosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabSosClicked();
      }
    });
    target.mTabOtherImg = Utils.findRequiredViewAsType(source, R.id.tab_other_img, "field 'mTabOtherImg'", ImageView.class);
    target.mTabOtherText = Utils.findRequiredViewAsType(source, R.id.tab_other_text, "field 'mTabOtherText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_other, "field 'mTabOther' and method 'tabOtherClicked'");
    target.mTabOther = Utils.castView(view, R.id.tab_other, "field 'mTabOther'", LinearLayout.class);
    tabOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabOtherClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TabView target = this.target;
    // A null target means unbind has already run, so a second call fails instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabButtonChat = null;
    target.mTabButtonText = null;
    target.mTabButton = null;
    target.mTabSosImg = null;
    target.mTabSosText = null;
    target.mTabSos = null;
    target.mTabOtherImg = null;
    target.mTabOtherText = null;
    target.mTabOther = null;

    // Clearing the listeners drops their captured reference to the TabView.
    tabButtonView.setOnClickListener(null);
    tabButtonView = null;
    tabSosView.setOnClickListener(null);
    tabSosView = null;
    tabOtherView.setOnClickListener(null);
    tabOtherView = null;
  }
}
