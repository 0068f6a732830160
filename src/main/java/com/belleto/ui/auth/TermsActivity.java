/*
 * Shows a terms page in a WebView and, when the caller asks, lets the user agree or disagree and
 * reports that choice as the activity result. createIntent packs the address, toolbar title and
 * accept flag as extras. onCreate reads them, shows the agree and disagree buttons only when the
 * flag is set, and loads the page. Agree and disagree both finish with RESULT_OK and a
 * TERMS_IS_ACCEPTED flag, while the back button finishes with RESULT_CANCELED.
 */
package com.belleto.ui.auth;

import com.belleto.R;

import ui.base.BaseActivity;
import app.presenter.PresenterView;
import app.screen.TermsPresenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

public class TermsActivity extends BaseActivity implements PresenterView {

    @BindView(R.id.web_pager)
    WebView mTermsWebView;

    @BindView(R.id.toolbar_title)
    TextView mTitle;

    @BindView(R.id.buttons)
    LinearLayout mButtons;

    /**
     * Kept from the intent so onStart can load the page again.
     */
    private String termsUrl;

    @Inject
    TermsPresenter presenter;

    /**
     * These extra keys must match the ones onCreate reads; passing accept=false hides the answer
     * buttons.
     */
    public static Intent createIntent(Context context, String url, String title, boolean accept) {
        return new Intent(context, TermsActivity.class)
                .setPackage(context.getPackageName())
                .putExtra("KEY_NEW_URL", url)
                .putExtra("KEY_NEW_TITLE", title)
                .putExtra("KEY_ACCEPT", accept);
    }

    @OnClick(R.id.terms_agree)
    public void acceptTerms() {
        if (!isClickAllowed()) return;
        presenter.logScreen("scr_trm_act");
        Intent data = new Intent().putExtra("TERMS_IS_ACCEPTED", true).setPackage(getPackageName());
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.terms_disagree)
    public void declineTerms() {
        if (!isClickAllowed()) return;
        presenter.logScreen("scr_trm_rjt");
        // Disagree still uses RESULT_OK, so the caller reads false instead of treating the answer
        // as a cancel.
        Intent data = new Intent().setPackage(getPackageName()).putExtra("TERMS_IS_ACCEPTED", false);
        setResult(RESULT_OK, data);
        finish();
    }

    public void loadTerms(String url) {
        // A null address, such as from an intent without KEY_NEW_URL, leaves the WebView blank.
        if(url == null) return;
        mTermsWebView.setWebChromeClient(new WebChromeClient());
        // Overview mode with a wide viewport and an initial scale of 1 opens the page zoomed out
        // to fit the screen width.
        mTermsWebView.getSettings().setLoadWithOverviewMode(true);
        mTermsWebView.getSettings().setUseWideViewPort(true);
        mTermsWebView.setInitialScale(1);
        mTermsWebView.getSettings().setJavaScriptEnabled(true);
        mTermsWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mTermsWebView.loadUrl(url);
    }

    @OnClick(R.id.back)
    public void onBackButtonClick() {
        if (!isClickAllowed()) return;
        // Finishing without the flag lets the caller tell a plain exit from an answer.
        setResult(RESULT_CANCELED, new Intent().setPackage(getPackageName()));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        getComponent().injectTermsActivity(this);
        ButterKnife.bind(this);
        presenter.attachView(this);
        presenter.openScreen(this,"TermsActivity",this);

        // The buttons stay hidden when there is no intent or no KEY_ACCEPT extra.
        boolean askToAccept = false;
        if (getIntent() != null) {
            termsUrl = getIntent().getStringExtra("KEY_NEW_URL");
            String title = getIntent().getStringExtra("KEY_NEW_TITLE");
            askToAccept = getIntent().getBooleanExtra("KEY_ACCEPT", false);
            if (title != null)
                mTitle.setText(title);
        }

        // The title color is set whether or not a title extra was given.
        mTitle.setTextColor(getResources().getColor(R.color.bg_ok));

        mButtons.setVisibility(askToAccept ? View.VISIBLE : View.GONE);

        loadTerms(termsUrl);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs after onCreate on first launch, so the page loads twice then and
        // reloads whenever the activity restarts.
        loadTerms(termsUrl);
    }

}
