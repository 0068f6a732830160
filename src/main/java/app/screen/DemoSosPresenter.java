/*
 * Adds nothing to BasePresenter beyond setting the service that its inherited methods use.
 */
package app.screen;

import app.core.AppController;
import app.presenter.BasePresenter;
import app.presenter.PresenterView;

/**
 * Host of the SOS demo: screen tracking only; the demo itself runs in DemoSosModePresenter.
 */
public class DemoSosPresenter extends BasePresenter<PresenterView> {

    public DemoSosPresenter(AppController appController) {
        service = appController;
    }
}
