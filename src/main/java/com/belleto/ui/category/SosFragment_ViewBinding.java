/*
 * Sets SosFragment's view fields from an inflated root. It attaches one raw touch listener to the
 * SOS button and twelve debounced click listeners, each forwarding to a fragment method. unbind
 * clears every field and listener. Each lookup is required, so a missing id or wrong view type
 * makes construction throw before the remaining fields are set. The thirteen View fields exist
 * only so unbind can detach the listeners afterwards. unbind may run once; a second call throws.
 */
package com.belleto.ui.category;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.belleto.R;
import com.belleto.ui.slidinguppanel.SlidingUpPanelLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class SosFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private SosFragment target;

  /**
   * Views that only carry a handler are kept here so unbind can clear their listeners.
   */
  private View autocompleteView;

  private View alarmCallCenterView;

  private View mapStyleView;

  private View alarmLocationPermissionView;

  private View autocompleteCancelView;

  private View hintButtonView;

  private View callCenterView;

  private View hintDimmingView;

  private View cancelLocationView;

  private View saveLocationView;

  private View resetView;

  private View sosButtonView;

  private View sosPermissionView;

  /**
   * The suppression covers the raw touch listener on the SOS button, which lint checks for
   * accessibility click handling.
   */
  @SuppressLint("ClickableViewAccessibility")
  public SosFragment_ViewBinding(final SosFragment target, View source) {
    this.target = target;

    View view;
    // Throws if sos_container is absent or not a RelativeLayout.
    target.mSosContainer = Utils.findRequiredViewAsType(source, R.id.sos_container, "field 'mSosContainer'", RelativeLayout.class);
    target.mAlarmContainer = Utils.findRequiredViewAsType(source, R.id.alarm_container, "field 'mAlarmContainer'", LinearLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", CircularProgressBar.class);
    // One lookup supplies both the mSosButton field and the touch handler.
    view = Utils.findRequiredView(source, R.id.sos_button, "field 'mSosButton' and method 'onSosButtonTouch'");
    target.mSosButton = Utils.castView(view, R.id.sos_button, "field 'mSosButton'", Button.class);
    sosButtonView = view;
    // Every MotionEvent goes to onSosButtonTouch with no debouncing, and its boolean return tells
    // the view whether the event was consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onSosButtonTouch(event);
      }
    });
    target.mAlarmNoInternetLayout = Utils.findRequiredViewAsType(source, R.id.alarm_no_internet_layout, "field 'mAlarmNoInternetLayout'", LinearLayout.class);
    // The permission layout serves both as a field and as a click target for
    // onAlarmLocationPermissionClick.
    view = Utils.findRequiredView(source, R.id.alarm_no_location_permission_layout, "field 'mAlarmNoLocationPermissionLayout' and method 'onAlarmLocationPermissionClick'");
    target.mAlarmNoLocationPermissionLayout = Utils.castView(view, R.id.alarm_no_location_permission_layout, "field 'mAlarmNoLocationPermissionLayout'", LinearLayout.class);
    alarmLocationPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlarmLocationPermissionClick();
      }
    });
    target.mAlarmNoLocationPermissionText = Utils.findRequiredViewAsType(source, R.id.alarm_no_location_permission_text, "field 'mAlarmNoLocationPermissionText'", TextView.class);
    target.mAlarmArrivalTimeTitle = Utils.findRequiredViewAsType(source, R.id.alarm_arrival_time_title, "field 'mAlarmArrivalTimeTitle'", TextView.class);
    target.mAlarmArrivalTimeValue = Utils.findRequiredViewAsType(source, R.id.alarm_arrival_time_value, "field 'mAlarmArrivalTimeValue'", TextView.class);
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'mAddressText'", TextView.class);
    target.mChangeLocationLayout = Utils.findRequiredViewAsType(source, R.id.change_location_layout, "field 'mChangeLocationLayout'", LinearLayout.class);
    // The map view is bound like any other field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.mHintLayout = Utils.findRequiredViewAsType(source, R.id.hint_layout, "field 'mHintLayout'", RelativeLayout.class);
    target.mTextHint1 = Utils.findRequiredViewAsType(source, R.id.text_hint_1, "field 'mTextHint1'", TextView.class);
    // hint_button is wired to onClickBalanceDetail; follow that method name when tracing the
    // button.
    view = Utils.findRequiredView(source, R.id.hint_button, "field 'mHintButton' and method 'onClickBalanceDetail'");
    target.mHintButton = Utils.castView(view, R.id.hint_button, "field 'mHintButton'", Button.class);
    hintButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBalanceDetail();
      }
    });
    // The SOS permission layout serves both as a field and as a click target for
    // onSosLocationPermissionClick.
    view = Utils.findRequiredView(source, R.id.sos_permission_layout, "field 'mSosPermissionLayout' and method 'onSosLocationPermissionClick'");
    target.mSosPermissionLayout = Utils.castView(view, R.id.sos_permission_layout, "field 'mSosPermissionLayout'", LinearLayout.class);
    sosPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSosLocationPermissionClick();
      }
    });
    target.mSosPermissionText = Utils.findRequiredViewAsType(source, R.id.sos_permission_text, "field 'mSosPermissionText'", TextView.class);
    target.mSosButtonContainer = Utils.findRequiredViewAsType(source, R.id.sos_button_container, "field 'mSosButtonContainer'", RelativeLayout.class);
    target.mDemoSosText = Utils.findRequiredViewAsType(source, R.id.demo_sos_text, "field 'mDemoSosText'", TextView.class);
    target.mNoInternetText = Utils.findRequiredViewAsType(source, R.id.no_internet_text, "field 'mNoInternetText'", TextView.class);
    target.mCountCallsText = Utils.findRequiredViewAsType(source, R.id.count_calls_text, "field 'mCountCallsText'", TextView.class);
    // The panel type comes from the app's own slidinguppanel package.
    target.mAutocompleteSlidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.autocomplete_sliding_layout, "field 'mAutocompleteSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.mSlidingMainContent = Utils.findRequiredViewAsType(source, R.id.sliding_main_content, "field 'mSlidingMainContent'", LinearLayout.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mSearch'", EditText.class);
    target.mSearchRecycler = Utils.findRequiredViewAsType(source, R.id.search_recycler, "field 'mSearchRecycler'", RecyclerView.class);
    // hint_dimming has no field, only the onHintDimmingClick handler.
    view = Utils.findRequiredView(source, R.id.hint_dimming, "method 'onHintDimmingClick'");
    hintDimmingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHintDimmingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_map_style, "method 'onMapStyleClicked'");
    mapStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMapStyleClicked();
      }
    });
    // call_center and alarm_call_center are separate views with separate handlers:
    // onCallCenterClicked and onAlarmCallCenterClicked.
    view = Utils.findRequiredView(source, R.id.call_center, "method 'onCallCenterClicked'");
    callCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallCenterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_call_center, "method 'onAlarmCallCenterClicked'");
    alarmCallCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlarmCallCenterClicked();
      }
    });
    // reset_btn has no field, only the onResetClicked handler.
    view = Utils.findRequiredView(source, R.id.reset_btn, "method 'onResetClicked'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetClicked();
      }
    });
    // The save and cancel location buttons each forward to their own handler, with no field on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.save_location_button, "method 'onSaveLocationClicked'");
    saveLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveLocationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_location_button, "method 'onCancelLocationClicked'");
    cancelLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelLocationClicked();
      }
    });
    // alarm_autocomplete_btn goes to onAutocompleteClicked, and cancel_search below goes to
    // onAutocompleteCancelClicked.
    view = Utils.findRequiredView(source, R.id.alarm_autocomplete_btn, "method 'onAutocompleteClicked'");
    autocompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutocompleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_search, "method 'onAutocompleteCancelClicked'");
    autocompleteCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutocompleteCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SosFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the 26 bound fields is set to null, so the fragment no longer holds views from this
    // hierarchy.
    target.mSosContainer = null;
    target.mAlarmContainer = null;
    target.mContainer = null;
    target.mProgressBar = null;
    target.mSosButton = null;
    target.mAlarmNoInternetLayout = null;
    target.mAlarmNoLocationPermissionLayout = null;
    target.mAlarmNoLocationPermissionText = null;
    target.mAlarmArrivalTimeTitle = null;
    target.mAlarmArrivalTimeValue = null;
    target.mAddressText = null;
    target.mChangeLocationLayout = null;
    target.mMapView = null;
    target.mHintLayout = null;
    target.mTextHint1 = null;
    target.mHintButton = null;
    target.mSosPermissionLayout = null;
    target.mSosPermissionText = null;
    target.mSosButtonContainer = null;
    target.mDemoSosText = null;
    target.mNoInternetText = null;
    target.mCountCallsText = null;
    target.mAutocompleteSlidingUpPanelLayout = null;
    target.mSlidingMainContent = null;
    target.mSearch = null;
    target.mSearchRecycler = null;

    // The SOS button had a touch listener, so it is cleared with setOnTouchListener. Every other
    // stored view is cleared with setOnClickListener.
    sosButtonView.setOnTouchListener(null);
    sosButtonView = null;
    alarmLocationPermissionView.setOnClickListener(null);
    alarmLocationPermissionView = null;
    hintButtonView.setOnClickListener(null);
    hintButtonView = null;
    sosPermissionView.setOnClickListener(null);
    sosPermissionView = null;
    hintDimmingView.setOnClickListener(null);
    hintDimmingView = null;
    mapStyleView.setOnClickListener(null);
    mapStyleView = null;
    callCenterView.setOnClickListener(null);
    callCenterView = null;
    alarmCallCenterView.setOnClickListener(null);
    alarmCallCenterView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    saveLocationView.setOnClickListener(null);
    saveLocationView = null;
    cancelLocationView.setOnClickListener(null);
    cancelLocationView = null;
    autocompleteView.setOnClickListener(null);
    autocompleteView = null;
    autocompleteCancelView.setOnClickListener(null);
    autocompleteCancelView = null;
  }
}
