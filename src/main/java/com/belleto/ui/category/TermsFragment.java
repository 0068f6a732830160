/*
 * Shows a web page in a WebView under a header title, both passed as arguments to newInstance.
 * onViewCreated reads the url and title, sets the title and attaches the presenter. onStart loads
 * the page each time the fragment starts, and back returns through the navigation callback.
 */
package com.belleto.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import base.BaseFragment;
import mvp.TermsView;
import presenters.TermsPresenter;

import javax.inject.Inject;

public class TermsFragment extends BaseFragment implements TermsView {

    @Inject
    TermsPresenter presenter;
    @BindView(R.id.header_title)
    TextView mTitle;
    @BindView(R.id.terms_webview)
    WebView mTermsWebView;

    /**
     * Set in onViewCreated and stays null when the argument is missing, in which case loadPage
     * does nothing.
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
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms, container, false);
    }

    public void loadPage(String url) {
        if (url == null)
            return;

        // With a plain WebViewClient set, followed links load inside this WebView instead of being
        // handed to another app.
        mTermsWebView.setWebViewClient(new WebViewClient());
        mTermsWebView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().injectTerms(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onViewCreated, so url is already read; the page reloads on every
        // restart.
        loadPage(url);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            url = getArguments().getString("KEY_NEW_URL", null);
            String tHeader = getArguments().getString("KEY_NEW_TITLE", null);
            // The title is overwritten only when one was passed; otherwise the layout's own header
            // text stays.
            if (tHeader != null)
                mTitle.setText(tHeader);
        }

        presenter.attachView(this);
        presenter.trackScreen(getActivity(), "TermsFragment");
    }

    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.detachView();
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return TermsFragment.class.getSimpleName();
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        if (isViewActive() && isClickAllowed()) {
            if (navigationCallback != null)
                navigationCallback.goBack();
        }
    }
}
