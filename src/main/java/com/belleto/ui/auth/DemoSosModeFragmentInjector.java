package com.belleto.ui.auth;

import app.screen.DemoSosModePresenter;

/**
 * Assigns the DemoSosModePresenter directly, so the fragment's presenter field must stay non-private.
 */
public final class DemoSosModeFragmentInjector {
  public static void injectPresenter(DemoSosModeFragment instance, DemoSosModePresenter presenter) {
    instance.presenter = presenter;
  }
}
