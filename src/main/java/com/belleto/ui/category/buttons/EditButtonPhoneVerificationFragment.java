/*
 * Verification screen for a new phone number: it shows where the code was sent and takes a code of
 * up to six letters or digits. It sends the code to PhoneVerifyPresenter when the send button is
 * pressed or as soon as the field holds six characters. The field can also be filled from an app
 * broadcast carrying SMS text, and the SMS Retriever client is started alongside it. When
 * onCodeVerified is called, the new number goes to the CodeListener and two back-stack entries are
 * popped. onViewCreated sets up the presenter, back handler, input and receiver, and onDestroy
 * releases them.
 */
package com.belleto.ui.category.buttons;

import com.belleto.R;

import app.presenter2.PhoneVerifyPresenter;

import views.PhoneVerifyView;

import app.notifications.DeviceUtils;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import ui.base.BaseActivity;
import ui.base.BaseFragment;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class EditButtonPhoneVerificationFragment extends BaseFragment implements PhoneVerifyView
{
	@Inject
	PhoneVerifyPresenter presenter;
	@BindView(R.id.code_text)
	EditText mCodeText;
	@BindView(R.id.code_hint)
	TextView mCodeHint;
	private BroadcastReceiver smsReceiver;
	// Keeps only letters and digits in the entered code
	private final InputFilter codeFilter = new InputFilter()
	{
		private boolean isLetterOrDigit(char c)
		{
			return Character.isLetterOrDigit(c);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			boolean good = true;
			StringBuilder sb = new StringBuilder(end - start);

			for (int i = start; i < end; i++)
			{
				char c = source.charAt(i);

				if (this.isLetterOrDigit(c))
				{
					sb.append(c);
				}
				else
				{
					good = false;
				}
			}

			if (good)
			{
				return null;
			}

			if (source instanceof Spanned)
			{
				SpannableString sp = new SpannableString(sb);
				TextUtils.copySpansFrom((Spanned) source, start, sb.length(), null, sp, 0);
				return sp;
			}

			return sb;
		}
	};
	private CodeListener codeListener;

	private void setupCodeInput()
	{
		// The letter-and-digit filter runs before the length cap, so the six-character limit
		// counts only the characters that were kept.
		InputFilter[] filters = new InputFilter[] {codeFilter, new InputFilter.LengthFilter(6)};
		mCodeText.setFilters(filters);

		mCodeText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Any change that leaves exactly six characters submits at once, whether typed,
				// pasted or set by the SMS receiver; shorter codes wait for the send button.
				String code = mCodeText.getText().toString();

				if (code != null && code.length() == 6)
				{
					submitCode();
				}
			}
		});
	}

	// Fills the code field with the first six-digit number of a received SMS
	private void createSmsReceiver()
	{
		smsReceiver = new BroadcastReceiver()
		{
			public void onReceive(Context context, Intent intent)
			{
				try
				{
					if ("com.belleto.SmsReceived".equals(intent.getAction()))
					{
						// Missing extras or a non-String value throw here and end in the catch
						// below, which leaves the field untouched.
						String smsMessage = (String) intent.getExtras().get("code");

						if (smsMessage != null)
						{
							// find takes the first run of six digits, so 12345678 yields 123456,
							// and a message with no such run is ignored. Example: text containing
							// 482913 sets the field to 482913, and the watcher then submits it.
							String regex = "(\\d{6})";
							Pattern r = Pattern.compile(regex);
							Matcher m = r.matcher(smsMessage);
							String code = m.find() ? m.group(0) : null;

							if (code != null)
							{
								mCodeText.setText(code);
							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
	}

	private static void ignoreResult(Void aVoid)
	{

	}

	private static void logError(Exception e)
	{
		e.printStackTrace();

	}

	/**
	 * Both values go into the arguments that onViewCreated reads back, so they outlive recreation.
	 */
	public static EditButtonPhoneVerificationFragment newInstance(String newPhone, int channelId)
	{
		Bundle args = new Bundle();
		args.putString("KEY_NEW_PHONE_VERIFY", newPhone);
		args.putInt("DEVICE_ID", channelId);

		EditButtonPhoneVerificationFragment fragment = new EditButtonPhoneVerificationFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void registerSmsReceiver()
	{
		try
		{
			// Dropping any earlier receiver first keeps a recreated view from registering twice.
			this.unregisterSmsReceiver();
			this.createSmsReceiver();

			IntentFilter filter = new IntentFilter("com.belleto.SmsReceived");

			if (this.smsReceiver != null)
			{
				DeviceUtils.registerReceiverCompat(this.getContext(), this.smsReceiver, filter);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void startSmsRetriever()
	{
		// Starts the Play services SMS Retriever client; a success result is ignored and a failure
		// is only printed, so neither outcome changes the screen.
		Task<Void> task = SmsRetriever.getClient(this.getContext()).startSmsRetriever();
		task.addOnSuccessListener(EditButtonPhoneVerificationFragment::ignoreResult);
		task.addOnFailureListener(EditButtonPhoneVerificationFragment::logError);
	}

	/**
	 * The field is cleared only after a successful unregister, so a second call does nothing. If
	 * unregistering throws, for instance with no context, the error is printed and the field keeps
	 * its receiver.
	 */
	private void unregisterSmsReceiver()
	{
		try
		{
			if (this.smsReceiver != null)
			{
				this.getContext().unregisterReceiver(this.smsReceiver);
				this.smsReceiver = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void submitCode()
	{
		// Sends whatever the field holds, which may be shorter than six characters when this is
		// reached from the send button.
		this.presenter.verifyCode(this.mCodeText.getText().toString());
	}

	public void setCodeListener(CodeListener listener)
	{
		this.codeListener = listener;
	}

	/**
	 * The new number is handed on before popBackStack(2) asks the base class to drop two
	 * back-stack entries. When this screen was opened by EditButtonPhoneFragment, the listener
	 * forwards the number to that fragment's PhoneListener.
	 */
	@Override
	public void onCodeVerified(String newPhone)
	{
		if (this.codeListener != null)
		{
			this.codeListener.accept(newPhone);
		}

		this.popBackStack(2);
	}

	@Override
	public int getContainerId()
	{
		return R.id.fl_child_fragment_container;
	}

	@OnClick(R.id.iv_back)
	public void onBackClick()
	{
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
		getComponent().injectEditButtonPhoneVerificationFragment(this);

	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_button_phone_verify, container, false);
	}

	@Override
	public void onDestroy()
	{
		if (this.presenter != null)
		{
			this.presenter.detachView();
		}

		// The host must be a BaseActivity for this cast; with no activity the handler reset is
		// skipped.
		BaseActivity act = (BaseActivity) this.getActivity();

		if (act != null)
		{
			act.setBackPressHandler(null);
		}

		// Unregistering here stops later SMS broadcasts from writing into a view that is gone.
		this.unregisterSmsReceiver();
		this.codeListener = null;

		super.onDestroy();
	}

	@OnClick(R.id.btn_new_number_send)
	public void onSendClicked()
	{
		if (!this.isClickAllowed())
		{
			return;
		}

		this.submitCode();
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		String newPhone = null;
		int deviceId = -1;

		if (this.getArguments() != null)
		{
			// Without arguments the phone stays null and the id is -1.
			newPhone = this.getArguments().getString("KEY_NEW_PHONE_VERIFY", null);
			deviceId = this.getArguments().getInt("DEVICE_ID", -1);
		}

		this.presenter.attachView(this);
		this.presenter.openScreen(this.getActivity(), this.getFragmentTag(), this);
		this.presenter.setChannelId(deviceId);

		// setCode gets the phone only when one was passed; otherwise an empty string fills the
		// hint below.
		if (newPhone != null)
		{
			this.presenter.setCode(newPhone);
		}
		else
		{
			newPhone = "";
		}

		// The formatted string is parsed as HTML, so markup in the resource or in the phone text
		// is rendered rather than shown.
		String codeHintStr = String.format(this.getString(R.string.change_contact_sent_to), newPhone);
		mCodeHint.setText(Html.fromHtml(codeHintStr));

		BaseActivity act = (BaseActivity) this.getActivity();

		if (act != null)
		{
			act.setBackPressHandler(new ActivityBackCallback(act));
		}

		// Input is set up before the receiver is registered, so a code arriving by broadcast
		// already passes through the filters and the auto-submit watcher.
		this.setupCodeInput();
		this.startSmsRetriever();
		this.registerSmsReceiver();
	}

	@Override
	public String getFragmentTag()
	{
		return EditButtonPhoneVerificationFragment.class.getSimpleName();
	}

	public interface CodeListener
	{
		void accept(String newPhone);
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
}
