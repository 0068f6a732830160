/*
 * Stores the given EmptyPresenter directly in the target FaqFragment's presenter field.
 */
package com.belleto.ui.category.menu;

import app.presenter2.EmptyPresenter;

public final class FaqFragmentInjector {
  public static void injectPresenter(FaqFragment target, EmptyPresenter field) {
    target.presenter = field;
  }
}
