package com.belleto.ui.auth;

import app.screen.TermsPresenter;

/**
 * Fills TermsActivity's injected presenter, which onCreate needs before calling attachView.
 */
public final class TermsActivityInjector {
  public static void injectPresenter(TermsActivity instance, TermsPresenter presenter) {
    instance.presenter = presenter;
  }
}
