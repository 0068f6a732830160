/*
 * Shows a web page whose URL and optional title come from the fragment arguments. onCreate injects
 * the presenter, and onViewCreated binds views, reads the arguments and attaches the presenter.
 * onStart then loads the stored URL, so the URL is already in place before each load. The back
 * control navigates back through the base fragment's listener, and onDestroy detaches the
 * presenter.
 */
package com.belleto.ui.category.menu;

import app.presenter.PresenterView;

import app.presenter2.EmptyPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ui.base.BaseFragment;

public class FaqFragment extends BaseFragment implements PresenterView {
  /**
   * Injected in onCreate and called directly in onViewCreated, so injection must come first.
   */
  EmptyPresenter presenter;
  @BindView(2131231495) WebView mTermsWebView;
  @BindView(2131231082) TextView mTitle;
  /**
   * Stays null without arguments or the key, and then loadTermsUrl returns early.
   */
  private String url;

  public void loadTermsUrl(String url) {
    if (url == null) {
      return;
    }
    // Settings are applied again on every start; wide viewport, overview mode and initial scale 1
    // lay the page out zoomed to the view width.
    mTermsWebView.setWebChromeClient(new WebChromeClient());
    mTermsWebView.getSettings().setLoadWithOverviewMode(true);
    mTermsWebView.getSettings().setUseWideViewPort(true);
    mTermsWebView.setInitialScale(1);
    mTermsWebView.getSettings().setJavaScriptEnabled(true);
    mTermsWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    mTermsWebView.loadUrl(url);
  }

  @Override
  public int getContainerId() {
    return 2131230957;
  }

  @OnClick(2131230845)
  public void onBackClick() {
    // All three checks must pass, or the tap is ignored.
    if (isClickAllowed() && isAlive() && listener != null) {
      listener.navigateBack();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getComponent().injectFaqFragment(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(2131427415, container, false);
  }

  @Override
  public void onDestroy() {
    if (presenter != null) {
      presenter.detachView();
    }
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs after onViewCreated has set url, and again on each restart, reloading the page every
    // time.
    loadTermsUrl(url);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    if (getArguments() != null) {
      url = getArguments().getString("KEY_NEW_URL", null);
      String title = getArguments().getString("KEY_NEW_TITLE", null);
      // Without a title argument, the layout's own text stays.
      if (title != null) {
        mTitle.setText(title);
      }
    }
    presenter.attachView(this);
    presenter.openScreen(getActivity(), "TermsFragment", this);
  }

  @Override
  public String getFragmentTag() {
    return FaqFragment.class.getSimpleName();
  }
}
