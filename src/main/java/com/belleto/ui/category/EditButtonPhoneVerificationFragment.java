/*
 * Collects a code of up to six letters or digits for a phone number and hands it to an injected
 * presenter. The number arrives through newInstance's arguments, goes to the presenter and appears
 * in the hint. The code is typed or filled in from an app-local SmsReceived broadcast after
 * SmsRetriever is started, and reaching six characters submits it. On onCodeVerified the
 * registered CodeCallback gets the value and the screen navigates back. While shown, back presses
 * are blocked; onDestroy restores the handler, unregisters the receiver and drops the callback.
 */
package com.belleto.ui.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import ea.ActivityBackHandler;
import ea.BaseFragment;
import ea.HostActivity;
import t9.PhoneVerificationPresenter;
import x9.PhoneVerificationView;

/**
 * Screen for verifying phone number.
 */

public class EditButtonPhoneVerificationFragment extends BaseFragment implements PhoneVerificationView {

  /**
   * Argument key under which newInstance stores the phone number and onViewCreated reads it back.
   */
  private static final String KEY_NEW_PHONE_VERIFY = "KEY_NEW_PHONE_VERIFY";

  @BindView(R.id.code) EditText mCodeText;
  @BindView(R.id.hint) TextView mCodeHint;

  @Inject
  PhoneVerificationPresenter presenter;

  /**
   * Receives the result of a successful verification; set from outside through setCallback and
   * cleared in onDestroy so it is not called afterwards.
   */
  private CodeCallback callback;

  public interface CodeCallback {

    void onCodeReady(String code);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_edit_button_phone_verification, container, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs in onCreate so the presenter exists before onViewCreated attaches it.
    getComponent().inject(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ButterKnife.bind(this, view);

    // A missing argument leaves phone null: the presenter is then not given a number, and the hint
    // is formatted with an empty string instead.
    String phone = null;
    if (getArguments() != null) {
      phone = getArguments().getString(KEY_NEW_PHONE_VERIFY, null);
    }

    presenter.attach(this);
    presenter.startScreen(getActivity(), "EditButtonPhoneVerificationFragment");

    if (phone != null) {
      presenter.setPhone(phone);
    } else {
      phone = "";
    }

    String hintText = String.format(getString(R.string.text_phone_verification_hint), phone);
    // The hint resource is a format string with one slot for the number, and its markup is
    // rendered through Html.fromHtml.
    mCodeHint.setText(Html.fromHtml(hintText));

    HostActivity hostActivity = (HostActivity) getActivity();
    if (hostActivity != null) {
      // Back presses stay blocked while this screen is up; onDestroy sets the handler back to
      // null.
      hostActivity.setBackHandler(new BackBlockingHandler(hostActivity));
    }

    // Filters and the auto-submit watcher go on before SMS listening starts, so a code set by the
    // receiver passes through them too.
    setupCodeInput();
    observeSmsRequest();
    registerSmsReceiver();
  }

  @Override
  public void onDestroy() {
    // Guards against a presenter that was never injected.
    if (presenter != null) {
      presenter.destroy();
    }
    HostActivity hostActivity = (HostActivity) getActivity();
    if (hostActivity != null) {
      hostActivity.setBackHandler(null);
    }

    unregisterSmsReceiver();

    callback = null;

    super.onDestroy();
  }

  @Override
  public int getContainerId() {
    return R.id.container;
  }

  @Override
  public String getTitle() {
    return EditButtonFragment.class.getSimpleName();
  }

  @Override
  public void onCodeVerified(String phone) {
    // onCodeReady receives the phone value reported by the presenter, not the typed code.
    if (callback != null) {
      callback.onCodeReady(phone);
    }
    if (navigationCallback != null) {
      navigationCallback.navigateBack();
    }
  }

  @OnClick(R.id.send)
  public void onSendClicked() {
    // Clicks are ignored whenever canProceed() returns false.
    if (!canProceed()) {
      return;
    }
    submitCode();
  }

  @OnClick(R.id.back)
  public void onBackClick() {
    if (!canProceed()) {
      return;
    }
    if (navigationCallback != null) {
      navigationCallback.navigateBack();
    }
  }

  private BroadcastReceiver smsReceiver;
  /**
   * Any earlier receiver is unregistered first, so repeated calls leave only one listening. From
   * API 33 it is registered as not exported, so only this app's broadcasts reach it. Failures are
   * printed and swallowed.
   */
  private void registerSmsReceiver() {
    try {
      unregisterSmsReceiver();
      createSmsReceiver();
      IntentFilter intentFilter = new IntentFilter("com.belleto.SmsReceived");
      if (smsReceiver != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          getContext().registerReceiver(smsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
          getContext().registerReceiver(smsReceiver, intentFilter);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void createSmsReceiver() {
    smsReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          if ("com.belleto.SmsReceived".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // A missing extras bundle throws here and is swallowed by the catch below.
            String message = (String) bundle.get("code");
            if (message != null) {

              // Takes the first run of six digits anywhere in the message, e.g. 'Your code is
              // 482913.' gives '482913'. A message with no such run leaves the field unchanged.
              final Pattern pattern = Pattern.compile("(\\d{6})");
              final Matcher matcher = pattern.matcher(message);

              String code = null;
              if (matcher.find()) {
                code = matcher.group(0);
              }

              if (code != null) {
                // Setting the text fires the watcher from setupCodeInput, so a found code is
                // submitted right away.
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

  /**
   * The field is nulled only after a successful unregister.
   */
  private void unregisterSmsReceiver() {
    try {
      if (smsReceiver != null) {
        getContext().unregisterReceiver(smsReceiver);
        smsReceiver = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Success needs no action; a failure to start the retriever is only logged.
   */
  private static void onRequestSucceeded(Void unused) {}

  private static void onRequestFailed(Exception e) {
    e.printStackTrace();
  }

  private void observeSmsRequest() {
    Task<Void> task = SmsRetriever.getClient(getContext()).startSmsRetriever();
    task.addOnSuccessListener(u -> onRequestSucceeded(u));
    task.addOnFailureListener(e -> onRequestFailed(e));
  }

  private void submitCode() {
    // Sends whatever the field holds; the filters keep it to at most six letters or digits.
    presenter.verifyCode(mCodeText.getText().toString());
  }

  public void setCallback(CodeCallback callback) {
    this.callback = callback;
  }

  /**
   * phone may be null; onViewCreated then shows the hint with an empty number.
   */
  public static EditButtonPhoneVerificationFragment newInstance(String phone) {
    Bundle args = new Bundle();
    args.putString(KEY_NEW_PHONE_VERIFY, phone);
    EditButtonPhoneVerificationFragment fragment = new EditButtonPhoneVerificationFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void setupCodeInput() {
    // Filters run in array order: the character filter first drops anything that is not a letter
    // or digit, then LengthFilter cuts the result to six characters.
    InputFilter filter = digitFilter;
    InputFilter[] filters = {
        filter,
        new InputFilter.LengthFilter(6)
    };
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
        String text = mCodeText.getText().toString();
        // Exactly six characters triggers submission. Since the text cannot grow past six, each
        // edit that leaves six characters, such as replacing one, submits again.
        if ((text != null) && (text.length() == 6)) {
          // Verify the code
          submitCode();
        }
      }
    });
  }

  /**
   * Installed as the host's back handler in onViewCreated; canGoBack returns false on every call.
   */
  public class BackBlockingHandler extends ActivityBackHandler {

    public BackBlockingHandler(FragmentActivity activity) {
      super(activity);
    }

    @Override
    public boolean canGoBack() {
      return false;
    }
  }

  /**
   * Keeps each letter or digit of the incoming text and drops everything else, e.g. pasting
   * 'ab-12' yields 'ab12'.
   */
  private final InputFilter digitFilter = new InputFilter() {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      StringBuilder result = new StringBuilder(end - start);
      boolean passed = true;
      for (int i = start; i < end; i++) {
        char c = source.charAt(i);
        if (isLetterOrDigit(c)) {
          result.append(c);
        } else {
          passed = false;
        }
      }
      // Returning null tells the framework to accept the input unchanged, which is the case only
      // when nothing was dropped.
      if (passed) {
        return null;
      }
      // Spans from a styled source are copied onto the shortened text so its formatting survives.
      if (source instanceof Spanned) {
        SpannableString spannableString = new SpannableString(result);
        TextUtils.copySpansFrom((Spanned) source, start, result.length(), null,
            spannableString, 0);
        return spannableString;
      } else {
        return result;
      }
    }

    private boolean isLetterOrDigit(char c) {
      return Character.isLetterOrDigit(c);
    }
  };
}
