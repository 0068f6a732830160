/*
 * Gives VerificationActivity its VerificationPresenter by assigning the non-private presenter
 * field directly.
 */
package com.belleto.ui.auth;

import app.screen.VerificationPresenter;

public final class VerificationActivityInjector {
  public static void injectPresenter(VerificationActivity instance, VerificationPresenter presenter) {
    instance.presenter = presenter;
  }
}
