/*
 * Dagger-style component that turns a ServiceInjector into an ActivityInjector. The Builder must
 * receive a ServiceInjector before build, and build wraps it in a private implementation. Each
 * inject method of that implementation creates a fresh presenter from the AppController returned
 * by getSosService and hands it to that activity's injector class. No presenter is cached here, so
 * every injection call creates a new one.
 */
package app.di;

import app.screen.AddPhonePresenter;
import app.screen.AddPhoneVerifyPresenter;
import app.screen.TermsPresenter;
import app.screen.LoginCodePresenter;
import app.screen.PhonePresenter;
import app.screen.DemoSosPresenter;
import app.screen.VerificationPresenter;

import presenter.MainPresenter;
import presenter.OnboardingPresenter;
import presentation.ProviderModule;
import presenter.SplashPresenter;

import dagger.internal.Preconditions;

import app.di.module.AppModule;

import com.belleto.ui.auth.AddButtonPhoneActivity;
import com.belleto.ui.auth.AddButtonPhoneActivityInjector;
import com.belleto.ui.auth.AddButtonPhoneVerificationActivity;
import com.belleto.ui.auth.AddButtonPhoneVerificationInjector;
import com.belleto.ui.auth.ChoosePaymentModeActivity;
import com.belleto.ui.auth.CreateButtonActivity;
import com.belleto.ui.auth.DemoSosActivity;
import com.belleto.ui.auth.DemoSosActivityInjector;
import com.belleto.ui.auth.LoginActivity;
import com.belleto.ui.auth.LoginActivityInjector;
import com.belleto.ui.auth.LoginCodeActivity;
import com.belleto.ui.auth.LoginCodeActivityInjector;
import com.belleto.ui.auth.TermsActivity;
import com.belleto.ui.auth.TermsActivityInjector;
import com.belleto.ui.auth.VerificationActivity;
import com.belleto.ui.auth.VerificationActivityInjector;
import com.belleto.ui.main.MainActivity;
import com.belleto.ui.main.MainActivityInjector;
import com.belleto.ui.main.OnboardingActivity;
import com.belleto.ui.main.OnboardingActivityInjector;
import com.belleto.ui.main.SplashActivity;
import com.belleto.ui.main.SplashActivityInjector;

public final class AuthComponent {

    /**
     * Each call returns a new, empty builder; nothing is shared between builders.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the one required dependency; calling build without setDependencies fails.
     */
    public static final class Builder {
        private ServiceInjector dependencies;

        private Builder() {
        }

        @Deprecated
        public Builder setModule(AppModule appModule) {
            Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Rejects null at once; a later call replaces the earlier value.
         */
        public Builder setDependencies(ServiceInjector serviceInjector) {
            this.dependencies = Preconditions.checkNotNull(serviceInjector);
            return this;
        }

        /**
         * Throws IllegalStateException if setDependencies was never called; otherwise each call
         * builds a new implementation around the same ServiceInjector.
         */
        public ActivityInjector build() {
            Preconditions.checkBuilderRequirement(dependencies, ServiceInjector.class);
            return new AuthComponentImpl(dependencies);
        }
    }

    /**
     * Holds only the ServiceInjector; the presenter methods below read from it on every call, so
     * they see whatever getSosService returns at injection time.
     */
    private static final class AuthComponentImpl implements ActivityInjector {
        private final ServiceInjector dependencies;

        private final AuthComponentImpl componentImpl = this;

        private AuthComponentImpl(ServiceInjector serviceInjector) {
            this.dependencies = serviceInjector;
        }

        /**
         * Each presenter factory calls getSosService anew and passes the result through
         * checkNotNullFromComponent, which throws if it is null; with ServiceComponent these calls
         * all yield the same DoubleCheck-held AppController.
         */
        private PhonePresenter phonePresenter() {
            return new PhonePresenter(Preconditions.checkNotNullFromComponent(dependencies.getSosService()));
        }

        private MainPresenter mainPresenter() {
            return new MainPresenter(Preconditions.checkNotNullFromComponent(dependencies.getSosService()));
        }

        private OnboardingPresenter onboardingPresenter() {
            return new OnboardingPresenter(Preconditions.checkNotNullFromComponent(dependencies.getSosService()));
        }

        private SplashPresenter splashPresenter() {
            // Unlike the others, this presenter comes from ProviderModule.create rather than a
            // constructor.
            return ProviderModule.create(Preconditions.checkNotNullFromComponent(dependencies.getSosService()));
        }

        private TermsPresenter termsPresenter() {
            return new TermsPresenter(Preconditions.checkNotNullFromComponent(dependencies.getSosService()));
        }

        private VerificationPresenter verificationPresenter() {
            return new VerificationPresenter(Preconditions.checkNotNullFromComponent(dependencies.getSosService()));
        }

        private AddPhonePresenter addPhonePresenter() {
            return new AddPhonePresenter(Preconditions.checkNotNullFromComponent(dependencies.getSosService()));
        }

        private AddPhoneVerifyPresenter addPhoneVerifyPresenter() {
            return new AddPhoneVerifyPresenter(Preconditions.checkNotNullFromComponent(dependencies.getSosService()));
        }

        private DemoSosPresenter demoSosPresenter() {
            return new DemoSosPresenter(Preconditions.checkNotNullFromComponent(dependencies.getSosService()));
        }

        /**
         * LoginCodePresenter, like every presenter built here, takes the AppController as its only
         * argument.
         */
        private LoginCodePresenter loginCodePresenter() {
            return new LoginCodePresenter(Preconditions.checkNotNullFromComponent(dependencies.getSosService()));
        }

        /**
         * Each Members helper builds a new presenter and passes it, with the activity, to that
         * activity's injector class; the overrides below ignore the returned activity.
         */
        private AddButtonPhoneActivity injectAddButtonPhoneActivityMembers(AddButtonPhoneActivity activity) {
            AddButtonPhoneActivityInjector.injectPresenter(activity, addPhonePresenter());
            return activity;
        }

        /**
         * AddButtonPhoneVerificationActivity gets AddPhoneVerifyPresenter through
         * AddButtonPhoneVerificationInjector, whose name lacks the Activity suffix the other
         * injector classes carry.
         */
        private AddButtonPhoneVerificationActivity injectAddButtonPhoneVerificationActivityMembers(AddButtonPhoneVerificationActivity activity) {
            AddButtonPhoneVerificationInjector.injectPresenter(activity, addPhoneVerifyPresenter());
            return activity;
        }

        /**
         * DemoSosActivity receives DemoSosPresenter.
         */
        private DemoSosActivity injectDemoSosActivityMembers(DemoSosActivity activity) {
            DemoSosActivityInjector.injectPresenter(activity, demoSosPresenter());
            return activity;
        }

        /**
         * LoginActivity receives PhonePresenter, not a presenter named after the activity.
         */
        private LoginActivity injectLoginActivityMembers(LoginActivity activity) {
            LoginActivityInjector.injectPresenter(activity, phonePresenter());
            return activity;
        }

        private LoginCodeActivity injectLoginCodeActivityMembers(LoginCodeActivity activity) {
            LoginCodeActivityInjector.injectPresenter(activity, loginCodePresenter());
            return activity;
        }

        /**
         * MainActivity, OnboardingActivity and SplashActivity take presenters from the presenter
         * package, unlike the auth screens' presenters from app.screen.
         */
        private MainActivity injectMainActivityMembers(MainActivity activity) {
            MainActivityInjector.injectPresenter(activity, mainPresenter());
            return activity;
        }

        private OnboardingActivity injectOnboardingActivityMembers(OnboardingActivity activity) {
            OnboardingActivityInjector.injectPresenter(activity, onboardingPresenter());
            return activity;
        }

        private SplashActivity injectSplashActivityMembers(SplashActivity activity) {
            SplashActivityInjector.injectPresenter(activity, splashPresenter());
            return activity;
        }

        /**
         * TermsActivity receives TermsPresenter, not a presenter named after it.
         */
        private TermsActivity injectTermsActivityMembers(TermsActivity activity) {
            TermsActivityInjector.injectPresenter(activity, termsPresenter());
            return activity;
        }

        /**
         * VerificationActivity receives VerificationPresenter.
         */
        private VerificationActivity injectVerificationActivityMembers(VerificationActivity activity) {
            VerificationActivityInjector.injectPresenter(activity, verificationPresenter());
            return activity;
        }

        /**
         * Does nothing; CreateButtonActivity receives no presenter from this component and is left
         * as passed in.
         */
        @Override
        public void injectCreateButtonActivity(CreateButtonActivity activity) {
        }

        /**
         * Also a no-op; ChoosePaymentModeActivity is left as passed in.
         */
        @Override
        public void injectChoosePaymentModeActivity(ChoosePaymentModeActivity activity) {
        }

        /**
         * Each override below delegates to its Members helper, so injecting the same activity
         * twice builds two presenters.
         */
        @Override
        public void injectLoginActivity(LoginActivity activity) {
            injectLoginActivityMembers(activity);
        }

        @Override
        public void injectDemoSosActivity(DemoSosActivity demoSosActivity) {
            injectDemoSosActivityMembers(demoSosActivity);
        }

        @Override
        public void injectVerificationActivity(VerificationActivity activity) {
            injectVerificationActivityMembers(activity);
        }

        @Override
        public void injectOnboardingActivity(OnboardingActivity activity) {
            injectOnboardingActivityMembers(activity);
        }

        /**
         * AddButtonPhoneActivity receives AddPhonePresenter, named after the phone step rather
         * than the activity.
         */
        @Override
        public void injectAddButtonPhoneActivity(AddButtonPhoneActivity activity) {
            injectAddButtonPhoneActivityMembers(activity);
        }

        @Override
        public void injectLoginCodeActivity(LoginCodeActivity activity) {
            injectLoginCodeActivityMembers(activity);
        }

        @Override
        public void injectAddButtonPhoneVerificationActivity(AddButtonPhoneVerificationActivity activity) {
            injectAddButtonPhoneVerificationActivityMembers(activity);
        }

        @Override
        public void injectTermsActivity(TermsActivity activity) {
            injectTermsActivityMembers(activity);
        }

        @Override
        public void injectSplashActivity(SplashActivity activity) {
            injectSplashActivityMembers(activity);
        }

        @Override
        public void injectMainActivity(MainActivity activity) {
            injectMainActivityMembers(activity);
        }
    }
}
