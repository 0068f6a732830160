/*
 * Runs a guided demo of the SOS screen. It shows a map centred on the user's position or saved
 * route, an SOS button that must be held for two seconds, and eight numbered hint cards shown one
 * at a time. The presenter is injected in onCreate, attached in onViewCreated, and supplies the
 * user, location and SOS state; positions also arrive through a registered broadcast receiver.
 * Hints advance either when the user taps a card's button or when a Timer ticks; the tick uses
 * hintStep to replay the same click handler on the UI thread, and each handler restarts or cancels
 * the timer for the next step. Camera moves wait until the map has finished loading, and after
 * that a single marker is created and then only repositioned.
 */
package com.belleto.ui.auth;

import app.model.Account;
import app.location.GeoPoint;
import listener.DemoSosView;
import app.model.UserData;
import app.notifications.DeviceUtils;
import app.screen.DemoSosModePresenter;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.belleto.R;
import com.belleto.ui.main.MainActivity;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ui.base.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class DemoSosModeFragment extends BaseFragment implements DemoSosView,
        LocationPermissionDisclaimerFragment.DismissListener {

    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.address_panel)
    RelativeLayout mAddressPanel;
    @BindView(R.id.sos_button)
    RelativeLayout mSosButton;
    @BindView(R.id.sos_button_layout)
    RelativeLayout mSosButtonLayout;
    @BindView(R.id.tab)
    LinearLayout mTab;
    @BindView(R.id.permission_warning)
    TextView mPermissionWarning;
    @BindView(R.id.call_operator)
    LinearLayout mCallOperator;
    @BindView(R.id.demo_sos_hint)
    TextView mDemoSosHint;
    @BindView(R.id.hint1)
    RelativeLayout mHint1;
    @BindView(R.id.hint1_title_text)
    TextView mHint1TitleText;
    @BindView(R.id.hint2)
    RelativeLayout mHint2;
    @BindView(R.id.hint2_title_text)
    TextView mHint2TitleText;
    @BindView(R.id.hint3)
    RelativeLayout mHint3;
    @BindView(R.id.hint3_title_text)
    TextView mHint3TitleText;
    @BindView(R.id.hint4)
    RelativeLayout mHint4;
    @BindView(R.id.hint4_title_text)
    TextView mHint4TitleText;
    @BindView(R.id.hint5)
    RelativeLayout mHint5;
    @BindView(R.id.hint5_title_text)
    TextView mHint5TitleText;
    @BindView(R.id.hint6)
    RelativeLayout mHint6;
    @BindView(R.id.hint6_title_text)
    TextView mHint6TitleText;
    @BindView(R.id.hint7)
    RelativeLayout mHint7;
    @BindView(R.id.hint7_title_text)
    TextView mHint7TitleText;
    @BindView(R.id.hint8)
    RelativeLayout mHint8;
    @BindView(R.id.hint8_title_text)
    TextView mHint8TitleText;
    @BindView(R.id.progressBar)
    CircularProgressBar mProgressBar;
    @BindView(R.id.reset_button)
    ImageView mResetButton;
    @BindView(R.id.sos_container)
    RelativeLayout mSosContainer;
    @BindView(R.id.sos_location_layout)
    RelativeLayout mSosLocationLayout;
    @BindView(R.id.search_hint)
    View mSearchHint;

    /**
     * Injected by the component in onCreate; every method below uses it without a null check
     * except onDestroy.
     */
    DemoSosModePresenter presenter;

    private GoogleMap googleMap;
    /**
     * The single user marker, created lazily by the first camera move and repositioned afterwards;
     * it is also the target of the asynchronous avatar load.
     */
    private Marker marker;
    private BroadcastReceiver locationReceiver;
    /**
     * Set only when the map's loaded callback fires, not when getMapAsync delivers the map;
     * moveCameraTo does nothing before that.
     */
    private boolean mapReady;
    /**
     * At most one live Timer, because startHintTimer cancels the previous one before creating
     * another.
     */
    private Timer hintTimer;
    /**
     * Selects which handler the next tick replays: 0 means hint 1 is showing and runs
     * showNextHint, and k from 1 to 7 means hint k+1 is showing and runs that hint's button
     * handler.
     */
    private int hintStep = 0;
    /**
     * True from a timed press-down until release or until the delayed hold check fires, so only
     * one of the two can advance the demo.
     */
    private boolean sosPressed;
    /**
     * Press start in milliseconds; 0 means no press is being timed.
     */
    private long pressStartTime;

    @Override
    public int getContainerId() {
        return R.id.fragment_container;
    }

    @OnClick(R.id.address_panel)
    public void onAddressPanelClicked() {
        // In the demo the address panel only shows an informational dialog, and the event is
        // logged after the dialog is shown.
        showConfirmDialog(R.string.sos_address_hint);
        presenter.logScreen("scr_dem_loc_sch");
    }

    @OnClick(R.id.hint2_button)
    public void onHint2Clicked() {
        // The SOS button layout is hidden once the user moves past hint 2 and stays hidden for the
        // remaining hints.
        mSosButtonLayout.setVisibility(View.GONE);
        mHint2.setVisibility(View.GONE);
        mHint3.setVisibility(View.VISIBLE);
        presenter.logScreen("scr_dem_hnt_2");
        // Step 2 makes the next tick, after 10 s, act as a tap on hint 3's button.
        startHintTimer(10, 2);
    }

    @OnClick(R.id.hint3_button)
    public void onHint3Clicked() {
        mHint3.setVisibility(View.GONE);
        mHint4.setVisibility(View.VISIBLE);
        presenter.logScreen("scr_dem_hnt_3");
        startHintTimer(10, 3);
    }

    @OnClick(R.id.hint4_button)
    public void onHint4Clicked() {
        // The tab is raised to Z 10 so it draws above lower siblings while hint 5 is showing;
        // onHint5Clicked lowers it back to 1.
        mTab.setTranslationZ(10);

        mHint4.setVisibility(View.GONE);
        mHint5.setVisibility(View.VISIBLE);

        presenter.logScreen("scr_dem_hnt_4");
        startHintTimer(10, 4);
    }

    @OnClick(R.id.hint5_button)
    public void onHint5Clicked() {
        mTab.setTranslationZ(1);
        // The address panel takes the raised position while hint 6 is showing and is lowered by
        // onHint6Clicked.
        mAddressPanel.setTranslationZ(10);

        mHint5.setVisibility(View.GONE);
        mHint6.setVisibility(View.VISIBLE);

        presenter.logScreen("scr_dem_hnt_5");
        startHintTimer(10, 5);
    }

    @OnClick(R.id.hint6_button)
    public void onHint6Clicked() {
        mAddressPanel.setTranslationZ(1);

        mHint6.setVisibility(View.GONE);
        mHint7.setVisibility(View.VISIBLE);

        presenter.logScreen("scr_dem_hnt_6");
        startHintTimer(10, 6);
    }

    @OnClick(R.id.hint7_button)
    public void onHint7Clicked() {
        // The reset button is raised for hint 8 and is not lowered again by these handlers.
        mResetButton.setTranslationZ(10);

        mHint7.setVisibility(View.GONE);
        mHint8.setVisibility(View.VISIBLE);

        presenter.logScreen("scr_dem_hnt_7");
        startHintTimer(10, 7);
    }

    @OnClick(R.id.hint8_button)
    public void onHint8Clicked() {
        presenter.logScreen("scr_dem_hnt_8");
        // Final step: hands off to the presenter's SOS screen, then stops the timer so no further
        // tick is scheduled.
        resetSession();
        cancelHintTimer();
    }

    @OnClick(R.id.reset_button)
    public void onLocationReset() {
        presenter.logScreen("scr_dem_rst_loc");
        // Both updates are called together and their conditions are complementary. The camera goes
        // to the saved route while SOS is enabled and a route exists, and otherwise to the current
        // location if one is known.
        updateFromSavedLocation();
        updateFromCurrentLocation();
    }

    @OnClick(R.id.call_alert)
    public void onLocationCallAlert() {
        showConfirmDialog(R.string.sos_call_alert);
        presenter.logScreen("scr_dem_cal");
    }

    @OnClick(R.id.sos_call_alert)
    public void onSosCallAlert() {
        showConfirmDialog(R.string.sos_call_alert);
        presenter.logScreen("scr_dem_cal");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demo_sos_mode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Clicks and gestures on the map are disabled, so it only follows camera moves made in
        // code.
        mMapView.setClickable(false);
        mMapView.setEnabled(false);

        // Each title is the shared format string filled with the step number and the fixed total,
        // for example "3" and "8" for hint 3.
        mHint1TitleText.setText(String.format(getString(R.string.hint_title_text), "1", "8"));
        mHint2TitleText.setText(String.format(getString(R.string.hint_title_text), "2", "8"));
        mHint3TitleText.setText(String.format(getString(R.string.hint_title_text), "3", "8"));
        mHint4TitleText.setText(String.format(getString(R.string.hint_title_text), "4", "8"));
        mHint5TitleText.setText(String.format(getString(R.string.hint_title_text), "5", "8"));
        mHint6TitleText.setText(String.format(getString(R.string.hint_title_text), "6", "8"));
        mHint7TitleText.setText(String.format(getString(R.string.hint_title_text), "7", "8"));
        mHint8TitleText.setText(String.format(getString(R.string.hint_title_text), "8", "8"));

        // presenter is injected in onCreate, which runs before this, so it is set from here on.
        presenter.attachView(this);
        presenter.openScreen(getActivity(), DemoSosModeFragment.class.getSimpleName(), this);

        // The map lifecycle starts here, but mapReady stays false until the loaded callback, so
        // location broadcasts that arrive earlier are dropped by moveCameraTo.
        initMapView(savedInstanceState);
        registerLocationReceiver();

        // If tracking is not yet allowed, a disclaimer child is attached and onDismiss runs when
        // it closes; otherwise the check below starts the countdown directly.
        checkLocationPermission();
        mDemoSosHint.setVisibility(View.GONE);
        // The initial Z order puts hint 1 at 3 and the SOS container and button at 4, above hint
        // 1, so the button can be pressed while hint 1 is shown.
        mHint1.setTranslationZ(3);
        mSosContainer.setTranslationZ(4);
        mSosButton.setTranslationZ(4);

        if(presenter.canTrack()) {
            onDismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here because onViewCreated uses the presenter straight away.
        getComponent().injectDemoSosModeFragment(this);
    }

    @OnTouch(R.id.sos_button_inner)
    public boolean onSosButtonTouch(MotionEvent event) {
        // Only DOWN and UP are handled. Returning false leaves the event unconsumed, so the view's
        // other touch and click handling still receives it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startSosPress();
                break;
            }
            case MotionEvent.ACTION_UP: {
                releaseSosPress();
                break;
            }
        }
        return false;
    }

    private void startSosPress() {
        // A press is ignored once SOS is already enabled, so the value passed to the delayed check
        // is always false.
        boolean enabled = presenter.isSosEnabled();
        if (enabled) return;
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(0f);
        // The ring fills over 2500 ms while the hold threshold is 2000 ms, so the demo advances
        // before the ring is full.
        mProgressBar.setProgressWithAnimation(100f, 2500L);
        sosPressed = true;
        pressStartTime = System.currentTimeMillis();
        // Example: on a press-down at time t the check runs at t+2000; if the finger is still
        // down, the elapsed time is at least 2000 and the hint advances.
        new Handler(Looper.getMainLooper()).postDelayed(() -> checkHoldDuration(enabled), 2000);
    }

    private void releaseSosPress() {
        boolean enabled = presenter.isSosEnabled();
        // This covers a hold of 2000 ms or more whose delayed check has not fired yet; if the
        // check has fired, sosPressed is already false and the hint is not advanced a second time.
        if (!enabled && sosPressed) {
            boolean enabledNow = presenter.isSosEnabled();
            long time = System.currentTimeMillis() - pressStartTime;
            if (!enabledNow && time >= 2000) {
                showNextHint();
            }
        }
        // Reset on every release, including short ones: a release at 1500 ms clears sosPressed, so
        // the check at 2000 ms does nothing.
        sosPressed = false;
        pressStartTime = 0;
        mProgressBar.setVisibility(View.GONE);
    }

    private void checkHoldDuration(boolean enabled) {
        boolean enabledNow = presenter.isSosEnabled();
        long time = System.currentTimeMillis() - pressStartTime;
        // pressStartTime > 0 together with sosPressed confirms the same press is still held, and
        // enabled == enabledNow rejects the case where SOS became enabled during the hold.
        if (!enabledNow && time >= 2000 && pressStartTime > 0 && enabled == enabledNow && sosPressed) {
            showNextHint();
            // Clearing the press state here stops releaseSosPress from advancing the demo again
            // when the finger lifts.
            sosPressed = false;
            pressStartTime = 0;
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: the map view is destroyed, the presenter is detached, the receiver is
        // removed, the map overlays are cleared and the hint timer is cancelled.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        unregisterLocationReceiver();
        releaseMap();
        cancelHintTimer();
        super.onDestroy();
    }

    private void registerLocationReceiver() {
        try {
            if(getContext() == null) return;
            // Unregistering first keeps at most one receiver registered if this method is called
            // again.
            unregisterLocationReceiver();
            createLocationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.belleto.LocationReceived");
            if (locationReceiver != null) {
                DeviceUtils.registerReceiverCompat(getContext(), locationReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserUpdated(UserData data) {
        // Uses the same paired update as the reset button, so the camera follows whichever
        // position currently applies.
        updateFromSavedLocation();
        updateFromCurrentLocation();
    }

    private void createLocationReceiver() {
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A null action becomes the empty string, because switching on a null String
                    // throws NullPointerException.
                    switch (intent.getAction() != null ? intent.getAction() : "") {
                        case "com.belleto.LocationReceived": {
                            // Missing coordinate extras default to 0.0.
                            double lat = intent.getDoubleExtra("lat", 0d);
                            double lon = intent.getDoubleExtra("lon", 0d);
                            onLocationReceived(lat, lon);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void resetSession() {
        // Skipped when the fragment is no longer attached to a context.
        if(getContext() == null) return;
        presenter.openSosScreen();
    }

    private void unregisterLocationReceiver() {
        try {
            // Without a context the receiver is not unregistered and the field is kept.
            if(getContext() == null) return;
            if (locationReceiver != null) {
                getContext().unregisterReceiver(locationReceiver);
                // Clearing the field makes repeated calls no-ops.
                locationReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkLocationPermission() {
        // Nothing is shown when tracking is already possible; in that case onViewCreated calls
        // onDismiss itself.
        if (presenter.canTrack()) return;
        LocationPermissionDisclaimerFragment locationPermissionDisclaimerFragment = LocationPermissionDisclaimerFragment.newInstance();
        locationPermissionDisclaimerFragment.setDismissListener(this);
        attachAsChild(locationPermissionDisclaimerFragment);
    }

    private synchronized void updateFromSavedLocation() {
        // The route takes priority over the current position only while SOS is enabled.
        if (presenter.isSosEnabled() && presenter.getRoute() != null) {
            GeoPoint route = presenter.getRoute();
            moveCameraTo(new LatLng(route.latitude, route.longitude));
        }
    }

    private synchronized void updateFromCurrentLocation() {
        LatLng location = presenter.getLocation();
        if (location == null) return;
        // Skipped in exactly the case handled by updateFromSavedLocation.
        if (!presenter.isSosEnabled() || presenter.getRoute() == null) {
            moveCameraTo(location);
        }
    }

    private void initMapView(Bundle savedInstanceState) {
        // MapView needs onCreate forwarded before getMapAsync; the other lifecycle calls are
        // forwarded in the overrides at the end of the class.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this::setupMap);
    }

    private void onMapReady() {
        mapReady = true;
        updateFromSavedLocation();
        updateFromCurrentLocation();
    }

    private void setupMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Camera moves wait for this callback rather than for setupMap, so nothing is positioned
        // before the map has finished rendering.
        this.googleMap.setOnMapLoadedCallback(this::onMapReady);
        applyMapStyle();
        setMapType();
        configureMapUi();
        emptyHook();
    }

    private void configureMapUi() {
        // All built-in map controls are turned off to match the non-interactive map view.
        UiSettings ui = googleMap.getUiSettings();
        ui.setMyLocationButtonEnabled(false);
        ui.setCompassEnabled(false);
        ui.setIndoorLevelPickerEnabled(false);
        ui.setMapToolbarEnabled(false);
        ui.setZoomControlsEnabled(false);
    }

    private void releaseMap() {
        // clear removes markers and other overlays but keeps the map itself.
        if (googleMap == null) return;
        googleMap.clear();
    }

    private void emptyHook() {
    }

    private void applyMapStyle() {
        if (googleMap == null) return;
        this.googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_sytle)
        );
    }

    private void setMapType() {
        if (googleMap == null) return;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    private synchronized void moveCameraTo(LatLng latLng) {
        // Calls made before the map has loaded, or with no position, are dropped rather than
        // queued.
        if (!mapReady || latLng == null) return;

        if (marker == null) {
            // The avatar comes from the account that matches the user's main device id; a null id
            // is passed through when user or device data is missing.
            UserData userData = presenter.getState();
            String mainDeviceId = null;
            if(userData != null && userData.device != null) {
                mainDeviceId = userData.device.mainDeviceId;
            }
            Account item = presenter.findItemById(mainDeviceId);
            // Anchor (0.5, 1) places the bottom centre of the badge on the coordinate. The plain
            // badge is used first and replaced once the avatar has loaded.
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(null, getContext())))
                    .anchor(0.5f, 1f);
            marker = googleMap.addMarker(options);
            if (item != null && item.avatarUrl != null && item.avatarUrl.length() > 0) {
                loadMarkerImage(getContext(), item);
            }
        } else {
            marker.setPosition(latLng);
        }

        // Stopping any running animation lets the new 500 ms move to zoom 17 start from where the
        // camera is now.
        googleMap.stopAnimation();

        googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(latLng, 17f),
                500,
                null
        );
    }

    private void updatePermissionWarning() {
        // The warning shows unless tracking and permission both hold. Its text is the
        // permission-denied message when not tracking, and the not-safe message when tracking
        // without permission.
        boolean isTracking = presenter.isTracking();
        boolean permitted = presenter.hasPermission();
        mPermissionWarning.setVisibility((isTracking && permitted) ? View.GONE : View.VISIBLE);
        mPermissionWarning.setText(getString(!isTracking ? R.string.sos_permission_denied : R.string.iop_not_safe));
    }

    public void showConfirmDialog(int message) {
        // The dialog has only an OK button, and pressing it cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(message))
                .setPositiveButton(R.string.popup_button_ok, (dialog, which) -> {
                    cancel(dialog, which);
                });
        builder.create().show();
    }

    public void showNextHint() {
        presenter.logScreen("scr_dem_sos_enb");
        // The Z order is reshuffled so hint 1 and the SOS container drop behind hint 2 and the
        // call-operator row.
        mHint1.setTranslationZ(0);
        mSosButton.setTranslationZ(1);

        mDemoSosHint.setVisibility(View.VISIBLE);
        mSosContainer.setTranslationZ(0);
        mHint2.setTranslationZ(3);
        mCallOperator.setTranslationZ(4);

        mHint1.setVisibility(View.GONE);
        mHint2.setVisibility(View.VISIBLE);

        // Once SOS is enabled, later presses are ignored by startSosPress.
        presenter.enableSos();

        // Step 1 makes the next tick act as hint 2's button.
        startHintTimer(10, 1);
    }

    public Bitmap createMarkerIcon(Bitmap avatar, Context context) {
        // Returns null when there is no context.
        if (context == null) return null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Создание бейджа из XML
        View badge = inflater.inflate(R.layout.marker_view, null);
        if(badge == null) return null;
        ImageView imageView = badge.findViewById(R.id.avatar);

        // With no avatar, the badge keeps its default background drawable.
        if (avatar != null) {
            imageView.setImageBitmap(DeviceUtils.toCircleBitmap(avatar));
        } else {
            imageView.setBackground(context.getDrawable(R.drawable.badge_background));
        }

        // Measuring with an unspecified spec lets the view take its natural size, and layout then
        // gives it that size so it can be drawn off-screen.
        badge.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
        );
        badge.layout(0, 0,
                badge.getMeasuredWidth(),
                badge.getMeasuredHeight()
        );
        // Получение Bitmap из XML
        badge.buildDrawingCache();
        // The bitmap matches the measured size in ARGB_8888, so transparent parts of the badge
        // stay transparent.
        Bitmap badgeBitmap = Bitmap.createBitmap(
                badge.getMeasuredWidth(),
                badge.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(badgeBitmap);
        Drawable background = badge.getBackground();
        if (background != null) {
            background.draw(canvas);
        }
        badge.draw(canvas);

        return badgeBitmap;
    }

    public void loadMarkerImage(Context context, Account item) {
        if (context == null) return;
        // Glide crops the avatar to a circle before the bitmap reaches createMarkerIcon.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .circleCrop();

        RequestBuilder<Bitmap> requestBuilder =
                Glide.with(context)
                        .asBitmap()
                        .load(item.avatarUrl)
                        .apply(options)
                        .dontAnimate();

        requestBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                // The loaded avatar is drawn into a new badge that replaces the current marker's
                // icon.
                if (marker != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                            createMarkerIcon(resource, context)
                    ));
                }
            }
        });
    }

    @Override
    public void openPaymentMode() {
        try {
            // Any exception during navigation is printed and swallowed.
            Activity activity = getActivity();
            Intent intent = ChoosePaymentModeActivity.createIntent(getContext());
            startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openMainScreen() {
        try {
            Activity activity = getActivity();
            Intent intent = MainActivity.createIntent(getContext());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); // from the menu, back to the Main below
            startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openCreateButton() {
        try {
            Activity activity = getActivity();
            Intent intent = CreateButtonActivity.createIntent(getContext());
            startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void onLocationReceived(double lat, double lon) {
        // While SOS is enabled with a route, broadcast positions are ignored so the camera stays
        // on the route.
        if (presenter.isSosEnabled() && presenter.getRoute() != null) return;
        moveCameraTo(new LatLng(lat, lon));
    }

    @Override
    public void onDismiss() {
        // Runs when the disclaimer closes, or directly when tracking is already allowed; after 1 s
        // it starts a 15 s countdown at step 0.
        new Handler(Looper.getMainLooper()).postDelayed(this::startCountdown15, 1000);
    }

    private void startCountdown15() {
        // The first tick, after 15 s, advances past hint 1 as if the SOS button had been held.
        startHintTimer(15, 0);
    }

    public synchronized void startHintTimer(int seconds, int step) {
        cancelHintTimer();
        hintStep = step;
        hintTimer = new Timer();
        // Delay and period are both seconds*1000 ms, so 10 gives the first tick at 10000 ms. Each
        // tick's handler then restarts or cancels the timer.
        hintTimer.schedule(new HintTickTask(), 1000 * seconds, 1000 * seconds);
    }

    public synchronized void cancelHintTimer() {
        if (hintTimer != null) {
            // Timer.cancel discards ticks that are still scheduled, but a tick already posted to
            // the UI thread still runs.
            hintTimer.cancel();
            hintTimer = null;
        }
    }

    @Override
    public String getFragmentTag() {
        return DemoSosModeFragment.class.getSimpleName();
    }

    // Advances the demo to the next hint step on the UI thread.
    class HintTickTask extends TimerTask {
        @Override
        public void run() {
            try {
                // run executes on the Timer's thread. getActivity() is null once the fragment is
                // detached, and the resulting exception is printed.
                getActivity().runOnUiThread(this::runHintStep);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void runHintStep() {
            // Each case replays the handler for the hint currently shown, so an automatic advance
            // and a tap take the same path.
            switch (hintStep) {
                case 0: {
                    showNextHint();
                    break;
                }
                case 1: {
                    onHint2Clicked();
                    break;
                }
                case 2: {
                    onHint3Clicked();
                    break;
                }
                case 3: {
                    onHint4Clicked();
                    break;
                }
                case 4: {
                    onHint5Clicked();
                    break;
                }
                case 5: {
                    onHint6Clicked();
                    break;
                }
                case 6: {
                    onHint7Clicked();
                    break;
                }
                case 7: {
                    onHint8Clicked();
                    break;
                }
            }
        }
    }

    public static DemoSosModeFragment newInstance() {
        return new DemoSosModeFragment();
    }

    private static void cancel(DialogInterface dialog, int which) {
        // Used by the OK button in showConfirmDialog.
        dialog.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMapView != null) {
            mMapView.onStart();
        }
        presenter.stopTracking();
    }

    @Override
    public void onStop() {
        // Each lifecycle override forwards to the MapView, which needs these calls to work
        // correctly.
        if (mMapView != null) {
            mMapView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        presenter.stopTracking();
        // Refreshes the warning and recentres the map on each resume.
        updatePermissionWarning();
        updateFromSavedLocation();
        updateFromCurrentLocation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
        // On low memory the map's overlays are also cleared after the call is forwarded to the
        // MapView.
        releaseMap();
    }
}
