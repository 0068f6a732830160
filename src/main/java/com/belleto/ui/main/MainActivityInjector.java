/*
 * Assigns a MainPresenter to MainActivity's package-private presenter field.
 */
package com.belleto.ui.main;

import presenter.MainPresenter;

public final class MainActivityInjector {
  public static void injectPresenter(MainActivity target, MainPresenter presenter) {
    target.presenter = presenter;
  }
}
