/*
 * Edit screen for one button record. onViewCreated reads a button id and a virtual flag from the
 * arguments and passes them, with this view, to the injected presenter; the form is filled through
 * bindButtonData. An avatar change goes camera or gallery, then a crop step, and onActivityResult
 * routes each result by request code until a cropped bitmap is stored in the presenter and redrawn
 * by updateAvatar. Save and delete go through the presenter, and onDeleteFinished and onLeave end
 * with navigateBack. The presenter's interactive flag is set true once views are bound and set
 * false on back, delete-finished, leave and destroy.
 */
package com.belleto.ui.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belleto.R;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;

import javax.inject.Inject;

import base.BaseFragment;
import base.ActivityBackHandler;
import base.HostActivity;
import util.FileHelper;
import util.PermissionHelper;
import model.ButtonItem;
import model.PaymentInfo;
import mvp.BasePresenter;
import presenters.EditButtonPresenter;
import views.ButtonView;
import navigation.NavigationCallback;

public class EditButtonFragment extends BaseFragment implements ButtonView {
    /**
     * Injected in onCreate, so it is null until then; onDestroy null-checks it.
     */
    @Inject
    EditButtonPresenter presenter;
    @BindView(R.id.first_name_hint)
    TextView mFirstNameHintText;
    @BindView(R.id.phone_hint)
    TextView mPhoneHintText;
    @BindView(R.id.info_hint)
    TextView mInfoHintText;
    @BindView(R.id.imei_hint)
    TextView mImeiHintText;
    @BindView(R.id.imei_layout)
    LinearLayout mImeiLayout;
    @BindView(R.id.imei)
    EditText mImeiText;
    @BindView(R.id.scan)
    ImageView mImeiScan;
    @BindView(R.id.first_name)
    EditText mNameText;
    @BindView(R.id.phone)
    EditText mPhoneText;
    @BindView(R.id.info)
    EditText mInfoText;
    @BindView(R.id.photo)
    ImageView mUserPhoto;
    @BindView(R.id.avatar_empty)
    LinearLayout mAvatarEmpty;
    @BindView(R.id.delete)
    LinearLayout mDeleteButton;
    @BindView(R.id.save)
    LinearLayout mSaveButton;
    @BindView(R.id.save_text)
    TextView mSaveButtonText;

    /**
     * The keys written here must match the ones read in onViewCreated; a fragment created without
     * these arguments falls back to id -1 and virtual true.
     */
    public static EditButtonFragment newInstance(int id, boolean isVirtual) {
        Bundle args = new Bundle();
        args.putInt("KEY_BUTTON_ID", id);
        args.putBoolean("KEY_IS_BUTTON_VIRTUAL", isVirtual);

        EditButtonFragment fragment = new EditButtonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code, including crop and scan
        // results.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 911 and 910 are the codes launchCamera and launchGalleryPicker pass to
        // startActivityForResult, and UCrop.REQUEST_CROP is the code of the crop step started by
        // startCrop.
        switch (requestCode) {
            // photo taken with the camera
            case 911:
                // The camera writes to the file URI put in EXTRA_OUTPUT, so the photo is reread
                // from userPhoto.jpg and data is not used.
                cropCameraPhoto();
                break;
            // image picked from the gallery
            case 910:
                handlePickedImage(data);
                break;
            case UCrop.REQUEST_CROP:
                handleCropResult(data);
                break;
            // Any other code is handed to q8.a_2.h; a null result or null content leaves the IMEI
            // field unchanged.
            default:
                // otherwise treat it as a QR code scan result
                q8.b_2 scanResult = q8.a_2.h(requestCode, resultCode, data);
                if (scanResult != null) {
                    String content = scanResult.a();
                    if (content != null) {
                        // Setting the text fires the IMEI TextWatcher, which refreshes the hints.
                        mImeiText.setText(content);
                    }
                }
        }
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        // Back needs both isActive and isReady, while the other click handlers only check
        // isActive.
        if (!isActive() || !isReady()) {
            return;
        }
        presenter.setInteractive(false);
        NavigationCallback navigationCallback = callback;
        if (navigationCallback != null) {
            navigationCallback.navigateBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onViewCreated first uses the presenter.
        getComponent().inject(this);
    }

    @OnClick(R.id.delete)
    public void onDeleteClick() {
        if (!isActive()) {
            return;
        }
        // Nothing is deleted yet; presenter.deleteButton runs only from the positive button of
        // this dialog.
        EditButtonFragment.this.showDeleteConfirmation();
    }

    /**
     * After a delete, sends a broadcast with action delete_button and then leaves the screen.
     */
    @Override
    public void onDeleteFinished() {
        // A failure here, including a null context, is only logged, so the screen still navigates
        // back.
        try {
            Intent intent = new Intent("delete_button");
            getContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.setInteractive(false);
        NavigationCallback navigationCallback = callback;
        if (navigationCallback != null) {
            navigationCallback.navigateBack();
        }
    }

    @Override
    public void onDestroy() {
        // Both blocks read the same presenter field, once as EditButtonPresenter and once as
        // BasePresenter; interaction is turned off before detach.
        EditButtonPresenter editButtonPresenter = presenter;
        if (editButtonPresenter != null) {
            editButtonPresenter.setInteractive(false);
        }
        BasePresenter basePresenter = presenter;
        if (basePresenter != null) {
            basePresenter.detach();
        }
        // Removes the back handler installed in onViewCreated; the cast requires the host to be a
        // HostActivity.
        HostActivity activity = (HostActivity) getActivity();
        if (activity != null) {
            activity.setBackHandler(null);
        }
        super.onDestroy();
    }

    @OnClick(R.id.avatar_container)
    public void onEditAvatarClick() {
        if (!isActive()) {
            return;
        }
        // When permissions are missing, only the request is made and the chooser is not shown in
        // this call.
        if (PermissionHelper.hasPermissions(getContext())) {
            showAvatarChooser();
        } else {
            PermissionHelper.requestPermissions(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // These defaults match newInstance's fallbacks when there are no arguments at all.
        int buttonId = -1;
        boolean isVirtual = true;
        if (getArguments() != null) {
            buttonId = getArguments().getInt("KEY_BUTTON_ID", -1);
            isVirtual = getArguments().getBoolean("KEY_IS_BUTTON_VIRTUAL", true);
        }
        // bindButtonData is the ButtonView method through which the form gets its values.
        presenter.initialize(this, buttonId, isVirtual);
        presenter.logScreen(getActivity(), "EditButtonFragment");

        final HostActivity activity = (HostActivity) getActivity();
        if (activity != null) {
            // System back is disabled while this screen is shown; the on-screen back control still
            // works through onBackClick.
            activity.setBackHandler(new EditButtonNoBackHandler(getActivity()));
        }
        // Watchers are added after ButterKnife.bind, when the EditText fields are set.
        addTextWatchers();
        presenter.setInteractive(true);
    }

    @OnClick(R.id.phone_container)
    public void onPhoneClick() {
        if (!isActive()) {
            return;
        }
        // The phone screen opens only when no button item is bound; for an existing item the tap
        // does nothing.
        ButtonItem buttonItem = presenter.getButtonItem();
        if (buttonItem != null) {
            return;
        }
        EditButtonPhoneFragment fragment = EditButtonPhoneFragment.newInstance(false);
        // The chosen number comes back through setPhoneText, which fills mPhoneText and so also
        // triggers the hint watcher.
        fragment.setPhoneListener(this::setPhoneText);
        pushFragment(fragment);
    }

    @Override
    public void onLeave() {
        presenter.setInteractive(false);
        NavigationCallback navigationCallback = callback;
        if (navigationCallback != null) {
            navigationCallback.navigateBack();
        }
    }

    @OnClick(R.id.save)
    public void onSaveClick() {
        if (isActive()) {
            // canSave sees only name and info, so IMEI and phone never decide whether a save is
            // sent.
            boolean canSave = presenter.canSave(mNameText.getText().toString(), mInfoText.getText().toString());
            if (canSave) {
                presenter.saveButton(
                        mNameText.getText().toString(),
                        mImeiText.getText().toString(),
                        mInfoText.getText().toString(),
                        mPhoneText.getText().toString());
            }
        }
    }

    @OnClick(R.id.scan)
    public void onScanClick() {
        if (!isActive()) {
            return;
        }
        try {
            q8.a_2 integrator = new q8.a_2(getActivity());
            integrator.k(getString(R.string.text_qrcode_promt));
            integrator.j(true);
            integrator.f();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with an unlocked item on a physical button, delete shows, the IMEI row hides, the
     * scan icon hides and IMEI is not editable; with no item, delete and IMEI editing follow the
     * opposite values and the IMEI row shows unless the button is physical.
     */
    @Override
    public void bindButtonData(PaymentInfo paymentInfo, ButtonItem buttonItem) {
        final boolean hasIndicator = presenter.isPhysical();
        final boolean hasItem = buttonItem != null;
        final boolean isLocked = hasItem && buttonItem.isLocked;

        if (hasItem) {
            mPhoneText.setHintTextColor(getContext().getResources().getColor(R.color.white));
            // Setting these texts fires each field's watcher, so the hints are already refreshed
            // before the explicit updateHints call below.
            mPhoneText.setText(buttonItem.phone);
            mImeiText.setText(buttonItem.imei);
            mInfoText.setText(buttonItem.info);
            mNameText.setText(buttonItem.name);
        }
        // A locked item has no delete button.
        mDeleteButton.setVisibility(hasItem && !isLocked ? View.VISIBLE : View.GONE);
        mImeiLayout.setVisibility(hasIndicator ? View.GONE : View.VISIBLE);
        mImeiScan.setVisibility(hasItem ? View.GONE : View.VISIBLE);
        mImeiText.setEnabled(!hasItem);
        updateAvatar();
        // Save styling is computed only here, not in the text watchers, so it reflects the field
        // texts at bind time.
        updateSaveButton();
        updateAvatar();
        updateHints();
    }

    /**
     * Each of the four watchers only refreshes the hints after an edit; the other two callbacks
     * are empty.
     */
    private void addTextWatchers() {
        mImeiText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                EditButtonFragment.this.updateHints();
            }
        });
        mNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                EditButtonFragment.this.updateHints();
            }
        });
        mPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                EditButtonFragment.this.updateHints();
            }
        });
        mInfoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                EditButtonFragment.this.updateHints();
            }
        });
    }

    /**
     * Rebuilds the same userPhoto.jpg URI that launchCamera gave the camera and sends it to the
     * shared crop step.
     */
    private void cropCameraPhoto() {
        if (getContext() == null) {
            return;
        }
        try {
            Uri source = FileHelper.getFileUri(getContext(), "userPhoto.jpg");
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setToolbarTitle("");
            startCrop(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing intent, a missing output URI or a file that won't decode leaves the current avatar
     * as it is.
     */
    private void handleCropResult(Intent data) {
        if (data == null) {
            return;
        }
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri == null) {
            return;
        }
        try {
            // decodeFile takes a filesystem path, so this relies on the crop output URI having a
            // file path.
            Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
            if (bitmap == null) {
                return;
            }
            // The bitmap is held by the presenter, and updateAvatar reads it back from there.
            presenter.setAvatarBitmap(bitmap);
            updateAvatar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A gallery image goes through the same crop step as a camera photo.
     */
    private void handlePickedImage(Intent data) {
        Uri incoming = data.getData();
        if (incoming == null) {
            return;
        }
        startCrop(incoming);
    }

    /**
     * Indexes 0 and 1 follow the item order in showAvatarChooser; index 2, Cancel, only reaches
     * dismiss.
     */
    private void onAvatarSourceChosen(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                launchCamera();
                break;

            case 1:
                launchGalleryPicker();
                break;
        }
        dialog.dismiss();
    }

    private void setPhoneText(String phoneText) {
        mPhoneText.setText(phoneText);
    }

    private void confirmDelete(DialogInterface dialog, int which) {
        presenter.deleteButton();
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * EXTRA_OUTPUT makes the camera save the photo to this URI, which cropCameraPhoto reopens by
     * the same name when code 911 returns.
     */
    private void launchCamera() {
        if (getContext() == null) {
            return;
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri photoPathUri = FileHelper.getFileUri(getContext(), "userPhoto.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoPathUri);
            startActivityForResult(intent, 911);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchGalleryPicker() {
        try {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            Intent chooser = Intent.createChooser(intent, getString(R.string.text_choose_avatar));
            startActivityForResult(chooser, 910);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order of these items sets the which index that onAvatarSourceChosen switches on.
     */
    public void showAvatarChooser() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.ALERT_CHOOSE_AVATAR));
        builder.setItems(new CharSequence[]{getString(R.string.BUTTON_TAKE_A_PHOTO),
                        getString(R.string.BUTTON_CHOOSE_FROM_GALLERY),
                        getString(R.string.BUTTON_CANCEL)},
                (dialog, which) -> onAvatarSourceChosen(dialog, which)
        );
        builder.create().show();
    }

    /**
     * Non-empty name and info are wrapped in double quotes before formatting, e.g. Kitchen becomes
     * "Kitchen"; null or empty values are passed on unchanged.
     */
    public void showDeleteConfirmation() {
        String name = presenter.getButtonName();
        String info = presenter.getButtonInfo();
        boolean isPhysical = presenter.isPhysical();
        if (name != null && name.length() > 0) {
            name = "\"" + name + "\"";
        }
        if (info != null && info.length() > 0) {
            info = "\"" + info + "\"";
        }
        // When isPhysical is true the message gets both name and info; otherwise it gets only the
        // name.
        final String message = (isPhysical ? String.format(getString(R.string.ALERT_DELETE), name, info) :
                String.format(getString(R.string.ALERT_DELETE_PHYSYCAL), name));

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.BUTTON_DELETE, (dialog, which) -> confirmDelete(dialog, which));
        builder.setNegativeButton(R.string.BUTTON_CANCEL, (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();
    }

    /**
     * Crops to a fixed 16:10 aspect with the result capped at 1920x1080, so the height bound is
     * reached first: 1080 x 16 / 10 = 1728 wide.
     */
    private void startCrop(Uri source) {
        if (getContext() == null || getActivity() == null) {
            return;
        }
        try {
            Uri destination = FileHelper.getCropOutputUri(getContext());
            UCrop crop = UCrop.of(source, destination);
            crop.withAspectRatio(16.0f, 10.0f);
            crop.withMaxResultSize(1920, 1080);
            crop.start(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A newly cropped bitmap wins over the item's photoUrl; with neither, only the empty
     * placeholder is shown and mUserPhoto is not reloaded.
     */
    private void updateAvatar() {
        ButtonItem buttonItem = presenter.getButtonItem();
        Bitmap bitmap = presenter.getAvatarBitmap();

        final boolean hasBitmap = bitmap != null;
        final boolean hasUrl = buttonItem != null && buttonItem.photoUrl != null;
        if (hasBitmap) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bitmap is re-encoded as JPEG at quality 100 so Glide can load it from bytes;
            // both caches are off, so each new crop is decoded fresh instead of being taken from
            // an earlier load.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .transform(new GranularRoundedCorners(30.0F, 30.0F, 30.0F, 30.0F));
            Glide.with(this)
                    .load(bos.toByteArray())
                    .apply(options)
                    .into(mUserPhoto);
        } else if (hasUrl) {
            RequestOptions options = new RequestOptions();
            Glide.with(getContext())
                    .load(buttonItem.photoUrl)
                    .apply(options)
                    .into(mUserPhoto);
        }
        mAvatarEmpty.setVisibility(hasBitmap || hasUrl ? View.GONE : View.VISIBLE);
    }

    /**
     * Each label shows only while its field has text; INVISIBLE rather than GONE keeps its space
     * in the layout.
     */
    private void updateHints() {
        final String imei = mImeiText.getText().toString();
        final String info = mInfoText.getText().toString();
        final String name = mNameText.getText().toString();
        final String phone = mPhoneText.getText().toString();
        mPhoneHintText.setVisibility(phone.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        mFirstNameHintText.setVisibility(name.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        mImeiHintText.setVisibility(imei.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        mInfoHintText.setVisibility(info.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateSaveButton() {
        // Same canSave check as onSaveClick, so the black style marks a state in which a tap would
        // save.
        boolean canSave = presenter.canSave(mNameText.getText().toString(), mInfoText.getText().toString());
        mSaveButton.setBackground(getContext().getDrawable(canSave ? R.drawable.bg_button_black : R.drawable.bg_button_white));
        mSaveButtonText.setTextColor(getContext().getResources().getColor(canSave ? R.color.white : R.color.black_100));
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public String getScreenName() {
        return EditButtonFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_button, container, false);
    }

    /**
     * Returning false from isBackEnabled is what blocks system back while this handler is
     * installed.
     */
    public class EditButtonNoBackHandler extends ActivityBackHandler {
        public EditButtonNoBackHandler(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public boolean isBackEnabled() {
            return false;
        }
    }
}
