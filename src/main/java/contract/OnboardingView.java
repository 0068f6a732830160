/*
 * Callbacks that render the onboarding pages from tariff settings and move on to login.
 */
package contract;

import app.model.TariffSettings;
import app.presenter.PresenterView;

/**
 * Onboarding pager.
 */
public interface OnboardingView extends PresenterView {

    void openLogin();

    void showPages(TariffSettings tariffs);
}
