/*
 * Sets a DemoSosActivity's presenter field directly, so that field must stay non-private.
 */
package com.belleto.ui.auth;

import app.screen.DemoSosPresenter;

public final class DemoSosActivityInjector {
  public static void injectPresenter(DemoSosActivity instance,
      DemoSosPresenter presenter) {
    instance.presenter = presenter;
  }
}
