package com.belleto.ui.auth;

import app.screen.TrackingPresenter;

/**
 * Assigns the presenter directly, so the fragment's field must stay non-private.
 */
public final class LocationPermissionDisclaimerInjector {
  public static void injectPresenter(LocationPermissionDisclaimerFragment instance,
      TrackingPresenter presenter) {
    instance.presenter = presenter;
  }
}
