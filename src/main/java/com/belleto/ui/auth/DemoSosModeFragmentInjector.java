package com.belleto.ui.auth;

import app.screen.SosPresenter;

/**
 * Stores the SosPresenter in the fragment's sosSession field, not a presenter field.
 */
public final class DemoSosModeFragmentInjector {
  public static void injectPresenter(DemoSosModeFragment instance, SosPresenter presenter) {
    instance.sosSession = presenter;
  }
}
