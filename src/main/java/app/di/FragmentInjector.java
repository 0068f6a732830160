/*
 * Declares the contract a screen uses to receive its presenter: one inject method per fragment or
 * dialog type, 27 in all, each taking the instance to fill in. The only implementation here is the
 * UiComponentImpl inside DaggerUiComponent, reached through
 * DaggerUiComponent.newBuilder().setComponent(...).build(). In that implementation, each screen
 * method creates a new presenter and passes it to the fragment.
 */
package app.di;

import com.belleto.ui.auth.DemoSosModeFragment;
import com.belleto.ui.auth.LocationPermissionDisclaimerFragment;
import com.belleto.ui.category.ChatFragment;
import com.belleto.ui.category.SosFragment;
import com.belleto.ui.category.balance.BalanceDetailsFragment;
import com.belleto.ui.category.balance.BalanceFragment;
import com.belleto.ui.category.buttons.ButtonsDetailsFragment;
import com.belleto.ui.category.buttons.ButtonsFragment;
import com.belleto.ui.category.buttons.CreateButtonFragment;
import com.belleto.ui.category.buttons.EditButtonFragment;
import com.belleto.ui.category.buttons.EditButtonPhoneFragment;
import com.belleto.ui.category.buttons.EditButtonPhoneVerificationFragment;
import com.belleto.ui.category.buttons.GenerateCodeFragment;
import com.belleto.ui.category.menu.FaqFragment;
import com.belleto.ui.category.menu.MenuFragment;
import com.belleto.ui.category.menu.NotificationsFragment;
import com.belleto.ui.category.menu.TermsFragment;
import com.belleto.ui.category.payments.ChoosePaymentModeFragment;
import com.belleto.ui.category.payments.PayTariffFragment;
import com.belleto.ui.category.payments.PaymentCardVerificationFragment;
import com.belleto.ui.category.payments.PaymentCodeFragment;
import com.belleto.ui.category.payments.PaymentHistoryFragment;
import com.belleto.ui.category.payments.PaymentModeFragment;
import com.belleto.ui.category.payments.SubscriptionFragment;
import com.belleto.ui.category.payments.TariffFragment;
import com.belleto.ui.dialogs.DialogChooseOptions;
import com.belleto.ui.dialogs.DialogHintReview;

public interface FragmentInjector {
  /**
   * In the implementation this one hands the presenter over through injectRouter, unlike the
   * others, which use injectPresenter or an accessor setter.
   */
  void injectPaymentCardVerificationFragment(PaymentCardVerificationFragment fragment);

  void injectEditButtonPhoneFragment(EditButtonPhoneFragment fragment);

  void injectNotificationsFragment(NotificationsFragment fragment);

  void injectEditButtonFragment(EditButtonFragment fragment);

  void injectEditButtonPhoneVerificationFragment(EditButtonPhoneVerificationFragment fragment);

  void injectTariffFragment(TariffFragment fragment);

  void injectPaymentHistoryFragment(PaymentHistoryFragment fragment);

  void injectButtonsFragment(ButtonsFragment fragment);

  void injectPayTariffFragment(PayTariffFragment fragment);

  void injectSubscriptionFragment(SubscriptionFragment fragment);

  void injectCreateButtonFragment(CreateButtonFragment fragment);

  void injectGenerateCodeFragment(GenerateCodeFragment fragment);

  void injectBalanceFragment(BalanceFragment fragment);

  void injectLocationPermissionDisclaimerFragment(LocationPermissionDisclaimerFragment fragment);

  void injectChoosePaymentModeFragment(ChoosePaymentModeFragment fragment);

  void injectDemoSosModeFragment(DemoSosModeFragment fragment);

  /**
   * ChatFragment and SosFragment are filled through accessor setters rather than injector classes
   * in the implementation.
   */
  void injectChatFragment(ChatFragment fragment);

  void injectTermsFragment(TermsFragment fragment);

  /**
   * Both dialog methods are empty in UiComponentImpl, so calling them changes nothing and cannot
   * fail on a null service.
   */
  void injectDialogHintReview(DialogHintReview dialog);

  void injectDialogChooseOptions(DialogChooseOptions dialog);

  void injectPaymentModeFragment(PaymentModeFragment fragment);

  void injectSosFragment(SosFragment fragment);

  void injectButtonsDetailsFragment(ButtonsDetailsFragment fragment);

  void injectFaqFragment(FaqFragment fragment);

  void injectBalanceDetailsFragment(BalanceDetailsFragment fragment);

  void injectPaymentCodeFragment(PaymentCodeFragment fragment);

  /**
   * Adding a screen means adding a method here and its body in UiComponentImpl, since that class
   * implements this interface and would no longer compile otherwise.
   */
  void injectMenuFragment(MenuFragment fragment);
}
