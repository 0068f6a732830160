/*
 * Stores the given SubscriptionPaymentPresenter in the presenter field of a
 * BalanceDetailsFragment.
 */
package com.belleto.ui.category.balance;

import app.presenter2.SubscriptionPaymentPresenter;

public final class BalanceDetailsInjector {
  public static void injectPresenter(BalanceDetailsFragment instance, SubscriptionPaymentPresenter presenter) {
    instance.presenter = presenter;
  }

}
