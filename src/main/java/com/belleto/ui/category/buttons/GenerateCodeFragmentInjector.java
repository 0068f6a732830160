/*
 * Stores the given ShareCodePresenter in the fragment's presenter field, overwriting whatever
 * reference was there before.
 */
package com.belleto.ui.category.buttons;

import app.presenter2.ShareCodePresenter;

public final class GenerateCodeFragmentInjector {

  public static void injectPresenter(GenerateCodeFragment fragment, ShareCodePresenter presenter) {
    fragment.presenter = presenter;
  }
}
