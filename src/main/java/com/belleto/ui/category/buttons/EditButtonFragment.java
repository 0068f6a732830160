/*
 * Screen for editing a button's account: name and info text fields, a phone chosen in a child
 * fragment, an avatar photo, and a list of up to three contacts. EditButtonPresenter holds the
 * state and the fragment renders it. Avatar input comes from the camera or gallery and passes
 * through UCrop into the user photo file; the cropped file is decoded and handed to the presenter,
 * and updateAvatar then redraws it. Contacts come from the system contact picker: the name and all
 * phone numbers of the chosen contact are read and reduced to digits, and the number picked in a
 * dialog is added through the presenter. The presenter is injected in onCreate and loaded in
 * onViewCreated after view binding; it is marked busy there and released in goBack, onBackClick
 * and onDestroy.
 */
package com.belleto.ui.category.buttons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;

import ui.base.BaseActivity;
import ui.base.BaseFragment;
import ui.base.EmptyBackPressHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.belleto.R;

import app.model.Account;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.model.UserData;

import navigation.BackNavigator;

import app.presenter2.EditButtonPresenter;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;

import app.notifications.ImageCaptureHelper;
import app.notifications.Permissions;
import app.notifications.UserPhotoFiles;

import views.EditButtonView;

import com.yalantis.ucrop.UCrop;

/**
 * Implements EditButtonView so the presenter can call showAccountData, showContacts and goBack on
 * this screen.
 */
public class EditButtonFragment extends BaseFragment implements EditButtonView {

    /**
     * Shared helper that opens the gallery and, below API 33, the camera; onImageSelected creates
     * a separate instance to decode results.
     */
    private ImageCaptureHelper pickerHelper = new ImageCaptureHelper();

    @BindView(R.id.button_edit_name_text)
    EditText mNameText;

    @BindView(R.id.button_edit_phone_text)
    TextView mPhoneText;

    @BindView(R.id.button_edit_info_text)
    EditText mInfoText;

    @BindView(R.id.user_photo_view)
    ImageView mUserPhoto;

    @BindView(R.id.user_photo_empty)
    LinearLayout mAvatarEmpty;

    @BindView(R.id.edit_button_header)
    TextView mHeader;

    @BindView(R.id.button_edit_save_button)
    Button mSaveButton;

    @BindView(R.id.contact_pick_text)
    TextView mContactPick;

    @BindView(R.id.contact_first_layout)
    LinearLayout mContactFirstLayout;

    @BindView(R.id.contact_first_name)
    TextView mNameFirstText;

    @BindView(R.id.contact_first_phone)
    TextView mPhoneFirstText;


    @BindView(R.id.contact_second_layout)
    LinearLayout mContactSecondLayout;

    @BindView(R.id.contact_second_name)
    TextView mNameSecondText;

    @BindView(R.id.contact_second_phone)
    TextView mPhoneSecondText;


    @BindView(R.id.contact_third_layout)
    LinearLayout mContactThirdLayout;

    @BindView(R.id.contact_third_name)
    TextView mNameThirdText;

    @BindView(R.id.contact_third_phone)
    TextView mPhoneThirdText;

    @BindView(R.id.contact_delete_first)
    ImageView mDeleteFirstContact;

    @BindView(R.id.contact_delete_second)
    ImageView mDeleteSecondContact;

    @BindView(R.id.contact_delete_third)
    ImageView mDeleteThirdContact;

    /**
     * Set only when the avatar click requests camera permissions, so onRequestPermissionsResult
     * opens the avatar chooser for that request and not after the contacts request.
     */
    private boolean awaitingPermission;

    /**
     * Package-visible so the component can inject it in onCreate; every method that touches it
     * assumes onCreate has already run.
     */
    EditButtonPresenter presenter;

    /**
     * Used only for the camera intent on API 33 and above.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Reads the UCrop output URI from the result intent, decodes the file at its path and gives
     * the bitmap to the presenter, then redraws the avatar. A missing intent, a missing URI or an
     * undecodable file ends the flow with nothing changed.
     */
    private void onCropResult(Intent intent) {
        if (intent == null) return;
        Uri output = UCrop.getOutput(intent);
        if (output == null) return;
        try {
            String path = output.getPath();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) return;
            presenter.setPhoto(bitmap);
            updateAvatar();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Callback from the phone child fragment: the chosen phone overrides the account phone in the
     * presenter, and the label is refreshed before the success event is logged.
     */
    private void onPhoneSelected(String phone) {
        presenter.setPhoneOverride(phone);
        updatePhoneText();
        presenter.logScreen("scr_edt_but_edt_phn_suc");
    }

    /**
     * Queries every phone row whose CONTACT_ID equals the id parsed from the last segment of the
     * picked contact URI, and returns each number reduced to digits. A null cursor gives an empty
     * list. Example: '+38 (067) 123-45-67' becomes '380671234567', which has 12 digits, so neither
     * length rule applies.
     */
    @SuppressLint("Range")
    private ArrayList<String> readContactPhones(Uri uri) {
        ArrayList<String> result = new ArrayList<>();
        Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(ContentUris.parseId(uri))}, null);
        if (phones == null) {
            return result;
        }
        try {
            while (phones.moveToNext()) {
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                // Lowercasing, trimming and removing '+' run before the final pass, which drops
                // every remaining non-digit character.
                String formatted = phoneNumber.toLowerCase().trim().replaceAll("/(^\\s+|\\s+$)/g", "").replace("+", "").replaceAll("[^\\d]", "");
                // complete local numbers with the 380 country code
                if (formatted.length() == 9) {
                    // Nine digits such as '671234567' become '380671234567'; that has 12 digits,
                    // so the ten-digit check below does not also fire.
                    formatted = "380" + formatted;
                }
                // Ten digits such as '0671234567' get '38' in front, giving '380671234567'.
                if (formatted.length() == 10) {
                    formatted = "38" + formatted;
                }
                result.add(formatted);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            phones.close();
        }
        return result;
    }

    /**
     * Handles the resultLauncher camera intent: only an OK result that carries a data intent
     * reaches onImageSelected, and a cancelled or empty result is dropped.
     */
    private void onPickResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        if (data != null && resultCode == Activity.RESULT_OK) {
            onImageSelected(data);
        }
    }

    /**
     * The ActivityNotFoundException thrown when no app handles image capture is caught and logged,
     * so the tap then does nothing.
     */
    private void openCameraIntent() {
        try {
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            resultLauncher.launch(pictureIntent);
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    private void openGalleryIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickerHelper.openGallery(getActivity());
        } else {
            pickerHelper.openGallery(getActivity());
        }
    }

    /**
     * Shows a dialog titled with the contact name that lists its numbers; tapping one passes the
     * array and the index to onContactPhoneChosen. An empty list still shows the dialog, with a
     * title and no items.
     */
    private void showPhoneChooser(String name, ArrayList<String> phones) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(name);
        String[] itemsArray = phones.toArray(new String[phones.size()]);
        builder.setItems(itemsArray, (dialogInterface, id) -> onContactPhoneChosen(itemsArray, name, dialogInterface, id));
        builder.show();
    }

    /**
     * On API 33 and above the capture intent goes through resultLauncher, so its result returns
     * through onPickResult. Older versions hand the activity to pickerHelper.openCamera.
     */
    private void startCameraFlow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openCameraIntent();
        } else {
            pickerHelper.openCamera(getActivity());
        }
    }

    /**
     * Two-item chooser: index 0 starts the camera flow and index 1 opens the gallery, as mapped in
     * onAvatarOptionChosen. Cancel only dismisses the dialog.
     */
    private void showAvatarChooser() {
        final String[] items = {
                getString(R.string.link_share_sheet_copy),
                getString(R.string.from_gallery),
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.edit_button_avatar));
        builder.setItems(items, (dialog, which) -> onAvatarOptionChosen(dialog, which));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Crops the user photo file in place, with the same URI as source and target. Nothing happens
     * when the fragment is detached or the file does not exist, and any exception is logged.
     */
    private void onCameraPhotoTaken() {
        if (getContext() == null) return;
        try {
            File file = UserPhotoFiles.getUserPhotoFile(getContext());
            if (!file.exists()) return;
            Uri uri = Uri.fromFile(file);
            cropImage(uri, uri);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A result that carries a URI is cropped into the user photo file. Without a URI, the helper's
     * bitmap is only checked for null, and then the existing user photo file is cropped in place.
     * A detached fragment returns early.
     */
    private void onImageSelected(Intent data) {
        if (getContext() == null) return;
        try {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                Uri outputUri = Uri.fromFile(UserPhotoFiles.getUserPhotoFile(getContext()));
                cropImage(selectedImage, outputUri);
            } else {
                ImageCaptureHelper imageCaptureHelper = new ImageCaptureHelper();
                Bitmap bitmap = imageCaptureHelper.getBitmapFromResult(getContext(), data);
                if (bitmap == null) return;
                File file = UserPhotoFiles.getUserPhotoFile(getContext());
                if (!file.exists()) return;
                Uri uri = Uri.fromFile(file);
                cropImage(uri, uri);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads the display name of the picked contact, then its phone numbers, and opens the chooser;
     * a null cursor or zero rows ends the flow. The name cursor stays open while readContactPhones
     * runs its own query, and it is closed in finally on every path, including the early return.
     */
    private void onContactPicked(Intent data) {
        Uri uri = data.getData();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return;
        try {
            if (cursor.getCount() == 0) return;
            cursor.moveToFirst();
            String name = cursor.getString(0);
            ArrayList<String> phones = readContactPhones(uri);
            showPhoneChooser(name, phones);
        } finally {
            cursor.close();
        }
    }

    /**
     * items is the same array the dialog shows, so which indexes the tapped number directly.
     */
    private void onContactPhoneChosen(String[] items, String name, DialogInterface dialogInterface, int which) {
        String phone = items[which];
        presenter.addContact(name, phone);
        dialogInterface.dismiss();
    }

    private void registerResultLauncher() {
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onPickResult(result));
    }

    /**
     * Any index other than 0 or 1 is ignored.
     */
    private void onAvatarOptionChosen(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                startCameraFlow();
                break;
            case 1:
                openGalleryIntent();
                break;
        }
    }

    /**
     * UCrop writes to target. An aspect of 16:16 gives a square crop, and the result is capped at
     * 1920 by 1920 pixels. The crop is started from the hosting activity, and onActivityResult
     * routes UCrop.REQUEST_CROP to onCropResult.
     */
    private void cropImage(Uri source, Uri target) {
        try {
            UCrop cropper = UCrop.of(source, target);
            cropper.withAspectRatio(16, 16);
            cropper.withMaxResultSize(1920, 1920);
            cropper.start(getActivity());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Asks the presenter whether the current name and info text can be saved and styles the button
     * to match. setClickable(false) stops taps, so onSaveClick runs only while this is true.
     * Called after every text change and every contacts refresh.
     */
    private void updateSaveButton() {
        boolean validated = presenter.canSave(mNameText.getText().toString(), mInfoText.getText().toString());
        mSaveButton.setClickable(validated);
        mSaveButton.setTextColor(getResources().getColor(validated ? R.color.authTextEnabled : R.color.textDisable));
        mSaveButton.setBackground(getResources().getDrawable(validated ? R.drawable.edit_button_active : R.drawable.edit_button_disabled));
    }

    private void updatePhoneText() {
        String phone = presenter.getPhone();
        mPhoneText.setHintTextColor(getContext().getResources().getColor(R.color.authHintText));
        mPhoneText.setText(phone);
    }

    /**
     * A locally chosen bitmap takes precedence over the account's avatarUrl.
     */
    private void updateAvatar() {
        Account account = presenter.getButton();
        Bitmap photo = presenter.getPhoto();
        boolean hasPhoto = photo != null;
        boolean hasPhotoUrl = account != null && account.avatarUrl != null;

        if (hasPhoto) {
            // The bitmap is compressed to JPEG at quality 100 so Glide can load it as a byte
            // array.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // Both the disk cache and the memory cache are bypassed, so an earlier cached image
            // cannot replace a newly cropped photo.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .circleCrop()
                    .transform(new GranularRoundedCorners(30, 30, 30, 30));
            Glide.with(this)
                    .load(byteArrayOutputStream.toByteArray())
                    .apply(options)
                    .circleCrop()
                    .into(mUserPhoto);
        } else if (hasPhotoUrl) {
            RequestOptions options = new RequestOptions();
            Glide.with(getContext())
                    .load(account.avatarUrl)
                    .circleCrop()
                    .apply(options)
                    .into(mUserPhoto);
        }
        // The placeholder shows only when there is neither a bitmap nor a URL; in that case
        // mUserPhoto keeps whatever it showed before.
        mAvatarEmpty.setVisibility(hasPhoto || hasPhotoUrl ? View.GONE : View.VISIBLE);
    }

    /**
     * Called by the presenter. It clears the busy flag before navigating back through the
     * inherited listener, which may be null.
     */
    @Override
    public void goBack() {
        presenter.setBusy(false);
        BackNavigator listener = this.listener;
        if (listener != null) {
            listener.navigateBack();
        }
    }

    /**
     * Fills the text fields only when account is non-null, then refreshes the phone, contacts and
     * avatar. updateSaveButton runs last so it checks the text just set.
     */
    @Override
    public void showAccountData(UserData userData, Account account) {
        if (account != null) {
            mInfoText.setText(account.info);
            mNameText.setText(account.name);
        }
        updatePhoneText();
        showContacts();
        updateAvatar();
        updateSaveButton();
    }

    @Override
    public int getContainerId() {
        return R.id.button_edit_base_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 910 and 911 are dispatched before the RESULT_OK check, so they run for any
        // result code. Code 1 (a contact pick that carries data) and UCrop.REQUEST_CROP need
        // RESULT_OK.
        switch (requestCode) {
            case 910:
                onImageSelected(data);
                break;
            case 911:
                onCameraPhotoTaken();
                break;
        }
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 1 && data != null) {
            onContactPicked(data);
        }
        if (requestCode == UCrop.REQUEST_CROP) {
            onCropResult(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be injected here, before onViewCreated uses it.
        getComponent().injectEditButtonFragment(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_button_fragment, container, false);
    }

    /**
     * Releases the busy flag, detaches the view from the presenter and removes the back-press
     * handler installed in onViewCreated. The null checks cover a fragment destroyed before
     * injection or one with no activity.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.setBusy(false);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setBackPressHandler(null);
        }
        super.onDestroy();
    }

    /**
     * The request code is not checked: any result while awaitingPermission tests the camera
     * permissions again and opens the chooser if they are now held. The flag is cleared in every
     * case, so after a denial the user has to tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (awaitingPermission) {
            if (Permissions.hasCameraImagePermissions(getContext())) {
                showAvatarChooser();
            }
        }
        awaitingPermission = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every later step touches bound views.
        ButterKnife.bind(this, view);
        mHeader.setText(R.string.new_button_header);
        // Missing arguments and a missing KEY_BUTTON_ID both give -1, which is passed to the
        // presenter unchanged.
        int buttonId = getArguments() != null ? getArguments().getInt("KEY_BUTTON_ID", -1) : -1;
        presenter.loadAccountAt(this, buttonId);
        presenter.openScreen(getActivity(), "EditButtonFragment", this);
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            // Replaces the activity's back-press handling with NoBackFragmentCallback until
            // onDestroy clears it.
            activity.setBackPressHandler(new NoBackFragmentCallback(getActivity()));
        }
        addTextWatchers();
        showContacts();
        // Registered here, before the fragment is started, as registerForActivityResult requires.
        registerResultLauncher();
        // Marked busy last; goBack, onBackClick and onDestroy set it back to false.
        presenter.setBusy(true);
    }

    @OnClick(R.id.back_button)
    public void onBackClick() {
        // Unlike the other click handlers, this one also requires isAlive().
        if (!isClickAllowed() || !isAlive()) return;
        presenter.setBusy(false);
        BackNavigator listener = this.listener;
        if (listener != null) {
            listener.navigateBack();
        }
    }

    @OnClick(R.id.user_photo_button)
    public void onEditAvatarClick() {
        if (!isClickAllowed()) return;
        presenter.logScreen("scr_edt_but_add_pht_alr");

        // Without camera permissions on API 23 and above, this requests them with code 908 and
        // leaves the chooser to onRequestPermissionsResult. Below API 23 a failed check means the
        // click has no further effect.
        if (!Permissions.hasCameraImagePermissions(getContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                awaitingPermission = true;
                requestPermissions(Permissions.getCameraPermissions(), 908);
            }
        } else {
            showAvatarChooser();
        }
    }

    @OnClick(R.id.contact_pick_text)
    public void onEditContactClick() {
        if (!isClickAllowed()) return;
        presenter.logScreen("scr_edt_but_cnt_btn");
        // Requests contacts permissions with code 500 when they are missing; the grant does not
        // open the picker, so the user taps again. With permission, the system picker returns
        // under request code 1 to onActivityResult.
        if (!Permissions.hasContactsPermission(getContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(Permissions.getContactsPermissions(), 500);
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 1);
        }
    }

    @OnClick(R.id.button_edit_phone_field)
    public void onPhoneClick() {
        if (!isClickAllowed()) return;
        presenter.logScreen("scr_edt_but_edt_phn");
        // Opens the phone editor as a child fragment for the current account id; the phone chosen
        // there comes back through onPhoneSelected.
        EditButtonPhoneFragment fragment = EditButtonPhoneFragment.newInstance(true, presenter.getAccountId());
        fragment.setPhoneListener(phone -> onPhoneSelected(phone));
        attachAsChild(fragment);
    }

    @OnClick(R.id.button_edit_save_button)
    public void onSaveClick() {
        if (!isClickAllowed()) return;
        // Name and info are read straight from the fields; the button is not clickable while
        // canSave is false.
        presenter.saveAccount(mNameText.getText().toString(), mInfoText.getText().toString());
    }

    @OnClick(R.id.contact_delete_first)
    public void onDeleteFirstContactClick() {
        if (!isClickAllowed()) return;
        // Slot 0 is the first layout filled by showContacts; the second and third delete handlers
        // pass 1 and 2.
        presenter.removeContact(0);
    }

    @OnClick(R.id.contact_delete_second)
    public void onDeleteSecondContactClick() {
        if (!isClickAllowed()) return;
        presenter.removeContact(1);
    }

    @OnClick(R.id.contact_delete_third)
    public void onDeleteThirdContactClick() {
        if (!isClickAllowed()) return;
        presenter.removeContact(2);
    }


    @Override
    public String getFragmentTag() {
        return EditButtonFragment.class.getSimpleName();
    }

    /**
     * Only afterTextChanged does anything; it checks the save button again after every edit of the
     * name or info.
     */
    private void addTextWatchers() {
        mNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        mInfoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Only KEY_BUTTON_ID is read in this class. isButtonVirtual is stored under
     * KEY_IS_BUTTON_VIRTUAL.
     */
    public static EditButtonFragment newInstance(int buttonId, boolean isButtonVirtual) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_BUTTON_ID", buttonId);
        bundle.putBoolean("KEY_IS_BUTTON_VIRTUAL", isButtonVirtual);
        EditButtonFragment instance = new EditButtonFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Contacts map phone to name, so each phone appears once. The pick link hides at three or more
     * contacts and otherwise shows its label plus the count, such as '2/3'. All three slots are
     * hidden first, then filled in key order, and any entry past the third gets no slot. Example:
     * with two contacts, slots one and two show and slot three stays hidden.
     */
    @Override
    public void showContacts() {
        Map<String, String> cards = presenter.getContacts();
        Set<String> phones = cards.keySet();
        int size = phones.size();
        mContactPick.setVisibility(size >= 3 ? View.GONE : View.VISIBLE);
        mContactPick.setText(String.format(getString(R.string.button_form_contact_pick)
                + " " + size + "/3"));
        mContactFirstLayout.setVisibility(View.GONE);
        mContactSecondLayout.setVisibility(View.GONE);
        mContactThirdLayout.setVisibility(View.GONE);
        int counter = 0;
        for (String phone : phones) {
            String name = cards.get(phone);
            switch (counter) {
                case 0:
                    mContactFirstLayout.setVisibility(View.VISIBLE);
                    mNameFirstText.setText(name);
                    mPhoneFirstText.setText(phone);
                    break;
                case 1:
                    mContactSecondLayout.setVisibility(View.VISIBLE);
                    mNameSecondText.setText(name);
                    mPhoneSecondText.setText(phone);
                    break;
                case 2:
                    mContactThirdLayout.setVisibility(View.VISIBLE);
                    mNameThirdText.setText(name);
                    mPhoneThirdText.setText(phone);
                    break;
            }
            counter++;
        }
        updateSaveButton();
    }

    /**
     * Installed as the activity's back-press handler while this screen exists; it returns false
     * for every back press.
     */
    public class NoBackFragmentCallback extends EmptyBackPressHandler {
        public NoBackFragmentCallback(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public boolean handleBackPress() {
            return false;
        }
    }
}
