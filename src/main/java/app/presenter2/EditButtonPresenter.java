/*
 * Holds the editing state of one button. loadAccountAt sets the account id, copies the contacts
 * and a snapshot, and asks the server for them; setAccount then reads the stored button for the
 * view. saveAccount checks the photo, first name and phone, then chains saveInfo, saveContacts,
 * saveChanges and refreshAfterSave through RxJava callbacks, each step starting the next. A
 * failure in the first three steps logs, shows a message and ends the chain in
 * handleErrorWithCode. The refresh steps always continue to finishSave, which clears the photo and
 * leaves the screen.
 */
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
 * Edits one button's names, phone, photo and contacts. Saving runs the info, contacts, photo and
 * refresh steps in that order, and each step is skipped when nothing changed.
 */
public class EditButtonPresenter extends BasePresenter<EditButtonView> {

    /**
     * The bitmap is not uploaded itself. Its presence decides whether saveChanges uploads the file
     * from service.getPhotoFile(), and finishSave sets it back to null.
     */
    private Bitmap photo;
    /**
     * Null until setAccount runs with a valid accountId, and also null when the service has no
     * button for that id.
     */
    private Account button;
    /**
     * -1 means no account. The loaders then return without calling the service.
     */
    private int accountId;
    /**
     * Edited contacts, keyed by number with the name as value. originalContacts is the snapshot they are
     * compared against before uploading.
     */
    private HashMap<String, String> contacts;
    private HashMap<String, String> originalContacts;
    /**
     * getPhone prefers phoneOverride. defaultPhone comes from the loaded account.
     */
    private String defaultPhone, phoneOverride;

    /**
     * Starts with no account, empty contact maps and no phone. The id and view come later through
     * loadAccountAt.
     */
    public EditButtonPresenter(AppController appService) {
        accountId = -1;
        originalContacts = new HashMap<>();
        contacts = new HashMap<>();
        defaultPhone = null;
        phoneOverride = null;
        service = appService;
    }

    private void loadButton() {
        if (accountId == -1) {
            return;
        }
        // When getButton returns null, defaultPhone keeps its earlier value.
        button = service.getButton(accountId);
        if (button != null) {
            defaultPhone = button.phoneNumber;
        }
    }

    private void loadContacts() {
        if (accountId == -1) {
            return;
        }
        // Errors are swallowed by ignoreError, so a failed fetch leaves the locally copied
        // contacts in place.
        addSubscription(service.fetchContacts(accountId)
                .subscribe(response -> onContactsLoaded(response),
                        error -> ignoreError(error)));
    }

    /**
     * Contacts are copied again from the service, which replaces unsaved edits and resets the
     * snapshot.
     */
    private void onContactsLoaded(DeviceContactsResponse response) throws Exception {
        // The response is not read; the contacts are taken again from service.getContacts.
        copyContacts();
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
     * Blank stored names, and no loaded button, count as "". Inputs are trimmed; stored names
     * are compared as they are.
     */
    private boolean isInfoChanged(String name, String info) {
        // Because of the trim, " Ann " against a stored "Ann" counts as unchanged.
        name = name.trim();
        info = info.trim();
        String storedName = button != null ? button.name : null;
        String storedInfo = button != null ? button.info : null;
        if (storedName == null || storedName.length() <= 0) {
            storedName = "";
        } else {
            storedName = button.name;
        }
        if (storedInfo == null || storedInfo.length() <= 0) {
            storedInfo = "";
        } else {
            storedInfo = button.info;
        }
        // Example: stored name "Ann" with null info, and inputs "Ann" and "", give false, so no
        // update request is sent.
        return !name.equals(storedName) || !info.equals(storedInfo);
    }

    /**
     * True when the sizes differ or either map has a key the other lacks. Values are not compared,
     * so renaming a contact alone counts as unchanged. A key mapped to null counts as absent.
     */
    private boolean hasContactChanges() {
        // Example: {a: x} against {b: x} has equal sizes, but the first loop does not find key a
        // in contacts, so the result is true.
        boolean changed = originalContacts.size() != contacts.size();
        if (!changed) {
            Set<String> oldKeys = originalContacts.keySet();
            for (String key : oldKeys) {
                String value = contacts.get(key);
                if (value == null) {
                    changed = true;
                    break;
                }
            }
            if (!changed) {
                Set<String> newKeys = contacts.keySet();
                for (String key : newKeys) {
                    String oldVal = originalContacts.get(key);
                    if (oldVal == null) {
                        changed = true;
                        break;
                    }
                }
            }
        }
        return changed;
    }

    /**
     * A number mapped to a null name counts as absent.
     */
    private boolean hasContact(String num) {
        return contacts.get(num) != null;
    }

    @Override
    protected void setAccount(UserData data) {
        super.setAccount(data);
        loadButton();
        // The button passed to the view may be null.
        getView().showAccountData(data, button);
    }

    public void saveAccount(String fName, String lName) {
        // Without a view there is nowhere to show errors, so nothing is validated or sent.
        if (!isViewAttached()) {
            return;
        }
        // The phone may be null. It is then treated as empty and rejected below.
        String number = getPhone();
        fName = fName.trim();
        lName = lName.trim();
        // Lowercasing leaves digits unchanged; the trim removes spaces typed around the number.
        if (number != null) {
            number = number.toLowerCase().trim();
        } else {
            number = "";
        }
        // A photo is required, either as a stored avatar URL or as a newly picked bitmap.
        if (!(button != null && button.avatarUrl != null) && !hasPhoto()) {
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
        // Removing the plus lets an international form such as "+380" followed by nine digits pass
        // the check below.
        number = number.replace("+", "");
        // Same rule as adding a phone. Nine digits get 380, ten get 38, and the result must be 380
        // followed by 9 digits.
        if (number.length() == 9) {
            // local number without leading zero :
            number = "380" + number;
        }
        // The branches run in sequence. A nine-digit input is already twelve digits by now, so it
        // skips this one. A ten-digit input that does not start with 0 gets 38 too and then fails
        // the pattern.
        if (number.length() == 10) {
            // local number with leading zero :
            number = "38" + number;
        }
        // Anything else, such as eleven digits or letters, is rejected here before any request is
        // made.
        if (!number.matches("^380\\d{9}$")) {
            getView().showErrorRes(R.string.phone_error_message);
            return;
        }
        // Loading is shown only after every check passes, so a rejected input leaves it off.
        getView().setRefreshing(true);
        saveInfo(fName, lName, number);
    }

    private void saveInfo(String fName, String lName, String number) {
        // Unchanged names skip the request and go straight to the card step. The number is only
        // sent along with a name change.
        if (!isInfoChanged(fName, lName)) {
            service.logAndSend("scr_edt_but_sav_inf | inf ign");
            saveContacts();
            return;
        }
        logScreen("scr_edt_but_sav_inf");
        // The arguments are first name, number, last name, and the fixed type "virtual".
        addSubscription(service.updateButton(accountId, fName, number, lName, "virtual")
                .subscribe(response -> onInfoSaved(response),
                        error -> onInfoSaveError(error)));
    }

    private void onInfoSaved(ApiResponse response) throws Exception {
        // A detached view ends the chain here, and the other success handlers do the same, so no
        // later step runs after the screen is gone.
        if (!isViewAttached()) {
            return;
        }
        logScreen("scr_edt_but_sav_inf_suc");
        saveContacts();
    }

    private void onInfoSaveError(Throwable error) throws Exception {
        logScreen("scr_edt_but_sav_inf_err");
        showMessage("scr_edt_but_sav_inf_err e = " + error);
        // No later step runs after this: contacts, photo and refresh are all skipped.
        handleErrorWithCode(error, -1);
    }

    private void saveContacts() {
        // Unchanged contacts skip the upload and move on to the photo step.
        if (!hasContactChanges()) {
            service.logAndSend("scr_edt_but_sav_cnt | cnt ign");
            saveChanges();
            return;
        }
        logScreen("scr_edt_but_sav_cnt");

        // The whole edited map is sent, not only the added or removed entries.
        addSubscription(service.uploadContacts(accountId, contacts)
                .subscribe(response -> onContactsSaved(response),
                        error -> onContactsSaveError(error)));
    }

    private void onContactsSaved(DeviceContactsResponse response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        logScreen("scr_edt_but_sav_cnt_suc");
        saveChanges();
    }

    private void onContactsSaveError(Throwable error) throws Exception {
        logScreen("scr_edt_but_sav_cnt_err");
        showMessage("scr_edt_but_sav_cnt_err e = " + error);
        handleErrorWithCode(error, -1);
    }

    public void saveChanges() {
        // Without a new photo the upload is skipped and only the refresh chain runs.
        if (!hasPhoto()) {
            service.logAndSend("scr_edt_but_sav_ava | pht ign");
            refreshAfterSave();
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
            // The exception is only printed. url stays null, and the check below ends the save.
            e.printStackTrace();
        }
        // url is null only when getPhotoFile threw. Loading is then cleared without a message.
        if (url == null) {
            service.logAndSend("edt_but_sav_ava | no url");
            getView().setRefreshing(false);
            return;
        }
        logScreen("scr_edt_but_sav_ava");
        // The upload sends the file path and accountId.
        addSubscription(service.uploadPhoto(url, accountId)
                .subscribe(response -> onAvatarSaved(response),
                        error -> onAvatarSaveError(error)));
    }

    private void onAvatarSaved(ApiResponse response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        logScreen("scr_edt_but_sav_ava_suc");
        refreshAfterSave();
    }

    private void onAvatarSaveError(Throwable error) throws Exception {
        logScreen("scr_edt_but_sav_ava_err");
        showMessage("scr_edt_but_sav_ava_err e = " + error);
        handleErrorWithCode(error, -1);
    }

    /**
     * Account, contacts and buttons are fetched in turn. Each step continues on failure too, so
     * the chain always reaches finishSave.
     */
    private void refreshAfterSave() {
        addSubscription(service.fetchAccountDetails()
                .subscribe(model -> onAccountFetched(model),
                        error -> onAccountFetchError(error)));
    }

    /**
     * Responses and errors are both ignored; each handler only starts the next fetch.
     */
    private void onAccountFetched(ApiResponse response) throws Exception {
        refreshContacts();
    }

    private void onAccountFetchError(Throwable error) throws Exception {
        refreshContacts();
    }

    /**
     * There is no -1 check here, unlike loadContacts, so the fetch is requested with whatever
     * accountId holds.
     */
    private void refreshContacts() {
        addSubscription(service.fetchContacts(accountId)
                .subscribe(rep -> onContactsRefreshed(rep),
                        error -> onContactsRefreshError(error)));
    }

    private void onContactsRefreshed(DeviceContactsResponse response) throws Exception {
        refreshButtons();
    }

    private void onContactsRefreshError(Throwable error) throws Exception {
        refreshButtons();
    }

    private void refreshButtons() {
        addSubscription(service.fetchButtons()
                .subscribe(model -> onButtonsRefreshed(model),
                        error -> onButtonsRefreshError(error)));
    }

    private void onButtonsRefreshed(ApiResponse response) throws Exception {
        finishSave();
    }

    private void onButtonsRefreshError(Throwable error) throws Exception {
        finishSave();
    }

    private void finishSave() {
        // If the view is gone by now, the photo stays set and loading is not cleared.
        if (!isViewAttached()) {
            return;
        }
        // Clearing the photo keeps a later save from uploading it again.
        setPhoto(null);
        logScreen("scr_edt_but_sav_fin");
        getView().setRefreshing(false);
        getView().goBack();
    }

    /**
     * Passed straight to the service; the presenter keeps no busy flag of its own.
     */
    public void setBusy(boolean busy) {
        service.setBusy(busy);
    }

    /**
     * A ten-digit number starting with 0 is rejected here, even though saveAccount would prefix it
     * with 38.
     */
    public void addContact(String name, String num) {
        // num must already be 380 followed by 9 digits. No prefixing is done here.
        if (!num.matches("^380\\d{9}$")) {
            getView().showErrorRes(R.string.phone_error_message);
            return;
        }
        // A number already mapped to a non-null name is rejected, and the map is left unchanged.
        if (hasContact(num)) {
            getView().showErrorRes(R.string.card_exists_error_message);
            return;
        }
        logScreen("scr_edt_but_add_cnt");
        // Keyed by number, so each number holds one name.
        contacts.put(num, name);
        // The snapshot is not updated, so the new key makes hasContactChanges true and the next
        // save uploads the map.
        getView().showContacts();
    }

    /**
     * accountId is set first, because copying and loading the contacts both return early at -1.
     */
    public void loadAccountAt(EditButtonView view, int id) {
        accountId = id;
        // copyContacts gives an immediate local list. When the server answers, loadContacts copies
        // the list again.
        copyContacts();
        loadContacts();
        super.attachView(view);
    }

    private void copyContacts() {
        if (accountId == -1) {
            return;
        }
        // contacts is whatever map getContacts returns, and later edits go into that map. The
        // clone is shallow, which is enough because keys and values are Strings.
        contacts = service.getContacts(accountId);
        // Adding or removing entries in contacts leaves this snapshot unchanged.
        originalContacts = (HashMap<String, String>) contacts.clone();
    }

    public void setPhoto(Bitmap bitmap) {
        photo = bitmap;
    }

    public Account getButton() {
        return button;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getPhone() {
        // Without an override, the number from the loaded account is used. setPhoneOverride(null)
        // falls back to it again.
        return phoneOverride == null ? defaultPhone : phoneOverride;
    }

    public void setPhoneOverride(String phone) {
        phoneOverride = phone;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getContacts() {
        return contacts;
    }

    /**
     * Saving is allowed with no account loaded.
     */
    public boolean canSave(String first, String last) {
        // Example: unchanged names, no photo and the same contact numbers give false while a
        // button is loaded.
        return button == null || isInfoChanged(first, last) || hasPhoto() || hasContactChanges();
    }

    /**
     * position counts keys in the map's iteration order, which has to match the order the view
     * shows. A position past the end removes nothing but is still logged.
     */
    public void removeContact(int position) {
        int i = 0;
        Set<String> keys = contacts.keySet();
        for (String key : keys) {
            if (i == position) {
                // The loop breaks right after the removal, which avoids a
                // ConcurrentModificationException from continuing over the key set.
                contacts.remove(key);
                break;
            }
            i++;
        }
        logScreen("scr_edt_but_del_cnt_" + position);
        getView().showContacts();
    }
}
