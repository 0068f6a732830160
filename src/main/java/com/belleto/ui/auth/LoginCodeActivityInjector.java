/*
 * Gives LoginCodeActivity its LoginCodePresenter by writing the non-private presenter field
 * directly.
 */
package com.belleto.ui.auth;

import app.screen.LoginCodePresenter;

public final class LoginCodeActivityInjector {
  public static void injectPresenter(LoginCodeActivity instance, LoginCodePresenter presenter) {
    instance.presenter = presenter;
  }
}
