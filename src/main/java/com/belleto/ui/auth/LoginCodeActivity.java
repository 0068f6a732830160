/*
 * Collects a six-character login code and submits it to LoginCodePresenter, but only after the
 * user has accepted the terms shown by TermsActivity. Input passes through codeFilter and a
 * six-character length limit, and each text change goes to onCodeChanged. onCodeChanged either
 * submits the code or opens the terms screen and marks sendPending. The terms answer returns
 * through onActivityResult under request code 909 to setTermsAccepted, which updates the checkbox
 * and sends any pending code. The navigate methods implement LoginCodeView, and each one starts
 * the next screen and finishes this one.
 */
package com.belleto.ui.auth;

import com.belleto.R;
import com.belleto.ui.main.MainActivity;

import ui.base.BaseActivity;
import android.app.AlertDialog;
import app.screen.LoginCodePresenter;
import app.notifications.KeyboardUtils;
import app.notifications.LocaleUtils;
import app.notifications.Permissions;
import views.LoginCodeView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

public class LoginCodeActivity extends BaseActivity implements LoginCodeView {

    @BindView(R.id.verify_code_send)
    Button mSendButton;

    @BindView(R.id.subtitle_terms_checkbox)
    ImageView mTermsCheckbox;

    @BindView(R.id.subtitle_terms)
    TextView mTermsText;

    @BindView(R.id.code_text)
    EditText mCodeText;

    @Inject
    LoginCodePresenter presenter;

    /**
     * Starts false on every new instance, so each fresh screen asks for consent again; only
     * setTermsAccepted changes it.
     */
    private boolean termsAccepted;
    /**
     * True while a full code waits for the terms answer; setTermsAccepted consumes it and resets
     * it to false whatever the answer.
     */
    private boolean sendPending;
    /**
     * Kept so onDestroy can remove the same listener it added.
     */
    private TextWatcher codeWatcher;

    /**
     * Strips every character that is not a letter or digit from inserted text. Returning null
     * keeps the insertion as typed; otherwise the stripped copy replaces it, with spans copied
     * when the source had them. Example: pasting "12-34 56" yields "123456".
     */
    private final InputFilter codeFilter = (source, start, end, dest, dstart, dend) -> {
        StringBuilder filteredStringBuilder = new StringBuilder(end - start);
        boolean keepOriginal = true;

        for (int i = start; i < end; i++) {
            char ch = source.charAt(i);
            if (isAllowedChar(ch)) {
                filteredStringBuilder.append(ch);
            } else {
                keepOriginal = false;
            }
        }

        if (keepOriginal) {
            return null;
        }

        if (source instanceof Spanned) {
            SpannableString sp = new SpannableString(filteredStringBuilder);
            TextUtils.copySpansFrom((Spanned) source, start, filteredStringBuilder.length(), null, sp, 0);
            return sp;
        }

        return filteredStringBuilder;
    };

    /**
     * Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII digits, so
     * letters may appear in the code.
     */
    private boolean isAllowedChar(char ch) {
        return Character.isLetterOrDigit(ch);
    }

    /**
     * Acts only at exactly six characters; shorter text, including an empty field after deleting,
     * does nothing. With the terms accepted it submits at once; otherwise it records the pending
     * send and opens the terms screen.
     */
    private void onCodeChanged(String code) {
        if (code == null || code.length() != 6) {
            return;
        }

        if (termsAccepted) {
            sendPending = false;
            presenter.submitCode(code);
        } else {
            sendPending = true;
            launchTermsActivity();
        }
    }

    private void clearPendingState() {
        // no-op
    }

    /**
     * Example: the code "A1B2C3" typed before consent sets sendPending. An accepted answer then
     * submits "A1B2C3", read fresh from the field, while a declined answer switches the checkbox
     * off and drops the pending send.
     */
    private void setTermsAccepted(boolean accepted) {
        termsAccepted = accepted;
        // mTermsCheckbox is null outside the bound period, so the drawable is swapped only while
        // the views are bound.
        if (mTermsCheckbox != null) {
            mTermsCheckbox.setBackground(getDrawable(accepted ? R.drawable.checkbox_enabled : R.drawable.check_off));
        }

        if (termsAccepted && sendPending) {
            presenter.submitCode(getCode());
        }
        sendPending = false;
    }

    private String getCode() {
        return mCodeText.getText().toString();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and removes the activities
     * above it, instead of stacking a second code screen.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LoginCodeActivity.class)
            .setPackage(context.getPackageName())
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    private void setupCodeInput() {
        // Filters run in array order, so disallowed characters are stripped before LengthFilter
        // caps the field at six. Pasting "12 3456789" into an empty field leaves "123456".
        InputFilter[] filters = new InputFilter[2];
        filters[0] = codeFilter;
        filters[1] = new InputFilter.LengthFilter(6);
        mCodeText.setFilters(filters);

        mCodeText.addTextChangedListener(codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = mCodeText.getText().toString();
                onCodeChanged(code);
                // The send button is shown only at exactly six characters and hidden at any other
                // length.
                mSendButton.setVisibility(code.length() == 6 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void launchTermsActivity() {
        try {
            // Passes accept=true so the terms screen shows its agree and disagree buttons, and the
            // terms address carries the supported language as its lang parameter.
            Intent intent = TermsActivity.createIntent(
                    this,
                    "https://service.example/oferta?lang=" + LocaleUtils.getSupportedLanguage(this),
                    getString(R.string.title_terms_2),
                    true
            );
            // Request code 909 is the code onActivityResult matches when it reads the consent
            // flag.
            startActivityForResult(intent, 909);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorDialog() {
        try {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.error_dialog_title))
                    .setCancelable(true).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navigateToMain() {
        try {
            // Finishing after starting the next screen keeps the code screen out of the back
            // stack.
            startActivity(MainActivity.createIntent(this));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navigateToCreateButton() {
        try {
            startActivity(CreateButtonActivity.createIntent(this));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navigateToDemoSos() {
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
        // Only RESULT_OK is handled. The terms screen's back button returns RESULT_CANCELED, which
        // leaves termsAccepted and sendPending unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 909:
                // Agree and disagree both answer with RESULT_OK, so the TERMS_IS_ACCEPTED flag
                // decides; a missing flag counts as declined.
                setTermsAccepted(data.getBooleanExtra("TERMS_IS_ACCEPTED", false));
                break;
        }
    }

    @OnClick(R.id.back)
    public void onBackButtonClick() {
        if (!isClickAllowed()) return;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        // Injection must come before attachView, and ButterKnife.bind must come before
        // setupCodeInput, since each of those uses the fields filled here.
        getComponent().injectLoginCodeActivity(this);
        ButterKnife.bind(this);
        presenter.attachView(this);
        presenter.openScreen(this,"LoginCodeActivity",this);

        try {
            // If building the terms subtitle fails, the error is printed, the text view keeps its
            // layout text and setup continues.
            mTermsText.setText(Html.fromHtml(getString(R.string.subtitle_terms_opened)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupCodeInput();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        // Removes the watcher kept in codeWatcher, so no later text change reaches onCodeChanged.
        mCodeText.removeTextChangedListener(codeWatcher);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // After request 908, an error dialog appears when camera image permissions are still
            // missing; other request codes go straight to the superclass.
            case 908:
                if (!Permissions.hasCameraImagePermissions(this))
                    showErrorDialog();
                break;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearPendingState();
    }

    @OnClick(R.id.verify_code_send)
    public void onSendClick() {
        if (!isClickAllowed()) return;
        // Same consent gate as onCodeChanged: without accepted terms, the tap marks the send as
        // pending and opens the terms screen instead.
        if (!termsAccepted) {
            sendPending = true;
            launchTermsActivity();
            return;
        }
        presenter.submitCode(getCode());
    }

    @OnClick(R.id.subtitle_terms_link)
    public void openTermsScreen() {
        if (!isClickAllowed()) return;
        presenter.logScreen("scr_log_cod_trm");
        KeyboardUtils.hideKeyboard(this);
        launchTermsActivity();
    }
}
