/*
 * Login screen where the user enters a phone number and accepts the terms before verification.
 * Login with unaccepted terms opens the terms screen for a result and records a pending login. An
 * accepted result then submits the phone. A registered user with a saved phone skips input and
 * goes straight to verification. A successful verification result hands the next step to the
 * presenter and finishes this activity. The presenter chooses the next screen through the open*
 * callbacks.
 */
package com.belleto.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ui.base.BaseActivity;
import com.belleto.R;
import com.belleto.ui.main.MainActivity;
import app.screen.PhonePresenter;
import app.notifications.KeyboardUtils;
import app.notifications.LocaleUtils;
import view.PhoneView;

public class LoginActivity extends BaseActivity implements PhoneView {

    /**
     * These request codes route onActivityResult: 912 for the verification result and 909 for the
     * terms result.
     */
    private static final int CONSTANT_REQUEST_VERIFY = 912;
    private static final int CONSTANT_REQUEST_TERMS = 909;
    @BindView(R.id.phone_edit_text)
    EditText mPhoneEditText;

    @BindView(R.id.terms_text)
    TextView mTermsText;

    @BindView(R.id.terms_checkbox)
    ImageView mTermsCheckbox;

    @Inject
    PhonePresenter presenter;
    private boolean termsAccepted;
    private boolean savedPhoneChecked;
    /**
     * Set when login is pressed before the terms are accepted, so an accepting terms result
     * submits the phone without another tap.
     */
    private boolean pendingTermsLogin;

    /**
     * This is the only path that can submit from a terms result. pendingTermsLogin is cleared
     * afterwards whether or not the terms were accepted, so a declined result drops the pending
     * login.
     */
    private void setTermsAccepted(boolean isTermsAccepted) {
        termsAccepted = isTermsAccepted;
        if (mTermsCheckbox != null) {
            mTermsCheckbox.setBackground(getDrawable(isTermsAccepted ? R.drawable.check_on : R.drawable.check_off));
        }
        if (termsAccepted && pendingTermsLogin) {
            presenter.submitPhone(getPhone());
        }
        pendingTermsLogin = false;
    }

    private String getPhone() {
        return mPhoneEditText.getText().toString();
    }

    public static Intent newIntent(Context context) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task, removing any
        // activities above it, instead of stacking a new instance.
        Intent intent = new Intent(context, LoginActivity.class).setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private void restoreSavedPhone() {
        // savedPhoneChecked limits this to one attempt per activity instance, and only for a
        // registered user. An empty or null saved phone leaves the form for manual entry.
        if (!savedPhoneChecked && presenter.isRegistered()) {
            savedPhoneChecked = true;
            String savedPhone = presenter.loadSavedPhone();
            if (savedPhone != null && savedPhone.length() > 0) {
                mPhoneEditText.setText(savedPhone);
                // The checkbox and flag are set directly instead of through setTermsAccepted, so
                // no submit is triggered here. openVerification is called instead.
                mTermsCheckbox.setBackground(getDrawable(R.drawable.check_on));
                termsAccepted = true;
                openVerification(savedPhone);
            }
        }
    }

    @Override
    public void openMainScreen() {
        // finish follows startActivity so the login screen leaves the back stack. If startActivity
        // throws, finish is skipped and the user stays here.
        try {
            startActivity(MainActivity.createIntent(this));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openChoosePayment() {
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
    public void openVerification(String phone) {
        KeyboardUtils.hideKeyboard(this);
        presenter.logScreen("scr_log_ver_cod");
        try {
            startActivityForResult(VerificationActivity.createIntent(this, phone), CONSTANT_REQUEST_VERIFY);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case CONSTANT_REQUEST_TERMS:
                setTermsAccepted(data.getBooleanExtra("TERMS_IS_ACCEPTED", false));
                break;
            case CONSTANT_REQUEST_VERIFY:
                // A verified phone ends the login screen. The presenter decides what to show next.
                presenter.showVersionStep();
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        getComponent().injectLoginActivity(this);
        ButterKnife.bind(this);
        presenter.attachView(this);
        presenter.openScreen(this, "LoginActivity", this);
        try {
            mTermsText.setText(Html.fromHtml(getString(R.string.terms_of_agreement)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after ButterKnife.bind and attachView, because it reads views and the presenter.
        restoreSavedPhone();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @OnClick(R.id.login_button)
    public void onLoginButtonClick() {
        if (isClickAllowed()) {
            KeyboardUtils.hideKeyboard(this);

            // Example: with termsAccepted false, the tap sets the pending flag and opens the terms
            // screen. An OK result carrying TERMS_IS_ACCEPTED=true then calls submitPhone.
            if (!termsAccepted) {
                pendingTermsLogin = true;
                openTerms();
            } else {
                presenter.submitPhone(getPhone());
            }
        }
    }

    @OnClick(R.id.login_code_button)
    public void onLoginCodeButtonClick() {
        KeyboardUtils.hideKeyboard(this);
        presenter.logScreen("scr_log_con_cod");
        try {
            startActivity(LoginCodeActivity.createIntent(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.terms_link)
    public void onTermsScreenClicked() {
        if (isClickAllowed()) {
            presenter.logScreen("scr_log_trm");
            KeyboardUtils.hideKeyboard(this);
            openTerms();
        }
    }

    private void openTerms() {
        try {
            // The terms page is requested in the language returned by
            // LocaleUtils.getSupportedLanguage. It is opened for a result, so acceptance comes
            // back through CONSTANT_REQUEST_TERMS.
            String uri =
                    "https://service.example/oferta?lang=" + LocaleUtils.getSupportedLanguage(this);
            startActivityForResult(
                    TermsActivity.createIntent(this, uri, getString(R.string.rules), true),
                    CONSTANT_REQUEST_TERMS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
