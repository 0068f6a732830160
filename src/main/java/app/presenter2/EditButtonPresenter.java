package app.presenter2;

import contacts.DeviceContactsResponse;
import response.ApiResponse;
import app.core.AppController;
import com.belleto.R;
import app.model.Account;
import app.model.UserData;
import app.presenter.BasePresenter;
import views.EditButtonView;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Edits one account's names, phone, photo and cards. Saving runs the info, cards, photo and
 * refresh steps in that order, and each step is skipped when nothing changed.
 */
public class EditButtonPresenter extends BasePresenter<EditButtonView> {

    private Bitmap photo;
    private Account account2;
    /**
     * -1 means no account. The loaders then return without calling the service.
     */
    private int accountId;
    /**
     * Edited cards, keyed by number with the name as value. originalCards is the snapshot they are
     * compared against before uploading.
     */
    private HashMap<String, String> cards;
    private HashMap<String, String> originalCards;
    /**
     * getPhone prefers phoneOverride. defaultPhone comes from the loaded account.
     */
    private String defaultPhone, phoneOverride;

    public EditButtonPresenter(AppController appService) {
        accountId = -1;
        originalCards = new HashMap<>();
        cards = new HashMap<>();
        defaultPhone = null;
        phoneOverride = null;
        service = appService;
    }

    private void loadAccount2() {
        if (accountId == -1) {
            return;
        }
        account2 = service.getButton(accountId);
        if (account2 != null) {
            defaultPhone = account2.phoneNumber;
        }
    }

    private void loadPhoto() {
        if (accountId == -1) {
            return;
        }
        addSubscription(service.fetchContacts(accountId)
                .subscribe(response -> onCardsLoaded(response),
                        error -> ignoreError(error)));
    }

    /**
     * Cards are copied again from the service, which replaces unsaved edits and resets the
     * snapshot.
     */
    private void onCardsLoaded(DeviceContactsResponse response) throws Exception {
        copyCardsFromAccount();
        reloadAccount();
    }


    private static void ignoreError(Throwable t) throws Exception {
    }

    public Bitmap getPhoto() {
        return photo;
    }

    private boolean hasPhoto() {
        return getPhoto() != null;
    }

    /**
     * Blank stored names, and no loaded account2, count as "". Inputs are trimmed; stored names
     * are compared as they are.
     */
    private boolean isInfoChanged(String fn, String ln) {
        fn = fn.trim();
        ln = ln.trim();
        String f = account2 != null ? account2.name : null;
        String l = account2 != null ? account2.info : null;
        if (f == null || f.length() <= 0) {
            f = "";
        } else {
            f = account2.name;
        }
        if (l == null || l.length() <= 0) {
            l = "";
        } else {
            l = account2.info;
        }
        return !fn.equals(f) || !ln.equals(l);
    }

    /**
     * True when the sizes differ or either map has a key the other lacks. Values are not compared,
     * so renaming a card alone counts as unchanged. A key mapped to null counts as absent.
     */
    private boolean hasCountChanges() {
        boolean check = true;
        boolean changed = originalCards.size() != cards.size();
        if (!changed) {
            Set<String> oldKeys = originalCards.keySet();
            for (String key : oldKeys) {
                String value = cards.get(key);
                if (value == null) {
                    changed = true;
                    break;
                }
            }
            if (!changed) {
                Set<String> newKeys = cards.keySet();
                for (String key : newKeys) {
                    String oldVal = originalCards.get(key);
                    if (oldVal == null) {
                        changed = true;
                        break;
                    }
                }
                if (!changed) {
                    check = false;
                }
                changed = check;
            }
        }
        return changed;
    }

    /**
     * A number mapped to a null name counts as absent.
     */
    private boolean hasCard(String num) {
        return cards.get(num) != null;
    }

    @Override
    protected void setAccount(UserData data) {
        super.setAccount(data);
        loadAccount2();
        getView().showAccountData(data, account2);
    }

    public void saveAccount(String fName, String lName) {
        if (!isViewAttached()) {
            return;
        }
        // The phone may be null. It is then treated as empty and rejected below.
        String number = getPhone();
        fName = fName.trim();
        lName = lName.trim();
        if (number != null) {
            number = number.toLowerCase().trim();
        } else {
            number = "";
        }
        // A photo is required, either as a stored avatar URL or as a newly picked bitmap.
        if (!(account2 != null && account2.avatarUrl != null) && !hasPhoto()) {
            getView().showErrorRes(R.string.photo_not_set_message);
            return;
        }
        if (TextUtils.isEmpty(fName)) {
            getView().showErrorRes(R.string.name_error_message);
            return;
        }
        if (TextUtils.isEmpty(number)) {
            getView().showErrorRes(R.string.ph_empty_error_message);
            return;
        }
        number = number.replaceAll("/(^\\s+|\\s+$)/g", "");
        number = number.replace("+", "");
        // Same rule as adding a phone. Nine digits get 380, ten get 38, and the result must be 380
        // followed by 9 digits.
        if (number.length() == 9) {
            // local number without leading zero :
            number = "380" + number;
        }
        if (number.length() == 10) {
            // local number with leading zero :
            number = "38" + number;
        }
        if (!number.matches("^380\\d{9}$")) {
            getView().showErrorRes(R.string.phone_error_message);
            return;
        }
        getView().setRefreshing(true);
        saveInfo(fName, lName, number);
    }

    private void saveInfo(String fName, String lName, String number) {
        // Unchanged names skip the request and go straight to the card step. The number is only
        // sent along with a name change.
        if (!isInfoChanged(fName, lName)) {
            service.logAndSend("scr_edt_but_sav_inf | inf ign");
            saveCounts();
            return;
        }
        logScreen("scr_edt_but_sav_inf");
        addSubscription(service.updateButton(accountId, fName, number, lName, "virtual")
                .subscribe(response -> onInfoSaved(response),
                        error -> onInfoSaveError(error)));
    }

    private void onInfoSaved(ApiResponse response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        logScreen("scr_edt_but_sav_inf_suc");
        saveCounts();
    }

    private void onInfoSaveError(Throwable error) throws Exception {
        logScreen("scr_edt_but_sav_inf_err");
        showMessage("scr_edt_but_sav_inf_err e = " + error);
        handleErrorWithCode(error, -1);
    }

    private void saveCounts() {
        // Unchanged cards skip the upload and move on to the photo step.
        if (!hasCountChanges()) {
            service.logAndSend("scr_edt_but_sav_cnt | cnt ign");
            saveChanges();
            return;
        }
        logScreen("scr_edt_but_sav_cnt");

        addSubscription(service.uploadContacts(accountId, cards)
                .subscribe(response -> onCountsSaved(response),
                        error -> onCountsSaveError(error)));
    }

    private void onCountsSaved(DeviceContactsResponse response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        logScreen("scr_edt_but_sav_cnt_suc");
        saveChanges();
    }

    private void onCountsSaveError(Throwable error) throws Exception {
        logScreen("scr_edt_but_sav_cnt_err");
        showMessage("scr_edt_but_sav_cnt_err e = " + error);
        handleErrorWithCode(error, -1);
    }

    public void saveChanges() {
        // Without a new photo the upload is skipped and only the refresh chain runs.
        if (!hasPhoto()) {
            service.logAndSend("scr_edt_but_sav_ava | pht ign");
            fetchAccountInfo3();
            return;
        }
        String url = null;
        try {
            // The upload path comes from service.getPhotoFile(). A missing file ends the save with
            // an error.
            File file = service.getPhotoFile();
            if (!file.exists()) {
                getView().setRefreshing(false);
                getView().showErrorRes(R.string.log_file_not_created);
                return;
            }
            url = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // url is null only when getPhotoFile threw. Loading is then cleared without a message.
        if (url == null) {
            service.logAndSend("edt_but_sav_ava | no url");
            getView().setRefreshing(false);
            return;
        }
        logScreen("scr_edt_but_sav_ava");
        addSubscription(service.uploadPhoto(url, accountId)
                .subscribe(response -> onAvatarSaved(response),
                        error -> onAvatarSaveError(error)));
    }

    private void onAvatarSaved(ApiResponse response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        logScreen("scr_edt_but_sav_ava_suc");
        fetchAccountInfo3();
    }

    private void onAvatarSaveError(Throwable error) throws Exception {
        logScreen("scr_edt_but_sav_ava_err");
        showMessage("scr_edt_but_sav_ava_err e = " + error);
        handleErrorWithCode(error, -1);
    }

    /**
     * Details, messages and buttons are fetched in turn. Each step continues on failure too, so
     * the chain always reaches finishSave.
     */
    private void fetchAccountInfo3() {
        addSubscription(service.fetchAccountDetails()
                .subscribe(model -> onServiceSaved(model),
                        error -> onServiceSaveError(error)));
    }

    private void onServiceSaved(ApiResponse response) throws Exception {
        reloadAccount2();
    }

    private void onServiceSaveError(Throwable error) throws Exception {
        reloadAccount2();
    }

    private void reloadAccount2() {
        addSubscription(service.fetchContacts(accountId)
                .subscribe(rep -> onAccountLoaded(rep),
                        error -> onAccountLoadError(error)));
    }

    private void onAccountLoaded(DeviceContactsResponse response) throws Exception {
        reloadAfterSave();
    }

    private void onAccountLoadError(Throwable error) throws Exception {
        reloadAfterSave();
    }

    private void reloadAfterSave() {
        addSubscription(service.fetchButtons()
                .subscribe(model -> onAccountRefreshed(model),
                        error -> onAccountRefreshError(error)));
    }

    private void onAccountRefreshed(ApiResponse response) throws Exception {
        finishSave();
    }

    private void onAccountRefreshError(Throwable error) throws Exception {
        finishSave();
    }

    private void finishSave() {
        if (!isViewAttached()) {
            return;
        }
        // Clearing the photo keeps a later save from uploading it again.
        setPhoto(null);
        logScreen("scr_edt_but_sav_fin");
        getView().setRefreshing(false);
        getView().goBack();
    }

    public void setNotificationsEnabled(boolean isEnabled) {
        service.setBusy(isEnabled);
    }

    public void addCard(String name, String num) {
        // num must already be 380 followed by 9 digits. No prefixing is done here.
        if (!num.matches("^380\\d{9}$")) {
            getView().showErrorRes(R.string.phone_error_message);
            return;
        }
        if (hasCard(num)) {
            getView().showErrorRes(R.string.card_exists_error_message);
            return;
        }
        logScreen("scr_edt_but_add_cnt");
        // Keyed by number, so each number holds one name.
        cards.put(num, name);
        getView().showContacts();
    }

    /**
     * accountId is set first, because copying cards and loading the photo both return early at -1.
     */
    public void loadAccountAt(EditButtonView view, int id) {
        accountId = id;
        copyCardsFromAccount();
        loadPhoto();
        super.attachView(view);
    }

    private void copyCardsFromAccount() {
        if (accountId == -1) {
            return;
        }
        cards = service.getContacts(accountId);
        // Adding or removing entries in cards leaves this snapshot unchanged.
        originalCards = (HashMap<String, String>) cards.clone();
    }

    public void setPhoto(Bitmap bitmap) {
        photo = bitmap;
    }

    public Account getAccount2() {
        return account2;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getPhone() {
        return phoneOverride == null ? defaultPhone : phoneOverride;
    }

    public void setPhoneOverride(String phone) {
        phoneOverride = phone;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getCards() {
        return cards;
    }

    /**
     * Saving is allowed with no account loaded.
     */
    public boolean canSave(String first, String last) {
        return account2 == null || isInfoChanged(first, last) || hasPhoto() || hasCountChanges();
    }

    /**
     * position counts keys in the map's iteration order, which has to match the order the view
     * shows. A position past the end removes nothing but is still logged.
     */
    public void removeCard(int position) {
        int i = 0;
        Set<String> keys = cards.keySet();
        for (String key : keys) {
            if (i == position) {
                cards.remove(key);
                break;
            }
            i++;
        }
        logScreen("scr_edt_but_del_cnt_" + position);
        getView().showContacts();
    }
}
