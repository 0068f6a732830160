/*
 * Stores the given BalancePresenter in the presenter field of a BalanceFragment.
 */
package com.belleto.ui.category.balance;

import app.presenter2.BalancePresenter;

public final class BalanceInjector {
  public static void injectPresenter(BalanceFragment instance, BalancePresenter presenter) {
    instance.presenter = presenter;
  }

}
