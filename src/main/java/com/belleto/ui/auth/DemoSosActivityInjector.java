package com.belleto.ui.auth;

import app.screen.SosStatePresenter;

/**
 * Assigns the presenter directly; the target field must stay non-private.
 */
public final class DemoSosActivityInjector {
  public static void injectPresenter(DemoSosActivity instance,
      SosStatePresenter presenter) {
    instance.presenter = presenter;
  }
}
