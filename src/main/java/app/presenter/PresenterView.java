package app.presenter;

/**
 * What a presenter needs from its screen to report errors and progress.
 */
public interface PresenterView {

    /**
     * Takes a resource id, not literal text.
     */
    void showErrorRes(int error);

    void showError(String message);

    void setProgressVisible(boolean visible);

    void setRefreshing(boolean enabled);

}
