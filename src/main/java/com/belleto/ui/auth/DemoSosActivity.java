/*
 * Demo SOS screen. onCreate sets the layout, injects the activity, binds views, attaches
 * DemoSosPresenter and reports the screen opening, then shows DemoSosModeFragment with this
 * activity as its listener. onDestroy detaches the presenter.
 */
package com.belleto.ui.auth;

import app.presenter.PresenterView;
import app.screen.DemoSosPresenter;
import ui.base.BaseFragment;
import ui.base.NightModeActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.belleto.R;

import javax.inject.Inject;

/**
 * Hosts the demo SOS fragment and keeps a DemoSosPresenter attached for as long as the activity
 * lives.
 */
public class DemoSosActivity extends NightModeActivity implements PresenterView {

    @Inject
    DemoSosPresenter presenter;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DemoSosActivity.class).setPackage(context.getPackageName());
        // Reuses an instance already on the back stack rather than opening another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private void showSosFragment() {
        BaseFragment fragment = DemoSosModeFragment.newInstance();
        fragment.setListener(this);
        showFragment(fragment, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_demo_sos_mode);

        getComponent().injectDemoSosActivity(this);

        ButterKnife.bind(this);

        // attachView must follow injectDemoSosActivity, because injection is what fills the
        // presenter field.
        presenter.attachView(this);
        presenter.openScreen(this, DemoSosActivity.class.getSimpleName(), this);

        showSosFragment();
    }

    @Override
    public void onDestroy() {
        // Guarded so a null presenter field does not throw during teardown.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
