/*
 * Connects a MenuFragment to its inflated menu layout. Each required view is found by resource id
 * and written into the fragment's fields, and each of the nine tappable rows gets a debounced
 * listener that calls its fragment handler. Four rows are also fields (balance, connect,
 * notifications, update version): each is fetched once, kept for its listener, then cast to
 * LinearLayout. Demo, buttons, FAQ, terms and logout are kept only for their listeners. unbind
 * reverses all of this once: it clears the fragment's view fields and listeners, and a second call
 * throws.
 */
package com.belleto.ui.category.menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, where null marks the bindings as cleared.
   */
  private MenuFragment target;
  /**
   * These nine views are held only so unbind can remove the listeners set on them.
   */
  private View balanceView;
  private View connectView;
  private View notificationsView;
  private View updateVersionView;
  private View demoView;
  private View buttonsView;
  private View faqView;
  private View termsView;
  private View logoutView;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;
    // A missing id fails here with the quoted description, and castView fails if the view is not a
    // LinearLayout.
    View view = Utils.findRequiredView(source, 2131230848, "field 'mBalanceLayout' and method 'onBalanceClicked'");
    target.mBalanceLayout = Utils.castView(view, 2131230848, "field 'mBalanceLayout'", LinearLayout.class);
    balanceView = view;
    // DebouncingOnClickListener drops rapid repeat taps, on top of the fragment's own
    // isClickAllowed check.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onBalanceClicked();
      }
    });
    // Separators are plain Views, so no cast is needed; refreshButtonVisibility toggles the
    // balance and connect separators together with their rows.
    target.mViewBalance = Utils.findRequiredView(source, 2131231578, "field 'mViewBalance'");
    // The connect row's handler is onAddButtonClicked, which opens the code generation screen.
    view = Utils.findRequiredView(source, 2131230951, "field 'mConnectLayout' and method 'onAddButtonClicked'");
    target.mConnectLayout = Utils.castView(view, 2131230951, "field 'mConnectLayout'", LinearLayout.class);
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onAddButtonClicked();
      }
    });
    target.mViewConnect = Utils.findRequiredView(source, 2131231580, "field 'mViewConnect'");
    view = Utils.findRequiredView(source, 2131231260, "field 'mNotificationLayout' and method 'onNotificationsClicked'");
    target.mNotificationLayout = Utils.castView(view, 2131231260, "field 'mNotificationLayout'", LinearLayout.class);
    notificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onNotificationsClicked();
      }
    });
    target.mViewNotification = Utils.findRequiredView(source, 2131231592, "field 'mViewNotification'");
    view = Utils.findRequiredView(source, 2131231573, "field 'mUpdateVersionLayout' and method 'onUpdateVersionClicked'");
    target.mUpdateVersionLayout = Utils.castView(view, 2131231573, "field 'mUpdateVersionLayout'", LinearLayout.class);
    updateVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onUpdateVersionClicked();
      }
    });
    target.mUpdateVersionBadge = Utils.findRequiredViewAsType(source, 2131231571, "field 'mUpdateVersionBadge'", TextView.class);
    target.mTextButtonRelatives = Utils.findRequiredViewAsType(source, 2131231508, "field 'mTextButtonRelatives'", TextView.class);
    target.mTextButtonBalance = Utils.findRequiredViewAsType(source, 2131231507, "field 'mTextButtonBalance'", TextView.class);
    target.mBadgeLayout = Utils.findRequiredViewAsType(source, 2131230847, "field 'mBadgeLayout'", LinearLayout.class);
    target.mBadge = Utils.findRequiredViewAsType(source, 2131230846, "field 'mBadge'", TextView.class);
    target.mVersionTextView = Utils.findRequiredViewAsType(source, 2131231575, "field 'mVersionTextView'", TextView.class);
    // From here on, views carry only click handlers, and the fragment keeps no field for them.
    view = Utils.findRequiredView(source, 2131230986, "method 'onDemoClicked'");
    demoView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onDemoClicked();
      }
    });
    view = Utils.findRequiredView(source, 2131230892, "method 'onButtonsClicked'");
    buttonsView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onButtonsClicked();
      }
    });
    view = Utils.findRequiredView(source, 2131231052, "method 'onFaqClicked'");
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onFaqClicked();
      }
    });
    view = Utils.findRequiredView(source, 2131231494, "method 'onTermsClicked'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onTermsClicked();
      }
    });
    view = Utils.findRequiredView(source, 2131231156, "method 'onLogoutClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0) {
        target.onLogoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a repeated call fails at the check above instead of touching nulled views.
    this.target = null;

    target.mBalanceLayout = null;
    target.mViewBalance = null;
    target.mConnectLayout = null;
    target.mViewConnect = null;
    target.mNotificationLayout = null;
    target.mViewNotification = null;
    target.mUpdateVersionLayout = null;
    target.mUpdateVersionBadge = null;
    target.mTextButtonRelatives = null;
    target.mTextButtonBalance = null;
    target.mBadgeLayout = null;
    target.mBadge = null;
    target.mVersionTextView = null;

    // Detaching listeners stops the views from holding the anonymous classes that reference the
    // fragment.
    balanceView.setOnClickListener(null);
    balanceView = null;
    connectView.setOnClickListener(null);
    connectView = null;
    notificationsView.setOnClickListener(null);
    notificationsView = null;
    updateVersionView.setOnClickListener(null);
    updateVersionView = null;
    demoView.setOnClickListener(null);
    demoView = null;
    buttonsView.setOnClickListener(null);
    buttonsView = null;
    faqView.setOnClickListener(null);
    faqView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
