/*
 * Runs a five-page onboarding pager with five progress dots, a skip button and a next button that
 * turns into a login button on the last page. The presenter, injected in onCreate, supplies page
 * data through showPages and ends the flow through completeOnboarding; openLogin is the view
 * callback that starts the login screen and finishes this one. onCreate also sets up the Facebook
 * SDK and the application initializer. updateDots keeps the dots and buttons in step with the
 * pager's current item after every scroll-state change and every next click.
 */
package com.belleto.ui.main;

import adapter.OnboardingPagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import ui.base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.auth.LoginActivity;

import contract.OnboardingView;

import app.model.TariffSettings;

import presenter.OnboardingPresenter;

import startup.ApplicationInitializer;

import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends BaseActivity implements OnboardingView {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.dot1)
    ImageView dot1;
    @BindView(R.id.dot2)
    ImageView dot2;
    @BindView(R.id.dot3)
    ImageView dot3;
    @BindView(R.id.dot4)
    ImageView dot4;
    @BindView(R.id.dot5)
    ImageView dot5;
    @BindView(R.id.skipButton)
    Button skipButton;
    @BindView(R.id.nextButton)
    Button nextButton;

    OnboardingPresenter presenter;
    OnboardingPagerAdapter pagerAdapter;

    /**
     * Index of the fifth page; showPages always builds five entries.
     */
    private final int lastPage = 4;

    public static Intent createIntent(final Context context) {
        return new Intent(context, OnboardingActivity.class)
                .setPackage(context.getPackageName());
    }

    /**
     * updateDots runs once before the listener is added so the initial page is shown correctly.
     */
    private void setupPageListener() {
        try {
            updateDots();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Dots refresh on each scroll-state change (dragging, settling, idle) rather
                    // than in onPageSelected.
                    updateDots();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDots() {
        int p = viewPager.getCurrentItem();
        // Dots fill cumulatively: every dot up to the current index is selected, so page 2 selects
        // dots 1 to 3. Dot 1 has its own drawable, and p >= 0 holds for any page index.
        dot1.setImageDrawable(getDrawable(p >= 0 ? R.drawable.first_selected_dot : R.drawable.normal_dot));
        dot2.setImageDrawable(getDrawable(p >= 1 ? R.drawable.selected_dot : R.drawable.normal_dot));
        dot3.setImageDrawable(getDrawable(p >= 2 ? R.drawable.selected_dot : R.drawable.normal_dot));
        dot4.setImageDrawable(getDrawable(p >= 3 ? R.drawable.selected_dot : R.drawable.normal_dot));
        dot5.setImageDrawable(getDrawable(p >= 4 ? R.drawable.selected_dot : R.drawable.normal_dot));
        // On the last page skip is hidden (INVISIBLE keeps its layout space) and next shows the
        // login text.
        skipButton.setVisibility(p == lastPage ? View.INVISIBLE : View.VISIBLE);
        nextButton.setText(getString(p == lastPage ? R.string.login : R.string.all_next));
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
    public void showPages(TariffSettings settings) {

        // The same settings object fills all five pages, matching the five dots.
        List<TariffSettings> pages = new ArrayList<>();
        pages.add(settings);
        pages.add(settings);
        pages.add(settings);
        pages.add(settings);
        pages.add(settings);

        // The adapter is created once; later calls pass it the new list instead of replacing the
        // pager's adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new OnboardingPagerAdapter(this, pages);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setItems(pages);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        getComponent().injectOnboardingActivity(this);
        ButterKnife.bind(this);
        presenter.attachView(this);
        presenter.openScreen(this, "OnboardingActivity", this);
        setupPageListener();

        // The app id and client token are set before sdkInitialize, then fullyInitialize completes
        // setup with auto-init and automatic app-event logging turned on.
        com.facebook.FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        com.facebook.FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.FacebookSdk.setAutoInitEnabled(true);
        com.facebook.FacebookSdk.setAutoLogAppEventsEnabled(true);
        com.facebook.FacebookSdk.fullyInitialize();
        // Runs on every creation of this activity, after the SDK setup.
        ApplicationInitializer.initialize(getApplication());
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @OnClick(R.id.skipButton)
    public void onFinishOnboarding() {
        // When isClickAllowed returns false the tap is ignored.
        if (!isClickAllowed()) {
            return;
        }
        presenter.completeOnboarding();
    }

    @OnClick(R.id.nextButton)
    public void onRight() {
        if (!isClickAllowed()) {
            return;
        }
        // On the last page, next completes onboarding and p stays 4; otherwise p moves one page
        // on. setCurrentItem and updateDots run in both cases, so from page 1 the pager moves to 2
        // and dots 1 to 3 are selected.
        int p = viewPager.getCurrentItem();
        if (p == lastPage) {
            if (presenter != null) {
               presenter.completeOnboarding();
            }
        } else {
            p++;
        }
        viewPager.setCurrentItem(p);
        updateDots();
    }

}
