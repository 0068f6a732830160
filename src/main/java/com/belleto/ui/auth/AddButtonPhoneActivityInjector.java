/*
 * Hands an AddPhonePresenter to AddButtonPhoneActivity by writing its non-private presenter field
 * directly.
 */
package com.belleto.ui.auth;

import app.screen.AddPhonePresenter;

public final class AddButtonPhoneActivityInjector {
  public static void injectPresenter(AddButtonPhoneActivity instance, AddPhonePresenter presenter) {
    instance.presenter = presenter;
  }
}
