/*
 * Puts the given CreateButtonPresenter into the fragment's presenter field; a later call simply
 * overwrites it.
 */
package com.belleto.ui.category.buttons;

import app.screen.CreateButtonPresenter;

public final class CreateButtonFragmentInjector {

  public static void injectPresenter(CreateButtonFragment fragment, CreateButtonPresenter presenter) {
    fragment.presenter = presenter;
  }
}
