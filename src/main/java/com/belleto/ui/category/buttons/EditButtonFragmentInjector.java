/*
 * Stores the given EditButtonPresenter reference in the fragment's presenter field without copying
 * or checking it.
 */
package com.belleto.ui.category.buttons;

import app.presenter2.EditButtonPresenter;

public final class EditButtonFragmentInjector {

  public static void injectPresenter(EditButtonFragment fragment, EditButtonPresenter presenter) {
    fragment.presenter = presenter;
  }
}
