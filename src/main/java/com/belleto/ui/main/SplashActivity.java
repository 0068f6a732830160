/*
 * Shows the logo, then lets an injected SplashPresenter choose the next screen: onboarding, login,
 * main, payment mode, button creation or an SOS demo. Each open method starts the matching
 * activity and finishes the splash so it leaves the back stack. Injection and presenter attach
 * move from onCreate to a main-thread post in onStart. The initialized flag makes that setup run
 * once per activity instance even though onStart repeats.
 */
package com.belleto.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import ui.base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belleto.R;
import com.belleto.ui.auth.ChoosePaymentModeActivity;
import com.belleto.ui.auth.CreateButtonActivity;
import com.belleto.ui.auth.DemoSosActivity;
import com.belleto.ui.auth.LoginActivity;

import contract.SplashView;

import presenter.SplashPresenter;

public class SplashActivity extends BaseActivity implements SplashView {
    @BindView(R.id.splash)
    ImageView mSplash;

    SplashPresenter presenter;

    /**
     * Guards init so that restarting the activity does not inject again or reopen the screen.
     */
    private boolean initialized;

    private synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        getComponent().injectSplashActivity(this);
        presenter.attachView(this);
        presenter.openScreen( this, "SplashActivity", this);
    }

    @Override
    public void openOnboarding(){
        try {
            startActivity(OnboardingActivity.createIntent(this));
            finish();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void openLogin() {
        try {
            startActivity(LoginActivity.newIntent(this));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openMain() {
        try {
            startActivity(MainActivity.createIntent(this));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openPaymentMode() {
        try {
            startActivity(ChoosePaymentModeActivity.createIntent(this));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openCreateButton() {
        try {
            startActivity(CreateButtonActivity.createIntent(this));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openDemoSos() {
        try {
            startActivity(DemoSosActivity.createIntent(this));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        RequestOptions requestOptions = new RequestOptions().dontAnimate();
        // dontAnimate skips Glide's default transition so the logo appears at once.
        Glide.with(this)
                .load(getDrawable(R.drawable.logo_name))
                .apply(requestOptions)
                .into(mSplash);
    }

    @Override
    public void onDestroy() {
        // presenter is set only in init, so it is still null if the activity is destroyed before
        // the posted init runs.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A zero delay still queues init behind the work already on the main looper, so it runs
        // after onStart returns rather than inside it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> init(), 0L);
    }
}
