/*
 * Connects ButtonsDetailsFragment to its layout. The constructor looks up every annotated view by
 * id in the given root, casts it to the field's type and stores it on the fragment, then attaches
 * click listeners that call onBackClick and onEditClicked. It keeps the fragment and the two
 * clickable views so that unbind can later null every field and detach both listeners. unbind may
 * run only once.
 */
package com.belleto.ui.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belleto.R;

/**
 * ButterKnife.bind finds this class by its name: the target class name followed by _ViewBinding.
 */
public class ButtonsDetailsFragment_ViewBinding implements Unbinder {
  private ButtonsDetailsFragment target;

  /**
   * Held only so that unbind can remove the listener; the edit view below is kept for the same
   * reason.
   */
  private View backView;

  private View editView;

  /**
   * Each quoted description labels the field or method in the error ButterKnife raises when a
   * required id is missing or has another type.
   */
  public ButtonsDetailsFragment_ViewBinding(final ButtonsDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.mSecurityDeparturesCount = Utils.findRequiredViewAsType(source, R.id.security_departures_count_text, "field 'mSecurityDeparturesCount'", TextView.class);
    target.mButtonType = Utils.findRequiredViewAsType(source, R.id.button_type, "field 'mButtonType'", TextView.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    target.mDeviceNameLayout = Utils.findRequiredViewAsType(source, R.id.device_name_layout, "field 'mDeviceNameLayout'", LinearLayout.class);
    target.mButtonInfo = Utils.findRequiredViewAsType(source, R.id.button_info, "field 'mButtonInfo'", TextView.class);
    target.mButtonInfoLayout = Utils.findRequiredViewAsType(source, R.id.button_info_layout, "field 'mButtonInfoLayout'", LinearLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.icon_status, "field 'mStatusIcon'", ImageView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'mStatusLayout'", LinearLayout.class);
    target.mBatteryLayout = Utils.findRequiredViewAsType(source, R.id.battery_layout, "field 'mBatteryLayout'", LinearLayout.class);
    target.mBattery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'mBattery'", TextView.class);
    target.mChangedTarifLayout = Utils.findRequiredViewAsType(source, R.id.changed_tarif_layout, "field 'mChangedTarifLayout'", LinearLayout.class);
    target.mChangedTarif = Utils.findRequiredViewAsType(source, R.id.changed_tarif, "field 'mChangedTarif'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one tap
    // triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // Same wiring as back. The edit handler itself checks isInteractive before opening the editor.
    view = Utils.findRequiredView(source, R.id.edit, "method 'onEditClicked'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ButtonsDetailsFragment target = this.target;
    // A second unbind finds target null and throws, because the field is cleared right after this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSecurityDeparturesCount = null;
    target.mButtonType = null;
    target.mDeviceName = null;
    target.mDeviceNameLayout = null;
    target.mButtonInfo = null;
    target.mButtonInfoLayout = null;
    target.mAvatar = null;
    target.mName = null;
    target.mStatusIcon = null;
    target.mStatus = null;
    target.mStatusLayout = null;
    target.mBatteryLayout = null;
    target.mBattery = null;
    target.mChangedTarifLayout = null;
    target.mChangedTarif = null;

    // Detaching the listeners removes the views' references to the fragment held through the
    // anonymous classes.
    backView.setOnClickListener(null);
    backView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
