/*
 * Gives LocationPermissionDisclaimerFragment its LocationDisclaimerPresenter by assigning the
 * fragment's non-private presenter field directly, with no checks.
 */
package com.belleto.ui.auth;

import app.screen.LocationDisclaimerPresenter;

public final class LocationPermissionDisclaimerInjector {
  public static void injectPresenter(LocationPermissionDisclaimerFragment instance,
      LocationDisclaimerPresenter presenter) {
    instance.presenter = presenter;
  }
}
