/*
 * Injection contract for the app's activities, with one method per activity class. An activity
 * instance is passed in and the implementation supplies what it needs. The implementation in
 * AuthComponent hands most activities a new presenter and leaves CreateButtonActivity and
 * ChoosePaymentModeActivity untouched.
 */
package app.di;

import com.belleto.ui.auth.AddButtonPhoneActivity;
import com.belleto.ui.auth.AddButtonPhoneVerificationActivity;
import com.belleto.ui.auth.ChoosePaymentModeActivity;
import com.belleto.ui.auth.CreateButtonActivity;
import com.belleto.ui.auth.DemoSosActivity;
import com.belleto.ui.auth.LoginActivity;
import com.belleto.ui.auth.LoginCodeActivity;
import com.belleto.ui.auth.TermsActivity;
import com.belleto.ui.auth.VerificationActivity;
import com.belleto.ui.main.MainActivity;
import com.belleto.ui.main.OnboardingActivity;
import com.belleto.ui.main.SplashActivity;

public interface ActivityInjector {
    /**
     * Callers get an implementation from AuthComponent.builder(), after setDependencies and build.
     */
    void injectCreateButtonActivity(CreateButtonActivity activity);
    void injectChoosePaymentModeActivity(ChoosePaymentModeActivity activity);
    void injectMainActivity(MainActivity activity);
    void injectSplashActivity(SplashActivity activity);
    void injectTermsActivity(TermsActivity activity);
    void injectAddButtonPhoneVerificationActivity(AddButtonPhoneVerificationActivity activity);
    void injectLoginCodeActivity(LoginCodeActivity activity);
    void injectAddButtonPhoneActivity(AddButtonPhoneActivity activity);
    void injectOnboardingActivity(OnboardingActivity activity);
    void injectVerificationActivity(VerificationActivity activity);
    void injectDemoSosActivity(DemoSosActivity activity);
    void injectLoginActivity(LoginActivity activity);
}
