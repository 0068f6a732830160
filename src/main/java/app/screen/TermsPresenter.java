/*
 * Sets only the service that BasePresenter's inherited methods use, and adds no behaviour.
 */
package app.screen;

import app.core.AppController;
import app.presenter.BasePresenter;
import app.presenter.PresenterView;

/**
 * Terms screen: screen tracking and event logging only.
 */
public class TermsPresenter extends BasePresenter<PresenterView> {

    public TermsPresenter(AppController appController) {
        service = appController;
    }
}
