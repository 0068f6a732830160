/*
 * Verifies a phone number by collecting a six-character code, typed by the user or filled in from
 * an SMS, and handing it to VerificationPresenter. The phone arrives as an intent extra; it is
 * passed to the presenter and shown in the hint text. onCreate starts the Play Services SMS
 * retriever and registers a receiver that copies the first six-digit run of a received message
 * into the code field, whose watcher submits at six characters. Codes are submitted only while the
 * resumed flag is set. onVerified returns RESULT_OK and finishes, while both back paths clear the
 * presenter session.
 */
package com.belleto.ui.auth;

import com.belleto.R;

import ui.base.BaseActivity;
import ui.base.EmptyBackPressHandler;
import app.screen.VerificationPresenter;
import app.notifications.DeviceUtils;
import app.notifications.KeyboardUtils;
import views.VerificationView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class VerificationActivity extends BaseActivity implements VerificationView {

    @BindView(R.id.verify_code)
    TextView mCodeHint;

    @BindView(R.id.code_text)
    EditText mCodeText;

    @Inject
    VerificationPresenter presenter;

    /**
     * Set in onStart and onResume and cleared in onPause; submitCode checks it so no code is sent
     * while the screen is paused.
     */
    private boolean resumed;
    /**
     * Null until registerSmsReceiver runs and again after unregisterSmsReceiver, which lets
     * unregistering be called twice without error.
     */
    private BroadcastReceiver smsReceiver;

    /**
     * Text made only of letters and digits passes unchanged (null is returned); otherwise a
     * stripped copy replaces it, so "123 456" becomes "123456".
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

    private boolean isAllowedChar(char ch) {
        return Character.isLetterOrDigit(ch);
    }

    /**
     * An inner class, so the system back path can reach the presenter; like onBackClick it clears
     * the session, then returns false.
     */
    public class BackHandler extends EmptyBackPressHandler {

        public BackHandler(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public boolean handleBackPress() {
            presenter.clearSession();
            return false;
        }
    }

    /**
     * The phone extra key must match the one onCreate reads.
     */
    public static Intent createIntent(Context context, String phone) {
        Intent intent = new Intent(context, VerificationActivity.class).setPackage(context.getPackageName());
        intent.putExtra("KEY_NEW_PHONE_VERIFY", phone);
        return intent;
    }

    private void setupCodeInput() {
        InputFilter[] filters = new InputFilter[2];
        filters[0] = codeFilter;
        filters[1] = new InputFilter.LengthFilter(6);
        mCodeText.setFilters(filters);

        mCodeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = mCodeText.getText().toString();
                // Submits automatically once the field holds six characters, whether they were
                // typed, pasted or set by the SMS receiver.
                if (code != null && code.length() == 6) {
                    submitCode();
                }
            }
        });
    }

    private void registerSmsReceiver() {
        try {
            createSmsReceiver();
            // The same action string is checked again in onReceive.
            IntentFilter filter = new IntentFilter("com.belleto.SmsReceived");
            if (smsReceiver != null) {
                DeviceUtils.registerReceiverCompat(this, smsReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSmsRetriever() {
            // Success does nothing and failure is only printed, so the code can still be typed by
            // hand.
            Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
            task.addOnSuccessListener(this::onTaskSuccess);
            task.addOnFailureListener(this::logError);
    }

    private void unregisterSmsReceiver() {
        try {
            if (smsReceiver != null) {
                // Nulling the field after unregistering lets closeScreen and onDestroy both call
                // this method without unregistering twice.
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitCode() {
        // Returns while paused; text set during that time, for example by an SMS, is not sent
        // until the user taps send or edits the code.
        if (!resumed) return;

        KeyboardUtils.hideKeyboard(this);

        String code = mCodeText.getText().toString();
        presenter.submitVerifyCode(code);
    }

    @Override
    public void onVerified() {
        KeyboardUtils.hideKeyboard(this);
        // RESULT_OK with an empty intent tells the caller that verification succeeded.
        setResult(RESULT_OK, new Intent().setPackage(getPackageName()));
        finish();
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        if (!isClickAllowed()) return;
        KeyboardUtils.hideKeyboard(this);
        // closeScreen finishes without setting a result, so the caller gets the default
        // RESULT_CANCELED.
        presenter.clearSession();
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        getComponent().injectVerificationActivity(this);
        ButterKnife.bind(this);
        presenter.attachView(this);
        presenter.openScreen(this,"VerificationActivity",this);

        if (getIntent() != null) {
            String phone = getIntent().getStringExtra("KEY_NEW_PHONE_VERIFY");
            // A missing phone shows an empty number in the title and skips presenter.setPhone.
            if (phone == null) phone = "";
            else presenter.setPhone(phone);
            // verify_title is a format string whose placeholder receives the phone; the result is
            // rendered as HTML.
            String verifyTitle = String.format(getString(R.string.verify_title), phone);
            mCodeHint.setText(Html.fromHtml(verifyTitle));
        }

        // The retriever is started before the receiver is registered, and the filters and watcher
        // are in place before any SMS text can arrive.
        setBackPressHandler(new BackHandler(this));
        setupCodeInput();
        startSmsRetriever();
        registerSmsReceiver();
    }

    private void createSmsReceiver() {
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if ("com.belleto.SmsReceived".equals(action)) {
                        // A missing extras bundle or a non-String code extra throws here, and the
                        // catch below swallows it.
                        String message = (String) intent.getExtras().get("code");
                        if (message != null) {
                            String code = null;
                            // Takes the first run of six digits anywhere in the message: "Code
                            // 123456 expires" gives "123456", and "12345678" gives "123456".
                            Pattern codePattern = Pattern.compile("(\\d{6})");
                            Matcher matcher = codePattern.matcher(message);
                            if (matcher.find()) {
                                code = matcher.group(0);
                            }
                            if (code != null) {
                                // Setting the text runs the filters and the watcher, which submits
                                // the code if the screen is resumed.
                                mCodeText.setText(code);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        // Clearing the back handler and the receiver here covers exits that do not pass through
        // onBackClick.
        setBackPressHandler(null);
        unregisterSmsReceiver();
        super.onDestroy();
    }

    private void closeScreen() {
        unregisterSmsReceiver();
        finish();
    }

    private void onTaskSuccess(Void ignored) {
    }

    private void logError(Exception exception) {
        exception.printStackTrace();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @OnClick(R.id.verify_code_send)
    public void onSendClick() {
        if (!isClickAllowed()) return;
        submitCode();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting resumed already in onStart allows a submit before onResume runs.
        resumed = true;
    }
}
