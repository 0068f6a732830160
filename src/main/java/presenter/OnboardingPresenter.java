/*
 * Gives the pager the stored tariff settings on attach, and on completion records the flag the
 * splash checks before it chooses login over onboarding.
 */
package presenter;

import app.core.AppController;
import app.presenter.BasePresenter;
import contract.OnboardingView;

/**
 * Onboarding pages; once completed, login follows and onboarding is not shown again.
 */
public class OnboardingPresenter extends BasePresenter<OnboardingView> {

    public OnboardingPresenter(AppController appController) {
        service = appController;
    }

    @Override
    protected void onAttached() {
        getView().showPages(service.getSettingsInfo());
    }

    public void completeOnboarding() {
        // Saved before the view check, so the flag is kept even when the view is already detached.
        service.getPreferences().setOnboardingShown(true);
        if (isViewAttached()) {
            getView().openLogin();
        }
    }
}
