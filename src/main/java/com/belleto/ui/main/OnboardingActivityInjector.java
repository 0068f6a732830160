package com.belleto.ui.main;

import presenter.OnboardingViewModelFactory;

/**
 * Assigns the presenter field directly. The field is package-private, so this class must stay in
 * the same package.
 */
public final class OnboardingActivityInjector {
  public static void injectPresenter(OnboardingActivity target,
      OnboardingViewModelFactory presenter) {
    target.presenter = presenter;
  }
}
