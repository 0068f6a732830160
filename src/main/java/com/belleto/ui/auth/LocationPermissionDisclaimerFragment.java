/*
 * Explains why location access is needed and walks the user through the runtime permission
 * requests. The presenter is busy from the time the view is created until a permission result is
 * handled or the fragment is destroyed. Next shows a rationale dialog, then requests the
 * permissions. The request depends on the API level: below Q no dialog is shown, on Q foreground
 * and background location are asked for together, and on R and later background location is a
 * second step. After the final result the fragment closes itself through onCloseClicked. While it
 * is shown, a back-press handler blocks back navigation during an active emergency.
 */
package com.belleto.ui.auth;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ui.base.BaseActivity;
import ui.base.BaseFragment;
import ui.base.EmptyBackPressHandler;
import com.belleto.R;
import app.presenter.PresenterView;
import app.screen.LocationDisclaimerPresenter;
import app.notifications.Permissions;

public class LocationPermissionDisclaimerFragment extends BaseFragment implements PresenterView {

    /**
     * These request codes let onRequestPermissionsResult tell the two requests apart. Only the
     * location request (907) triggers the follow-up check for missing background access. A
     * background result (906) goes straight to finishing.
     */
    private static final int REQUEST_LOCATION_PERMISSIONS = 907;
    private static final int REQUEST_BACKGROUND_PERMISSIONS = 906;
    /**
     * Argument key written by newInstanceCanClose and read in onViewCreated.
     */
    private static final String KEY_CAN_CLOSE = "KEY_CAN_CLOSE";
    @BindView(R.id.close_layout)
    LinearLayout mCloseButton;

    @Inject
    LocationDisclaimerPresenter presenter;

    /**
     * Optional. It is notified when the screen is closed, and also when back is pressed during an
     * emergency.
     */
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    public LocationPermissionDisclaimerFragment() {
    }

    /**
     * Stays false when there are no arguments, which keeps the close button hidden.
     */
    private boolean canClose = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onViewCreated, because onViewCreated uses presenter
        // straight away.
        getComponent().injectLocationPermissionDisclaimerFragment(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location_permission_disclaimer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        presenter.attachView(this);
        presenter.openScreen(getActivity(), "LocationPermissionDisclaimerFragment", this);

        if (getArguments() != null) {
            canClose = getArguments().getBoolean(KEY_CAN_CLOSE, false);
        }
        BaseActivity activity = (BaseActivity) getActivity();
        // The handler stays installed until onCloseClicked or onDestroy clears it.
        if (activity != null) activity.setBackPressHandler(new BackPressHandler(getActivity()));
        mCloseButton.setVisibility(canClose ? View.VISIBLE : View.GONE);
        // Marked busy while the disclaimer is showing. It is cleared after a handled permission
        // result or in onDestroy.
        presenter.setBusy(true);
    }

    @Override
    public int getContainerId() {
        return R.id.permission_disclaimer_container;
    }

    @OnClick(R.id.close_layout)
    public void onCloseClicked() {
        presenter.logScreen("scr_per_loc_dsc_cls");
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (listener != null) {
            // The handler would swallow this back press, so it is removed first.
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) activity.setBackPressHandler(null);
            listener.navigateBack();
        }
    }

    @Override
    public String getFragmentTag() {
        return LocationPermissionDisclaimerFragment.class.getSimpleName();
    }

    static LocationPermissionDisclaimerFragment.DismissListener getDismissListener(
            LocationPermissionDisclaimerFragment f) {
        return f.dismissListener;
    }

    public class BackPressHandler extends EmptyBackPressHandler {

        public BackPressHandler(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Returns true only when no emergency is active. During an emergency it notifies
         * dismissListener, if one is set, and returns false.
         */
        @Override
        public boolean handleBackPress() {
            boolean isEmergencyActive = presenter.isEmergencyActive();

            if (isEmergencyActive && getDismissListener(LocationPermissionDisclaimerFragment.this) != null) {
                getDismissListener(LocationPermissionDisclaimerFragment.this).onDismiss();
            }
            return !isEmergencyActive;
        }
    }

    @OnClick(R.id.next_button)
    public void onNextClick() {
        if (isClickAllowed()) {
            presenter.logScreen("scr_per_loc_dsc_req");
            // The first step always asks for the general, non-background permissions.
            // markDisclaimerShown runs right after the dialog is shown or the request is sent, not
            // after the user answers.
            showRationale(false);
            presenter.markDisclaimerShown();
        }
    }

    /**
     * Only on R and later does a background step request ACCESS_BACKGROUND_LOCATION alone.
     * Everywhere else, and for the first step, the general request is made.
     */
    private void onRationaleConfirmed(boolean isBackgroundRequested, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isBackgroundRequested) {
            requestBackgroundLocation();
        } else {
            requestLocationPermissions();
        }
    }

    private void showRationale(boolean isBackgroundRequested) {
        // Below Q, no rationale dialog is shown and the request is made at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestLocationPermissions();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // On R and later, the separate background step shows the _background text; the first step
        // shows the general text. Below R the general text is always used.
        builder.setMessage(getString(
                !isBackgroundRequested || Build.VERSION.SDK_INT < Build.VERSION_CODES.R ?
                        R.string.tracking_alert_permissions_message :
                        R.string.tracking_alert_permissions_message_background));
        // The lambda captures isBackgroundRequested, so OK continues the same step that the dialog
        // was opened for.
        builder.setPositiveButton(R.string.ok,
                (dialog, which) -> onRationaleConfirmed(isBackgroundRequested, dialog, which));
        showDialogBuilder(builder);
    }

    public void requestBackgroundLocation() {
        // ACCESS_BACKGROUND_LOCATION exists only from Q, so below Q this method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        requestPermissions(new String[]{ Manifest.permission.ACCESS_BACKGROUND_LOCATION },
                REQUEST_BACKGROUND_PERMISSIONS);
    }

    public void requestLocationPermissions() {
        // Only on Q is background location requested together with fine and coarse location. Below
        // Q and on R and later, only fine and coarse are requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            requestPermissions(
                    new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION },
                    REQUEST_LOCATION_PERMISSIONS);
        } else {
            requestPermissions(
                    new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    REQUEST_LOCATION_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.showMessage("loc_per_scr_req_rvd = " + presenter.hasLocationPermission());

        // Android passes empty arrays when a request is interrupted. In that case nothing happens,
        // and the screen stays open and busy.
        if (permissions.length > 0) {
            // Example on R: the user grants fine location, so hasLocationPermission is true and
            // background is false. The background rationale is shown, and its result arrives with
            // code 906, which skips this check and finishes. On Q the same case repeats the
            // three-permission request.
            if (requestCode == REQUEST_LOCATION_PERMISSIONS) {
                boolean hasLocationPermission = Permissions.hasLocationPermission(getContext());
                // Location granted but background access still missing: ask for it separately
                if (!Permissions.hasBackgroundLocationPermission(getContext()) && hasLocationPermission) {
                    showRationale(true);
                    return;
                }
            }
            // Reached for a background result, or for a location result that needs no further
            // step. Busy is cleared, then the screen closes.
            presenter.onLocationPermissionsResult();
            presenter.setBusy(false);
            onCloseClicked();
        }
    }

    @Override
    public void onDestroy() {
        // presenter is null-checked because it is set only by injection in onCreate.
        if (presenter != null) {
            presenter.setBusy(false);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        BaseActivity activity = (BaseActivity) getActivity();
        // Clearing the handler stops the activity from calling into this fragment's presenter
        // after it is destroyed.
        if (activity != null) activity.setBackPressHandler(null);
        super.onDestroy();
    }

    public void setDismissListener(
            LocationPermissionDisclaimerFragment.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The default instance hides the close button, so the screen can only be left through the
     * permission flow or the back press.
     */
    public static LocationPermissionDisclaimerFragment newInstance() {

        return newInstanceCanClose(false);
    }

    public static LocationPermissionDisclaimerFragment newInstanceCanClose(boolean canClose) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CAN_CLOSE, canClose);
        LocationPermissionDisclaimerFragment fragment = new LocationPermissionDisclaimerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
