/*
 * Runs a map screen that shows account status hints, keeps one marker at the device position or at
 * a point the user picked, and calls presenter.enableSos once the alarm button has been held for
 * two seconds. The presenter supplies account data and state flags, and answers through the
 * SosView callbacks. Those callbacks feed refreshUi and the smaller update methods, which redraw
 * hints, permission layouts, arrival time, connectivity views and the address line. A location
 * broadcast receiver and a connectivity receiver are registered when the view is created and
 * removed in onDestroy. A point chosen by a map tap or a place search overrides device positions
 * until it is reset. After a delay on each start, a chain of review dialogs may run, and every
 * answer is recorded through the presenter.
 */
package com.belleto.ui.category;

import app.location.GeoPoint;
import geo.Place;

import app.model.AlarmData;
import app.model.UserData;
import app.notifications.DeviceUtils;
import app.notifications.FormatUtils;
import app.notifications.KeyboardUtils;
import app.notifications.Permissions;
import app.notifications.SystemUtils;
import app.presenter2.SosAlertPresenter;

import app.model.Account;


import views.SosView;

import ui.base.BaseFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.belleto.R;
import com.belleto.ui.adapters.AutocompletePlaceAdapter;
import com.belleto.ui.auth.DemoSosModeFragment;
import com.belleto.ui.auth.LocationPermissionDisclaimerFragment;
import com.belleto.ui.category.balance.BalanceDetailsFragment;
import com.belleto.ui.category.payments.ChoosePaymentModeFragment;
import com.belleto.ui.dialogs.DialogHintReview;
import com.belleto.ui.slidinguppanel.SlidingUpPanelLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SosFragment
  extends BaseFragment
  implements SosView, AutocompletePlaceAdapter.PlaceSelectListener
{
  /**
   * 15 * 60 * 1000 = 900000 ms. It is added to the alarm's creation time to build the default
   * arrival estimate.
   */
  private static final int ARRIVAL_DELAY_MILLIS = 15 * 60 * 1000;
  
  @BindView(2131230798)
  TextView mAddressText;
  
  @BindView(2131230802)
  TextView mAlarmArrivalTimeTitle;
  
  @BindView(2131230803)
  TextView mAlarmArrivalTimeValue;
  
  @BindView(2131230805)
  LinearLayout mAlarmContainer;
  
  @BindView(2131230812)
  LinearLayout mAlarmNoInternetLayout;
  
  @BindView(2131230813)
  LinearLayout mAlarmNoLocationPermissionLayout;
  
  @BindView(2131230814)
  TextView mAlarmNoLocationPermissionText;
  
  @BindView(2131231408)
  SlidingUpPanelLayout mAutocompleteSlidingUpPanelLayout;
  
  @BindView(2131230918)
  LinearLayout mChangeLocationLayout;
  
  @BindView(2131230957)
  RelativeLayout mContainer;
  
  @BindView(2131230967)
  TextView mCountCallsText;
  
  @BindView(2131230987)
  TextView mDemoSosText;
  
  @BindView(2131230890)
  Button mHintButton;
  
  @BindView(2131231088)
  RelativeLayout mHintLayout;
  
  @BindView(2131231591)
  MapView mMapView;
  
  @BindView(2131231500)
  TextView mNoInternetText;
  
  @BindView(2131231337)
  CircularProgressBar mProgressBar;
  
  @BindView(2131231372)
  EditText mSearch;
  
  @BindView(2131231382)
  RecyclerView mSearchRecycler;
  
  @BindView(2131231409)
  LinearLayout mSlidingMainContent;
  
  @BindView(2131231416)
  Button mSosButton;
  
  @BindView(2131231417)
  RelativeLayout mSosButtonContainer;
  
  @BindView(2131231420)
  RelativeLayout mSosContainer;
  
  @BindView(2131231425)
  LinearLayout mSosPermissionLayout;
  
  @BindView(2131231426)
  TextView mSosPermissionText;
  
  @BindView(2131231511)
  TextView mTextHint1;
  
  /**
   * Injected in onCreate. Nearly every method dereferences it without a null check, so it must be
   * set before onViewCreated calls attachView.
   */
  SosAlertPresenter presenter;
  
  private AutocompletePlaceAdapter autocompleteAdapter;
  
  /**
   * Address for customLocation. It is only set by onAddressResolved when the reply's coordinates
   * match, and it is cleared by resetLocation.
   */
  private String customAddress;
  
  /**
   * A non-null value means the user picked a point. While it is set, location broadcasts and
   * presenter fixes no longer move the marker.
   */
  private LatLng customLocation;
  
  /**
   * The only marker on the map. placeMarker creates it on first use and moves it afterwards, and
   * releaseMapMemory drops it after clearing the map.
   */
  private Marker currentMarker;
  
  private BroadcastReceiver connectivityReceiver;
  
  /**
   * Null until getMapAsync delivers the map in onMapAvailable. Methods reached before that check
   * for null.
   */
  private GoogleMap googleMap;
  
  /**
   * Latch set by maybeShowReviewPrompt so the review chain starts at most once per fragment
   * instance. Nothing resets it.
   */
  private boolean hintShown;
  
  private BroadcastReceiver locationReceiver;

  /**
   * Set only by the map-loaded callback. Until then placeMarker updates the address text and
   * returns before touching the map.
   */
  private boolean mapReady;

  /**
   * Uptime in milliseconds when the current press began, or 0 when no press is in progress.
   */
  private long pressStartTime;

  /**
   * Debounce timer for the search box. startPolling replaces it and stopPolling cancels and clears
   * it.
   */
  private Timer pollTimer;

  /**
   * True from a qualifying ACTION_DOWN until release or until the hold timeout fires. It stops
   * enableSos from running twice for one press and blocks the review prompt.
   */
  private boolean sosPressed;
  
  /**
   * Third step, reached when the second dialog is accepted. An answer of 0 records type 3 and
   * starts the Play in-app review; any other answer records type 4. The isAlive() check stops the
   * handler when it reports false, since the answer can arrive well after the dialog was shown.
   */
  private void handleDialog2Response(int requestAttempts, int dialogAttempts, int response) {
    if (!isAlive()) {
      return;
    }
    if (response == 0) {
      // Log positive response
      presenter.logScreen("scr_sos_req_rew_dia2_acp");
      presenter.showMessage("scr_sos_req_rew_dia2_acp");
      // Submit review positive response
      presenter.submitReviewRequest(3, requestAttempts, dialogAttempts);
      // Launch Google Play in-app review
      requestReview(getContext(), getActivity());
    } else {
      // Log negative response
      presenter.logScreen("scr_sos_req_rew_dia2_rjc");
      presenter.showMessage("scr_sos_req_rew_dia2_rjc");
      // Submit review negative response
      presenter.submitReviewRequest(4, requestAttempts, dialogAttempts);
    }
  }

  /**
   * Reached when the second dialog is rejected. An answer of 0 records type 5 and opens the mail
   * chooser; any other answer records type 6.
   */
  private void handleDialog3Response(int requestAttempts, int dialogAttempts, int response) {
    if (!isAlive()) {
      return;
    }
    if (response == 0) {
      // Log positive response
      presenter.logScreen("scr_sos_req_rew_dia3_acp");
      presenter.showMessage("scr_sos_req_rew_dia3_acp");
      // Submit review positive response
      presenter.submitReviewRequest(5, requestAttempts, dialogAttempts);
      // Open support email
      openSupportEmail();
    } else {
      // Log negative response
      presenter.logScreen("scr_sos_req_rew_dia3_rjc");
      presenter.showMessage("scr_sos_req_rew_dia3_rjc");
      // Submit review negative response
      presenter.submitReviewRequest(6, requestAttempts, dialogAttempts);
    }
  }

  public static SosFragment newInstance() {
    return new SosFragment();
  }

  /**
   * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto. The subject is
   * URI-encoded so spaces and symbols in the string resource survive the query.
   */
  private void openSupportEmail() {
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse("mailto:" + Uri.encode("support@mail.example") + "?subject=" + Uri.encode(getString(R.string.ks_main_hint_mail_title))));
    startActivity(Intent.createChooser(intent, getString(R.string.ks_main_hint_send)));
  }
  
  /**
   * It unregisters first, so a repeated call never leaves two registrations of the same receiver.
   * Each receiver has its own try block, so a failure with one still lets the other register.
   */
  private void registerReceivers() {
    if (getContext() == null) {
      return;
    }
    unregisterReceivers();
    try {
      // Create and register location receiver
      createLocationReceiver();
      IntentFilter locationFilter = new IntentFilter();
      locationFilter.addAction("com.belleto.LocationReceived");
      if (locationReceiver != null) {
        DeviceUtils.registerReceiverCompat(getContext(), locationReceiver, locationFilter);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    try {
      // Create and register connectivity receiver
      createConnectivityReceiver();
      IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
      DeviceUtils.registerReceiverCompat(getContext(), connectivityReceiver, connectivityFilter);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  
  /**
   * setText(null) fires the TextWatcher and restarts polling. The poll then finds an empty string,
   * which is under three characters, so no request is sent.
   */
  private void clearSearch() {
    if (autocompleteAdapter != null) {
      autocompleteAdapter.setPlaces(new ArrayList<Place>());
    }
    mSearch.setText(null);
  }
  
  /**
   * customLocation is cleared before refreshLocationState, because both location helpers skip
   * while a custom point exists. That lets the marker go back to the device position. The address
   * line then falls back to account data.
   */
  private void resetLocation() {
    customAddress = null;
    customLocation = null;
    refreshLocationState();
    updateChangeLocationVisibility();
    updateAddressText();
  }
  
  /**
   * Play review is two steps: requestReviewFlow here, then launchReviewFlow in onReviewInfoReady.
   * Any failure along the way opens the app store instead.
   */
  private void requestReview(Context context, Activity activity) {
    if (context == null || activity == null) {
      return;
    }
    // Create review manager
    final ReviewManager reviewManager = ReviewManagerFactory.create(context);
    // Request review info and handle result
    reviewManager.requestReviewFlow().addOnCompleteListener(task -> onReviewInfoReady(reviewManager, activity, context, task));
  }
  
  /**
   * First dialog of the chain. Its handler is the only place that changes dialogAttempts: a
   * rejection submits it increased by one.
   */
  private void showHintDialog0(int requestAttempts, int dialogAttempts) {
    // Log screen view and message
    presenter.logScreen("scr_sos_req_rew_dia0_shw");
    presenter.showMessage("scr_sos_req_rew_dia0_shw");
    // Create dialog for positive/negative feedback
    DialogHintReview dialog = DialogHintReview.newInstance(R.string.ks_main_hint0_text1, R.string.ks_main_hint0_btn1, R.string.ks_main_hint0_btn2);
    dialog.setListener(response -> handleDialog0Response(requestAttempts, dialogAttempts, response));
    showDialogFragment(dialog);
  }
  
  /**
   * Second dialog, shown after the first is accepted. Its own answers submit nothing; they only
   * choose between the third and fourth dialogs.
   */
  private void showHintDialog1(int requestAttempts, int dialogAttempts) {
    // Log screen view and message
    presenter.logScreen("scr_sos_req_rew_dia1_shw");
    presenter.showMessage("scr_sos_req_rew_dia1_shw");
    // Create dialog for positive/negative feedback
    DialogHintReview dialog = DialogHintReview.newInstance(R.string.ks_main_hint1_text1, R.string.ks_main_hint1_btn1, R.string.ks_main_hint1_btn2);
    dialog.setListener(response -> handleDialog1Response(requestAttempts, dialogAttempts, response));
    showDialogFragment(dialog);
  }
  
  private void showHintDialog2(int requestAttempts, int dialogAttempts) {
    // Log screen view and message
    presenter.logScreen("scr_sos_req_rew_dia2_shw");
    presenter.showMessage("scr_sos_req_rew_dia2_shw");
    // Create dialog for positive/negative feedback
    DialogHintReview dialog = DialogHintReview.newInstance(R.string.ks_main_hint2_text1, R.string.ks_main_hint2_btn1, R.string.ks_main_hint2_btn2);
    dialog.setListener(response -> handleDialog2Response(requestAttempts, dialogAttempts, response));
    showDialogFragment(dialog);
  }
  
  /**
   * Uses its own message with the button labels of the second dialog.
   */
  private void showHintDialog3(int requestAttempts, int dialogAttempts) {
    // Log screen view and message
    presenter.logScreen("scr_sos_req_rew_dia3_shw");
    presenter.showMessage("scr_sos_req_rew_dia3_shw");
    // Create dialog for positive/negative feedback
    DialogHintReview dialog = DialogHintReview.newInstance(R.string.ks_main_hint3_text1, R.string.ks_main_hint2_btn1, R.string.ks_main_hint2_btn2);
    dialog.setListener(response -> handleDialog3Response(requestAttempts, dialogAttempts, response));
    showDialogFragment(dialog);
  }
  
  /**
   * Each text change cancels the pending check and schedules a new one 1000 ms later. When "abc"
   * is typed quickly, only one check runs, one second after the last key.
   */
  private void startPolling() {
    stopPolling();
    // Check the search text after one second
    pollTimer = new Timer();
    pollTimer.schedule(new SearchPollTask(), 1000, 1000);
  }
  
  /**
   * A cancelled Timer cannot take new tasks, so the field is cleared and startPolling creates a
   * fresh one.
   */
  private void stopPolling() {
    // Stop checking the search text
    if (pollTimer != null)
      pollTimer.cancel(); 
    pollTimer = null;
  }
  
  /**
   * A null point only clears custom mode and updates no views. A non-null point moves the marker,
   * shows the change-location layout and asks the presenter for its address, which comes back
   * through onAddressResolved.
   */
  private synchronized void setLocation(LatLng latLng) {
    customLocation = latLng;
    if (latLng == null) {
      return;
    }
    placeMarker(latLng);
    updateChangeLocationVisibility();
    presenter.requestAddress(latLng);
  }
  
  /**
   * The presenter's value is the postDelayed delay in milliseconds on the main thread. Runs on
   * every onStart; hintShown keeps the chain from showing twice.
   */
  private void scheduleReviewPrompt() {
    int delay = presenter.getRetryCount();
    new Handler(Looper.getMainLooper()).postDelayed(() -> maybeShowReviewPrompt(), delay);
  }
  
  /**
   * Each field is cleared after unregistering, so a second call does nothing. unregisterReceiver
   * throws for a receiver that is not registered; that error is printed, not rethrown.
   */
  private void unregisterReceivers() {
    if (getContext() == null) {
      return;
    }
    try {
      if (locationReceiver != null) {
        getContext().unregisterReceiver(locationReceiver);
        locationReceiver = null;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    try {
      if (connectivityReceiver != null) {
        getContext().unregisterReceiver(connectivityReceiver);
        connectivityReceiver = null;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  
  /**
   * The address text is chosen in this order: the custom point's address (default text until it
   * resolves), the stored alarm address, the last location's address, then default text. A
   * non-null alarmLastLocation selects alarmLastAddress even when that address is null, which
   * leaves the text empty.
   */
  private void updateAddressText() {
    UserData userData = presenter.getAccount();
    if (userData == null) {
      return;
    }
    String text;
    if (hasCustomLocation()) {
      // Set address text based on custom location status
      text = customAddress;
      if (text == null) {
        text = getString(R.string.ks_default_address_text);
      }
    } else if (userData.device.alarmLastLocation != null) {
      // Set address text based on alarm last location status
      text = userData.device.alarmLastAddress;
    } else if (userData.device.lastLocation != null) {
      // Set address text based on last known location status
      text = userData.device.lastLocation.address;
    } else {
      // Set default address text if no location data is available
      text = getString(R.string.ks_default_address_text);
    } 
    mAddressText.setText(text);
  }
  
  /**
   * Counterpart of applyCurrentLocation. This one acts only when an accurate fix exists and
   * getLastFix is non-null, so the two never both place the marker in one refresh.
   */
  private void applyLastKnownLocation() {
    if (!presenter.hasAccurateFix() || presenter.getLastFix() == null) {
      return;
    }
    // Apply last known location if not using custom location
    if (!hasCustomLocation()) {
      GeoPoint geoPoint = presenter.getLastFix();
        placeMarker(new LatLng(geoPoint.latitude, geoPoint.longitude));
    } 
  }
  
  private void updateChangeLocationVisibility() {
    boolean visible = hasCustomLocation();
    // Update change location visibility based on custom location status
    mChangeLocationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
  
  /**
   * With an accurate fix the press is ignored. The ring fills over 2500 ms while 2000 ms is enough
   * to trigger, so it is about 80% full when the hold counts. The flag passed to the timeout is
   * the fix state at press time, which is always false past the early return.
   */
  private void onSosPressStart() {
    boolean hasAccurateFix = presenter.hasAccurateFix();
    if (hasAccurateFix) {
      return;
    }
    // Start progress bar animation
    mProgressBar.setVisibility(View.VISIBLE);
    mProgressBar.setProgress(0.0f);
    mProgressBar.setProgressWithAnimation(100.0f, 2500L);
    sosPressed = true;
    // Stored in milliseconds of the Handler's clock; both the hold timeout and the release
    // measure the hold from it.
    pressStartTime = SystemClock.uptimeMillis();
    new Handler(Looper.getMainLooper()).postDelayed(() -> onSosHoldTimeout(hasAccurateFix), 2000L);
  }
  
  /**
   * Acts only when there is no accurate fix with a last fix, no custom point, and the presenter
   * has a last LatLng.
   */
  private void applyCurrentLocation() {
    LatLng latLng = presenter.getLastLatLng();
    boolean hasAccurateFix = presenter.hasAccurateFix() && presenter.getLastFix() != null;
    if (latLng == null || hasAccurateFix || hasCustomLocation()) {
      return;
    }
    // Apply current location if available and not using custom location
    placeMarker(latLng);
  }
  
  /**
   * Example: a press at 10000 and a release at 12300 give 2300 ms, so enableSos runs, unless the
   * timeout at 12000 already ran it and cleared sosPressed. A release at 11500 gives 1500 ms, so
   * nothing happens and the pending timeout then finds sosPressed false. State and ring are reset
   * in every case.
   */
  private void onSosPressEnd() {
    if (!presenter.hasAccurateFix() && sosPressed) {
      boolean hasAccurateFix = presenter.hasAccurateFix();
      long elapsedTime = SystemClock.uptimeMillis() - pressStartTime;
      if (!hasAccurateFix && elapsedTime >= 2000L) {
        // Enable SOS if not using accurate fix and held long enough
        presenter.enableSos();
      }
    } 
    sosPressed = false;
    pressStartTime = 0L;
    mProgressBar.setVisibility(View.GONE);
  }
  
  /**
   * INVISIBLE keeps the button area and demo text in the layout while hiding them. The no-internet
   * views use GONE, so they take no space while connected.
   */
  private void updateConnectivityViews() {
    boolean isNetworkConnected = SystemUtils.isNetworkConnected(getContext());
    // Update connectivity views based on network status
    mSosButtonContainer.setVisibility(isNetworkConnected ? View.VISIBLE : View.INVISIBLE);
    mDemoSosText.setVisibility(isNetworkConnected ? View.VISIBLE : View.INVISIBLE);
    mNoInternetText.setVisibility(isNetworkConnected ? View.GONE : View.VISIBLE);
    mAlarmNoInternetLayout.setVisibility(isNetworkConnected ? View.GONE : View.VISIBLE);
  }
  
  /**
   * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is needed.
   * A failure, such as having no dialer, is reported through showMessage rather than thrown.
   */
  private void dialCallCenter() {
    try {
      Intent intent = new Intent(Intent.ACTION_DIAL);
      intent.setData(Uri.parse("tel:0445550000"));
      startActivity(intent);
      presenter.logScreen("scr_sos_cal");
    } catch (Exception exception) {
      // Log exception and show message
      presenter.showMessage("scr_sos_cal e = " + exception.toString());
      exception.printStackTrace();
    } 
  }
  
  /**
   * At most one of these two calls places the marker, because their fix conditions are exact
   * opposites.
   */
  private void refreshLocationState() {
    applyCurrentLocation();
    applyLastKnownLocation();
  }
  
  /**
   * Runs once per view creation. It is skipped while the presenter reports an active alarm.
   */
  private void maybeShowLocationDisclaimer() {
    if (presenter.isSosActive()) {
      return;
    }
    // Show location permission disclaimer fragment
    attachAsChild(LocationPermissionDisclaimerFragment.newInstance());
  }
  
  /**
   * Called only from onMapAvailable right after googleMap is assigned, so it has no null check.
   */
  private void configureMapUi() {
    // Set map UI settings to disable various features
    UiSettings uiSettings = googleMap.getUiSettings();
    uiSettings.setMyLocationButtonEnabled(false);
    uiSettings.setCompassEnabled(false);
    uiSettings.setIndoorLevelPickerEnabled(false);
    uiSettings.setMapToolbarEnabled(false);
    uiSettings.setZoomControlsEnabled(false);
  }
  
  /**
   * Runs on the main thread after the delay set in scheduleReviewPrompt. The account must be
   * solvent, active, with the alarm on and a tariff set. There must be no accurate fix, with
   * permission and location ready, and the button must not be held.
   */
  private synchronized void maybeShowReviewPrompt() {
    // Decide whether to ask the user for a review
    UserData userData = presenter.getAccount();
    if (userData == null || userData.device == null) {
      return;
    }
    boolean isInDebt = userData.isInDebt();
    boolean isAlarmEnabled = userData.isAlarmEnabled();
    boolean isActive = userData.isActive();
    boolean isSetTariff = userData.isSetTariff();
    if (isInDebt || !isAlarmEnabled || !isActive || !isSetTariff) {
      return;
    }

    boolean hasAccurateFix = presenter.hasAccurateFix();
    if (hasAccurateFix) {
      return;
    }
    boolean isSosAllowed = presenter.isSosAllowed();
    boolean isLocationReady = presenter.isLocationReady();
    // Check if SOS and location are allowed and location is ready
    if (!isSosAllowed || !isLocationReady) {
      return;
    }
    if (sosPressed) {
      return;
    }
    int alertDelay = presenter.getAlertDelay();
    int retryLimit = presenter.getRetryLimit();
    int requestReviewAttempts = userData.device.reviewRequestAttempts;
    int reviewRequestFirstDialogAttempts = userData.device.reviewRequestFirstDialogAttempts;
    // The stored first-dialog attempts are compared with getRetryLimit, and the stored request
    // attempts with getAlertDelay. Reaching either limit ends prompting.
    if (reviewRequestFirstDialogAttempts >= retryLimit) {
      return;
    }
    if (requestReviewAttempts >= alertDelay) {
      return;
    }
    long reviewRequestType = userData.device.requestReviewType;
    long responseReviewType = userData.device.responseReviewType;
    long responseReviewTime = userData.device.responseReviewTime;
    // A request type of 0 means no prompt. A stored response type of 3, recorded when the second
    // dialog was accepted and the store review began, stops prompts for good.
    if (reviewRequestType == 0L) {
      return;
    }
    if (responseReviewType == 3L) {
      return;
    }

    // The latch is set before the cooldown check. A cooldown that has not expired therefore also
    // ends tries for this fragment instance.
    if (hintShown) {
      return;
    } else {
      hintShown = true;
    }

    // responseReviewTime is in epoch seconds, and 0 means the user never answered.
    if (responseReviewTime == 0L) {
      // No previous review response, show first dialog
      showHintDialog0(requestReviewAttempts + 1, reviewRequestFirstDialogAttempts);
    } else {
      int retryDelay = presenter.getCooldown();
      int maxAttempts = presenter.getMaxAttempts();
      // Calculate retry delay based on review response type
      int waitSeconds;
      // Example: a response at 1000000 s with a wait of 86400 s becomes eligible once the current
      // time passes 1086400000 ms.
      if (responseReviewType == 1L || reviewRequestType == 2L) {
        waitSeconds = maxAttempts;
      } else {
        waitSeconds = retryDelay;
      }
      Calendar calendar = Calendar.getInstance();
      // Time of the last review response
      calendar.setTimeInMillis(responseReviewTime * 1000L);
      calendar.add(Calendar.SECOND, waitSeconds);
      if (System.currentTimeMillis() - calendar.getTime().getTime() > 0L) {
        showHintDialog0(requestReviewAttempts + 1, reviewRequestFirstDialogAttempts);
      }
    }
  }
  
  /**
   * Interval 0 loads the raw dark style resource; any other value restores the default style with
   * null.
   */
  private void applyMapStyle() {
    if (googleMap == null) {
      return;
    }
    // Set map style based on SOS interval
    if (presenter.getSosInterval() == 0) {
      googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.style_map_for_dark));
    } else {
      googleMap.setMapStyle(null);
    } 
  }
  
  /**
   * clear() removes every marker and overlay from the map.
   */
  private void releaseMapMemory() {
    if (googleMap == null) {
      return;
    }
    googleMap.clear();
    // clear() took the marker off the map; the next placeMarker adds a new one.
    currentMarker = null;
  }
  
  private void applyMapType() {
    if (googleMap == null) {
      return;
    }
    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
  }
  
  /**
   * The address text updates even when the map is not ready or the point is null. An anchor of
   * (0.5, 1) puts the bitmap's bottom center on the point. The avatar loads asynchronously and
   * swaps the icon later. stopAnimation cancels a running camera move, so each update starts a
   * fresh 500 ms move to zoom 17.
   */
  private synchronized void placeMarker(LatLng latLng) {
    updateAddressText();
    if (!mapReady) {
      return;
    }
    if (latLng == null) {
      return;
    }
    if (currentMarker == null) {
      // Create a place marker if it doesn't exist
      UserData userData = presenter.getAccount();
      String deviceId = (userData != null && userData.device != null) ? userData.device.mainDeviceId : null;
      Account account = presenter.findItemById(deviceId);

      currentMarker = googleMap.addMarker(new MarkerOptions()
              .position(latLng)
              .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(null, getContext())))
      .anchor(0.5f, 1.0f));

      if (account != null && account.avatarUrl != null && !account.avatarUrl.isEmpty()) {
        loadMarkerIcon(getContext(), account);
      }
    } else {
      currentMarker.setPosition(latLng);
    } 
    googleMap.stopAnimation();
    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f), 500, null);
  }
  
  /**
   * Keyboard hiding is done two ways, through the activity and through the search field. Then the
   * panel collapses.
   */
  private void closeSearch() {
    clearSearch();
    KeyboardUtils.hideKeyboard(getActivity());
    KeyboardUtils.hideKeyboardFromView(getContext(), mSearch);
    mAutocompleteSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }
  
  /**
   * The alarm-mode layout shows only with an accurate fix, and the SOS-mode layout only without
   * one. Example: allowed but location not ready, with no fix, shows the SOS layout with the plain
   * permission text; the header text is used only when SOS is not allowed.
   */
  private void updateAlarmViews() {
    boolean hasAccurateFix = presenter.hasAccurateFix();
    boolean isSosAllowed = presenter.isSosAllowed();
    boolean isLocationReady = presenter.isLocationReady();
    boolean showLocationPermission = !isSosAllowed || !isLocationReady;
    // Update alarm views based on location permission and readiness
    mAlarmNoLocationPermissionLayout.setVisibility((showLocationPermission && hasAccurateFix) ? View.VISIBLE : View.GONE);
    mAlarmNoLocationPermissionText.setText(getString(!isSosAllowed ? R.string.ks_main_text_hint_permission_header : R.string.ks_main_text_hint_permission));
    mSosPermissionLayout.setVisibility((!showLocationPermission || hasAccurateFix) ? View.GONE : View.VISIBLE);
    mSosPermissionText.setText(getString(!isSosAllowed ? R.string.ks_main_text_hint_permission_header : R.string.ks_main_text_hint_permission));
  }
  
  /**
   * MapView needs onCreate before getMapAsync. The map arrives later through onMapAvailable.
   */
  private void initMap(Bundle savedInstanceState) {
    mMapView.onCreate(savedInstanceState);
    // Initialize map and set up map-related features
    mMapView.getMapAsync(map -> onMapAvailable(map));
  }
  
  /**
   * isPassed starts true, so with no alarm the title shows the last-message text and the time is
   * hidden. Example: an alarm created at 14:50 with no estimate shows 15:05 in the locale's short
   * format, and "15:05" is checked.
   */
  private void updateArrivalTime() {
    // Update arrival time views based on alarm data
    UserData userData = presenter.getAccount();
    if (userData == null) {
      return;
    }
    boolean isPassed = true;
    AlarmData alarm = userData.getAlarm();
    if (alarm != null) {
      DateFormat shortTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
      DateFormat arrivalTimeFormat = new SimpleDateFormat(((SimpleDateFormat) shortTimeFormat).toLocalizedPattern(), Locale.getDefault());
      // Adds ARRIVAL_DELAY_MILLIS in milliseconds, so the default estimate is 15 minutes after creation.
      // An estimate from the alarm replaces it when present.
      long arrivalTimeMillis = alarm.createdAtDate.getTime() + ARRIVAL_DELAY_MILLIS;
      String arrivalTime =  arrivalTimeFormat.format(new Date(arrivalTimeMillis));
      if (alarm.gmrEstimatedArrivalAt != null) {
        arrivalTime = alarm.gmrEstimatedArrivalAt;
      }
      // The default estimate is checked in the 24-hour form that isArrivalTimePassed parses.
      isPassed = isArrivalTimePassed(alarm.createdAtDate, alarm.gmrEstimatedArrivalAt != null ? arrivalTime
              : new SimpleDateFormat("HH:mm", Locale.UK).format(new Date(arrivalTimeMillis)));
      mAlarmArrivalTimeValue.setText(arrivalTime);
    }
    mAlarmArrivalTimeTitle.setText(getString(isPassed ? R.string.ks_main_text_last_message : R.string.ks_main_text_arrival_message));
    mAlarmArrivalTimeValue.setVisibility(isPassed ? View.GONE : View.VISIBLE);
  }
  
  /**
   * A tap on the map becomes the custom location through setLocation.
   */
  private void attachCameraListener() {
    if (googleMap == null) {
      return;
    }
    googleMap.setOnMapClickListener(latLng -> onMapLocationPicked(latLng));
  }
  
  /**
   * showHint first marks debt, alarm off, or inactive. It is then true only with no accurate fix
   * and either no tariff or one of those problems. Example: no fix, tariff set, solvent, alarm on
   * and active gives false, then !(false || true) = false, so the hint is hidden. When only
   * inactivity applies, both texts stay null.
   */
  private void refreshUi() {
    UserData userData = presenter.getAccount();
    if (userData == null) {
      return;
    }
    boolean hasAccurateFix = presenter.hasAccurateFix();
    boolean isMaster = userData.isMaster();
    boolean isNew = userData.isNew();
    boolean isInDebt = userData.isInDebt();
    boolean isAlarmEnabled = userData.isAlarmEnabled();
    boolean isActive = userData.isActive();
    boolean isSetTariff = userData.isSetTariff();
    boolean showHint = (!isInDebt && isAlarmEnabled && isActive) ? false : true;
    showHint = !(hasAccurateFix || (isSetTariff && !showHint));
    mCountCallsText.setText(FormatUtils.getPluralForm(getContext(), userData.securityDeparturesCount));
    mSosContainer.setVisibility(hasAccurateFix ? View.GONE : View.VISIBLE);
    mAlarmContainer.setVisibility(hasAccurateFix ? View.VISIBLE : View.GONE);
    String hintText = null;
    String buttonText = null;

    if (!isSetTariff) {
      // If tariff is not set
      hintText = isMaster ? getString(R.string.ks_main_choose_tariff_text) : getString(R.string.ks_main_text_not_master_hint_text);
      buttonText = getString(R.string.ks_main_text_not_tariff_hint_button);
    } else if (isInDebt || !isAlarmEnabled) {
      // If user is in debt or alarm is not enabled
      hintText = !isMaster ? getString(R.string.ks_main_text_alarm_hint_loc_text) : isNew && !isAlarmEnabled ? getString(R.string.ks_main_text_alarm_hint_quick_text) : getString(R.string.ks_main_text_alarm_hint_text);
      buttonText = getString(R.string.ks_main_text_alarm_hint_button);
    }
    mTextHint1.setText(hintText);
    mHintButton.setText(buttonText);
    mHintButton.setVisibility((showHint && isMaster) ? View.VISIBLE : View.GONE);
    mHintLayout.setVisibility(showHint ? View.VISIBLE : View.GONE);
    refreshLocationState();
    updateArrivalTime();
    updateAlarmViews();
    updateConnectivityViews();
    updateAddressText();
    updateChangeLocationVisibility();
  }
  
  /**
   * The action is checked before updating, and any exception is printed so the broadcast does not
   * crash the app.
   */
  private void createConnectivityReceiver() {
    connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          try {
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
              updateConnectivityViews(); 
          } catch (Exception exception) {
            exception.printStackTrace();
          } 
        }
      };
  }
  
  /**
   * Called on each view creation so the next onPlacesLoaded builds a new adapter bound to the
   * fresh RecyclerView.
   */
  private void releaseSearchRecycler() {
    mSearchRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    if (autocompleteAdapter != null) {
      autocompleteAdapter.setListener(null);
    }
    if (mSearchRecycler != null) {
      mSearchRecycler.setAdapter(null);
    }
    autocompleteAdapter = null;
  }
  
  /**
   * Focus changes rerun refreshUi, and every edit restarts the one-second search poll.
   */
  private void setupSearchListeners() {
    mSearch.setOnFocusChangeListener((view, hasFocus) -> onSearchFocusChanged(view, hasFocus));
    mSearch.addTextChangedListener(new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
          startPolling();
        }
        
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
        
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {}
      });
  }
  
  /**
   * The slide listener does nothing. The main content is made neither focusable nor clickable, and
   * the panel starts collapsed.
   */
  private void setupSlidingPanel() {
    mAutocompleteSlidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(@NonNull View panel, float slideOffset) {}
        
        @Override
        public void onPanelStateChanged(@NonNull View panel, @NonNull SlidingUpPanelLayout.PanelState previousState, @NonNull SlidingUpPanelLayout.PanelState newState) {}
      });

    mSlidingMainContent.setFocusable(false);
    mSlidingMainContent.setClickable(false);
    mAutocompleteSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }
  
  /**
   * Only the location action reaches onLocationReceived. Missing extras default to 0.0.
   */
  private void createLocationReceiver() {
    locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          try {
            String action = (intent.getAction() != null) ? intent.getAction() : "";
            switch (action) {
              default:
                return;
              case "com.belleto.LocationReceived":
                break;
            } 
            onLocationReceived(intent.getDoubleExtra("lat", 0.0D),
                    intent.getDoubleExtra("lon", 0.0D),
                    intent.getDoubleExtra("course", 0.0D));
          } catch (Exception exception) {
            exception.printStackTrace();
          } 
        }
      };
  }
  
  /**
   * Example: created 23:40 with arrival "00:10"; hour 0 is below 23, so 24 hours are added and the
   * time is 00:10 next day. Created 14:50 with "14:30"; hours are equal, so it stays the same day
   * and has already passed. A parse failure returns false, which shows the time as pending.
   */
  private boolean isArrivalTimePassed(Date createdAt, String arrivalTime) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.UK);
    try {
      Calendar calendar1 = Calendar.getInstance();
      calendar1.setTime(createdAt);
      // Truncates the creation time to midnight before applying the arrival hour and minute.
      calendar1.set(Calendar.HOUR, 0);
      calendar1.set(Calendar.HOUR_OF_DAY, 0);
      calendar1.set(Calendar.MINUTE, 0);
      calendar1.set(Calendar.SECOND, 0);
      calendar1.set(Calendar.MILLISECOND, 0);
      Date date = simpleDateFormat.parse(arrivalTime);
      Calendar calendar2 = Calendar.getInstance();
      calendar2.setTime(date);
      int hour = calendar2.get(Calendar.HOUR_OF_DAY);
      int minute = calendar2.get(Calendar.MINUTE);
      calendar1.set(Calendar.HOUR_OF_DAY, hour);
      calendar1.set(Calendar.MINUTE, minute);
      calendar2 = Calendar.getInstance();
      calendar2.setTime(createdAt);
      // Arrival before the creation hour means the next day
      if (calendar2.get(Calendar.HOUR_OF_DAY) > hour)
        calendar1.add(Calendar.HOUR_OF_DAY, 24);
      return new Date().getTime() - calendar1.getTime().getTime() > 0L;
    } catch (Exception exception) {
      exception.printStackTrace();
      return false;
    } 
  }
  
  private boolean hasCustomLocation() {
    return (customLocation != null);
  }
  
  /**
   * Runs 2000 ms after the press. It triggers only if the button is still held, no accurate fix
   * exists now, and the fix state matches the press. Clearing sosPressed keeps the release from
   * triggering again.
   */
  private void onSosHoldTimeout(boolean hadAccurateFix) {
    boolean hasAccurateFix = presenter.hasAccurateFix();
    long heldMillis = SystemClock.uptimeMillis() - pressStartTime;
    if (!hasAccurateFix && heldMillis >= 2000L && pressStartTime > 0L && hadAccurateFix == hasAccurateFix && sosPressed) {
      presenter.enableSos();
      sosPressed = false;
      pressStartTime = 0L;
    } 
  }
  
  /**
   * The loaded callback fires after the first render. refreshLocationState then places the marker
   * that earlier calls skipped.
   */
  private void onMapReady() {
    mapReady = true;
    refreshLocationState();
  }
  
  /**
   * The loaded callback is set before styling, so mapReady follows map delivery.
   */
  private void onMapAvailable(GoogleMap map) {
    googleMap = map;
    map.setOnMapLoadedCallback(() -> onMapReady());
    applyMapStyle();
    applyMapType();
    configureMapUi();
    attachCameraListener();
  }
  
  private void onMapLocationPicked(LatLng latLng) {
    setLocation(latLng);
  }
  
  /**
   * Returns without a context, because refreshUi reads string resources.
   */
  private void onSearchFocusChanged(View view, boolean hasFocus) {
    if (getContext() == null) {
      return;
    }
    refreshUi();
  }
  
  /**
   * Sends a null alert location through the presenter. The local custom point is not changed here.
   */
  private void onClearLocationConfirmed(DialogInterface dialog, int which) {
    presenter.sendAlertLocation(null);
    dialog.dismiss();
  }
  
  private static void onDialogCancel(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
  
  /**
   * Static, like the other review callbacks, so it holds only the context it was given.
   */
  private static void onReviewFlowDone(Context context, Task<Void> task) {
    if (!task.isSuccessful())
      DeviceUtils.openAppStore(context); 
  }
  
  /**
   * A failed request or a null ReviewInfo falls back to the store page.
   */
  private static void onReviewInfoReady(ReviewManager reviewManager, Activity activity, Context context, Task<ReviewInfo> task) {
    if (task.isSuccessful()) {
      ReviewInfo reviewInfo = task.getResult();
      if (reviewInfo != null) {
        reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(flowTask -> onReviewFlowDone(context, flowTask));
      } else {
        DeviceUtils.openAppStore(context);
      } 
    } else {
      DeviceUtils.openAppStore(context);
    } 
  }
  
  /**
   * An answer of 0 records type 1 and opens the second dialog. Any other answer records type 2
   * with dialogAttempts plus one; for example, counts of 3 and 0 are submitted as 3 and 1.
   */
  private void handleDialog0Response(int requestAttempts, int dialogAttempts, int response) {
    if (!isAlive()) {
      return;
    }
    if (response == 0) {
      // Log positive response
      presenter.logScreen("scr_sos_req_rew_dia0_acp");
      presenter.showMessage("scr_sos_req_rew_dia0_acp");
      // Submit review positive response
      presenter.submitReviewRequest(1, requestAttempts, dialogAttempts);
      showHintDialog1(requestAttempts, dialogAttempts);
    } else {
      // Log negative response
      presenter.logScreen("scr_sos_req_rew_dia0_rjc");
      presenter.showMessage("scr_sos_req_rew_dia0_rjc");
      // Submit review negative response
      presenter.submitReviewRequest(2, requestAttempts, dialogAttempts + 1);
    } 
  }
  
  /**
   * An answer of 0 leads to the dialog that starts the store review. Any other answer leads to the
   * mail dialog.
   */
  private void handleDialog1Response(int requestAttempts, int dialogAttempts, int response) {
    if (!isAlive()) {
      return;
    }
    if (response == 0) {
      // Log positive response
      presenter.logScreen("scr_sos_req_rew_dia1_acp");
      presenter.showMessage("scr_sos_req_rew_dia1_acp");
      showHintDialog2(requestAttempts, dialogAttempts);
    } else {
      // Log negative response
      presenter.logScreen("scr_sos_req_rew_dia1_rjc");
      presenter.showMessage("scr_sos_req_rew_dia1_rjc");
      showHintDialog3(requestAttempts, dialogAttempts);
    } 
  }
  
  /**
   * Glide loads the avatar as a circular bitmap without animation. On arrival it rebuilds the
   * marker icon if a marker exists at that moment.
   */
  public void loadMarkerIcon(Context context, Account account) {
    if (context == null)
      return;
    RequestOptions glideRequestOptions = new RequestOptions().centerCrop().circleCrop();

    Glide.with(context).asBitmap().load(account.avatarUrl)
            .apply(glideRequestOptions)
            .dontAnimate()
            .into(new CustomTarget<Bitmap>() {
              @Override
              public void onLoadCleared(Drawable drawable) {}

              @Override
              public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (currentMarker != null)
                  currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(bitmap, context)));
              }
            });
  }
  
  /**
   * Ignored while an accurate fix with a last fix exists or a custom point is set.
   */
  public void onLocationReceived(double latitude, double longitude, double course) {
    LatLng location = new LatLng(latitude, longitude);
    boolean areCoordinatesAccurate = (presenter.hasAccurateFix() && presenter.getLastFix() != null);
    if (areCoordinatesAccurate || hasCustomLocation()) {
      return;
    }
    placeMarker(location);
  }
  
  /**
   * Runtime notification permission exists only from Android 13 (TIRAMISU), so older versions skip
   * the request.
   */
  public void requestNotificationPermission() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getActivity() != null) {
          String[] permissions = Permissions.getNotificationPermissions();
          requestPermissions(permissions, 917);
      }
  }
  
  /**
   * Shown by onResetClicked when the account has a stored alarm location. Cancel only dismisses
   * the dialog.
   */
  public void showClearLocationDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    // Set message for clear location dialog
    builder.setMessage(getString(R.string.ks_reset_layout_message));

    builder.setPositiveButton(
            R.string.ks_progress_dialog_hide,
            (dialog, which) -> onClearLocationConfirmed(dialog, which));

    // Set negative button for clear location dialog
    builder.setNegativeButton(
            R.string.ks_permission_cancel,
            (dialog, which) -> onDialogCancel(dialog, which));

    showDialogBuilder(builder);
  }
  
  /**
   * The first result creates the adapter and layout manager. Later results replace the adapter's
   * list.
   */
  @Override
  public void onPlacesLoaded(List<Place> list) {
      if (autocompleteAdapter == null) {
          autocompleteAdapter = new AutocompletePlaceAdapter(getContext(), list, this);
          LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
          mSearchRecycler.setLayoutManager(linearLayoutManager);
          mSearchRecycler.setAdapter(autocompleteAdapter);
      } else {
          autocompleteAdapter.setPlaces(list);
      }
  }
  
  /**
   * Replies for an older point are dropped. Example: a point at 55.75581234 and a reply for
   * 55.75581239 both format as 55.7558123 and match. A reply for 55.7560000 does not.
   */
  @Override
  public void onAddressResolved(LatLng latLng, String address) {
    if (customLocation == null || latLng == null) {
        return;
    }

    // The address is kept only if its point still matches the custom location to 7 decimal places.
    String targetLatStr = String.format("%.7f", latLng.latitude);
    String targetLonStr = String.format("%.7f", latLng.longitude);
    String currentLatStr = String.format("%.7f", customLocation.latitude);
    String currentLonStr = String.format("%.7f", customLocation.longitude);

    if (targetLatStr.equals(currentLatStr) && targetLonStr.equals(currentLonStr)) {
        customAddress = address;
        updateAddressText();
    }
  }
  
  @Override
  public void onLocationDataChanged(UserData userData) {
    refreshUi();
  }
  
  /**
   * The search closes before the point is set, so clearing the list does not race the marker
   * update.
   */
  @Override
  public void onPlaceSelected(Place place) {
    if (place == null) {
      return;
    }
    closeSearch();
    setLocation(new LatLng(place.latitude, place.longitude));
  }
  
  /**
   * Clears the custom point and then confirms with a message.
   */
  @Override
  public void onResetRequested() {
    resetLocation();
    showMessageRes(R.string.ks_reset_alert_send_message);
  }
  
  /**
   * The layout is inflated off-screen. measure(0, 0) passes UNSPECIFIED for both sides, so the
   * view takes its natural size, and it is then laid out and drawn into an ARGB_8888 bitmap. A
   * null avatar uses the default marker drawable. Without a context it returns null.
   */
  public Bitmap createMarkerBitmap(Bitmap bitmap, Context context) {
    if (context == null)
      return null; 
    View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ks_alarm_timer, null);
    if (view == null)
      return null; 
    ImageView imageView = view.findViewById(R.id.user_pic);
    if (bitmap != null) {
      imageView.setImageBitmap(DeviceUtils.toCircleBitmap(bitmap));
    } else {
      imageView.setBackground(context.getDrawable(R.drawable.ks_map_marker_orient));
    } 
    view.measure(0, 0);
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    view.buildDrawingCache();
    Bitmap bitmapMarker = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmapMarker);
    Drawable drawable = view.getBackground();
    if (drawable != null)
      drawable.draw(canvas); 
    view.draw(canvas);
    return bitmapMarker;
  }
  
  @Override
  public int getContainerId() {
    return R.id.container;
  }
  
  /**
   * isClickAllowed gates this handler like most of the others.
   */
  @OnClick({2131230804})
  public void onAlarmCallCenterClicked() {
    if (!isClickAllowed())
      return; 
    dialCallCenter();
  }
  
  /**
   * Opens the disclaimer in a closable form.
   */
  @OnClick({2131230813})
  public void onAlarmLocationPermissionClick() {
    presenter.logScreen("scr_sos_loc_per");
    attachAsChild(LocationPermissionDisclaimerFragment.newInstanceCanClose(true));
  }
  
  @OnClick({2131230839})
  public void onAutocompleteCancelClicked() {
    if (!isClickAllowed())
      return; 
    presenter.logScreen("scr_sos_loc_sch_cln");
    closeSearch();
  }
  
  @OnClick({2131230796})
  public void onAutocompleteClicked() {
    if (!isClickAllowed())
      return; 
    presenter.logScreen("scr_sos_loc_sch");
    clearSearch();
    mAutocompleteSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
  }
  
  @OnClick({2131230896})
  public void onCallCenterClicked() {
    if (!isClickAllowed())
      return; 
    dialCallCenter();
  }
  
  @OnClick({2131231152})
  public void onCancelLocationClicked() {
    if (!isClickAllowed())
      return; 
    presenter.logScreen("scr_sos_loc_cnl");
    resetLocation();
  }
  
  /**
   * With an accurate fix, alarm-on is forced true and debt false, so only a missing tariff opens a
   * screen. Without a fix: no tariff opens payment mode; debt or alarm off opens balance details.
   */
  @OnClick({2131230890})
  public void onClickBalanceDetail() {
    UserData userData = presenter.getAccount();
    if (userData == null)
      return; 
    boolean hasAccurateFix = presenter.hasAccurateFix();
    boolean isAlarmEnabled = hasAccurateFix ? true : userData.isAlarmEnabled();
    boolean isInDebt = hasAccurateFix ? false : userData.isInDebt();
    if (!userData.isSetTariff()) {
      presenter.logScreen("scr_sos_chs_tar");
      attachAsChild(ChoosePaymentModeFragment.newInstance());
    } else if (isInDebt || !isAlarmEnabled) {
      presenter.logScreen("scr_sos_bln_det");
      attachAsChild(BalanceDetailsFragment.newInstance());
    } 
  }
  
  /**
   * Injection must come before onViewCreated, which uses the presenter.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getComponent().injectSosFragment(this);
  }
  
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.ks_main_layout, container, false);
  }
  
  /**
   * The presenter is detached first, then the MapView is destroyed and listeners, adapter and
   * receivers are released before super.
   */
  @Override
  public void onDestroy() {
    if (presenter != null) {
      presenter.detachView();
    }

    if (mMapView != null) {
      mMapView.onDestroy();
    }

    if (mAutocompleteSlidingUpPanelLayout != null) {
      mAutocompleteSlidingUpPanelLayout.setPanelSlideListener(null);
    }

    if (autocompleteAdapter != null) {
      autocompleteAdapter.setListener(null);
    }

    if (mSearchRecycler != null) {
      mSearchRecycler.setAdapter(null);
    }
    autocompleteAdapter = null;

    // Unregister broadcast receivers
    unregisterReceivers();

    super.onDestroy();
  }
  
  /**
   * Map overlays are cleared as well, and the marker is recreated by the next placeMarker.
   */
  @Override
  public void onLowMemory() {
    super.onLowMemory();
    if (mMapView != null)
      mMapView.onLowMemory(); 
    releaseMapMemory();
  }
  
  /**
   * Interval 0 becomes 1 and 1 becomes 0; any other value is passed on unchanged. applyMapStyle
   * then reads getSosInterval again to pick the style.
   */
  @OnClick({2131230811})
  public void onMapStyleClicked() {
    if (!isClickAllowed())
      return; 
    presenter.logScreen("scr_sos_map_mod");
    int sosInterval = presenter.getSosInterval();
    int newType = sosInterval;
    if (sosInterval == 0) {
      newType = 1;
    } else if (sosInterval == 1) {
      newType = 0;
    } 
    presenter.setAlertType(newType);
    applyMapStyle();
  }
  
  /**
   * Having a click listener makes the dimmed area consume taps without doing anything.
   */
  @OnClick({2131231098})
  public void onHintDimmingClick() {}
  
  @Override
  public void onPause() {
    super.onPause();
    if (mMapView != null)
      mMapView.onPause(); 
  }
  
  /**
   * With a stored alarm location the user must confirm through a dialog. Otherwise the custom
   * point is reset at once.
   */
  @OnClick({2131231349})
  public void onResetClicked() {
    if (!isClickAllowed())
      return; 
    presenter.logScreen("scr_sos_loc_rst");
    UserData userData = presenter.getAccount();
    if (userData == null || userData.device == null)
      return; 
    if (userData.device.alarmLastLocation != null) {
      showClearLocationDialog();
    } else {
      resetLocation();
    } 
  }
  
  /**
   * The MapView resumes first, then the presenter observes, stops SOS, and initializes before
   * refreshUi redraws. The notification permission is requested when missing.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (mMapView != null)
      mMapView.onResume(); 
    presenter.startObserving();
    presenter.stopSos();
    initPresenters();
    refreshUi();
    if (!Permissions.hasNotificationPermission(getContext()))
      requestNotificationPermission(); 
  }

  /**
   * Runs on the Timer's thread. It stops the timer after its first run, so the one-second period
   * never repeats. "ab" sends nothing and "abc" sends a request.
   */
  class SearchPollTask
          extends TimerTask
  {
    @Override
    public void run() {
      stopPolling();
      if (mSearch != null) {
        String searchString = mSearch.getText().toString();
        if (searchString.length() >= 3) {
          presenter.requestVerification(searchString);
        }
      }
    }
  }
  
  /**
   * Sends the current custom point, which is null when none was picked.
   */
  @OnClick({2131231153})
  public void onSaveLocationClicked() {
    if (!isClickAllowed())
      return; 
    presenter.logScreen("scr_sos_loc_sav");
    presenter.sendAlertLocation(customLocation);
  }
  
  @OnTouch({2131231416})
  public boolean onSosButtonTouch(MotionEvent event) {
    int action = event.getAction();
    // ACTION_CANCEL (the gesture was taken away) ends the press too; other actions are ignored.
    // Returning false leaves the event unconsumed, so the button's own touch handling still runs.
    if (action != MotionEvent.ACTION_DOWN) {
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        onSosPressEnd();
    } else {
      onSosPressStart();
    } 
    return false;
  }
  
  @OnClick({2131231425})
  public void onSosLocationPermissionClick() {
    presenter.logScreen("scr_sos_loc_per");
    attachAsChild(LocationPermissionDisclaimerFragment.newInstanceCanClose(true));
  }
  
  /**
   * Each start stops SOS and schedules one review check.
   */
  @Override
  public void onStart() {
    super.onStart();
    if (mMapView != null)
      mMapView.onStart(); 
    presenter.stopSos();
    scheduleReviewPrompt();
  }
  
  /**
   * The MapView is stopped before the fragment's own onStop.
   */
  @Override
  public void onStop() {
    if (mMapView != null)
      mMapView.onStop(); 
    super.onStop();
  }
  
  /**
   * Views must be bound before any setup uses them. The presenter is attached before the map,
   * search and receivers are set up, and refreshUi draws the first state last.
   */
  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    presenter.attachView(this);
    presenter.openScreen(getActivity(), "SosFragment", this);
    initMap(savedInstanceState);
    setupSlidingPanel();
    setupSearchListeners();
    releaseSearchRecycler();
    maybeShowLocationDisclaimer();
    registerReceivers();
    refreshUi();
  }
  
  @Override
  public String getFragmentTag() {
    return DemoSosModeFragment.class.getSimpleName();
  }
  
  /**
   * Performs the same reset as onResetRequested but shows the failure message.
   */
  @Override
  public void onLocationRejected() {
    resetLocation();
    showMessageRes(R.string.ks_reset_alert_send_fail_message);
  }

}
