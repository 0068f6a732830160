/*
 * Connects DemoSosModeFragment to the views in its layout. The constructor looks up each required
 * view by id and stores it in a field of the fragment. For the buttons, it also installs click
 * listeners that call the fragment's handler methods, and it installs a touch listener on the SOS
 * button area that passes every MotionEvent to the fragment. unbind reverses all of this: it
 * clears the fragment's view fields and detaches every listener. unbind may be called once per
 * binding.
 */
package com.belleto.ui.auth;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.belleto.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class DemoSosModeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views and handles the events. unbind sets this to null, which
   * is how a second unbind call is detected and rejected.
   */
  private DemoSosModeFragment target;

  /**
   * Views that carry listeners are kept in fields like this one so that unbind can detach their
   * listeners later. Views that only fill a fragment field are not kept here.
   */
  private View resetButtonView;

  private View addressPanelView;

  private View sosCallAlertView;

  private View locationCallAlertView;

  private View hint2View;

  private View hint3View;

  private View hint4View;

  private View hint5View;

  private View hint6View;

  private View hint7View;

  private View hint8View;

  private View sosButtonTouchView;

  /**
   * Lint warns when a touch listener never calls performClick. The SOS area uses a raw touch
   * listener, so that warning is suppressed for this constructor.
   */
  @SuppressLint("ClickableViewAccessibility")
  public DemoSosModeFragment_ViewBinding(final DemoSosModeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException if the id is absent from source or
    // the view has the wrong class. The quoted description goes into that message. The layout must
    // therefore contain every id used below, or the fragment fails while binding.
    target.mSosButtonLayout = Utils.findRequiredViewAsType(source, R.id.sos_button_layout, "field 'mSosButtonLayout'", RelativeLayout.class);
    target.mSosLocationLayout = Utils.findRequiredViewAsType(source, R.id.sos_location_layout, "field 'mSosLocationLayout'", RelativeLayout.class);
    target.mSosButton = Utils.findRequiredViewAsType(source, R.id.sos_button, "field 'mSosButton'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.sos_button_progress_bar, "field 'mProgressBar'", CircularProgressBar.class);
    target.mDemoSosHint = Utils.findRequiredViewAsType(source, R.id.demo_sos_hint, "field 'mDemoSosHint'", TextView.class);
    target.mCallOperator = Utils.findRequiredViewAsType(source, R.id.call_operator, "field 'mCallOperator'", LinearLayout.class);
    target.mSosContainer = Utils.findRequiredViewAsType(source, R.id.sos_container, "field 'mSosContainer'", RelativeLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    // reset_button feeds both a field and a click handler. It is found once as a plain View, then
    // cast for the field, and the same view gets the listener. The description names both uses so
    // a failure points at either.
    view = Utils.findRequiredView(source, R.id.reset_button, "field 'mResetButton' and method 'onLocationReset'");
    target.mResetButton = Utils.castView(view, R.id.reset_button, "field 'mResetButton'", ImageView.class);
    resetButtonView = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession after an accepted
    // one, so a double tap calls onLocationReset only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationReset();
      }
    });
    // search_hint is stored as a plain View with no cast, so the fragment field can hold any view
    // type.
    target.mSearchHint = Utils.findRequiredView(source, R.id.search_hint, "field 'mSearchHint'");
    view = Utils.findRequiredView(source, R.id.address_panel, "field 'mAddressPanel' and method 'onAddressPanelClicked'");
    target.mAddressPanel = Utils.castView(view, R.id.address_panel, "field 'mAddressPanel'", RelativeLayout.class);
    addressPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressPanelClicked();
      }
    });
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", LinearLayout.class);
    target.mPermissionWarning = Utils.findRequiredViewAsType(source, R.id.permission_warning, "field 'mPermissionWarning'", TextView.class);
    target.mHint1 = Utils.findRequiredViewAsType(source, R.id.hint_1, "field 'mHint1'", RelativeLayout.class);
    target.mHint2 = Utils.findRequiredViewAsType(source, R.id.hint_2, "field 'mHint2'", RelativeLayout.class);
    target.mHint3 = Utils.findRequiredViewAsType(source, R.id.hint_3, "field 'mHint3'", RelativeLayout.class);
    target.mHint4 = Utils.findRequiredViewAsType(source, R.id.hint_4, "field 'mHint4'", RelativeLayout.class);
    target.mHint5 = Utils.findRequiredViewAsType(source, R.id.hint_5, "field 'mHint5'", RelativeLayout.class);
    target.mHint6 = Utils.findRequiredViewAsType(source, R.id.hint_6, "field 'mHint6'", RelativeLayout.class);
    target.mHint7 = Utils.findRequiredViewAsType(source, R.id.hint_7, "field 'mHint7'", RelativeLayout.class);
    target.mHint8 = Utils.findRequiredViewAsType(source, R.id.hint_8, "field 'mHint8'", RelativeLayout.class);
    target.mHint1TitleText = Utils.findRequiredViewAsType(source, R.id.hint_title_1, "field 'mHint1TitleText'", TextView.class);
    target.mHint2TitleText = Utils.findRequiredViewAsType(source, R.id.hint_title_2, "field 'mHint2TitleText'", TextView.class);
    target.mHint3TitleText = Utils.findRequiredViewAsType(source, R.id.hint_title_3, "field 'mHint3TitleText'", TextView.class);
    target.mHint4TitleText = Utils.findRequiredViewAsType(source, R.id.hint_title_4, "field 'mHint4TitleText'", TextView.class);
    target.mHint5TitleText = Utils.findRequiredViewAsType(source, R.id.hint_title_5, "field 'mHint5TitleText'", TextView.class);
    target.mHint6TitleText = Utils.findRequiredViewAsType(source, R.id.hint_title_6, "field 'mHint6TitleText'", TextView.class);
    target.mHint7TitleText = Utils.findRequiredViewAsType(source, R.id.hint_title_7, "field 'mHint7TitleText'", TextView.class);
    target.mHint8TitleText = Utils.findRequiredViewAsType(source, R.id.hint_title_8, "field 'mHint8TitleText'", TextView.class);
    // This button only has a click handler and no fragment field. The view is still kept, but only
    // so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.sos_call_alert_button, "method 'onSosCallAlert'");
    sosCallAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSosCallAlert();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_alert_button, "method 'onLocationCallAlert'");
    locationCallAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationCallAlert();
      }
    });
    // The hint buttons follow one pattern: each button's debounced click calls the matching
    // onHintNClicked handler on the fragment.
    view = Utils.findRequiredView(source, R.id.hint_button_2, "method 'onHint2Clicked'");
    hint2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHint2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hint_button_3, "method 'onHint3Clicked'");
    hint3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHint3Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hint_button_4, "method 'onHint4Clicked'");
    hint4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHint4Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hint_button_5, "method 'onHint5Clicked'");
    hint5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHint5Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hint_button_6, "method 'onHint6Clicked'");
    hint6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHint6Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hint_button_7, "method 'onHint7Clicked'");
    hint7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHint7Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hint_button_8, "method 'onHint8Clicked'");
    hint8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHint8Clicked();
      }
    });
    // The touch listener is not debounced. Every event of a gesture, including down, move and up,
    // reaches onSosButtonTouch. When it returns true, the event counts as consumed, so the view's
    // own onTouchEvent does not run for it.
    view = Utils.findRequiredView(source, R.id.sos_button_area, "method 'onSosButtonTouch'");
    sosButtonTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onSosButtonTouch(event);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before any other work. A repeated
    // unbind then finds null and throws instead of clearing twice.
    DemoSosModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field of the fragment is null. Fragment code that runs after
    // unbind, such as late callbacks, must not touch these views.
    target.mSosButtonLayout = null;
    target.mSosLocationLayout = null;
    target.mSosButton = null;
    target.mProgressBar = null;
    target.mDemoSosHint = null;
    target.mCallOperator = null;
    target.mSosContainer = null;
    target.mMapView = null;
    target.mResetButton = null;
    target.mSearchHint = null;
    target.mAddressPanel = null;
    target.mTab = null;
    target.mPermissionWarning = null;
    target.mHint1 = null;
    target.mHint2 = null;
    target.mHint3 = null;
    target.mHint4 = null;
    target.mHint5 = null;
    target.mHint6 = null;
    target.mHint7 = null;
    target.mHint8 = null;
    target.mHint1TitleText = null;
    target.mHint2TitleText = null;
    target.mHint3TitleText = null;
    target.mHint4TitleText = null;
    target.mHint5TitleText = null;
    target.mHint6TitleText = null;
    target.mHint7TitleText = null;
    target.mHint8TitleText = null;

    // The listeners capture target, so they are detached to stop the views from reaching the
    // fragment. Each view field here is non-null, because the constructor throws if any lookup
    // fails, and unbind can only run on a fully built binding.
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
    addressPanelView.setOnClickListener(null);
    addressPanelView = null;
    sosCallAlertView.setOnClickListener(null);
    sosCallAlertView = null;
    locationCallAlertView.setOnClickListener(null);
    locationCallAlertView = null;
    hint2View.setOnClickListener(null);
    hint2View = null;
    hint3View.setOnClickListener(null);
    hint3View = null;
    hint4View.setOnClickListener(null);
    hint4View = null;
    hint5View.setOnClickListener(null);
    hint5View = null;
    hint6View.setOnClickListener(null);
    hint6View = null;
    hint7View.setOnClickListener(null);
    hint7View = null;
    hint8View.setOnClickListener(null);
    hint8View = null;
    // The SOS area registered a touch listener rather than a click listener, so it is cleared with
    // setOnTouchListener.
    sosButtonTouchView.setOnTouchListener(null);
    sosButtonTouchView = null;
  }
}
