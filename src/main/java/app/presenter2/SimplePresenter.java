/*
 * Only stores the given controller; all behavior comes from the base presenter.
 */
package app.presenter2;

import app.core.AppController;
import app.presenter.BasePresenter;
import app.presenter.PresenterView;

public class SimplePresenter extends BasePresenter<PresenterView> {

    public SimplePresenter(AppController appService) {
        service = appService;
    }
}
