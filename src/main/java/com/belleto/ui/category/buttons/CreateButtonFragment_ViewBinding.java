/*
 * Looks up each view of CreateButtonFragment by id, stores it in the matching field, and attaches
 * click listeners that call the fragment's handler methods; unbind later clears those fields and
 * listeners. The constructor runs when the fragment calls ButterKnife.bind in onViewCreated. Every
 * lookup is required, so a layout missing any of these ids fails at bind time rather than on first
 * use. The binding keeps its own references to the clickable views so that unbind can detach their
 * listeners, including the save and phone views, which have no field on the fragment.
 */
package com.belleto.ui.category.buttons;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

/**
 * One instance serves one bind call; after unbind it holds nothing and cannot be used again.
 */
public class CreateButtonFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private CreateButtonFragment target;

    /**
     * These are held only so that unbind can remove the listeners set on them.
     */
    private View userPhotoView;
    private View contactPickView;
    private View deleteFirstContactView;
    private View deleteSecondContactView;
    private View deleteThirdContactView;
    private View saveView;
    private View phoneView;

    /**
     * Each description string appears in the exception Butter Knife throws when an id is missing
     * or has the wrong view type, naming the field or method that needed it.
     */
    public CreateButtonFragment_ViewBinding(final CreateButtonFragment target, View source) {
        this.target = target;

        View view;
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.add_but_name_edittext, "field 'mNameText'", EditText.class);
        target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.add_but_phone_edittext, "field 'mPhoneText'", EditText.class);
        target.mInfoText = Utils.findRequiredViewAsType(source, R.id.add_but_information_edittext, "field 'mInfoText'", EditText.class);

        // One lookup serves both the field and the click handler, so the view is found once and
        // then cast separately for the field.
        view = Utils.findRequiredView(source, R.id.add_but_userphoto_edit, "field 'mUserPhoto' and method 'onEditAvatarClick'");
        target.mUserPhoto = Utils.castView(view, R.id.add_but_userphoto_edit, "field 'mUserPhoto'", ImageView.class);
        userPhotoView = view;
        // The debouncing listener drops clicks on any bound view until a posted reset runs on the
        // main thread. This comes on top of the fragment's own isClickAllowed check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditAvatarClick();
            }
        });

        target.mAvatarEmpty = Utils.findRequiredViewAsType(source, R.id.add_but_avatar_empty, "field 'mAvatarEmpty'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.add_but_contact_pick, "field 'mContactPick' and method 'onEditContactClick'");
        target.mContactPick = Utils.castView(view, R.id.add_but_contact_pick, "field 'mContactPick'", TextView.class);
        contactPickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditContactClick();
            }
        });

        target.mContactFirstLayout = Utils.findRequiredViewAsType(source, R.id.add_but_first_contact_layout, "field 'mContactFirstLayout'", LinearLayout.class);
        target.mNameFirstText = Utils.findRequiredViewAsType(source, R.id.add_but_first_contact_name, "field 'mNameFirstText'", TextView.class);
        target.mPhoneFirstText = Utils.findRequiredViewAsType(source, R.id.add_but_first_contact_phone, "field 'mPhoneFirstText'", TextView.class);
        target.mContactSecondLayout = Utils.findRequiredViewAsType(source, R.id.add_but_second_contact_layout, "field 'mContactSecondLayout'", LinearLayout.class);
        target.mNameSecondText = Utils.findRequiredViewAsType(source, R.id.add_but_second_contact_name, "field 'mNameSecondText'", TextView.class);
        target.mPhoneSecondText = Utils.findRequiredViewAsType(source, R.id.add_but_second_contact_phone, "field 'mPhoneSecondText'", TextView.class);
        target.mContactThirdLayout = Utils.findRequiredViewAsType(source, R.id.add_but_third_contact_layout, "field 'mContactThirdLayout'", LinearLayout.class);
        target.mNameThirdText = Utils.findRequiredViewAsType(source, R.id.add_but_third_contact_name, "field 'mNameThirdText'", TextView.class);
        target.mPhoneThirdText = Utils.findRequiredViewAsType(source, R.id.add_but_third_contact_phone, "field 'mPhoneThirdText'", TextView.class);

        // The three delete icons call handlers that pass fixed slots 0, 1 and 2 to the fragment's
        // removeContact.
        view = Utils.findRequiredView(source, R.id.add_but_first_contact_delete, "field 'mDeleteFirstContact' and method 'onDeleteFirstContactClick'");
        target.mDeleteFirstContact = Utils.castView(view, R.id.add_but_first_contact_delete, "field 'mDeleteFirstContact'", ImageView.class);
        deleteFirstContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteFirstContactClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.add_but_second_contact_delete, "field 'mDeleteSecondContact' and method 'onDeleteSecondContactClick'");
        target.mDeleteSecondContact = Utils.castView(view, R.id.add_but_second_contact_delete, "field 'mDeleteSecondContact'", ImageView.class);
        deleteSecondContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteSecondContactClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.add_but_third_contact_delete, "field 'mDeleteThirdContact' and method 'onDeleteThirdContactClick'");
        target.mDeleteThirdContact = Utils.castView(view, R.id.add_but_third_contact_delete, "field 'mDeleteThirdContact'", ImageView.class);
        deleteThirdContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteThirdContactClick();
            }
        });

        // The save and phone views are bound only for clicks; the fragment keeps no field for
        // them, so this binding holds the only reference used to clear their listeners.
        view = Utils.findRequiredView(source, R.id.add_but_save_button, "method 'onSaveClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.add_but_phone_layout, "method 'onPhoneClick'");
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhoneClick();
            }
        });
    }

    /**
     * Undoes the constructor by clearing every view field on the fragment and every listener set
     * here. A second call throws IllegalStateException, since the first call has already cleared
     * target.
     */
    @Override
    public void unbind() {

        CreateButtonFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment outlive its views without keeping them in memory.
        target.mNameText = null;
        target.mPhoneText = null;
        target.mInfoText = null;
        target.mUserPhoto = null;
        target.mAvatarEmpty = null;
        target.mContactPick = null;
        target.mContactFirstLayout = null;
        target.mNameFirstText = null;
        target.mPhoneFirstText = null;
        target.mContactSecondLayout = null;
        target.mNameSecondText = null;
        target.mPhoneSecondText = null;
        target.mContactThirdLayout = null;
        target.mNameThirdText = null;
        target.mPhoneThirdText = null;
        target.mDeleteFirstContact = null;
        target.mDeleteSecondContact = null;
        target.mDeleteThirdContact = null;

        // The anonymous listeners capture target, so removing them breaks the link from the views
        // back to the fragment.
        userPhotoView.setOnClickListener(null);
        userPhotoView = null;
        contactPickView.setOnClickListener(null);
        contactPickView = null;
        deleteFirstContactView.setOnClickListener(null);
        deleteFirstContactView = null;
        deleteSecondContactView.setOnClickListener(null);
        deleteSecondContactView = null;
        deleteThirdContactView.setOnClickListener(null);
        deleteThirdContactView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;

    }

}
