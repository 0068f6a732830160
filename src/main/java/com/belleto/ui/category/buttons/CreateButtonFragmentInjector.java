package com.belleto.ui.category.buttons;

import app.screen.EditProfilePresenter;

/**
 * Assigns the presenter field directly; a null argument is stored unchanged.
 */
public final class CreateButtonFragmentInjector {

  public static void injectPresenter(CreateButtonFragment fragment, EditProfilePresenter presenter) {
    fragment.presenter = presenter;
  }
}
