/*
 * Lets the user pick a location on a map, either as a demo step that ends by launching the main
 * activity or as a real save through the presenter. A single marker shows one point, chosen in
 * priority order: a location the user tapped or found through search, else the presenter's current
 * location, else its saved one. Broadcast location updates can also move the marker. Marker
 * drawing waits until the map has rendered, so onMapReady reapplies the locations. In demo mode a
 * tap-target tutorial points at the continue button, and the demo closes itself a minute after
 * that tutorial starts.
 */
package com.belleto.ui.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belleto.R;
import com.belleto.ui.main.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

import base.ActivityBackHandler;
import base.BaseFragment;
import base.HostActivity;
import contract.SosLocationView;
import model.Coordinates;
import model.UserStatus;
import places.PaymentInfo;
import presenters.SosLocationPresenter;
import search.LocationSearchAdapter;
import tutorial.ListItemType;
import util.TutorialUtils;

public class DemoSosLocationFragment extends BaseFragment implements SosLocationView, LocationSearchAdapter.Listener {
    @BindView(R.id.view_map)
    MapView mMapView;

    @BindView(R.id.back)
    ImageView mBackButton;

    @BindView(R.id.next)
    LinearLayout mContinueButton;

    @BindView(R.id.next_text)
    TextView mContinueButtonText;

    @BindView(R.id.reset)
    ImageView mResetButton;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;

    @BindView(R.id.permission_warning)
    TextView mPermissionWarning;

    @BindView(R.id.search)
    AutoCompleteTextView mSearch;

    @BindView(R.id.search_hint)
    View mSearchHint;

    /**
     * Configured in onViewCreated through setup with this view and the demo flag; the demo,
     * tutorial and location queries below all read from it.
     */
    SosLocationPresenter presenter;

    private TapTargetSequence tutorialView;
    /**
     * mapReady is set only once the map reports that it has rendered. tutorialShown stops the demo
     * tutorial from starting more than once, and pressing continue also sets it.
     */
    private boolean mapReady, tutorialShown;
    /**
     * Updated by the search focus listener; while it is true, a map tap only dismisses the
     * keyboard.
     */
    private boolean searchHasFocus;
    private GoogleMap map;
    /**
     * Created on the first showLocationMarker call and moved afterwards, so at most one pin is on
     * the map.
     */
    private Marker locationMarker;
    /**
     * The user's explicit choice; while it is non-null, current, saved and broadcast locations do
     * not move the marker.
     */
    private LatLng selectedLocation;
    private BroadcastReceiver locationReceiver;
    private Timer searchTimer;
    private LocationSearchAdapter searchAdapter;

    /**
     * Returns parent container resource id.
     *
     * @return container
     */
    @Override
    public int getParentContainer() {
        return R.id.container;
    }

    /**
     * Returns tag of current fragment.
     *
     * @return tag
     */
    @Override
    public String initTag() {
        return DemoSosLocationFragment.class.getSimpleName();
    }

    /**
     * Creates the fragment with the demo flag passed in its arguments.
     */
    public static DemoSosLocationFragment newInstance(boolean isDemo) {
        Bundle bundle = new Bundle();
        // Read back in onViewCreated, where a missing argument counts as not demo.
        bundle.putBoolean("KEY_IS_DEMO", isDemo);

        DemoSosLocationFragment fragment = new DemoSosLocationFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        if (!isUiEnabled()) return;
        // Back is also ignored while any UI lock is held.
        if (!isUiLocksEmpty()) return;

        if (navigationCallback != null) navigationCallback.goBack();
    }

    @OnClick(R.id.reset)
    public void onResetClicked() {
        if (!isUiEnabled()) return;

        if (presenter.isDemo()) {
            presenter.logEvent("dem_loc_rst");
            presenter.trackEvent("dem_loc_rst");
        }
        else {
            presenter.logEvent("sos_loc_rst");
            presenter.trackEvent("sos_loc_rst");
        }

        // Clearing the selection puts the marker back on the current location, or else on the
        // saved one, and hides the continue button again.
        selectedLocation = null;
        applyCurrentLocation();
        applySavedLocation();
        updateContinueButton();
    }

    @OnClick(R.id.next)
    public void onContinueClicked(){
        if (!isUiEnabled()) return;

        // ignore unless in demo mode or a location is selected
        if (!presenter.isDemo() && !hasSelectedLocation()) {
            return;
        }

        if (presenter.isDemo()) {
            presenter.logEvent("dem_loc_nxt");
            presenter.trackEvent("dem_loc_nxt");
        }
        else {
            presenter.logEvent("sos_loc_svd");
            presenter.trackEvent("sos_loc_svd");
        }
        // Marking the tutorial as shown here keeps a later onResume from starting it after the
        // user has already moved on.
        tutorialShown = true;

        if (presenter.isDemo()) {
            finishDemo();
        }
        else {
            // selectedLocation is non-null here because of the check above.
            presenter.saveLocation(selectedLocation);
        }
    }

    /**
     * Returns the view highlighted for the given tutorial item.
     *
     * @return target view
     */
    @Override
    protected synchronized View getTutorialTargetView(ListItemType type) {
        // Maps tutorial item ids to views: 7 highlights the map, 6 the search hint and 8 the reset
        // button. Any other id has no target and yields null.
        switch (type.id) {
            case 7:
                return mMapView;
            case 6:
                return mSearchHint;
            case 8:
                return mResetButton;
            default:
                return null;
        }
    }

    /**
     * The tutorial position lives in the presenter, so these overrides only forward reads and
     * writes to it.
     */
    @Override
    protected synchronized ListItemType getCurrentTutorialItem() {
        return presenter.getCurrentTutorialItem();
    }

    @Override
    protected synchronized ListItemType getNextTutorialItem() {
        return presenter.getNextTutorialItem();
    }

    @Override
    protected synchronized void onTutorialIndexChanged(int index) {
        presenter.setTutorialIndex(index);
    }

    @Override
    protected synchronized void onTutorialItemChanged(ListItemType listItemType) {
        presenter.setTutorialItem(listItemType);
    }

    /**
     * Moves the selection to the given place.
     */
    @Override
    public void onPlaceSelected(PaymentInfo item) {
        // ignore empty
        if (item == null) return;

        // ignore items without coordinates
        if (item.location == null) return;
        // Takes the same path as a map tap: hides the keyboard, stores the choice, moves the
        // marker and shows the continue button.
        setSelectedLocation(item.location);
    }

    @Override
    public void onProgressChanged(boolean inProgress) {

    }

    @Override
    public void onStatusUpdated(UserStatus status) {
        // A status change reruns the location priority and refreshes the continue button; an
        // existing selection keeps the marker where it is.
        applyCurrentLocation();
        applySavedLocation();
        updateContinueButton();
    }

    @Override
    public void onLocationSaved(){
        // notify via dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.ALERT_SOS_SEND_LOCATION_SUCCESS));
        // Pressing OK dismisses the dialog and goes back through the navigation callback.
        builder.setPositiveButton(R.string.BUTTON_OK, this::onSosSentDialogOk);

        showDialog(builder);
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    protected synchronized void onTutorialTargetShown(TapTarget target) {
        super.onTutorialTargetShown(target);

        if (target == null) return;

        // When the reset-button target (id 8) is shown, showTutorial is posted 30000 ms later on
        // the main thread; it does nothing if tutorialShown is already set by then.
        if (target.id() == 8) {
            new Handler(Looper.getMainLooper()).postDelayed(this::showTutorial, 30000L);
        }
    }

    /**
     * Called from the broadcast receiver with coordinates from the intent. It moves the marker
     * only when there is neither a user selection nor a presenter current location, so it can
     * replace a saved-location marker but not those two.
     */
    public synchronized void onLocationReceived(double lat, double lon) {
        // ignore if user changed selected location
        if (hasSelectedLocation()) return;
        if (presenter.hasCurrentLocation() && presenter.getCurrentLocation() != null) return;

        showLocationMarker(new LatLng(lat, lon));
    }

    /**
     * Starts the demo tutorial on the continue button and posts finishDemo 1000 * 60 * 1 = 60000
     * ms later on the main thread. If the fragment has been detached by then, finishDemo returns
     * on its context check.
     */
    public synchronized void showTutorial() {
        // ignore if no fragment context
        if (getContext() == null) return;

        // only in demo mode, once, and when the tutorial is enabled
        if (!presenter.isDemo() || tutorialShown || !presenter.isTutorialEnabled()) return;
        // Set before the sequence is built, so calls from onResume and from the delayed post start
        // only one sequence. considerOuterCircleCanceled treats a tap outside the target as a
        // cancel, and continueOnCancel lets the sequence carry on after that.
        tutorialShown = true;

        // arm tutorial
        tutorialView = new TapTargetSequence(getActivity())
                .considerOuterCircleCanceled(true)
                .continueOnCancel(true)
                .target(TutorialUtils.getTutorialTarget(getContext(), mContinueButton,
                        R.string.TEXT_TUTORIAL_SOS_DEMO_COMPLETE_TITLE,
                        R.string.TEXT_TUTORIAL_SOS_DEMO_COMPLETE_DESC, -1, 40))
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        // reset
                        tutorialView = null;
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget target) {

                    }

                    @Override
                    public void onSequenceStep(TapTarget target, boolean clicked) {

                    }
                });

        // show tutorial to explain next phase
        tutorialView.start();

        // finish demo automatically after a minute
        new Handler(Looper.getMainLooper())
                .postDelayed(this::finishDemo, 1000L * 60L * 1L);
    }

    /**
     * The shared end of the demo, reached from the continue button or from the one-minute post. It
     * cancels any running tutorial, marks the demo completed in the presenter, then starts the
     * main activity and finishes the host activity.
     */
    private void finishDemo() {
        // ignore if no fragment context
        if (getContext() == null) return;

        // dismiss tutorial if it was triggered
        if (tutorialView != null) {
            tutorialView.cancel();
        }

        // update demo flag
        presenter.setDemoCompleted();

        // finish demo
        try {
            Activity activity = getActivity();

            // start main activity
            startActivity(MainActivity.newIntent(activity));
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        ButterKnife.bind(this, view);

        // init presenter
        boolean isDemo = getArguments() != null && getArguments().getBoolean("KEY_IS_DEMO", false);
        // setup must come before every other presenter call here and in the lifecycle methods that
        // follow.
        presenter.setup(this, isDemo);
        presenter.trackScreen(getActivity(), "SosLocationFragment");

        // INVISIBLE rather than GONE keeps the back button's space in the header in demo mode.
        mBackButton.setVisibility(isDemo ? View.INVISIBLE : View.VISIBLE);
        mHeaderTitle.setText(getString(R.string.TEXT_CLARIFY_LOCATION));
        mContinueButtonText.setText(getString(isDemo ? R.string.TEXT_FINISH_DEMO : R.string.TEXT_SAVE_LOCATION));

        // override back handling in the host activity
        HostActivity activity = (HostActivity) getActivity();
        if (activity != null) {
            // The host must be a HostActivity; this handler is removed again in onDestroy.
            activity.setBackHandler(new BackHandler(getActivity()));
        }

        // init map view
        initMap(state);

        // init search
        setupSearch();

        // bind for location data
        registerLocationReceiver();

        // show permission disclaimer unless already requested
        showPermissionDisclaimer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sos_location, container, false);
    }

    @Override
    public void onDestroy() {
        // Teardown order: map view, presenter, search listener, location receiver, map overlays,
        // then the back handler, all before super.onDestroy.
        if (mMapView != null) mMapView.onDestroy();

        if (presenter != null) {
            presenter.detachView();
        }

        if (searchAdapter != null) {
            searchAdapter.setListener(null);
            searchAdapter = null;
        }

        unregisterLocationReceiver();
        stopMapUpdates();

        HostActivity activity = (HostActivity) getActivity();
        if (activity != null) {
            activity.setBackHandler(null);
        }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mMapView != null) mMapView.onLowMemory();
        // map.clear removes the location marker from the map as well.
        stopMapUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mMapView != null) mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mMapView != null) mMapView.onResume();

        presenter.refreshStatus();

        // start tutorial
        startTutorial();

        // The base tutorial starts first, then the demo tutorial, which returns early unless this
        // is demo mode and it has not been shown yet.
        showTutorial();

        // show warning if geo is not enabled
        updatePermissionWarning();

        // update view with location
        applyCurrentLocation();
        // Reapplied on each resume; both calls do nothing until the map is ready.
        applySavedLocation();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mMapView != null) mMapView.onStart();

        presenter.refreshStatus();
    }

    @Override
    public void onStop() {
        if (mMapView != null) mMapView.onStop();

        super.onStop();
    }

    private void showPermissionDisclaimer() {
        // ignore if permission already requested
        if (presenter.isPermissionRequested()) return;
        showFragment(LocationPermissionDisclaimerFragment.newInstance());
    }

    private void stopMapUpdates() {
        // ignore if no map
        if (map == null) return;

        map.clear();
    }

    private void hideSearchKeyboard() {
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
            }

            // Clearing focus fires onSearchFocusChanged, which resets searchHasFocus to false.
            mSearch.clearFocus();
        }
    }

    private void initMap(Bundle state) {
        mMapView.onCreate(state);
        // The map arrives asynchronously; until then map stays null, and the helpers that touch it
        // return early.
        mMapView.getMapAsync(this::onMapLoaded);
    }

    private void onMapReady() {
        mapReady = true;

        // display current and selected location
        applyCurrentLocation();
        applySavedLocation();
    }

    private void onMapLoaded(GoogleMap map) {
        this.map = map;
        // Markers wait for this second, render-complete callback, because showLocationMarker
        // checks mapReady rather than map.
        map.setOnMapLoadedCallback(this::onMapReady);
        setMapTypeNormal();
        configureMapSettings();
        requestMyLocation();
    }

    private void requestMyLocation() {
        // ignore if no map
        if (map == null) return;

        // Only installs the tap listener that turns a map tap into a selection.
        map.setOnMapClickListener(this::onMapLocationPicked);
    }

    private void onMapLocationPicked(LatLng location) {
        // hide keyboard and remove search focus if there is one
        if (searchHasFocus) {
            hideSearchKeyboard();
            // The tap that dismisses the keyboard is consumed, so the user must tap again to pick
            // a point.
            return;
        }

        setSelectedLocation(location);
    }

    private void setupSearch() {
        searchAdapter =
                new LocationSearchAdapter(getContext());
        searchAdapter.setListener(this);
        mSearch.setAdapter(searchAdapter);
        mSearch.setOnItemClickListener(this::onSearchItemClicked);
        mSearch.setOnFocusChangeListener(this::onSearchFocusChanged);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                onSearchTextChanged();
            }
        });
    }

    private void onSearchItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        PaymentInfo item = searchAdapter.getItem(position);
        // Rows without a placeId are ignored, and the rest are handed to the adapter's selectItem.
        // This fragment is registered as the adapter's listener in setupSearch, so the adapter's
        // callbacks arrive at onPlaceSelected and onProgressChanged.
        if (item == null || item.placeId == null) return;
        searchAdapter.selectItem(item);
    }

    private void onSearchFocusChanged(View view, boolean hasFocus) {
        // check if we have context
        if (getContext() == null) return;
        // The update is skipped when the fragment has no context.
        searchHasFocus = hasFocus;
    }

    /**
     * Handler for key change timer.
     */
    class SearchDebounceTask extends TimerTask {
        /**
         * The timer has a one-second period, but this task cancels it on its first run, so each
         * pause in typing yields exactly one search. It runs on the Timer's background thread.
         */
        @Override
        public void run() {
            // stop timer
            cancelSearchTimer();

            // check adapter
            if (searchAdapter == null) return;
            // check text field
            if (mSearch == null) return;

            // request for search
            searchAdapter.search(mSearch.getText().toString());
        }
    }

    private void onSearchTextChanged() {
        startSearchTimer();
    }

    private void startSearchTimer() {
        // schedule for particular time
        cancelSearchTimer();
        searchTimer = new Timer();
        // Each keystroke cancels the pending timer first, so the search fires only after one
        // second without edits. For example, typing "cafe" quickly sends one query for "cafe", not
        // four.
        searchTimer.schedule(new SearchDebounceTask(), 1000, 1000);
    }

    private void cancelSearchTimer() {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        searchTimer = null;
    }

    private void onSosSentDialogOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        navigateBack();
    }

    private void navigateBack() {
        if (navigationCallback != null) navigationCallback.goBack();
    }

    private void createLocationReceiver() {
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                try {
                    // A null action becomes the empty string so the switch does not throw; only
                    // the location action is handled.
                    switch (intent.getAction() != null ? intent.getAction() : "") {
                        case "com.example.LocationReceived":
                            // A missing extra reads as 0.0.
                            double latitude = intent.getDoubleExtra("lat", 0.0d);
                            double longitude = intent.getDoubleExtra("lon", 0.0d);
                            onLocationReceived(latitude, longitude);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void registerLocationReceiver() {
        try {
            // ignore if there is no context
            if (getContext() == null) return;

            // Any previous receiver is removed first, so repeated calls leave only one registered.
            unregisterLocationReceiver();
            createLocationReceiver();
            IntentFilter intentFilter = new IntentFilter();

            // listen for location updates
            intentFilter.addAction("com.example.LocationReceived");

            if (locationReceiver != null) {
                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
                ContextCompat.registerReceiver(getContext(), locationReceiver, intentFilter,
                        ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterLocationReceiver() {
        try {
            // ignore if no context
            if (getContext() == null) return;

            if (locationReceiver != null) {
                // Nulled after unregistering, so a second call skips unregisterReceiver instead of
                // throwing IllegalArgumentException.
                getContext().unregisterReceiver(locationReceiver);
                locationReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePermissionWarning() {
        boolean hasGeoEnabled = presenter.isLocationEnabled();
        boolean hasPermissionsGranted = presenter.hasLocationPermission();
        // Hidden only when location services are on and permission is granted. With services off,
        // the location-not-available title shows whatever the permission state is; with services
        // on but no permission, the geodata title shows.
        mPermissionWarning.setVisibility(hasGeoEnabled && hasPermissionsGranted ? View.GONE : View.VISIBLE);
        mPermissionWarning.setText(getString(!hasGeoEnabled ?
                R.string.ALERT_LOCATION_NOT_AVAILABLE_TITLE :
                R.string.ALERT_GEODATA_NOT_AVAILABLE_TITLE));
    }

    private boolean hasSelectedLocation() {
        return selectedLocation != null;
    }

    private synchronized void setSelectedLocation(LatLng location) {
        hideSearchKeyboard();
        // A null location is still stored, which clears the selection, but it leaves the marker
        // and the continue button untouched.
        selectedLocation = location;
        // ignore if null
        if (location == null) return;

        // add marker
        showLocationMarker(location);
        updateContinueButton();
    }

    private synchronized void applySavedLocation() {
        LatLng location = presenter.getSavedLocation();

        // ignore if no location
        if (location == null) return;
        // ignore if already set
        if (hasSelectedLocation()) return;
        // current location takes precedence over the saved one
        if (!presenter.hasCurrentLocation() || presenter.getCurrentLocation() == null) {
            showLocationMarker(location);
        }
    }

    private synchronized void applyCurrentLocation() {
        // ignore if there is no current location or a location is already selected
        if (!presenter.hasCurrentLocation() ||
                presenter.getCurrentLocation() == null ||
                hasSelectedLocation()) return;
        Coordinates current = presenter.getCurrentLocation();
        showLocationMarker(new LatLng(current.latitude, current.longitude));
    }

    /**
     * Draws or moves the single pin and animates the camera to it at zoom 17 over 500 ms.
     * stopAnimation first cancels any camera move still running, so the newest target wins.
     */
    private synchronized void showLocationMarker(LatLng location) {
        // ignore if map is not ready
        if (!mapReady) return;
        // ignore empty
        if (location == null) return;

        // init marker
        if (locationMarker == null) {
            // Anchor (0.5, 1.0) puts the bottom centre of the pin image on the point.
            locationMarker = map.addMarker(new MarkerOptions()
                    .position(location)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_pin))
                    .anchor(0.5f, 1.0f)
            );
        }

        // move existing marker
        else {
            locationMarker.setPosition(location);
        }

        // update camera
        map.stopAnimation();
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 17), 500, null);
    }

    private void configureMapSettings() {
        UiSettings settings = map.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        settings.setCompassEnabled(false);
        settings.setIndoorLevelPickerEnabled(false);
        settings.setMapToolbarEnabled(false);
        settings.setZoomControlsEnabled(false);
    }

    private void updateContinueButton() {
        int res;

        // set continue button
        boolean isButtonVisible = presenter.isDemo() || hasSelectedLocation();
        // Demo mode always shows the button; otherwise it appears once a location is selected. The
        // black-or-white background and white-or-dark text follow the same flag, so a hidden
        // button is left styled white.
        res = isButtonVisible ? R.drawable.bg_button_black : R.drawable.bg_button_white;
        mContinueButton.setVisibility(isButtonVisible ? View.VISIBLE : View.GONE);
        mContinueButton.setBackground(getContext().getDrawable(res));

        res = isButtonVisible ? R.color.white : R.color.black_100;
        mContinueButtonText.setTextColor(getContext().getResources().getColor(res));
    }

    private void setMapTypeNormal() {
        if (map == null) return;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    public class BackHandler extends ActivityBackHandler {
        public BackHandler(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public boolean handleBack() {
            // Returns false for every back press; the fragment's own back button is the route that
            // calls goBack.
            return false;
        }
    }
}
