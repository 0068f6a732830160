/*
 * Binds a ButtonsDetailsFragment to its inflated layout with ButterKnife. The constructor assigns
 * twelve view fields by id and type, and attaches debounced click listeners that call
 * onEditClicked on the edit button and onBackClick on the back button. unbind clears those fields,
 * removes both listeners, and throws if it is called a second time.
 */
package com.belleto.ui.category.buttons;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

public class ButtonsDetailsFragment_ViewBinding implements Unbinder {
  private ButtonsDetailsFragment target;

  /**
   * Kept only so unbind can remove the listener that calls onEditClicked.
   */
  private View editButtonView;

  /**
   * The back view is not a fragment field; this reference exists only for unbind.
   */
  private View backView;

  /**
   * Any missing id or wrong view type throws IllegalStateException at bind time, naming the field
   * or method in the message.
   */
  public ButtonsDetailsFragment_ViewBinding(final ButtonsDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.mSecurityDeparturesCount = Utils.findRequiredViewAsType(source, R.id.security_departures_count_value, "field 'mSecurityDeparturesCount'", TextView.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name_value, "field 'mDeviceName'", TextView.class);
    target.mDeviceNameLayout = Utils.findRequiredViewAsType(source, R.id.layout_device_name, "field 'mDeviceNameLayout'", LinearLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name_value, "field 'mName'", TextView.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.number_value, "field 'mNumber'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info_value, "field 'mInfo'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.state_value, "field 'mStatus'", TextView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeader'", TextView.class);
    // The edit view is looked up once, cast to Button for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.button_edit, "field 'mEditButton' and method 'onEditClicked'");
    target.mEditButton = Utils.castView(view, R.id.button_edit, "field 'mEditButton'", Button.class);
    editButtonView = view;
    // Debouncing collapses rapid repeated taps, so a double tap opens one dialog or screen and not
    // two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClicked();
      }
    });
    target.mChangedTarifLayout = Utils.findRequiredViewAsType(source, R.id.layout_change_tarif, "field 'mChangedTarifLayout'", LinearLayout.class);
    target.mChangedTarif = Utils.findRequiredViewAsType(source, R.id.tv_change_tariff, "field 'mChangedTarif'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled before the fields are cleared, so a second unbind throws
    // IllegalStateException.
    ButtonsDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSecurityDeparturesCount = null;
    target.mDeviceName = null;
    target.mDeviceNameLayout = null;
    target.mAvatar = null;
    target.mName = null;
    target.mNumber = null;
    target.mInfo = null;
    target.mStatus = null;
    target.mHeader = null;
    target.mEditButton = null;
    target.mChangedTarifLayout = null;
    target.mChangedTarif = null;

    // Removing the listeners releases their references to the fragment.
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
