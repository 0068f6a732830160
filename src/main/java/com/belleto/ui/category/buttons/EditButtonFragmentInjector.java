package com.belleto.ui.category.buttons;

import app.presenter2.CardEditPresenter;

/**
 * Assigns the presenter field directly; a null argument is stored unchanged.
 */
public final class EditButtonFragmentInjector {

  public static void injectPresenter(EditButtonFragment fragment, CardEditPresenter presenter) {
    fragment.presenter = presenter;
  }
}
