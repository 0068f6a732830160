/*
 * showCode hands over the code and its link together, setLoading toggles the screen's own loader,
 * onInfoLoaded delivers TariffSettings, and onDismissRequested asks the screen to close.
 */
package views;

import app.model.TariffSettings;
import app.presenter.PresenterView;

/**
 * Code that connects a new button (GenerateCodeFragment, driven by ShareCodePresenter).
 */
public interface ShareCodeView extends PresenterView {

    void showCode(String code, String link);

    void setLoading(boolean load);

    void onDismissRequested();

    void onInfoLoaded(TariffSettings info);
}
