/*
 * Gathers a name, info text, phone number, a cropped avatar and picked phone contacts, then hands
 * them to CreateButtonPresenter through createButton. The presenter is injected in onCreate,
 * attached and initialised in onViewCreated, and detached in onDestroy. In between, it calls back
 * through the CreateButtonView methods to fill the phone field or move to the main or payment
 * screen. Avatar images come from the camera or the gallery and pass through a square UCrop crop;
 * the decoded bitmap is stored on the presenter, and showAvatar reads it back from there. Picked
 * contacts live in selectedContacts, and refreshContactViews redraws the three fixed contact rows
 * from it after every change.
 */
package com.belleto.ui.category.buttons;

import app.model.UserData;
import app.notifications.ImageCaptureHelper;
import app.notifications.KeyboardUtils;
import app.notifications.Permissions;
import app.notifications.UserPhotoFiles;
import app.screen.CreateButtonPresenter;
import ui.base.BaseFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belleto.R;
import com.belleto.ui.auth.AddButtonPhoneActivity;
import com.belleto.ui.auth.ChoosePaymentModeActivity;
import com.belleto.ui.main.MainActivity;

import androidx.activity.result.contract.ActivityResultContracts;
import views.CreateButtonView;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.yalantis.ucrop.UCrop;

/**
 * Screen for entering a name, info text, phone, avatar and up to three contacts, which are then
 * passed to the presenter. Every click handler goes on only when isClickAllowed returns true.
 */
public class CreateButtonFragment extends BaseFragment implements CreateButtonView {

    @BindView(R.id.add_but_name_edittext)
    EditText mNameText;
    @BindView(R.id.add_but_phone_edittext)
    EditText mPhoneText;
    @BindView(R.id.add_but_information_edittext)
    EditText mInfoText;
    @BindView(R.id.add_but_userphoto_edit)
    ImageView mUserPhoto;
    @BindView(R.id.add_but_avatar_empty)
    RelativeLayout mAvatarEmpty;
    @BindView(R.id.add_but_contact_pick)
    TextView mContactPick;
    @BindView(R.id.add_but_first_contact_layout)
    LinearLayout mContactFirstLayout;
    @BindView(R.id.add_but_first_contact_name)
    TextView mNameFirstText;
    @BindView(R.id.add_but_first_contact_phone)
    TextView mPhoneFirstText;
    @BindView(R.id.add_but_second_contact_layout)
    LinearLayout mContactSecondLayout;
    @BindView(R.id.add_but_second_contact_name)
    TextView mNameSecondText;
    @BindView(R.id.add_but_second_contact_phone)
    TextView mPhoneSecondText;
    @BindView(R.id.add_but_third_contact_layout)
    LinearLayout mContactThirdLayout;
    @BindView(R.id.add_but_third_contact_name)
    TextView mNameThirdText;
    @BindView(R.id.add_but_third_contact_phone)
    TextView mPhoneThirdText;
    @BindView(R.id.add_but_first_contact_delete)
    ImageView mDeleteFirstContact;
    @BindView(R.id.add_but_second_contact_delete)
    ImageView mDeleteSecondContact;
    @BindView(R.id.add_but_third_contact_delete)
    ImageView mDeleteThirdContact;


    /**
     * Injected in onCreate by getComponent() and set nowhere else in this class, so onViewCreated
     * depends on onCreate having run first.
     */
    CreateButtonPresenter presenter;

    /**
     * Set once maybeStartPhoneEdit decides to act, so the automatic jump to the phone editor
     * happens at most once per fragment instance.
     */
    private boolean phoneEditStarted;
    /**
     * True only between a camera permission request from the avatar button and the next permission
     * result, so that the result can open the photo source dialog.
     */
    private boolean awaitingPhotoPermission;
    /**
     * Registered in onViewCreated and used on API 33 and above to start the camera; its result
     * reaches onCaptureResult.
     */
    private ActivityResultLauncher<Intent> cameraLauncher;

    /**
     * Maps normalized phone to display name. Keying by phone is what lets addContact reject
     * duplicates, and the keySet iteration order gives the slot numbers used by both
     * refreshContactViews and removeContact.
     */
    private Map<String, String> selectedContacts = new HashMap<>();
    private ImageCaptureHelper imagePickerHelper = new ImageCaptureHelper();

    public static CreateButtonFragment newInstance() {
        return new CreateButtonFragment();
    }

    /**
     * The tag is the simple class name, "CreateButtonFragment".
     */
    @Override
    public String getFragmentTag() {
        return CreateButtonFragment.class.getSimpleName();
    }

    @Override
    public int getContainerId() {
        return R.id.create_button_container;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_button, container, false);
    }

    /**
     * Order matters here. Views are bound before the presenter is attached and initialised,
     * because the presenter can call back into view methods such as onPhoneInfoLoaded, which
     * writes to mPhoneText. The camera launcher is registered here, before the fragment is
     * started, as ActivityResult registration requires.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        registerCameraLauncher();
        presenter.attachView(this);
        presenter.init(getActivity(), "CreateButtonFragment", this);
        // Redraws the contact rows from selectedContacts; on first show this hides all three rows
        // and shows the pick view with a 0/3 count.
        refreshContactViews();
        maybeStartPhoneEdit();
    }


    @OnClick(R.id.add_but_userphoto_edit)
    public void onEditAvatarClick() {
        if (!isClickAllowed()) return;
        presenter.trackEvent("scr_crt_but_add_pht_alr");

        // If the permissions are already held, the source dialog opens at once; otherwise the flag
        // marks that the next permission result should open it. Below API 23 nothing further
        // happens here.
        if (Permissions.hasCameraImagePermissions(getContext())) {
            showPhotoSourceDialog();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                awaitingPhotoPermission = true;
                // Request code 908 is never checked in onRequestPermissionsResult; the
                // awaitingPhotoPermission flag is what ties the result back to this request.
                requestPermissions(Permissions.getCameraPermissions(), 908);
            }
        }
    }

    @OnClick(R.id.add_but_phone_layout)
    public void onPhoneClick() {
        if (!isClickAllowed()) return;
        UserData user = presenter.getUser();
        // Master users cannot open the phone editor; their phone is filled in by onPhoneInfoLoaded
        // instead.
        if (user != null && user.isMaster()) return;
        presenter.trackEvent("scr_edt_but_edt_phn");
        openPhoneEditor();
    }

    @OnClick(R.id.add_but_contact_pick)
    public void onEditContactClick() {
        if (!isClickAllowed()) return;
        presenter.trackEvent("scr_edt_but_cnt_btn");
        // Request code 1 marks the contact picker result in onActivityResult. When the permission
        // is missing it is only requested, with code 500; granting it does not open the picker, so
        // the user must tap again.
        if (Permissions.hasContactsPermission(getContext())) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 1);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(Permissions.getContactsPermissions(), 500);
        }
    }

    /**
     * Slots 0, 1 and 2 match the row order drawn by refreshContactViews.
     */
    @OnClick(R.id.add_but_first_contact_delete)
    public void onDeleteFirstContactClick() {
        if (!isClickAllowed()) return;
        removeContact(0);
    }

    @OnClick(R.id.add_but_second_contact_delete)
    public void onDeleteSecondContactClick() {
        if (!isClickAllowed()) return;
        removeContact(1);
    }

    @OnClick(R.id.add_but_third_contact_delete)
    public void onDeleteThirdContactClick() {
        if (!isClickAllowed()) return;
        removeContact(2);
    }

    @OnClick(R.id.add_but_save_button)
    public void onSaveClick() {
        if (!isClickAllowed()) return;
        KeyboardUtils.hideKeyboard(getActivity());
        // The field texts are passed without checks here, and selectedContacts goes along as
        // phone-to-name pairs.
        presenter.createButton(mNameText.getText().toString(), mInfoText.getText().toString(), mPhoneText.getText().toString(), selectedContacts);
    }

    /**
     * Starts the main screen and then finishes the host activity so this screen is not left
     * underneath it. Any exception is only printed and otherwise ignored.
     */
    @Override
    public void openMainScreen() {
        try {
            Activity activity = getActivity();
            startActivity(MainActivity.createIntent(getContext()));
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the phone entry screen with request code 914; on RESULT_OK, onActivityResult copies
     * its "phone" extra into mPhoneText.
     */
    public void openPhoneEditor() {
        KeyboardUtils.hideKeyboard(getActivity());
        presenter.trackEvent("scr_crt_but_edt_phn");
        try {
            Intent intent = AddButtonPhoneActivity.createIntent(getContext(), false);
            startActivityForResult(intent, 914);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openPaymentMode() {
        try {
            startActivity(ChoosePaymentModeActivity.createIntent(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a master user gets the stored phone written into the field; for other users, and for a
     * null user, the field is left as it is.
     */
    @Override
    public void onPhoneInfoLoaded(UserData user) {
        if (user == null) return;
        if (user.isMaster()) mPhoneText.setText(user.phone);
    }


    /**
     * Any permission result clears the flag, granted or not, so a denied camera request cannot
     * open the dialog on some later result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (awaitingPhotoPermission) {
            if (Permissions.hasCameraImagePermissions(getContext())) showPhotoSourceDialog();
        }
        awaitingPhotoPermission = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery (910) and camera (911) codes are handled before the result code check, so
        // they run even when the user cancels. Their handlers return early, or log an exception,
        // when data or the photo file is missing.
        switch (requestCode) {
            case 910:
                handleGalleryResult(data);
                break;
            case 911:
                cropCapturedPhoto();
                break;
        }

        if (resultCode != Activity.RESULT_OK) return;

        // Code 1 comes from the contact picker started in onEditContactClick.
        if (requestCode == 1 && data != null) {
            handleContactPicked(data);
        }

        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                handleCropResult(data);
                break;
            case 914:
                try {
                    // A missing extras bundle throws here and is only logged, leaving the field
                    // unchanged.
                    String phone = (String) data.getExtras().get("phone");
                    mPhoneText.setText(phone);
                    presenter.trackEvent("scr_crt_but_edt_phn_suc");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Injection must happen here, before onViewCreated uses presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().injectCreateButtonFragment(this);
    }

    @Override
    public void onDestroy() {
        // The null check keeps detach from throwing if presenter was never set.
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }

    /**
     * The picker is started on the host activity through ImageCaptureHelper, not on this fragment.
     */
    private void openGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            imagePickerHelper.openGallery(getActivity());
        else
            imagePickerHelper.openGallery(getActivity());
    }

    /**
     * Reads the picked contact's display name, then offers that contact's phones in a dialog. An
     * empty cursor returns without a dialog, and the finally block closes the cursor on that early
     * return too.
     */
    private void handleContactPicked(Intent data) {
        Uri uri = data.getData();
        String[] projection = {ContactsContract.Contacts.DISPLAY_NAME};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return;
        try {
            if (cursor.getCount() == 0) return;
            cursor.moveToFirst();
            String name = cursor.getString(0);
            showContactPhonesDialog(name, readContactPhones(uri));
        } finally {
            cursor.close();
        }
    }

    /**
     * Collects every phone row for the contact whose id is the numeric last segment of contactUri,
     * reduced to digits. Worked cases: "050 123 4567" gives 0501234567, which has 10 digits and
     * becomes 380501234567. "501234567" has 9 digits and becomes 380501234567. "+38 050 123 45 67"
     * is already 380501234567. Other lengths pass through as bare digits, and addContact later
     * refuses them.
     */
    @SuppressLint("Range")
    private ArrayList<String> readContactPhones(Uri contactUri) {
        ArrayList<String> phones = new ArrayList<String>();

        ContentResolver cr = getActivity().getContentResolver();
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        String[] selectionArgs = {String.valueOf(ContentUris.parseId(contactUri))};
        String[] projection = { ContactsContract.CommonDataKinds.Phone.NUMBER };
        // The query asks for all columns; the projection array is used only to name the NUMBER
        // column read below.
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, selectionArgs,  null);
        if(cur == null) return phones;

        try {
            while (cur.moveToNext()) {
                String phone = cur.getString(cur.getColumnIndex(projection[0]));
                // Keep digits only and prepend the 380 prefix to numbers stored without it
                String numbers = phone.toLowerCase().trim().replaceAll("/(^\\s+|\\s+$)/g", "");
                numbers = numbers.replace("+","").replaceAll("[^\\d]", "");
                // The 9-digit rule runs first, and its 12-digit result no longer meets the
                // 10-digit rule, so no number gets both prefixes.
                if(numbers.length() == 9) numbers = "380"+numbers;
                if(numbers.length() == 10) numbers = "38"+numbers;

                phones.add(numbers);
            }
        } finally {
            cur.close();
        }

        return phones;
    }

    /**
     * Lists each phone as an item under the contact's name; a contact with no phones gives a
     * dialog with only a title.
     */
    private void showContactPhonesDialog(String name, ArrayList<String> phones) {
        AlertDialog.Builder phoneDialog = new AlertDialog.Builder(getContext());
        phoneDialog.setTitle(name);

        String[] phonesArr = phones.toArray(new String[0]);
        phoneDialog.setItems(phonesArr, (dialog, which) -> onContactPhoneChosen(phonesArr, name, dialog, which) );
        phoneDialog.show();
    }

    /**
     * which indexes the same array the dialog displays, so it always names a listed phone.
     */
    private void onContactPhoneChosen(String[] phonesArr, String name, DialogInterface dialog, int which) {
        addContact(name, phonesArr[which]);
        dialog.dismiss();
    }

    /**
     * Removes the key at position index in keySet order, the same order refreshContactViews used
     * to fill the rows, so the removed entry is the one shown in that row. An index past the map
     * size removes nothing but still logs the event and redraws.
     */
    private void removeContact(int index) {
        int i=0;
        for(String num : selectedContacts.keySet()) {
            if(i == index) {
                selectedContacts.remove(num);
                break;
            }
            i++;
        }
        presenter.trackEvent("scr_edt_but_del_cnt_" + index);
        refreshContactViews();
    }

    /**
     * Accepts only 12-digit numbers that start with 380, such as 380501234567. A phone already in
     * the map is refused, even under a different name. The count is not checked here; the cap of
     * three comes from refreshContactViews hiding the pick view.
     */
    private void addContact(String name, String phone) {
        if(!phone.matches("^380\\d{9}$")) {
            showErrorRes(R.string.error_contact_phone);
            return;
        }
        if(hasContact(phone)) {
            showErrorRes(R.string.error_contact_exists);
            return;
        }
        selectedContacts.put(phone, name);
        presenter.trackEvent("scr_edt_but_add_cnt");
        refreshContactViews();
    }

    private boolean hasContact(String phone) {
        return selectedContacts.get(phone) != null;
    }

    /**
     * Decodes the cropped file named by UCrop's output URI, hands the bitmap to the presenter, and
     * redraws from presenter.getAvatar. A null intent, URI or bitmap leaves the avatar as it was.
     */
    private void handleCropResult(Intent data) {
        if(data == null) return;
        Uri resultUri = UCrop.getOutput(data);
        if(resultUri == null) return;
        try {
            Bitmap src = BitmapFactory.decodeFile(resultUri.getPath());
            if(src == null) return;
            presenter.setAvatar(src);
            showAvatar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops the user photo file in place, using it as both source and destination; if the file
     * does not exist, no crop starts.
     */
    private void cropCapturedPhoto() {
        if(getContext() == null) return;
        try {
            File output = UserPhotoFiles.getUserPhotoFile(getContext());
            if(!output.exists()) return;
            Uri profileUri = Uri.fromFile(output);
            startCrop(profileUri, profileUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Equal ratio values give a square crop, and the output is capped at 1920 by 1920 pixels. The
     * crop runs on the host activity, and its result is handled under UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri fromUri, Uri toUri) {
        try {
            UCrop crop = UCrop.of(fromUri, toUri);
            crop.withAspectRatio(16.0F, 16.0F);
            crop.withMaxResultSize(1920, 1920);
            crop.start(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When data carries a URI, the picked image is cropped into the user photo file. Without one,
     * the helper's bitmap result must be non-null, and then the existing user photo file is
     * cropped in place. A null data intent throws at getData and is only logged.
     */
    private void handleGalleryResult(Intent data) {
        if(getContext() == null) return;
        try {
            Uri source = data.getData();
            if(source != null) {
                startCrop(source, Uri.fromFile(UserPhotoFiles.getUserPhotoFile(getContext())));
            } else {
                ImageCaptureHelper helper = new ImageCaptureHelper();
                Bitmap image = helper.getBitmapFromResult(getContext(), data);
                if(image == null) return;

                File output = UserPhotoFiles.getUserPhotoFile(getContext());
                if(!output.exists()) return;
                Uri sourceUri = Uri.fromFile(output);
                startCrop(sourceUri, sourceUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-encodes the presenter's bitmap as JPEG at quality 100 and has Glide load the bytes with a
     * circle crop. The empty-avatar layout is visible only while there is no avatar; in that case
     * mUserPhoto keeps whatever image it had before.
     */
    private void showAvatar() {
        Bitmap avatar = presenter.getAvatar();
        boolean visible = avatar != null;
        if(visible) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            avatar.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            RequestOptions options = new RequestOptions().centerCrop().circleCrop().placeholder(R.drawable.contacts_image);
            Glide.with(this).load(stream.toByteArray()).circleCrop().apply(options).into(mUserPhoto);
        }
        mAvatarEmpty.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void showPhotoSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.title_mediachooser));

        // Positions 0 (camera) and 1 (photos) must stay in step with the switch in
        // onPhotoSourceChosen.
        CharSequence options[] = new CharSequence[] {getString(R.string.chooser_camera), getString(R.string.chooser_photos)};
        builder.setItems(options, (dialog, which) -> onPhotoSourceChosen(dialog, which));
        builder.setNegativeButton(R.string.alert_cancel, (dialog, which) -> onDialogCancel(dialog, which));
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void onPhotoSourceChosen(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                launchCamera();
                break;
            case 1:
                openGallery();
                break;
        }
    }

    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * From API 33 the camera runs through cameraLauncher, whose result goes to onCaptureResult;
     * below that, ImageCaptureHelper starts it from the host activity.
     */
    private void launchCamera() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startCameraIntent();
        } else {
            imagePickerHelper.openCamera(getActivity());
        }
    }

    /**
     * If no app can handle the capture intent, ActivityNotFoundException is logged and the attempt
     * ends there.
     */
    private void startCameraIntent() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraLauncher.launch(intent);
        } catch(android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides all three rows, then shows one row per map entry in keySet order; entries past the
     * third get no row. With two contacts the pick view stays visible and its text ends in " 2/3";
     * with three it is hidden.
     */
    private void refreshContactViews() {
        Set<String> phones = selectedContacts.keySet();
        int size = phones.size();
        mContactPick.setVisibility(size >= 3 ? View.GONE : View.VISIBLE);
        mContactPick.setText(String.format(getString(R.string.add_contact)+" "+size+"/3"));

        int i = 0;
        mContactFirstLayout.setVisibility(View.GONE);
        mContactSecondLayout.setVisibility(View.GONE);
        mContactThirdLayout.setVisibility(View.GONE);

        for(String phone : phones) {
            String name = selectedContacts.get(phone);
            switch(i) {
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
            i++;
        }
    }

    private void registerCameraLauncher() {
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCaptureResult);
    }

    /**
     * A camera result that is RESULT_OK and carries an intent is handled like a gallery result, so
     * it goes down the same crop path.
     */
    private void onCaptureResult(ActivityResult result) {
        int code = result.getResultCode();
        Intent data = result.getData();
        if(data != null && code == Activity.RESULT_OK) handleGalleryResult(data);
    }

    /**
     * The flag is set before the pending phone is checked. Once the presenter needs a phone, the
     * editor therefore opens at most once, and never if the pending phone is null or empty at that
     * moment.
     */
    private void maybeStartPhoneEdit() {
        if(phoneEditStarted) return;
        if(!presenter.needsPhone()) return;
        phoneEditStarted = true;
        String phone = presenter.getPendingPhone();
        if(phone == null || phone.length() <= 0) return;
        openPhoneEditor();
    }
}
