/*
 * Assigns an OnboardingPresenter to OnboardingActivity's package-private presenter field; no other
 * field is set.
 */
package com.belleto.ui.main;

import presenter.OnboardingPresenter;

public final class OnboardingActivityInjector {
  public static void injectPresenter(OnboardingActivity target,
      OnboardingPresenter presenter) {
    target.presenter = presenter;
  }
}
