/*
 * Displays a web page, given by URL and with an optional header title, in a WebView inside the
 * popup container. newInstance stores the URL and title in the arguments. onViewCreated reads them
 * back, setting the title and keeping the URL in a field, and onStart then loads that URL. The
 * injected presenter is attached in onViewCreated and detached in onDestroy, and the back button
 * asks the listener to navigate back.
 */
package com.belleto.ui.category.menu;

import app.presenter.PresenterView;

import app.presenter2.SimplePresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import ui.base.BaseFragment;

public class TermsFragment extends BaseFragment implements PresenterView {

    SimplePresenter presenter;

    @BindView(R.id.terms_webview)
    WebView mTermsWebView;
    @BindView(R.id.headerTitle)
    TextView mTitle;
    /**
     * Null until onViewCreated reads the arguments; a null value makes loadTermsUrl do nothing.
     */
    private String url;

    public static TermsFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("KEY_NEW_URL", url);
        args.putString("KEY_NEW_TITLE", title);

        TermsFragment fragment = new TermsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TermsFragment.class.getSimpleName();
    }

    public void loadTermsUrl(String url) {
        if (url == null) return;
        // Links open inside this WebView, not in another app.
        mTermsWebView.setWebViewClient(new WebViewClient());
        mTermsWebView.setWebChromeClient(new WebChromeClient());
        // Overview mode with a wide viewport and an initial scale of 1 lets the page open zoomed
        // out to fit its width.
        mTermsWebView.getSettings().setLoadWithOverviewMode(true);
        mTermsWebView.getSettings().setUseWideViewPort(true);
        mTermsWebView.setInitialScale(1);
        // JavaScript is enabled and may open windows without a user gesture.
        mTermsWebView.getSettings().setJavaScriptEnabled(true);
        mTermsWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mTermsWebView.loadUrl(url);
    }

    @Override
    public int getContainerId() {
        return R.id.popup_container;
    }

    @OnClick(R.id.backButton)
    public void onBackClick() {
        if (!isClickAllowed() || !isAlive()) {
            return;
        }
        if (listener != null) {
            listener.navigateBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets presenter before onViewCreated attaches it.
        getComponent().injectTermsFragment(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms, container, false);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the page loads again each time the fragment returns to the
        // started state.
        loadTermsUrl(url);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // A missing key yields null rather than throwing.
            url = getArguments().getString("KEY_NEW_URL", null);
            String title = getArguments().getString("KEY_NEW_TITLE", null);
            if (title != null) {
                mTitle.setText(title);
            }
        }

        presenter.attachView(this);
        presenter.openScreen(getActivity(), "TermsFragment", this);
    }
}
