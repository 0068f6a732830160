/*
 * Connects the SOS location screen's layout to its fragment. The constructor looks up each view by
 * id and stores it in a field of the fragment. It also attaches click listeners that forward back,
 * reset and continue taps to the fragment's handler methods. unbind reverses all of this, and it
 * may be called only once per instance.
 */
package com.belleto.ui.auth;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.belleto.R;

public class DemoSosLocationFragment_ViewBinding implements Unbinder {
  private DemoSosLocationFragment target;

  private View backView;

  private View resetView;

  private View nextView;

  /**
   * Each findRequiredView call fails with an exception when the layout lacks the id, and the
   * description string is used in that error message. Any layout missing one of these ids
   * therefore fails here, before the fragment uses the view.
   */
  public DemoSosLocationFragment_ViewBinding(final DemoSosLocationFragment target, View source) {
    this.target = target;

    View view;
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    // The back view is both a field and a click target. It is looked up once as a plain View, then
    // cast for the field, and kept in backView so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBackButton' and method 'onBackClick'");
    target.mBackButton = Utils.castView(view, R.id.back, "field 'mBackButton'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not run onBackClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.view_map, "field 'mMapView'", MapView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.reset, "field 'mResetButton' and method 'onResetClicked'");
    target.mResetButton = Utils.castView(view, R.id.reset, "field 'mResetButton'", ImageView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetClicked();
      }
    });
    // mSearchHint is stored as a plain View without a cast, so any view type is accepted for this
    // id.
    target.mSearchHint = Utils.findRequiredView(source, R.id.search_hint, "field 'mSearchHint'");
    view = Utils.findRequiredView(source, R.id.next, "field 'mContinueButton' and method 'onContinueClicked'");
    target.mContinueButton = Utils.castView(view, R.id.next, "field 'mContinueButton'", LinearLayout.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
    target.mContinueButtonText = Utils.findRequiredViewAsType(source, R.id.next_text, "field 'mContinueButtonText'", TextView.class);
    target.mPermissionWarning = Utils.findRequiredViewAsType(source, R.id.permission_warning, "field 'mPermissionWarning'", TextView.class);
  }

  @Override
  public void unbind() {
    DemoSosLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mBackButton = null;
    target.mMapView = null;
    target.mSearch = null;
    target.mResetButton = null;
    target.mSearchHint = null;
    target.mContinueButton = null;
    target.mContinueButtonText = null;
    target.mPermissionWarning = null;

    backView.setOnClickListener(null);
    backView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
