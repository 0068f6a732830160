/*
 * Screen for entering a phone number, opened from EditButtonFragment. The send button passes the
 * typed text to the injected presenter, which answers through PhoneSendView: onPhoneSent hands the
 * number to the registered PhoneSelectionListener and goes back, while onPhoneVerificationRequired
 * pushes a verification screen whose callback is onPhoneSent itself. An edit-mode flag from the
 * arguments picks the title and hint texts, and system back is disabled while the screen is shown.
 */
package com.belleto.ui.category;

import android.os.Bundle;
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

import javax.inject.Inject;

import base.ActivityBackHandler;
import base.BaseFragment;
import base.HostActivity;
import mvp.BasePresenter;
import presenters.EditButtonPhonePresenter;
import views.PhoneSendView;
import navigation.NavigationCallback;

public class EditButtonPhoneFragment extends BaseFragment implements PhoneSendView {
    @Inject
    EditButtonPhonePresenter presenter;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.phone)
    EditText mPhoneEditText;
    /**
     * Set by the opening screen through setPhoneListener and cleared in onDestroy; when null,
     * onPhoneSent still navigates back but delivers the number nowhere.
     */
    private PhoneSelectionListener phoneListener;
    private boolean editMode;

    public static EditButtonPhoneFragment newInstance(boolean isEditMode) {
        Bundle args = new Bundle();
        args.putBoolean("KEY_IS_EDIT_MODE", isEditMode);
        EditButtonPhoneFragment fragment = new EditButtonPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reached both from the presenter and from the verification screen, so either path delivers
     * the number the same way.
     */
    @Override
    public void onPhoneSent(String phone) {
        if (phoneListener != null) {
            phoneListener.onPhoneSelected(phone);
        }
        NavigationCallback callback = this.callback;
        if (callback != null) {
            callback.navigateBack();
        }
    }

    @Override
    public void onPhoneVerificationRequired(String phone) {
        EditButtonPhoneVerificationFragment fragment = EditButtonPhoneVerificationFragment.newInstance(phone);
        // The verification screen reports back into onPhoneSent, which passes the number on and
        // then leaves this screen too.
        fragment.setCallback(this::onPhoneSent);
        pushFragment(fragment);
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        if (!isActive()) {
            return;
        }
        NavigationCallback callback = this.callback;
        if (callback != null) {
            callback.navigateBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        BasePresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.detach();
        }
        HostActivity activity = (HostActivity) getActivity();
        if (activity != null) {
            activity.setBackHandler(null);
        }
        // Dropping the listener releases the opening screen's method reference.
        phoneListener = null;
        super.onDestroy();
    }

    @OnClick(R.id.send)
    public void onSendClicked() {
        if (!isActive()) {
            return;
        }
        presenter.sendPhone(mPhoneEditText.getText().toString());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // With no arguments editMode stays false, while a bundle that lacks the key gives
            // true.
            editMode = getArguments().getBoolean("KEY_IS_EDIT_MODE", true);
        }
        // The presenter is attached only here, after binding, so its callbacks can use the bound
        // views.
        presenter.attachView(this);
        presenter.logScreen(getActivity(), "EditButtonPhoneFragment");

        // Example: editMode true gives the change-phone title and new-phone hint; false gives the
        // add-phone texts.
        mTitle.setText(getString(editMode ? R.string.CHANGE_PHONE_TITLE : R.string.ADD_PHONE_TITLE));
        mPhoneEditText.setHint(getString(editMode ? R.string.TEXTFIELD_NEW_PHONE_PLACEHOLDER : R.string.TEXTFIELD_PHONE_PLACEHOLDER));

        final HostActivity activity = (HostActivity) getActivity();
        if (activity != null) {
            activity.setBackHandler(new EditButtonPhoneNoBackHandler(activity));
        }
    }

    public void setPhoneListener(PhoneSelectionListener listener) {
        phoneListener = listener;
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public String getScreenName() {
        return EditButtonFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_button_phone, container, false);
    }

    /**
     * The single callback through which a confirmed number leaves this screen.
     */
    public interface PhoneSelectionListener {
        void onPhoneSelected(String phone);
    }

    /**
     * Returning false from isBackEnabled blocks system back while this handler is installed;
     * onDestroy removes it.
     */
    public class EditButtonPhoneNoBackHandler extends ActivityBackHandler {
        public EditButtonPhoneNoBackHandler(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public boolean isBackEnabled() {
            return false;
        }
    }
}
