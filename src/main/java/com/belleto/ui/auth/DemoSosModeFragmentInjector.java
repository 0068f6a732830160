package com.belleto.ui.auth;

import app.screen.SosPresenter;

/**
 * Assigns the SosPresenter directly, so the fragment's presenter field must stay non-private.
 */
public final class DemoSosModeFragmentInjector {
  public static void injectPresenter(DemoSosModeFragment instance, SosPresenter presenter) {
    instance.presenter = presenter;
  }
}
