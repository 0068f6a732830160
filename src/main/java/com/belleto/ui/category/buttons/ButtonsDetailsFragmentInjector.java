/*
 * Writes the given AccountDetailPresenter straight into the fragment's presenter field, replacing
 * any earlier value.
 */
package com.belleto.ui.category.buttons;

import app.presenter2.AccountDetailPresenter;

public final class ButtonsDetailsFragmentInjector {

  public static void injectPresenter(ButtonsDetailsFragment fragment, AccountDetailPresenter presenter) {
    fragment.presenter = presenter;
  }
}
