/*
 * Screen for the code sent to a new phone number. The phone comes in the intent and goes both to
 * AddPhoneVerifyPresenter and into the hint text. The code field accepts only letters and digits,
 * at most six, and submits itself once six are present. An SMS broadcast can fill the field with a
 * six-digit code, which triggers the same submit. Submits are dropped unless the resumed flag is
 * set, and leaving through the back button or system back clears the presenter's verify session. A
 * verified phone goes back to the caller under the extra "phone".
 */
package com.belleto.ui.auth;

import app.notifications.DeviceUtils;
import app.notifications.KeyboardUtils;
import app.screen.AddPhoneVerifyPresenter;
import com.google.android.gms.tasks.Task;
import app.view.AddPhoneVerifyView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import ui.base.BaseActivity;
import ui.base.EmptyBackPressHandler;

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

import com.belleto.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class AddButtonPhoneVerificationActivity extends BaseActivity implements AddPhoneVerifyView {

    @BindView(R.id.code_hint)
    TextView mCodeHint;

    @BindView(R.id.code_text)
    EditText mCodeText;

    // Drops every character that is not a letter or a digit
    private final InputFilter codeFilter = new InputFilter() {
        private boolean isAllowedChar(char c) {
            return Character.isLetterOrDigit(c);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder codeBuilder = new StringBuilder(end - start);
            boolean keepOriginal = true;
            for (int i = start; i < end; i++) {
                char chr = source.charAt(i);
                if (isAllowedChar(chr)) {
                    codeBuilder.append(chr);
                } else {
                    keepOriginal = false;
                }
            }

            if (keepOriginal) {
                return null;
            }
            // A Spanned source gets a SpannableString back, with spans copied onto it from the
            // source.
            if (source instanceof Spanned) {
                SpannableString code = new SpannableString(codeBuilder);
                TextUtils.copySpansFrom((Spanned) source, start, codeBuilder.length(), null, code, 0);
                return code;
            } else {
                return codeBuilder;
            }
        }
    };
    @Inject
    AddPhoneVerifyPresenter presenter;
    /**
     * Gate for submitCode: set true by onStart and onResume, false by onPause.
     */
    private boolean resumed;
    /**
     * Created anew by registerSmsReceiver and set to null once unregistered, so a second
     * unregister does nothing.
     */
    private BroadcastReceiver smsReceiver;

    public static Intent createIntent(Context context, String phone) {
        Intent intent = new Intent(context, AddButtonPhoneVerificationActivity.class).setPackage(context.getPackageName());
        intent.putExtra("KEY_NEW_PHONE_VERIFY", phone);
        return intent;
    }

    private void setupCodeInput() {
        InputFilter[] filters = new InputFilter[2];
        filters[0] = codeFilter;
        // Filters run in array order, so rejected characters are removed before the six-character
        // limit counts them.
        filters[1] = new InputFilter.LengthFilter(6);
        mCodeText.setFilters(filters);
        mCodeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String otp = mCodeText.getText().toString();
                // Runs on every change, including setText from the SMS receiver. Any change that
                // leaves exactly six characters submits, for example typing the sixth digit.
                if (otp != null && otp.length() == 6) {
                    // Submit
                    submitCode();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void createSmsReceiver() {
        this.smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Only this custom action is handled. Its "code" extra is searched for the
                    // first run of six digits.
                    if ("com.belleto.SmsReceived".equals(intent.getAction())) {
                        String message = (String) intent.getExtras().get("code");
                        if (message != null) {
                            String validCode = null;
                            // Example: "Code 1234567" matches "123456", the first six consecutive
                            // digits. Text with no such run leaves the field unchanged.
                            Matcher matcher = Pattern.compile("(\\d{6})").matcher(message);
                            if (matcher.find()) {
                                validCode = matcher.group(0);
                            }
                            if (validCode != null) {
                                // Setting the text runs the watcher, which submits the code only
                                // if the screen is resumed.
                                mCodeText.setText(validCode);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Success needs no action. Failure is only logged through logError.
     */
    private static void onTaskSuccess(Void ignored) {
    }

    /**
     * Unregisters before finishing, so the receiver is already null when onDestroy tries to
     * unregister again.
     */
    private void finishVerification() {
        unregisterSmsReceiver();
        finish();
    }

    private static void logError(Exception e) {
        e.printStackTrace();
    }

    private void registerSmsReceiver() {
        try {
            createSmsReceiver();
            IntentFilter filter = new IntentFilter("com.belleto.SmsReceived");
            if (smsReceiver != null) {
                // Exceptions from creating or registering the receiver are logged. The code can
                // still be typed by hand.
                DeviceUtils.registerReceiverCompat(this, smsReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSmsRetriever() {
        // Starts the Play services SMS Retriever; the listeners below only observe the outcome of
        // starting it.
        Task<Void> operation = SmsRetriever.getClient(this).startSmsRetriever();
        operation.addOnSuccessListener(AddButtonPhoneVerificationActivity::onTaskSuccess);
        operation.addOnFailureListener(AddButtonPhoneVerificationActivity::logError);
    }

    private void unregisterSmsReceiver() {
        try {
            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitCode() {
        if (!resumed) {
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        // Sends the field's current text, which can be shorter than six characters when the send
        // button is pressed.
        presenter.submitVerifyCode(mCodeText.getText().toString());
    }

    @Override
    public void returnPhoneResult(String phone) {
        try {
            // Same RESULT_OK and "phone" extra that AddButtonPhoneActivity reads for request 915.
            setResult(RESULT_OK, new Intent().setPackage(getPackageName()).putExtra("phone", phone));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        if (!isClickAllowed()) {
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        // Clears the session before closing, as system back does through BackHandler.
        presenter.clearVerifySession();
        finishVerification();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_button_phone_verification);

        getComponent().injectAddButtonPhoneVerificationActivity(this);

        ButterKnife.bind(this);

        presenter.attachView(this);
        presenter.openScreen(this, AddButtonPhoneVerificationActivity.class.getSimpleName(), this);

        if (getIntent() != null) {
            String phone = getIntent().getStringExtra("KEY_NEW_PHONE_VERIFY");
            // A missing phone is not given to the presenter. The empty string only fills the hint.
            if (phone != null) {
                presenter.setPhone(phone);
            } else {
                phone = "";
            }

            // The formatted resource is parsed as HTML, so markup in the resource or in the phone
            // is rendered rather than shown as text.
            String html = String.format(getString(R.string.phone_code_descr_show_last), phone);
            mCodeHint.setText(Html.fromHtml(html));
        }

        // Lets system back clear the verify session the same way onBackClick does.
        setBackPressHandler(new BackHandler(this));

        setupCodeInput();

        startSmsRetriever();
        // The receiver registered here is removed by finishVerification or onDestroy, whichever
        // runs first.
        registerSmsReceiver();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        // Drops the handler so the inner BackHandler no longer reaches this activity's presenter.
        setBackPressHandler(null);
        unregisterSmsReceiver();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here until the next onResume, auto-submits from typing or SMS are ignored.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @OnClick(R.id.send)
    public void onSendClick() {
        if (!isClickAllowed()) {
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        submitCode();
    }

    @Override
    protected void onStart() {
        super.onStart();
        resumed = true;
    }

    public class BackHandler extends EmptyBackPressHandler {

        public BackHandler(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public boolean handleBackPress() {
            presenter.clearVerifySession();
            return false;
        }
    }
}
