/*
 * Assigns the given ItemsPresenter to the fragment's presenter field as is, with null stored
 * unchanged.
 */
package com.belleto.ui.category.buttons;

import app.presenter2.ItemsPresenter;

public final class ButtonsFragmentInjector {

  public static void injectPresenter(ButtonsFragment fragment, ItemsPresenter presenter) {
    fragment.presenter = presenter;
  }
}
