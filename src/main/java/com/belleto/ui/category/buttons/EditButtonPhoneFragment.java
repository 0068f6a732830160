/*
 * Screen for entering a new phone number for the device whose id it receives in its arguments. The
 * typed number goes to PhoneAddPresenter.addPhone. The PhoneAddView callbacks then take one of two
 * paths: they either hand the number straight to the registered PhoneListener and close the
 * screen, or open the verification screen as a child whose code listener forwards the verified
 * number to that same PhoneListener. The presenter is attached in onViewCreated and detached in
 * onDestroy, which also drops the listener and the activity back handler.
 */
package com.belleto.ui.category.buttons;

import com.belleto.R;

import app.presenter2.PhoneAddPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import views.PhoneAddView;

import ui.base.BaseActivity;
import ui.base.BaseFragment;
import ui.base.EmptyBackPressHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

public class EditButtonPhoneFragment extends BaseFragment implements PhoneAddView
{
	private boolean editMode;
	@Inject
	PhoneAddPresenter presenter;
	@BindView(R.id.phone)
	EditText mPhoneEditText;
	@BindView(R.id.device_name)
	TextView mTitle;
	@BindView(R.id.device_item_hint)
	TextView mSubTitle;
	private PhoneListener phoneListener;

	/**
	 * Stores the mode and device id in the arguments that onViewCreated reads back, so both values
	 * outlive the fragment being recreated.
	 */
	public static EditButtonPhoneFragment newInstance(boolean editMode, int deviceId)
	{
		Bundle args = new Bundle();
		args.putBoolean("KEY_IS_EDIT_MODE", editMode);
		args.putInt("DEVICE_ID", deviceId);

		EditButtonPhoneFragment fragment = new EditButtonPhoneFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Does nothing when no listener is set, for example after onDestroy has cleared it.
	 */
	public void notifyPhoneListener(String newPhone)
	{
		if (this.phoneListener != null)
		{
			this.phoneListener.accept(newPhone);
		}
	}

	public void setPhoneListener(PhoneListener listener)
	{
		this.phoneListener = listener;
	}

	/**
	 * Hands the number on first, then asks the base-class listener to close this screen; each step
	 * is skipped when its listener is null.
	 */
	@Override
	public void onPhoneEntered(String phone)
	{
		this.notifyPhoneListener(phone);

		if (this.listener != null)
		{
			this.listener.navigateBack();
		}
	}

	/**
	 * The child gets the id read back from the presenter, and its code listener routes a verified
	 * number to this fragment's PhoneListener, so both paths end in the same callback.
	 */
	@Override
	public void onPhoneVerificationRequested(String phone)
	{
		presenter.logScreen("scr_edt_phn_ver");

		EditButtonPhoneVerificationFragment fragment =
				EditButtonPhoneVerificationFragment.newInstance(phone, this.presenter.getTargetId());
		fragment.setCodeListener(newPhone -> this.notifyPhoneListener(newPhone));
		this.attachAsChild(fragment);
	}

	@Override
	public int getContainerId()
	{
		return R.id.fl_child_fragment_container;
	}

	@OnClick(R.id.iv_back)
	public void onBackClick()
	{
		// Clicks refused by the base class's isClickAllowed gate are dropped.
		if (!this.isClickAllowed())
		{
			return;
		}

		if (this.listener != null)
		{
			this.listener.navigateBack();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Injection runs here, before onViewCreated uses the presenter.
		getComponent().injectEditButtonPhoneFragment(this);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_button_phone_add, container, false);
	}

	@Override
	public void onDestroy()
	{
		if (this.presenter != null)
		{
			this.presenter.detachView();
		}

		// The host is cast to BaseActivity, so this fragment must live in one; with no activity
		// the handler reset is skipped.
		BaseActivity act = (BaseActivity) this.getActivity();

		if (act != null)
		{
			act.setBackPressHandler(null);
		}

		this.phoneListener = null;

		super.onDestroy();
	}

	@OnClick(R.id.btn_new_number_send)
	public void onSendClicked()
	{
		if (!this.isClickAllowed())
		{
			return;
		}

		// The field text is sent exactly as typed, with no trimming or checks in this class.
		this.presenter.addPhone(this.mPhoneEditText.getText().toString());
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Binding comes first because every view field used below is null until ButterKnife fills
		// it.
		ButterKnife.bind(this, view);

		int channelId = -1;

		if (this.getArguments() != null)
		{
			// A missing key falls back to edit mode and device id -1; with no arguments at all,
			// editMode keeps its false default and the id stays -1.
			this.editMode = this.getArguments().getBoolean("KEY_IS_EDIT_MODE", true);
			channelId = this.getArguments().getInt("DEVICE_ID", -1);
		}

		// The view is attached before openScreen and setTargetId run.
		this.presenter.attachView(this);
		this.presenter.openScreen(this.getActivity(), this.getFragmentTag(), this);
		this.presenter.setTargetId(channelId);

		mTitle.setText("");
		mSubTitle.setText(getString(this.editMode ? R.string.change_contact : R.string.add_contact));
		mPhoneEditText.setHint(getString(R.string.landing_notify_phone_hint));

		BaseActivity act = (BaseActivity) this.getActivity();

		if (act != null)
		{
			// The installed handler answers false to every back press; onDestroy removes it again.
			act.setBackPressHandler(new ActivityBackCallback(act));
		}
	}

	@Override
	public String getFragmentTag()
	{
		return EditButtonPhoneFragment.class.getSimpleName();
	}


	public class ActivityBackCallback extends EmptyBackPressHandler
	{
		public ActivityBackCallback(FragmentActivity fragmentActivity)
		{
			super(fragmentActivity);
		}

		@Override
		public boolean handleBackPress()
		{
			return false;
		}
	}

	public interface PhoneListener
	{
		void accept(String newPhone);
	}
}
