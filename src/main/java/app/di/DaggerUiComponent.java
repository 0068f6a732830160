/*
 * Builds the object that gives each screen listed in FragmentInjector its presenter. A caller gets
 * a Builder from newBuilder, passes a ServiceInjector to setComponent, then calls build to get a
 * FragmentInjector backed by UiComponentImpl. Each screen inject method there forwards to a
 * private helper. That helper constructs a fresh presenter from the component's getSosService
 * result and hands it to the fragment through a static injector or accessor class. No presenter is
 * cached or shared, and the service is fetched anew on every injection, so one built injector can
 * serve any number of fragments.
 */
package app.di;

import app.di.module.LegacyModule;
import app.screen.PayTariffPresenter;
import app.screen.TariffPresenter;
import app.screen.CreateButtonPresenter;
import app.screen.DemoSosModePresenter;
import app.screen.LocationDisclaimerPresenter;
import app.screen.ChoosePaymentModePresenter;

import app.presenter2.NotificationListPresenter;
import app.presenter2.CardVerifyPresenter;
import app.presenter2.ChatPresenter;
import app.presenter2.ScratchCodePresenter;
import app.presenter2.CardManagePresenter;
import app.presenter2.PhoneAddPresenter;
import app.presenter2.SimplePresenter;
import app.presenter2.ItemListPresenter;
import app.presenter2.PhoneVerifyPresenter;
import app.presenter2.PaymentModePresenter;
import app.presenter2.EditButtonPresenter;
import app.presenter2.EmptyPresenter;
import app.presenter2.AccountDetailPresenter;
import app.presenter2.ShareCodePresenter;
import app.presenter2.MenuPresenter;
import app.presenter2.SosAlertPresenter;
import app.presenter2.ItemsPresenter;
import app.presenter2.SubscriptionPaymentPresenter;
import app.presenter2.BalancePresenter;

import com.belleto.ui.auth.DemoSosModeFragment;
import com.belleto.ui.auth.DemoSosModeFragmentInjector;
import com.belleto.ui.auth.LocationPermissionDisclaimerFragment;
import com.belleto.ui.auth.LocationPermissionDisclaimerInjector;
import com.belleto.ui.category.ChatFragment;
import com.belleto.ui.category.ChatFragmentAccessor;
import com.belleto.ui.category.SosFragment;
import com.belleto.ui.category.SosFragmentAccessor;
import com.belleto.ui.category.balance.BalanceDetailsFragment;
import com.belleto.ui.category.balance.BalanceDetailsInjector;
import com.belleto.ui.category.balance.BalanceFragment;
import com.belleto.ui.category.balance.BalanceInjector;
import com.belleto.ui.category.buttons.ButtonsDetailsFragment;
import com.belleto.ui.category.buttons.ButtonsDetailsFragmentInjector;
import com.belleto.ui.category.buttons.ButtonsFragment;
import com.belleto.ui.category.buttons.ButtonsFragmentInjector;
import com.belleto.ui.category.buttons.CreateButtonFragment;
import com.belleto.ui.category.buttons.CreateButtonFragmentInjector;
import com.belleto.ui.category.buttons.EditButtonFragment;
import com.belleto.ui.category.buttons.EditButtonFragmentInjector;
import com.belleto.ui.category.buttons.EditButtonPhoneFragment;
import com.belleto.ui.category.buttons.EditButtonPhoneFragmentInjector;
import com.belleto.ui.category.buttons.EditButtonPhoneVerificationFragment;
import com.belleto.ui.category.buttons.EditButtonPhoneVerificationFragmentInjector;
import com.belleto.ui.category.buttons.GenerateCodeFragment;
import com.belleto.ui.category.buttons.GenerateCodeFragmentInjector;
import com.belleto.ui.category.menu.FaqFragment;
import com.belleto.ui.category.menu.FaqFragmentInjector;
import com.belleto.ui.category.menu.MenuFragment;
import com.belleto.ui.category.menu.MenuFragmentInjector;
import com.belleto.ui.category.menu.NotificationsFragment;
import com.belleto.ui.category.menu.NotificationsFragmentInjector;
import com.belleto.ui.category.menu.TermsFragment;
import com.belleto.ui.category.menu.TermsFragmentInjector;
import com.belleto.ui.category.payments.ChoosePaymentModeFragment;
import com.belleto.ui.category.payments.ChoosePaymentModeFragmentInjector;
import com.belleto.ui.category.payments.PayTariffFragment;
import com.belleto.ui.category.payments.PayTariffFragmentInjector;
import com.belleto.ui.category.payments.PaymentCardVerificationFragment;
import com.belleto.ui.category.payments.PaymentCardVerificationFragmentInjector;
import com.belleto.ui.category.payments.PaymentCodeFragment;
import com.belleto.ui.category.payments.PaymentCodeFragmentInjector;
import com.belleto.ui.category.payments.PaymentHistoryFragment;
import com.belleto.ui.category.payments.PaymentHistoryFragmentInjector;
import com.belleto.ui.category.payments.PaymentModeFragment;
import com.belleto.ui.category.payments.PaymentModeFragmentInjector;
import com.belleto.ui.category.payments.SubscriptionFragment;
import com.belleto.ui.category.payments.SubscriptionFragmentInjector;
import com.belleto.ui.category.payments.TariffFragment;
import com.belleto.ui.category.payments.TariffFragmentInjector;
import com.belleto.ui.dialogs.DialogChooseOptions;
import com.belleto.ui.dialogs.DialogHintReview;

import dagger.internal.Preconditions;

/**
 * Holds no state; its only use here is the static newBuilder and the nested Builder.
 */
public final class DaggerUiComponent {
  /**
   * Returns a new Builder on each call, so two callers never share the component they set.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Null until setComponent runs; build refuses to proceed while it is still null.
     */
    private ServiceInjector component;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException from checkNotNull, so a missing component
     * is caught here rather than at build. Calling it twice keeps only the last component; it
     * returns this so calls can be chained.
     */
    public Builder setComponent(ServiceInjector component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Throws IllegalStateException if setComponent was never called. Otherwise each call wraps the
     * same component in a new UiComponentImpl. getSosService is not called yet, so a null service
     * shows up only at the first inject call. Example:
     * newBuilder().setComponent(c).build().injectMenuFragment(f) runs c.getSosService() once and
     * gives f one new MenuPresenter.
     */
    public FragmentInjector build() {
      Preconditions.checkBuilderRequirement(component, ServiceInjector.class);
      return new UiComponentImpl(component);
    }

    /**
     * Checks the module for null and returns this, but never stores it, so what build returns is
     * the same whether or not this is called; a null module still throws NullPointerException.
     */
    @Deprecated
    public Builder setModule(LegacyModule module) {
      Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Implements every FragmentInjector method. Its only state is the component; presenters are
   * built per call and not kept, so injecting the same fragment twice passes two distinct
   * presenters.
   */
  private static final class UiComponentImpl implements FragmentInjector {
    private final UiComponentImpl componentImpl = this;

    /**
     * Read on each injection rather than once at build, so every presenter gets whatever
     * getSosService returns at that moment.
     */
    private final ServiceInjector component;

    /**
     * Private, so the only way to get one is Builder.build, which has already checked that the
     * component is not null.
     */
    private UiComponentImpl(ServiceInjector component) {
      this.component = component;
    }

    /**
     * Like every public inject method here except the two dialog ones, this forwards to a private
     * Members helper and ignores the instance it returns, which is just the argument passed in.
     */
    @Override
    public void injectPaymentCardVerificationFragment(PaymentCardVerificationFragment fragment) {
      injectPaymentCardVerificationFragmentMembers(fragment);
    }

    @Override
    public void injectEditButtonPhoneFragment(EditButtonPhoneFragment fragment) {
      injectEditButtonPhoneFragmentMembers(fragment);
    }

    @Override
    public void injectNotificationsFragment(NotificationsFragment fragment) {
      injectNotificationsFragmentMembers(fragment);
    }

    @Override
    public void injectEditButtonFragment(EditButtonFragment fragment) {
      injectEditButtonFragmentMembers(fragment);
    }

    @Override
    public void injectEditButtonPhoneVerificationFragment(EditButtonPhoneVerificationFragment fragment) {
      injectEditButtonPhoneVerificationFragmentMembers(fragment);
    }

    @Override
    public void injectTariffFragment(TariffFragment fragment) {
      injectTariffFragmentMembers(fragment);
    }

    @Override
    public void injectPaymentHistoryFragment(PaymentHistoryFragment fragment) {
      injectPaymentHistoryFragmentMembers(fragment);
    }

    @Override
    public void injectButtonsFragment(ButtonsFragment fragment) {
      injectButtonsFragmentMembers(fragment);
    }

    @Override
    public void injectPayTariffFragment(PayTariffFragment fragment) {
      injectPayTariffFragmentMembers(fragment);
    }

    @Override
    public void injectSubscriptionFragment(SubscriptionFragment fragment) {
      injectSubscriptionFragmentMembers(fragment);
    }

    @Override
    public void injectCreateButtonFragment(CreateButtonFragment fragment) {
      injectCreateButtonFragmentMembers(fragment);
    }

    @Override
    public void injectGenerateCodeFragment(GenerateCodeFragment fragment) {
      injectGenerateCodeFragmentMembers(fragment);
    }

    @Override
    public void injectBalanceFragment(BalanceFragment fragment) {
      injectBalanceFragmentMembers(fragment);
    }

    @Override
    public void injectLocationPermissionDisclaimerFragment(
        LocationPermissionDisclaimerFragment fragment) {
      injectLocationPermissionDisclaimerFragmentMembers(fragment);
    }

    @Override
    public void injectChoosePaymentModeFragment(ChoosePaymentModeFragment fragment) {
      injectChoosePaymentModeFragmentMembers(fragment);
    }

    @Override
    public void injectDemoSosModeFragment(DemoSosModeFragment fragment) {
      injectDemoSosModeFragmentMembers(fragment);
    }

    @Override
    public void injectChatFragment(ChatFragment fragment) {
      injectChatFragmentMembers(fragment);
    }

    @Override
    public void injectTermsFragment(TermsFragment fragment) {
      injectTermsFragmentMembers(fragment);
    }

    // Dialogs have no members to inject.
    @Override
    public void injectDialogHintReview(DialogHintReview dialog) {
    }

    /**
     * Also empty: the dialog is left untouched and getSosService is not called, so a null service
     * cannot fail here.
     */
    @Override
    public void injectDialogChooseOptions(DialogChooseOptions dialog) {
    }

    @Override
    public void injectPaymentModeFragment(PaymentModeFragment fragment) {
      injectPaymentModeFragmentMembers(fragment);
    }

    @Override
    public void injectSosFragment(SosFragment fragment) {
      injectSosFragmentMembers(fragment);
    }

    @Override
    public void injectButtonsDetailsFragment(ButtonsDetailsFragment fragment) {
      injectButtonsDetailsFragmentMembers(fragment);
    }

    @Override
    public void injectFaqFragment(FaqFragment fragment) {
      injectFaqFragmentMembers(fragment);
    }

    @Override
    public void injectBalanceDetailsFragment(BalanceDetailsFragment fragment) {
      injectBalanceDetailsFragmentMembers(fragment);
    }

    @Override
    public void injectPaymentCodeFragment(PaymentCodeFragment fragment) {
      injectPaymentCodeFragmentMembers(fragment);
    }

    @Override
    public void injectMenuFragment(MenuFragment fragment) {
      // Because nothing is cached, opening the menu three times calls getSosService three times
      // and builds three MenuPresenter objects.
      injectMenuFragmentMembers(fragment);
    }

    /**
     * checkNotNullFromComponent throws NullPointerException when getSosService returns null, so
     * the failure happens at injection time, before the fragment receives anything. The same check
     * guards every factory below.
     */
    private MenuPresenter createMenuDependencies() {
      return new MenuPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    /**
     * MenuFragment is paired with MenuPresenter. The pairing comes from this method, not
     * from the class names, so renaming either side does not change it.
     */
    private MenuFragment injectMenuFragmentMembers(MenuFragment instance) {
      MenuFragmentInjector.injectPresenter(instance, createMenuDependencies());
      return instance;
    }

    /**
     * The terms screen gets the general SimplePresenter from app.presenter2 rather than a type
     * named after it.
     */
    private SimplePresenter createTermsDependencies() {
      return new SimplePresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private TermsFragment injectTermsFragmentMembers(TermsFragment instance) {
      TermsFragmentInjector.injectPresenter(instance, createTermsDependencies());
      return instance;
    }

    private PaymentModePresenter createPaymentModeDependencies() {
      return new PaymentModePresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    /**
     * PaymentModeFragment gets PaymentModePresenter from app.presenter2, which is a different type
     * from the ChoosePaymentModePresenter in app.screen that ChoosePaymentModeFragment receives.
     */
    private PaymentModeFragment injectPaymentModeFragmentMembers(PaymentModeFragment instance) {
      PaymentModeFragmentInjector.injectPresenter(instance, createPaymentModeDependencies());
      return instance;
    }

    /**
     * The payment history screen is served by ItemListPresenter; nothing here ties that presenter
     * to payments beyond this method.
     */
    private ItemListPresenter createPaymentHistoryDependencies() {
      return new ItemListPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private PaymentHistoryFragment injectPaymentHistoryFragmentMembers(
        PaymentHistoryFragment instance) {
      PaymentHistoryFragmentInjector.injectPresenter(instance, createPaymentHistoryDependencies());
      return instance;
    }

    /**
     * The FAQ screen gets EmptyPresenter, which still takes the SOS service like the others.
     */
    private EmptyPresenter createFaqDependencies() {
      return new EmptyPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private FaqFragment injectFaqFragmentMembers(FaqFragment instance) {
      FaqFragmentInjector.injectPresenter(instance, createFaqDependencies());
      return instance;
    }

    private ChatPresenter createChatDependencies() {
      return new ChatPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    /**
     * Chat is set through ChatFragmentAccessor.setPresenter rather than the injectPresenter form
     * most screens use.
     */
    private ChatFragment injectChatFragmentMembers(ChatFragment instance) {
      ChatFragmentAccessor.setPresenter(instance, createChatDependencies());
      return instance;
    }

    /**
     * The balance details screen is paired with SubscriptionPaymentPresenter, not a balance-named
     * type.
     */
    private SubscriptionPaymentPresenter createBalanceDetailsDependencies() {
      return new SubscriptionPaymentPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private BalanceDetailsFragment injectBalanceDetailsFragmentMembers(
        BalanceDetailsFragment instance) {
      // Calls BalanceDetailsInjector, an injector class whose name lacks the Fragment suffix.
      BalanceDetailsInjector.injectPresenter(instance, createBalanceDetailsDependencies());
      return instance;
    }

    /**
     * ButtonsDetailsFragment is paired with AccountDetailPresenter; the pairing exists only in
     * this factory and its helper.
     */
    private AccountDetailPresenter createButtonsDetailsDependencies() {
      return new AccountDetailPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private ButtonsDetailsFragment injectButtonsDetailsFragmentMembers(
        ButtonsDetailsFragment instance) {
      ButtonsDetailsFragmentInjector.injectPresenter(instance, createButtonsDetailsDependencies());
      return instance;
    }

    /**
     * DemoSosModePresenter comes from app.screen, like PayTariffPresenter, TariffPresenter,
     * CreateButtonPresenter, LocationDisclaimerPresenter and ChoosePaymentModePresenter; the other
     * presenters come from app.presenter2.
     */
    private DemoSosModePresenter createDemoSosModeDependencies() {
      return new DemoSosModePresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private DemoSosModeFragment injectDemoSosModeFragmentMembers(DemoSosModeFragment instance) {
      DemoSosModeFragmentInjector.injectPresenter(instance, createDemoSosModeDependencies());
      return instance;
    }

    private SosAlertPresenter createSosDependencies() {
      return new SosAlertPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    /**
     * SosFragment receives a SosAlertPresenter through setSosPresenter. DemoSosModeFragment gets a
     * plain DemoSosModePresenter instead, so the two SOS screens never hold the same presenter type.
     */
    private SosFragment injectSosFragmentMembers(SosFragment instance) {
      SosFragmentAccessor.setSosPresenter(instance, createSosDependencies());
      return instance;
    }

    private BalancePresenter createBalanceDependencies() {
      return new BalancePresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    /**
     * The injector class here is BalanceInjector, without the Fragment suffix most others carry.
     */
    private BalanceFragment injectBalanceFragmentMembers(BalanceFragment instance) {
      BalanceInjector.injectPresenter(instance, createBalanceDependencies());
      return instance;
    }

    /**
     * The buttons list screen gets ItemsPresenter, while ButtonsDetailsFragment gets a different
     * type, AccountDetailPresenter.
     */
    private ItemsPresenter createButtonsDependencies() {
      return new ItemsPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private ButtonsFragment injectButtonsFragmentMembers(ButtonsFragment instance) {
      ButtonsFragmentInjector.injectPresenter(instance, createButtonsDependencies());
      return instance;
    }

    /**
     * Editing a button uses EditButtonPresenter, while its phone and verification sub-screens
     * below use PhoneAddPresenter and PhoneVerifyPresenter.
     */
    private EditButtonPresenter createEditButtonDependencies() {
      return new EditButtonPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private EditButtonFragment injectEditButtonFragmentMembers(EditButtonFragment instance) {
      EditButtonFragmentInjector.injectPresenter(instance, createEditButtonDependencies());
      return instance;
    }

    private PhoneAddPresenter createEditButtonPhoneDependencies() {
      return new PhoneAddPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private EditButtonPhoneFragment injectEditButtonPhoneFragmentMembers(
        EditButtonPhoneFragment instance) {
      EditButtonPhoneFragmentInjector.injectPresenter(instance, createEditButtonPhoneDependencies());
      return instance;
    }

    /**
     * Verification of the edited phone number uses PhoneVerifyPresenter, a separate type from the
     * CardVerifyPresenter used for payment card verification.
     */
    private PhoneVerifyPresenter createEditButtonPhoneVerificationDependencies() {
      return new PhoneVerifyPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private EditButtonPhoneVerificationFragment injectEditButtonPhoneVerificationFragmentMembers(
        EditButtonPhoneVerificationFragment instance) {
      EditButtonPhoneVerificationFragmentInjector.injectPresenter(instance, createEditButtonPhoneVerificationDependencies());
      return instance;
    }

    /**
     * TariffPresenter, from app.screen, serves the tariff list; paying a tariff uses the separate
     * PayTariffPresenter further down.
     */
    private TariffPresenter createTariffDependencies() {
      return new TariffPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private TariffFragment injectTariffFragmentMembers(TariffFragment instance) {
      TariffFragmentInjector.injectPresenter(instance, createTariffDependencies());
      return instance;
    }

    /**
     * NotificationsFragment receives a NotificationListPresenter, while MenuPresenter goes to
     * MenuFragment. Keep this pairing in mind when changing either presenter's constructor.
     */
    private NotificationListPresenter createNotificationsDependencies() {
      return new NotificationListPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private NotificationsFragment injectNotificationsFragmentMembers(
        NotificationsFragment instance) {
      NotificationsFragmentInjector.injectPresenter(instance, createNotificationsDependencies());
      return instance;
    }

    /**
     * Unlike the other screens, this one receives its presenter through
     * PaymentCardVerificationFragmentInjector.injectRouter; the value passed is still a
     * CardVerifyPresenter built from the SOS service.
     */
    private PaymentCardVerificationFragment injectPaymentCardVerificationFragmentMembers(
        PaymentCardVerificationFragment instance) {
      PaymentCardVerificationFragmentInjector.injectRouter(instance, createPaymentCardVerificationDependencies());
      return instance;
    }

    private CardVerifyPresenter createPaymentCardVerificationDependencies() {
      return new CardVerifyPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private PaymentCodeFragment injectPaymentCodeFragmentMembers(PaymentCodeFragment instance) {
      PaymentCodeFragmentInjector.injectPresenter(instance, createPaymentCodeDependencies());
      return instance;
    }

    /**
     * The payment code screen is paired with ScratchCodePresenter. From here on, factories sit
     * after the helper that calls them; their order in the class does not matter to Java.
     */
    private ScratchCodePresenter createPaymentCodeDependencies() {
      return new ScratchCodePresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private PayTariffFragment injectPayTariffFragmentMembers(PayTariffFragment instance) {
      PayTariffFragmentInjector.injectPresenter(instance, createPayTariffDependencies());
      return instance;
    }

    /**
     * PayTariffFragment is paired with PayTariffPresenter from app.screen. Like most presenters here,
     * it is built only from the SOS service.
     */
    private PayTariffPresenter createPayTariffDependencies() {
      return new PayTariffPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    /**
     * Like each helper pair here, this builds the presenter first and then passes it with the
     * fragment to the matching static injector; a NullPointerException from the factory means the
     * fragment receives nothing.
     */
    private SubscriptionFragment injectSubscriptionFragmentMembers(SubscriptionFragment instance) {
      SubscriptionFragmentInjector.injectPresenter(instance, createSubscriptionDependencies());
      return instance;
    }

    /**
     * SubscriptionFragment gets CardManagePresenter, not a subscription-named type.
     */
    private CardManagePresenter createSubscriptionDependencies() {
      return new CardManagePresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private ChoosePaymentModeFragment injectChoosePaymentModeFragmentMembers(
        ChoosePaymentModeFragment instance) {
      ChoosePaymentModeFragmentInjector.injectPresenter(instance, createChoosePaymentModeDependencies());
      return instance;
    }

    private ChoosePaymentModePresenter createChoosePaymentModeDependencies() {
      return new ChoosePaymentModePresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private CreateButtonFragment injectCreateButtonFragmentMembers(CreateButtonFragment instance) {
      CreateButtonFragmentInjector.injectPresenter(instance, createCreateButtonDependencies());
      return instance;
    }

    /**
     * Creating and editing a button use different presenter types: CreateButtonPresenter from
     * app.screen here, EditButtonPresenter from app.presenter2 above.
     */
    private CreateButtonPresenter createCreateButtonDependencies() {
      return new CreateButtonPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    private GenerateCodeFragment injectGenerateCodeFragmentMembers(GenerateCodeFragment instance) {
      GenerateCodeFragmentInjector.injectPresenter(instance, createGenerateCodeDependencies());
      return instance;
    }

    /**
     * GenerateCodeFragment is served by ShareCodePresenter.
     */
    private ShareCodePresenter createGenerateCodeDependencies() {
      return new ShareCodePresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }

    /**
     * Uses LocationPermissionDisclaimerInjector, whose name drops the Fragment suffix, like
     * BalanceInjector and BalanceDetailsInjector.
     */
    private LocationPermissionDisclaimerFragment injectLocationPermissionDisclaimerFragmentMembers(
        LocationPermissionDisclaimerFragment instance) {
      LocationPermissionDisclaimerInjector.injectPresenter(instance, createLocationPermissionDisclaimerDependencies());
      return instance;
    }

    /**
     * LocationPermissionDisclaimerFragment receives a LocationDisclaimerPresenter. A null service fails here
     * with the same NullPointerException as every other factory.
     */
    private LocationDisclaimerPresenter createLocationPermissionDisclaimerDependencies() {
      return new LocationDisclaimerPresenter(Preconditions.checkNotNullFromComponent(component.getSosService()));
    }
  }
}
