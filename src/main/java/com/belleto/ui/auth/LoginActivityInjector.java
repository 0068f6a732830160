/*
 * Gives LoginActivity its PhonePresenter by writing the non-private presenter field directly.
 */
package com.belleto.ui.auth;

import app.screen.PhonePresenter;

public final class LoginActivityInjector {
  public static void injectPresenter(LoginActivity instance, PhonePresenter presenter) {
    instance.presenter = presenter;
  }
}
