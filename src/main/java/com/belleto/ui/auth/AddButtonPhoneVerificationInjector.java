/*
 * Gives AddButtonPhoneVerificationActivity its AddPhoneVerifyPresenter by assigning the
 * non-private presenter field directly, with no checks.
 */
package com.belleto.ui.auth;

import app.screen.AddPhoneVerifyPresenter;

public final class AddButtonPhoneVerificationInjector {
  public static void injectPresenter(AddButtonPhoneVerificationActivity instance,
      AddPhoneVerifyPresenter presenter) {
    instance.presenter = presenter;
  }
}
