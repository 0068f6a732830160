/*
 * Assigns a SplashPresenter to SplashActivity's package-private presenter field.
 */
package com.belleto.ui.main;

import presenter.SplashPresenter;

public final class SplashActivityInjector {
  public static void injectPresenter(SplashActivity target, SplashPresenter presenter) {
    target.presenter = presenter;
  }
}
