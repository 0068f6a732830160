package app.screen;

import app.core.AppController;
import app.presenter.BasePresenter;
import app.presenter.PresenterView;

/**
 * Host of the SOS demo: screen tracking only; the demo itself runs in SosPresenter.
 */
public class SosStatePresenter extends BasePresenter<PresenterView> {

    public SosStatePresenter(AppController appController) {
        service = appController;
    }
}
