/*
 * Writes the given PhoneAddPresenter into the fragment's presenter field, so the phone-edit
 * fragment uses that instance.
 */
package com.belleto.ui.category.buttons;

import app.presenter2.PhoneAddPresenter;

public final class EditButtonPhoneFragmentInjector {

  public static void injectPresenter(EditButtonPhoneFragment fragment, PhoneAddPresenter presenter) {
    fragment.presenter = presenter;
  }
}
