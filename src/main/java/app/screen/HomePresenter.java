package app.screen;

import app.core.AppController;
import app.presenter.BasePresenter;
import app.presenter.PresenterView;

/**
 * Terms screen: screen tracking and event logging only.
 */
public class HomePresenter extends BasePresenter<PresenterView> {

    public HomePresenter(AppController appController) {
        service = appController;
    }
}
