package com.belleto.ui.category.menu;

import app.presenter2.MenuPresenter;

/**
 * Assigns presenter directly; the field must stay package-visible for this.
 */
public final class MenuFragmentInjector {
  public static void injectPresenter(MenuFragment target, MenuPresenter field) {
    target.presenter = field;
  }
}
