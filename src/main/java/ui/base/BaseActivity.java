/*
 * Base activity that screens extend. It builds a dependency-injection component lazily, shows or
 * hides one blocking progress spinner, and sends back presses through an optional handler before
 * the default behaviour. It forwards activity results to every attached fragment and shows error
 * dialogs only while isActive reports the activity is neither finishing nor destroyed.
 * ContextUtils wraps the base context before it is attached.
 */
package ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.di.ActivityInjector;
import app.di.AuthComponent;
import app.di.module.AppModule;
import app.notifications.DialogUtils;
import com.belleto.MainApplication;
import com.belleto.R;
import utils.ContextUtils;

public class BaseActivity extends AppCompatActivity {

    /**
     * At most one spinner exists. toggleProgress creates it on the first show and drops the
     * reference on hide, so repeated show calls keep the first dialog and its first message.
     */
    private ProgressDialog progressDialog;
    protected BackPressHandler backPressHandler;
    private ActivityInjector component;
    /**
     * Time in milliseconds of the last click that isClickAllowed accepted. It starts at 0, so the
     * first click passes.
     */
    private long lastClickTime;

    /**
     * True from onPause until the next onResume.
     */
    private boolean paused;

    public void setBackPressHandler(BackPressHandler backPressHandler) {

        this.backPressHandler = backPressHandler;
    }

    public ActivityInjector getComponent() {
        if (component == null) {
            // Built once on the first call, from an AppModule for this activity and the
            // application's component.
            component = AuthComponent.builder().setModule(new AppModule(this)).setDependencies(MainApplication.from(this).getAppComponent()).build();
        }
        return component;
    }

    public void setRefreshing(boolean refreshing) {
        toggleProgress(refreshing, R.string.wait);
    }


    public void toggleProgress(boolean visible, int messageId) {
        // When the activity is finishing or destroyed, nothing is shown, but a dialog already on
        // screen is still dismissed.
        if (visible && !isActive()) return;
        // Failures from creating, showing or dismissing the dialog are printed and swallowed, so
        // they never reach the caller.
        try {
            if (visible) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    if (progressDialog.getWindow() != null) {
                        progressDialog.getWindow().setGravity(Gravity.CENTER);
                    }
                    // The message is set only when the dialog is created. A later show with
                    // another messageId while the dialog is up does not change it.
                    progressDialog.setMessage(getResources().getString(messageId));
                    progressDialog.show();
                }
            } else {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                    // Clearing the field lets the next show build a new dialog.
                    this.progressDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActive() {
        return !isDestroyed() && !isFinishing();
    }

    public void showFragment(BaseFragment fragment, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        if (fragment != null && fm != null) {
            fragment.replaceFragment(fm, addToBackStack);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the support manager gets the result, not only the one that asked, so
        // each fragment has to check requestCode itself.
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!isActive()) return;
        if (backPressHandler != null) {
            // The handler returns true when it consumed the press; only otherwise does the default
            // back behaviour run.
            if (!backPressHandler.handleBackPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void showErrorRes(int error) {
        if (!isActive()) return;
        DialogUtils.showErrorDialog(this, error);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextUtils.wrap(base));
    }

    public void showError(String error) {
        if (!isActive()) return;
        DialogUtils.showErrorDialog(this, error);
    }



    // Returns true and records the time when more than 300 ms have passed since the last accepted click.
    protected boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        // Example: with clicks at 1000 and 1200 ms, the second is refused because 200 is not over
        // 300. lastClickTime stays 1000, so a click at 1301 passes.
        if (time - lastClickTime > 300) {
            lastClickTime = time;
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    public void setProgressVisible(boolean visible) {

    }
}
