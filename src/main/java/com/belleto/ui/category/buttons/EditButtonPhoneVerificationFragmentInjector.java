/*
 * Assigns the given PhoneVerifyPresenter to the verification fragment's presenter field; calling
 * again replaces the earlier reference.
 */
package com.belleto.ui.category.buttons;

import app.presenter2.PhoneVerifyPresenter;

public final class EditButtonPhoneVerificationFragmentInjector {

  public static void injectPresenter(EditButtonPhoneVerificationFragment fragment, PhoneVerifyPresenter presenter) {
    fragment.presenter = presenter;
  }
}
