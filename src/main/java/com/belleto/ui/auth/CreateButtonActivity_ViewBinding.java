/*
 * Wires a CreateButtonActivity to its layout. Eight views from the source root are stored in the
 * activity's fields. The save button, avatar container and phone container get click listeners
 * that call onSaveClick, onEditAvatarClick and onPhoneClick. The three clickable views are kept in
 * this object so unbind can detach their listeners. unbind may run only once, and afterwards every
 * field it touched is null.
 */
package com.belleto.ui.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class CreateButtonActivity_ViewBinding implements Unbinder {
    private CreateButtonActivity target;

    /**
     * Held only so unbind can remove the click listeners; the activity itself has no fields for
     * these views.
     */
    private View saveButton;
    private View avatarContainer;
    private View phoneContainer;

    public CreateButtonActivity_ViewBinding(CreateButtonActivity target, View source) {
        this.target = target;

        target.mFirstNameHintText = Utils.findRequiredViewAsType(source, R.id.first_name_hint, "field 'mFirstNameHintText'", TextView.class);
        target.mPhoneHintText = Utils.findRequiredViewAsType(source, R.id.phone_hint, "field 'mPhoneHintText'", TextView.class);
        target.mInfoHintText = Utils.findRequiredViewAsType(source, R.id.info_hint, "field 'mInfoHintText'", TextView.class);
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mNameText'", EditText.class);
        target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneText'", EditText.class);
        target.mInfoText = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfoText'", EditText.class);
        target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mUserPhoto'", ImageView.class);
        target.mAvatarEmpty = Utils.findRequiredViewAsType(source, R.id.avatar_empty, "field 'mAvatarEmpty'", LinearLayout.class);

        // The description string names the handler method, so a missing id fails with an exception
        // that points at onSaveClick instead of leaving a view with no listener.
        saveButton = Utils.findRequiredView(source, R.id.save, "method 'onSaveClick'");
        // The debouncing listener drops a repeat tap that arrives before the previous click has
        // been dispatched, so a quick double tap triggers the save only once.
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });

        avatarContainer = Utils.findRequiredView(source, R.id.avatar_container, "method 'onEditAvatarClick'");
        avatarContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditAvatarClick();
            }
        });

        phoneContainer = Utils.findRequiredView(source, R.id.phone_container, "method 'onPhoneClick'");
        phoneContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target into a local and nulling the field before clearing anything means a
        // second unbind throws instead of clearing views twice.
        CreateButtonActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFirstNameHintText = null;
        target.mPhoneHintText = null;
        target.mInfoHintText = null;
        target.mNameText = null;
        target.mPhoneText = null;
        target.mInfoText = null;
        target.mUserPhoto = null;
        target.mAvatarEmpty = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the activity after unbind.
        saveButton.setOnClickListener(null);
        saveButton = null;
        avatarContainer.setOnClickListener(null);
        avatarContainer = null;
        phoneContainer.setOnClickListener(null);
        phoneContainer = null;
    }
}
