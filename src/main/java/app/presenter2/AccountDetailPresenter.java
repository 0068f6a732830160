/*
 * Drives the detail screen for one account id given to bind. Once attached, it listens to the
 * service's status stream on the main thread and reloads the account on either refresh action.
 * startObserving fetches contacts and buttons, and a successful buttons fetch also reloads the
 * account. Each account passed to setAccount first looks up the stored button for the id, then
 * both are shown. Deleting sends the request and logs its start and outcome; after success it
 * refetches buttons before telling the view the button is gone.
 */
package app.presenter2;

import contacts.DeviceContactsResponse;
import response.ApiResponse;
import app.core.AppController;
import app.model.Account;
import app.model.UserData;
import app.presenter.BasePresenter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import views.AccountDetailView;

public class AccountDetailPresenter extends BasePresenter<AccountDetailView> {

    /**
     * Button for accountId, read from the service in loadButton. It stays null until an account
     * has been set with a bound id, and while null, deleteAccount and isPremium do nothing.
     */
    private Account button;
    /**
     * -1 means no id has been bound; fetchContacts and loadButton return early on it.
     */
    private int accountId;

    public AccountDetailPresenter(AppController appService) {
        accountId = -1;
        service = appService;
    }

    @Override
    public void loadAccount() {
        // Without a service there is no status stream to observe, so nothing is subscribed.
        if (service == null) {
            return;
        }
        addSubscription(service.getStatusObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> onAccountAction(action), error -> ignoreUpdateError(error)));
    }

    @Override
    public void startObserving() {
        super.startObserving();
        // Contacts are fetched and discarded, then buttons are fetched. A successful buttons fetch
        // reloads the account.
        fetchContacts();
        reloadAccountState();
    }

    // reload account from service
    public void reloadAccountState() {
        // Unlike refreshAccount, success here reloads the account rather than updating the view,
        // and errors are dropped.
        addSubscription(service.fetchButtons()
                .subscribe(model -> onAccountRefreshed(model),
                        error -> ignoreLoadError(error)));
    }

    private void fetchContacts() {
        if (accountId == -1) {
            return;
        }
        addSubscription(service.fetchContacts(accountId)
                .subscribe(rep -> ignoreAccountLoaded(rep),
                        error -> ignoreError(error)));
    }

    @Override
    protected void setAccount(UserData account) {
        super.setAccount(account);
        // Runs before the view call so the details shown carry the button for the current id; with
        // no id bound, the button already held, possibly null, is passed.
        loadButton();
        getView().showButtonDetails(account, button);
    }

    private static void ignoreError(Throwable t) throws Exception {
    }

    private static void ignoreUpdateError(Throwable t) throws Exception {
    }

    private static void ignoreLoadError(Throwable t) throws Exception {
    }

    private static void ignoreAccountLoaded(DeviceContactsResponse resp) throws Exception {
    }

    private void loadButton() {
        if (accountId == -1) {
            return;
        }
        button = service.getButton(accountId);
    }

    public Account getButton() {
        return button;
    }

    public int getAccountId() {
        return accountId;
    }

    public boolean isPremium() {
        // A null button counts as not premium.
        return button != null && button.premium;
    }

    public void deleteAccount() {
        // Does nothing until button has been loaded.
        if (button == null) {
            return;
        }
        // The spinner is turned off in onRefreshed or onRefreshError, after the follow-up buttons
        // fetch.
        getView().setRefreshing(true);
        logScreen("scr_but_det_del_srt");
        service.logAndSend("scr_but_det_del_srt");
        addSubscription(service.deleteButton(accountId)
                .subscribe(response -> onDeleteSuccess(response),
                        error -> onDeleteError(error)));
    }

    private void onDeleteSuccess(ApiResponse response) throws Exception {
        logScreen("scr_but_det_del_suc");
        service.logAndSend("scr_but_det_del_suc");
        // The view hears of the deletion only after the service has refetched buttons.
        refreshAccount();
    }

    private void onDeleteError(Throwable error) throws Exception {
        logScreen("scr_but_det_del_err");
        service.logAndSend("scr_but_det_del_err");
        handleErrorWithCode(error, -1);
    }

    public void refreshAccount() {
        addSubscription(service.fetchButtons()
                .subscribe(response -> onRefreshed(response),
                        error -> onRefreshError(error)));
    }

    private void onAccountAction(String action) throws Exception {
        // Any other action string is ignored.
        switch (action) {
            case "ACTION_REFRESH_ACCOUNT":
            case "ACTION_REFRESH_BUTTONS":
                reloadAccount();
                break;
        }
    }

    private void onAccountRefreshed(ApiResponse response) throws Exception {
        reloadAccount();
    }

    private void onRefreshed(ApiResponse response) throws Exception {
        // The result may arrive after the view has detached, and then the view is not touched.
        if (!isViewAttached()) {
            return;
        }
        getView().setRefreshing(false);
        getView().onButtonDeleted();
    }

    private void onRefreshError(Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().setRefreshing(false);
        // A failed refetch still ends the spinner and reports the deletion, since the delete
        // request itself succeeded.
        getView().onButtonDeleted();
    }

    @Override
    protected void onAttach() {
        loadAccount();
    }

    public void bind(AccountDetailView view, int id) {
        // The id is stored before attaching, so code that runs from then on, such as loadButton
        // and fetchContacts, does not skip on -1.
        accountId = id;
        super.attachView(view);
    }
}
