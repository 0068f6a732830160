/*
 * Shows a card verification page in a WebView and turns the page's outcome into navigation.
 * onViewCreated binds views, attaches the injected CardVerifyPresenter, passes it the mode and
 * promo code from the arguments, configures the WebView and calls submitCard. The presenter
 * answers through the view methods: it hands HTML to loadPaymentPage and asks for dialogs through
 * showNotification and showPaymentError. The inner web client checks every finished URL for a
 * success or failure marker and calls onPaymentResult, which reports to the presenter once. Dialog
 * buttons then either go back through the listener or start MainActivity.
 */
package com.belleto.ui.category.payments;

import com.belleto.R;
import app.model.UserData;
import app.presenter2.CardVerifyPresenter;
import com.belleto.app.view.PaymentCardVerificationView;
import ui.base.BaseFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.NonNull;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.ui.main.MainActivity;

/**
 * Payment card verification screen
 */
public class PaymentCardVerificationFragment extends BaseFragment implements PaymentCardVerificationView {

    /**
     * Argument keys are shared by the factory methods and onViewCreated; PaymentCodeFragment uses
     * the same literal mode key.
     */
    private static final String KEY_PAYMENT_MODE = "KEY_PAYMENT_MODE";
    private static final String KEY_PAYMENT_PROMOCODE = "KEY_PAYMENT_PROMOCODE";

    /**
     * Set by the first onPaymentResult call and never cleared, so one fragment instance reports at
     * most one verification result, even if the page finishes on a marked URL again.
     */
    private boolean resultSent;

    @BindView(R.id.header_profile_title)
    TextView mHeaderTitle;
    @BindView(R.id.webview_payment)
    WebView mWebView;

    private VerificationWebViewClient webClient;

    @Inject
    CardVerifyPresenter presenter;

    /**
     * With no arguments, onViewCreated skips setTarget entirely.
     */
    public static PaymentCardVerificationFragment newInstance() {
        return new PaymentCardVerificationFragment();
    }

    public static PaymentCardVerificationFragment newInstanceWithMode(String mode) {
        Bundle args = new Bundle();
        args.putString(KEY_PAYMENT_MODE, mode);
        PaymentCardVerificationFragment fragment = new PaymentCardVerificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Either value may be null; onViewCreated reads a missing key as null and still passes both to
     * setTarget.
     */
    public static PaymentCardVerificationFragment newInstanceWithModeAndPromo(String mode, String promoCode) {
        Bundle args = new Bundle();
        args.putString(KEY_PAYMENT_MODE, mode);
        args.putString(KEY_PAYMENT_PROMOCODE, promoCode);
        PaymentCardVerificationFragment fragment = new PaymentCardVerificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, so presenter is set before onViewCreated uses it.
        getComponent().injectPaymentCardVerificationFragment(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify_card, container, false);
    }

    @Override
    public void onDestroy() {
        // Detaching the presenter and clearing both web clients stops late presenter or page
        // callbacks from reaching this fragment once it is destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding first makes mHeaderTitle and mWebView non-null before any presenter call below
        // can reach the view methods that use them.
        ButterKnife.bind(this, view);

        presenter.attachView(this);
        presenter.openScreen(getActivity(), PaymentCardVerificationFragment.class.getSimpleName(), this);

        String mode = null;
        String promoCode = null;
        if (getArguments() != null) {
            mode = getArguments().getString(KEY_PAYMENT_MODE, null);
            promoCode = getArguments().getString(KEY_PAYMENT_PROMOCODE, null);
            presenter.setTarget(mode, promoCode);
        }

        mHeaderTitle.setText(R.string.payment_verify_card_title);

        // The WebView is configured before submitCard, so the verification client is already in
        // place whenever loadPaymentPage is called.
        setupWebView();

        // The spinner stays on until the web client sees a page finish or an error, or until
        // onPaymentResult turns it off.
        setRefreshing(true);
        presenter.submitCard();
    }

    @Override
    public void loadPaymentPage(String html) {
        setRefreshing(true);
        // A null MIME type makes WebView treat the string as text/html; any later navigation from
        // the page goes through VerificationWebViewClient.
        mWebView.loadDataWithBaseURL(null, html, null, null, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    void setupWebView() {
        webClient = new VerificationWebViewClient();
        mWebView.setWebViewClient(webClient);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // setInitialScale(1), together with overview mode and wide viewport, opens the page zoomed
        // out to its full width.
        mWebView.setInitialScale(1);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    public int getContainerId() {
        return R.id.content;
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        // Both BaseFragment checks must pass, so a tap that is not allowed, or one made after the
        // fragment is gone, does nothing.
        if (isClickAllowed() && isAlive()) {
            goBack();
        }
    }

    @Override
    public void goBack() {
        // With no listener set, going back does nothing.
        if (listener != null) {
            listener.navigateBack();
        }
    }

    @Override
    public void goToMain() {
        // Any failure here, for instance when the fragment is no longer attached, is caught and
        // only printed, so the screen stays where it is.
        try {
            Activity activity = getActivity();
            startActivity(MainActivity.createIntent(getContext()));
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataLoaded(UserData userData) {

    }

    /**
     * Called by the web client. Example: a URL ending "#payment-failed" leads to
     * onPaymentResult(false), which stops the spinner, hides the WebView and calls
     * reportVerification(false).
     */
    public void onPaymentResult(boolean success) {
        // only the first result reported by the page counts
        if (resultSent) {
            return;
        }
        // The flag is set before the isAlive check, so a result that arrives after the fragment is
        // gone is consumed and never reported later.
        resultSent = true;

        if (!isAlive()) {
            return;
        }

        setRefreshing(false);
        // Hiding the WebView stops further interaction with the page while the presenter handles
        // the result.
        mWebView.setVisibility(View.GONE);
        presenter.reportVerification(success);
    }

    @Override
    public String getFragmentTag() {
        return PaymentCardVerificationFragment.class.getSimpleName();
    }

    private void dismissAndGoBack(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        goBack();
    }

    /**
     * Success goes to MainActivity. A failure with retry returns to the previous screen, and a
     * failure without retry also goes to MainActivity.
     */
    private void dismissAndNavigate(boolean isSuccess, boolean hasRetry, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (isSuccess) {
            goToMain();
        } else {
            if (hasRetry) {
                goBack();
            } else {
                goToMain();
            }
        }
    }

    @Override
    public synchronized void showNotification(String code, boolean recoverable) {
        String msg = null;

        if (recoverable) {
            msg = getString(R.string.dialog_PaymentEditCard_Message);
        } else {
            switch (code) {
                case "NOTIFICATION_PCVS_RST_CRD":
                    msg = getString(R.string.dialog_PaymentCardVerification_Failed_ResetCard_Message);
                    break;
                case "NOTIFICATION_PCVS_DCL_CRD_ISS":
                    msg = getString(R.string.dialog_PaymentCardVerification_Failed_DeclineCard_Message);
                    break;
                case "NOTIFICATION_PCVS_INS_FNDS":
                    msg = getString(R.string.dialog_PaymentCardVerification_Failed_InsufficientFunds_Message);
                    break;
                case "NOTIFICATION_PCVS_EXP_CRD":
                    msg = getString(R.string.dialog_PaymentCardVerification_Failed_ExpiredCard_Message);
                    break;
                case "NOTIFICATION_PCVS_INV_CRD":
                    msg = getString(R.string.dialog_PaymentCardVerification_Failed_InvalidCard_Message);
                    break;
                case "NOTIFICATION_PCVS_THR_DS_FL":
                    msg = getString(R.string.dialog_PaymentCardVerification_Failed_ThreeDSecureFailed_Message);
                    break;
                case "NOTIFICATION_PCVS_TRNS_PROC":
                    msg = getString(R.string.dialog_PaymentCardVerification_Failed_TransactionProcessingProblem_Message);
                    break;
                case "NOTIFICATION_PCVS_EXC_WTH_FRQ":
                    msg = getString(R.string.dialog_PaymentCardVerification_Failed_ExceededWithdrawalFrequency_Message);
                    break;
                case "NOTIFICATION_PCVS_OTHER":
                    msg = getString(R.string.dialog_PaymentCardVerification_Failed_OtherReason_Message);
                    break;

                case "NOTIFICATION_RPF_RST_CRD":
                    msg = getString(R.string.payment_refund_failed_status_ResetCard_Message);
                    break;
                case "NOTIFICATION_RPF_DCL_CRD_ISS":
                    msg = getString(R.string.payment_refund_failed_status_DeclineCard_Message);
                    break;
                case "NOTIFICATION_RPF_INS_FNDS":
                    msg = getString(R.string.payment_refund_failed_status_InsufficientFunds_Message);
                    break;
                case "NOTIFICATION_RPF_EXP_CRD":
                    msg = getString(R.string.payment_refund_failed_status_ExpiredCard_Message);
                    break;
                case "NOTIFICATION_RPF_INV_CRD":
                    msg = getString(R.string.payment_refund_failed_status_InvalidCard_Message);
                    break;
                case "NOTIFICATION_RPF_THR_DS_FL":
                    msg = getString(R.string.payment_refund_failed_status_ThreeDSecureFailed_Message);
                    break;
                case "NOTIFICATION_RPF_TRNS_PROC":
                    msg = getString(R.string.payment_refund_failed_status_TransactionProcessingProblem_Message);
                    break;
                case "NOTIFICATION_RPF_EXC_WTH_FRQ":
                    msg = getString(R.string.payment_refund_failed_status_ExceededWithdrawalFrequency_Message);
                    break;
                case "NOTIFICATION_RPF_OTHER":
                    msg = getString(R.string.payment_refund_failed_status_OtherReason_Message);
                    break;
            }
        }

        if (msg == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(msg);
        // The OK button of every notification dismisses the dialog and goes back, whichever
        // message was shown.
        builder.setPositiveButton(R.string.button_Ok, (dialogInterface, i) -> dismissAndGoBack(dialogInterface, i));
        showDialogBuilder(builder);
    }

    @Override
    public void showPaymentError(boolean hasRetry, boolean isSuccess) {
        String msg;
        if (isSuccess) {
            msg = getString(R.string.dialog_PaymentAddCard_Message);
        } else {
            // The resource text holds a quoted %s placeholder. Removing the exact sequence of
            // space, quote, %s, quote lets the sentence read without a filled-in value.
            msg = getString(R.string.payment_finish_failed).replace(" \"%s\"", "");
        }

        if (msg == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(msg);
        // The OK button carries both flags so dismissAndNavigate can choose where to go.
        builder.setPositiveButton(R.string.button_Ok, (dialogInterface, i) -> dismissAndNavigate(isSuccess, hasRetry, dialogInterface, i));
        showDialogBuilder(builder);
    }

    /**
     * Keeps all navigation inside the WebView and turns finished URLs into payment results; each
     * callback also clears the spinner set by onViewCreated or loadPaymentPage.
     */
    private class VerificationWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true makes the WebView itself follow every link,
            // so onPageFinished sees each URL the page reaches.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setRefreshing(false);

            Log.d("Lumora", "===== onPageFinished = " + url);

            // the payment page reports its outcome through the URL fragment
            boolean succTag = url != null && url.contains("#payment-succesful");
            boolean failTag = url != null && url.contains("#payment-failed");

            if (succTag) {
                onPaymentResult(true);
            } else if (failTag) {
                onPaymentResult(false);
            }

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Load errors only stop the spinner and report no result, so the page stays visible.
            setRefreshing(false);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            setRefreshing(false);
        }
    }
}
