/*
 * Binds the fragment's annotated view fields and click handlers to the inflated layout. The
 * constructor looks up each view by id, casts it to the field's type and stores it on the
 * fragment. For the eight clickable views it also keeps a private reference and installs a
 * listener that calls the matching fragment method. unbind reverses all of this: it clears every
 * field on the fragment, removes each installed listener and drops its own references. It may run
 * only once per binding.
 */
package com.belleto.ui.category.buttons;

import android.view.View;
import android.widget.Button;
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
   * Non-null until unbind; its null state is how a second unbind call is detected.
   */
  private EditButtonFragment target;

  private View saveButtonView;

  private View contactPickView;

  private View deleteFirstContactView;

  private View deleteSecondContactView;

  private View deleteThirdContactView;

  private View backView;

  private View editAvatarView;

  private View phoneView;

  /**
   * Each findRequired call throws, naming the field or method from its description string, when
   * the id is missing or the view has another type. A layout mismatch therefore shows up as soon
   * as the view is bound.
   */
  public EditButtonFragment_ViewBinding(final EditButtonFragment target, View source) {
    this.target = target;

    View view;
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.button_edit_name_text, "field 'mNameText'", EditText.class);
    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.button_edit_phone_text, "field 'mPhoneText'", TextView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.button_edit_info_text, "field 'mInfoText'", EditText.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo_view, "field 'mUserPhoto'", ImageView.class);
    target.mAvatarEmpty = Utils.findRequiredViewAsType(source, R.id.user_photo_empty, "field 'mAvatarEmpty'", LinearLayout.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.edit_button_header, "field 'mHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_edit_save_button, "field 'mSaveButton' and method 'onSaveClick'");
    target.mSaveButton = Utils.castView(view, R.id.button_edit_save_button, "field 'mSaveButton'", Button.class);
    saveButtonView = view;
    // The debouncing listener drops a click that follows another too closely. The fragment's own
    // isClickAllowed check applies on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    // The contact pick text is both a bound field and a click target; showContacts hides it once
    // three contacts exist.
    view = Utils.findRequiredView(source, R.id.contact_pick_text, "field 'mContactPick' and method 'onEditContactClick'");
    target.mContactPick = Utils.castView(view, R.id.contact_pick_text, "field 'mContactPick'", TextView.class);
    contactPickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditContactClick();
      }
    });
    target.mContactFirstLayout = Utils.findRequiredViewAsType(source, R.id.contact_first_layout, "field 'mContactFirstLayout'", LinearLayout.class);
    target.mNameFirstText = Utils.findRequiredViewAsType(source, R.id.contact_first_name, "field 'mNameFirstText'", TextView.class);
    target.mPhoneFirstText = Utils.findRequiredViewAsType(source, R.id.contact_first_phone, "field 'mPhoneFirstText'", TextView.class);
    target.mContactSecondLayout = Utils.findRequiredViewAsType(source, R.id.contact_second_layout, "field 'mContactSecondLayout'", LinearLayout.class);
    target.mNameSecondText = Utils.findRequiredViewAsType(source, R.id.contact_second_name, "field 'mNameSecondText'", TextView.class);
    target.mPhoneSecondText = Utils.findRequiredViewAsType(source, R.id.contact_second_phone, "field 'mPhoneSecondText'", TextView.class);
    target.mContactThirdLayout = Utils.findRequiredViewAsType(source, R.id.contact_third_layout, "field 'mContactThirdLayout'", LinearLayout.class);
    target.mNameThirdText = Utils.findRequiredViewAsType(source, R.id.contact_third_name, "field 'mNameThirdText'", TextView.class);
    target.mPhoneThirdText = Utils.findRequiredViewAsType(source, R.id.contact_third_phone, "field 'mPhoneThirdText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contact_delete_first, "field 'mDeleteFirstContact' and method 'onDeleteFirstContactClick'");
    target.mDeleteFirstContact = Utils.castView(view, R.id.contact_delete_first, "field 'mDeleteFirstContact'", ImageView.class);
    deleteFirstContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteFirstContactClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_delete_second, "field 'mDeleteSecondContact' and method 'onDeleteSecondContactClick'");
    target.mDeleteSecondContact = Utils.castView(view, R.id.contact_delete_second, "field 'mDeleteSecondContact'", ImageView.class);
    deleteSecondContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteSecondContactClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_delete_third, "field 'mDeleteThirdContact' and method 'onDeleteThirdContactClick'");
    target.mDeleteThirdContact = Utils.castView(view, R.id.contact_delete_third, "field 'mDeleteThirdContact'", ImageView.class);
    deleteThirdContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteThirdContactClick();
      }
    });
    // The back, avatar and phone views are click targets only. They get no field on the fragment,
    // just a private reference here so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_photo_button, "method 'onEditAvatarClick'");
    editAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_edit_phone_field, "method 'onPhoneClick'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditButtonFragment target = this.target;
    // The target is cleared first, so any later call throws instead of working on views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once nulled, the fragment holds no views, and any later use of these fields throws
    // NullPointerException.
    target.mNameText = null;
    target.mPhoneText = null;
    target.mInfoText = null;
    target.mUserPhoto = null;
    target.mAvatarEmpty = null;
    target.mHeader = null;
    target.mSaveButton = null;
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

    // Listeners are removed from the stored views so those views no longer call into the fragment.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    contactPickView.setOnClickListener(null);
    contactPickView = null;
    deleteFirstContactView.setOnClickListener(null);
    deleteFirstContactView = null;
    deleteSecondContactView.setOnClickListener(null);
    deleteSecondContactView = null;
    deleteThirdContactView.setOnClickListener(null);
    deleteThirdContactView = null;
    backView.setOnClickListener(null);
    backView = null;
    editAvatarView.setOnClickListener(null);
    editAvatarView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
  }
}
