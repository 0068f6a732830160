/*
 * Writes the given SimplePresenter into TermsFragment's package-private presenter field directly.
 */
package com.belleto.ui.category.menu;

import app.presenter2.SimplePresenter;

public final class TermsFragmentInjector {
  public static void injectPresenter(TermsFragment target, SimplePresenter field) {
    target.presenter = field;
  }
}
