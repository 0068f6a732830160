/*
 * Screen for entering a phone number, either to add one or to change it. onCreate injects and
 * attaches AddPhonePresenter, reads edit mode from the intent to pick the title, and may prefill a
 * saved phone and jump straight to verification. Send passes the typed text to the presenter. The
 * verification screen is started for result with request code 915, and the phone it returns is
 * handed back to this screen's caller as a RESULT_OK intent extra named "phone".
 */
package com.belleto.ui.auth;

import app.notifications.KeyboardUtils;
import app.screen.AddPhonePresenter;
import app.view.AddPhoneView;
import ui.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import javax.inject.Inject;

public class AddButtonPhoneActivity extends BaseActivity implements AddPhoneView {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.phone_edit_text)
    EditText mPhoneEditText;
    @Inject
    AddPhonePresenter presenter;
    /**
     * Read from KEY_IS_EDIT_MODE in onCreate. In the code here it only chooses the title string.
     */
    private boolean editMode;
    /**
     * Set before the saved phone is loaded, so prefill runs at most once per activity instance,
     * even when no phone is found.
     */
    private boolean phonePrefilled;

    private String getPhoneText() {
        return mPhoneEditText.getText().toString();
    }

    public static Intent createIntent(Context context, boolean editMode) {
        Intent intent = new Intent(context, AddButtonPhoneActivity.class).setPackage(context.getPackageName());
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on the back stack and drops the
        // activities above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KEY_IS_EDIT_MODE", editMode);
        return intent;
    }

    // Fills in a saved phone once and goes straight to verification
    private void prefillPhone() {
        // Nothing is filled when the presenter reports that a phone cannot be added.
        if (phonePrefilled || !presenter.canAddPhone()) {
            return;
        }
        phonePrefilled = true;
        String phone = presenter.loadSavedPhone();
        if (phone != null && phone.length() > 0) {
            mPhoneEditText.setText(phone);
            startVerification(phone);
        }
    }

    @Override
    public void returnPhoneResult(String phone) {
        try {
            setResult(RESULT_OK, new Intent().setPackage(getPackageName()).putExtra("phone", phone));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startVerification(String phone) {
        KeyboardUtils.hideKeyboard(this);
        presenter.logScreen("scr_add_phn_ver");
        try {
            // 915 must match the request code checked in onActivityResult.
            startActivityForResult(AddButtonPhoneVerificationActivity.createIntent(this, phone), 915);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed verification leaves this screen open. Only RESULT_OK for request
        // 915 is forwarded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 915:
                    try {
                        // A null intent or missing extras throws here. The catch logs it and the
                        // screen stays open.
                        String phone = (String) intent.getExtras().get("phone");
                        returnPhoneResult(phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        // Continues only when isClickAllowed returns true.
        if (!isClickAllowed()) {
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_button_phone);

        getComponent().injectAddButtonPhoneActivity(this);

        ButterKnife.bind(this);

        presenter.attachView(this);
        presenter.openScreen(this, AddButtonPhoneActivity.class.getSimpleName(), this);

        if (getIntent() != null) {
            editMode = getIntent().getBooleanExtra("KEY_IS_EDIT_MODE", false);
        }

        mTitle.setText(getString(editMode ? R.string.phone_change : R.string.add_phone));

        mPhoneEditText.setHint(getString(R.string.phone_mask));

        prefillPhone();
    }

    @Override
    protected void onDestroy() {
        // Guarded so a null presenter field does not throw during teardown.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @OnClick(R.id.send)
    public void onSendClicked() {
        if (!isClickAllowed()) {
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        // The raw field text is passed on unmodified, with no checks done in this activity.
        presenter.submitPhone(getPhoneText());
    }
}
