/*
 * Shows a card verification page inside a WebView and turns its outcome into a dialog followed by
 * a return to the previous screen. onViewCreated binds the views and attaches the presenter. It
 * then configures the WebView and asks the presenter for the page, which comes back through the
 * view callbacks loadHtml and showError. Success is detected by PageClient when the completion
 * page finishes loading, which calls onPaymentSuccess. The finished flag, together with
 * synchronized, lets that success path run only once. Both dialog buttons dismiss and navigate
 * back, and onDestroy detaches the presenter and unhooks the WebView clients.
 */
package com.belleto.ui.category;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import base.BaseFragment;
import models.ViewState;
import mvp.BasePresenter;
import navigation.Navigator;
import presenters.CardVerificationPresenter;
import views.CardVerificationView;

public class PaymentCardVerificationFragment extends BaseFragment implements CardVerificationView {

    /**
     * Not bound by ButterKnife; it is filled by getComponent().inject(this) in onCreate, and
     * onViewCreated and the callbacks below rely on it being set by then.
     */
    CardVerificationPresenter presenter;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.webview)
    WebView mWebView;
    private PageClient webClient;
    /**
     * Becomes true the first time onPaymentSuccess runs and is never reset, so any later success
     * report on the same fragment instance is ignored.
     */
    private boolean finished;

    /**
     * OK handler of the success dialog. goBack does nothing when no navigator is set, so the
     * dialog still closes but the screen stays.
     */
    private void onVerifiedDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        goBack();
    }

    /**
     * OK handler of the error dialog, so every error that is shown ends this screen once it is
     * acknowledged.
     */
    private void onErrorDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        goBack();
    }

    /**
     * Must run after ButterKnife binding because it dereferences mWebView. Installing PageClient
     * is what routes page-finished and error events back into this fragment. An initial scale of 1
     * combined with wide viewport and overview mode makes the page start zoomed out to the screen
     * width.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    void initWebView() {
        PageClient pageClient = new PageClient();
        this.webClient = pageClient;
        this.mWebView.setWebViewClient(pageClient);
        this.mWebView.setWebChromeClient(new WebChromeClient());
        this.mWebView.getSettings().setLoadWithOverviewMode(true);
        this.mWebView.getSettings().setUseWideViewPort(true);
        this.mWebView.setInitialScale(1);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    public void loadHtml(String html) {
        // Progress is turned on before loading. PageClient turns it off again in onPageFinished or
        // in either error callback, so a page that never finishes or fails leaves it showing.
        showProgress(true);
        // Only the markup is supplied: base URL, mime type, encoding and history URL are all null,
        // so WebView applies its own default for each.
        this.mWebView.loadDataWithBaseURL(null, html, null, null, null);
    }

    @Override
    public synchronized void showError(String error) {
        String message;

        switch (error) {
            case "NOTIFICATION_RPF_DCL_CRD_ISS":
                message = getString(R.string.NOTIFICATION_ACCOUNT_LICENSE_WAS_CHARGE);
                break;
            case "NOTIFICATION_RPF_EXP_CRD":
                message = getString(R.string.NOTIFICATION_RPF_EXP_CRD);
                break;
            case "NOTIFICATION_RPF_INS_FNDS":
                message = getString(R.string.NOTIFICATION_RPF_INS_FNDS);
                break;
            case "NOTIFICATION_RPF_INV_CRD":
                message = getString(R.string.NOTIFICATION_RPF_INV_CRD);
                break;
            case "NOTIFICATION_RPF_EXC_WTH_FRQ":
                message = getString(R.string.NOTIFICATION_RPF_EXC_WTH_FRQ);
                break;
            case "NOTIFICATION_RPF_THR_DS_FL":
                message = getString(R.string.NOTIFICATION_RPF_THR_DS_FL);
                break;
            case "NOTIFICATION_RPF_RST_CRD":
                message = getString(R.string.NOTIFICATION_RPF_RST_CRD);
                break;
            case "NOTIFICATION_RPF_TRNS_PROC":
                message = getString(R.string.NOTIFICATION_RPF_TRNS_PROC);
                break;
            case "NOTIFICATION_RPF_OTHER":
                message = getString(R.string.NOTIFICATION_RPF_OTHER);
                break;
            case "NOTIFICATION_PCVS_DCL_CRD_ISS":
                message = getString(R.string.NOTIFICATION_PCVS_DCL_CRD_ISS);
                break;
            case "NOTIFICATION_PCVS_EXP_CRD":
                message = getString(R.string.NOTIFICATION_PCVS_EXP_CRD);
                break;
            case "NOTIFICATION_PCVS_INS_FNDS":
                message = getString(R.string.NOTIFICATION_PCVS_INS_FNDS);
                break;
            case "NOTIFICATION_PCVS_INV_CRD":
                message = getString(R.string.NOTIFICATION_PCVS_INV_CRD);
                break;
            case "NOTIFICATION_PCVS_EXC_WTH_FRQ":
                message = getString(R.string.NOTIFICATION_PCVS_EXC_WTH_FRQ);
                break;
            case "NOTIFICATION_PCVS_THR_DS_FL":
                message = getString(R.string.NOTIFICATION_PCVS_THR_DS_FL);
                break;
            case "NOTIFICATION_PCVS_RST_CRD":
                message = getString(R.string.NOTIFICATION_PCVS_RST_CRD);
                break;
            case "NOTIFICATION_PCVS_TRNS_PROC":
                message = getString(R.string.NOTIFICATION_PCVS_TRNS_PROC);
                break;
            case "NOTIFICATION_PCVS_OTHER":
                message = getString(R.string.NOTIFICATION_PCVS_OTHER);
                break;
            // Any code not listed above returns silently: no dialog appears and the WebView stays
            // as it is.
            default:
                return;
        }

        // The dialog is shown through the base class showAlert. Pressing OK goes through
        // onErrorDismissed, which also leaves the screen.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton(R.string.BUTTON_OK,
                (dialog, which) -> PaymentCardVerificationFragment.this.onErrorDismissed(dialog, which));
        showAlert(alertBuilder);
    }

    @Override
    public synchronized void onPaymentSuccess() {
        // If the completion page is reported as finished again, this return stops the presenter
        // from completing the verification a second time.
        if (this.finished) {
            return;
        }

        // The flag is set before the presenter calls, so a re-entrant success report made from
        // inside them already sees it and returns.
        this.finished = true;
        // The presenter is told to complete and to refresh even when the fragment is no longer
        // active; only the UI steps below depend on isActive.
        this.presenter.completeVerification();
        this.presenter.refresh();

        if (isActive()) {
            showProgress(false);
            // Hiding the WebView keeps the completion page from staying visible behind the dialog.
            this.mWebView.setVisibility(View.GONE);
            // The replace strips the placeholder together with its leading space. For example, a
            // template ending in `card "%s".` becomes `card.`, and a template without that exact
            // sequence passes through unchanged.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
            // The message template carries a quoted placeholder that is not filled here
            alertBuilder.setMessage(getString(R.string.NOTIFICATION_PCVS_OK).replace(" \"%s\"", ""));
            alertBuilder.setPositiveButton(R.string.BUTTON_OK,
                    (dialog, which) -> PaymentCardVerificationFragment.this.onVerifiedDismissed(dialog, which));
            showAlert(alertBuilder);
        }
    }

    @OnClick({R.id.back})
    public void onBackClick() {
        // Both the base class click throttle and the active check must pass; otherwise the tap is
        // dropped.
        if (isClickAllowed() && isActive()) {
            goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before any view exists, so the presenter is available when
        // onViewCreated runs.
        getComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        // Each field is copied and null-checked because onDestroy can run when the presenter was
        // never injected or when the binding's unbind has already set mWebView to null.
        BasePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.detachView();
        }
        WebView webView = this.mWebView;
        if (webView != null) {
            // Removing the clients stops PageClient from calling back into a destroyed fragment
            // while the WebView is still loading.
            webView.setWebViewClient(null);
            this.mWebView.setWebChromeClient(null);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Order matters here. Binding must come first so that the fields exist. The presenter must
        // be attached before loadVerificationPage so it has a view to call back.
        this.presenter.attachView(this);
        this.presenter.logScreen(getActivity(), "PaymentCardVerificationFragment");
        this.mHeaderTitle.setText(R.string.TITLE_CARD_VERIFICATION);
        initWebView();
        showProgress(true);
        // Progress is shown here as well as in loadHtml, so it is already visible while the
        // presenter fetches the page.
        this.presenter.loadVerificationPage();
    }

    private void goBack() {
        // The base class navigator may be null; in that case nothing happens.
        Navigator callback = this.navigator;
        if (callback != null) {
            callback.back();
        }
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    public static PaymentCardVerificationFragment newInstance() {
        return new PaymentCardVerificationFragment();
    }

    @Override
    public void onStateChanged(ViewState viewModel) {

    }

    @Override
    public String getTitle() {
        return PaymentCardVerificationFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_card_verification, container, false);
    }

    /**
     * Inner class with access to the enclosing fragment, so every callback can reach showProgress
     * and onPaymentSuccess directly.
     */
    private class PageClient extends WebViewClient {
        private PageClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Every finished page hides the progress, including intermediate pages of the
            // verification flow.
            super.onPageFinished(view, url);
            Log.d("Belleto", "onPageFinished = " + url);
            PaymentCardVerificationFragment.this.showProgress(false);
            // Reaching the done callback page means the payment went through
            if (url != null && url.equals("/pay/liqpay/done_callback")) {
                PaymentCardVerificationFragment.this.onPaymentSuccess();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("Belleto", "onReceivedError = " + error.toString() + " | " + request.toString());
            PaymentCardVerificationFragment.this.showProgress(false);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.d("Belleto", "onReceivedHttpError = " + errorResponse.toString() + " | " + request.toString());
            PaymentCardVerificationFragment.this.showProgress(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Log.d("Belleto", "shouldOverrideUrlLoading = " + url);
            return true;
        }
    }
}
