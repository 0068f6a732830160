package com.belleto.ui.auth;

import app.screen.LoginCodePresenterFactory;

public final class LoginCodeActivityInjector {
  public static void injectPresenter(LoginCodeActivity instance, LoginCodePresenterFactory presenter) {
    instance.presenter = presenter;
  }
}
