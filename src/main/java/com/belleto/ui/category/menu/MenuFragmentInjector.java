package com.belleto.ui.category.menu;

import app.presenter2.NotificationsPresenter;

/**
 * Assigns menuPresenter directly; the field must stay package-visible for this.
 */
public final class MenuFragmentInjector {
  public static void inject(MenuFragment target, NotificationsPresenter field) {
    target.menuPresenter = field;
  }
}
