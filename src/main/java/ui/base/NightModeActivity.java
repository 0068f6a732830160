/*
 * Base activity that forces light mode on creation and starts the ServiceManager on every resume.
 * It provides back navigation by running BaseActivity's back handling, including any back-press
 * handler that is set.
 */
package ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.belleto.service.ServiceManager;

import navigation.BackNavigator;
import utils.ContextUtils;

public class NightModeActivity extends BaseActivity implements BackNavigator {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextUtils.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDefaultNightMode applies app-wide, so every activity is affected, not only this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning to the screen starts the service manager again.
        ServiceManager.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void navigateBack() {
        super.onBackPressed();
    }
}
