package contract;

import app.model.Location2;
import app.presenter.PresenterView;

/**
 * Onboarding pager.
 */
public interface OnboardingView extends PresenterView {

    void openLogin();

    void showPages(Location2 location2);
}
