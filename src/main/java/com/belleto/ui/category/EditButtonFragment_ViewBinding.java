/*
 * Connects EditButtonFragment's annotated fields and click methods to views of its inflated
 * layout. The constructor looks up each id in source, casts it into the matching field, and for
 * six views (scan, delete, save, back, avatar container, phone container) installs a debouncing
 * click listener that calls the fragment's method. Those six views are kept so unbind can detach
 * their listeners. unbind may run once: it clears the target, nulls every bound field and removes
 * the listeners, and a second call throws IllegalStateException.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class EditButtonFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null check there detects a repeated unbind.
     */
    private EditButtonFragment target;
    private View scanView;
    private View deleteView;
    private View saveView;
    private View backView;
    private View avatarContainerView;
    private View phoneContainerView;

    public EditButtonFragment_ViewBinding(EditButtonFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.mFirstNameHintText = Utils.findRequiredViewAsType(source, R.id.first_name_hint, "field 'mFirstNameHintText'", TextView.class);
        target.mPhoneHintText = Utils.findRequiredViewAsType(source, R.id.phone_hint, "field 'mPhoneHintText'", TextView.class);
        target.mInfoHintText = Utils.findRequiredViewAsType(source, R.id.info_hint, "field 'mInfoHintText'", TextView.class);
        target.mImeiHintText = Utils.findRequiredViewAsType(source, R.id.imei_hint, "field 'mImeiHintText'", TextView.class);
        target.mImeiLayout = Utils.findRequiredViewAsType(source, R.id.imei_layout, "field 'mImeiLayout'", LinearLayout.class);
        target.mImeiText = Utils.findRequiredViewAsType(source, R.id.imei, "field 'mImeiText'", EditText.class);
        // scan, delete and save are both fields and click targets, so each is found once, cast
        // into its field and kept for unbind; back, avatar_container and phone_container only get
        // listeners.
        View view = Utils.findRequiredView(source, R.id.scan, "field 'mImeiScan' and method 'onScanClick'");
        target.mImeiScan = Utils.castView(view, R.id.scan, "field 'mImeiScan'", ImageView.class);
        scanView = view;
        // The debouncing listener drops clicks that arrive right after a handled one, so a fast
        // double tap calls onScanClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScanClick();
            }
        });
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mNameText'", EditText.class);
        target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneText'", EditText.class);
        target.mInfoText = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfoText'", EditText.class);
        target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mUserPhoto'", ImageView.class);
        target.mAvatarEmpty = Utils.findRequiredViewAsType(source, R.id.avatar_empty, "field 'mAvatarEmpty'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteButton' and method 'onDeleteClick'");
        target.mDeleteButton = Utils.castView(view, R.id.delete, "field 'mDeleteButton'", LinearLayout.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.save, "field 'mSaveButton' and method 'onSaveClick'");
        target.mSaveButton = Utils.castView(view, R.id.save, "field 'mSaveButton'", LinearLayout.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });
        target.mSaveButtonText = Utils.findRequiredViewAsType(source, R.id.save_text, "field 'mSaveButtonText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar_container, "method 'onEditAvatarClick'");
        avatarContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditAvatarClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_container, "method 'onPhoneClick'");
        phoneContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhoneClick();
            }
        });
    }

    /**
     * Clears exactly the fields and listeners set in the constructor, so the views stop pointing
     * at the fragment.
     */
    @Override
    public void unbind() {
        EditButtonFragment target = this.target;
        // A repeated call fails here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFirstNameHintText = null;
        target.mPhoneHintText = null;
        target.mInfoHintText = null;
        target.mImeiHintText = null;
        target.mImeiLayout = null;
        target.mImeiText = null;
        target.mImeiScan = null;
        target.mNameText = null;
        target.mPhoneText = null;
        target.mInfoText = null;
        target.mUserPhoto = null;
        target.mAvatarEmpty = null;
        target.mDeleteButton = null;
        target.mSaveButton = null;
        target.mSaveButtonText = null;

        scanView.setOnClickListener(null);
        scanView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        backView.setOnClickListener(null);
        backView = null;
        avatarContainerView.setOnClickListener(null);
        avatarContainerView = null;
        phoneContainerView.setOnClickListener(null);
        phoneContainerView = null;
    }
}
