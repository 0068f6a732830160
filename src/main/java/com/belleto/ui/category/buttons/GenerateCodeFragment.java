/*
 * Screen that asks ShareCodePresenter for a share code as soon as its view exists, shows the code
 * and copies it to the clipboard, and lets the user send it with a link through the system share
 * chooser. The ShareCodeView callbacks setLoading, showCode, onInfoLoaded and onDismissRequested
 * update the display. Notifications are switched on at start and off again on cancel and in
 * onDestroy. While the chooser is open, a receiver for ACTION_SEND is registered, and any
 * broadcast it gets closes the screen through onCancelClick.
 */
package com.belleto.ui.category.buttons;

import com.belleto.R;

import app.presenter2.ShareCodePresenter;

import views.ShareCodeView;

import app.notifications.DeviceUtils;
import utils.PendingIntentFactory;

import app.model.TariffSettings;

import ui.base.BaseFragment;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

public class GenerateCodeFragment extends BaseFragment implements ShareCodeView
{
	@Inject
	ShareCodePresenter presenter;
	private BroadcastReceiver shareReceiver;
	/** The link the server gave with the code (ShareCodePresenter passes it as showCode's second value). */
	private String shareLink;
	@BindView(R.id.progress_bar_button)
	RelativeLayout mProgressBarButton;
	@BindView(R.id.progress_bar_gray)
	ProgressBar mProgressBar;
	@BindView(R.id.code_layout)
	RelativeLayout mCodeLayout;
	@BindView(R.id.code_text)
	TextView mCodeText;
	@BindView(R.id.ivRefresh)
	ImageView mRefreshImage;
	@BindView(R.id.device_name)
	TextView mTitle;
	@BindView(R.id.subtitle)
	TextView mSubTitle;

	public static GenerateCodeFragment newInstance()
	{
		return new GenerateCodeFragment();
	}

	// Closes the screen when a share broadcast arrives
	private void registerShareReceiver()
	{
		// Without a context nothing is registered.
		if (this.getContext() == null)
		{
			return;
		}

		try
		{
			// Dropping any earlier receiver first keeps repeated shares from registering twice.
			this.unregisterShareReceiver();
			this.shareReceiver = new BroadcastReceiver()
			{
				public void onReceive(Context context, Intent intent)
				{
					// Going through onCancelClick means the click gate applies, and when it
					// passes, notifications are switched off before navigating back.
					GenerateCodeFragment.this.onCancelClick();
				}
			};

			DeviceUtils.registerReceiverCompat(this.getContext(), this.shareReceiver, new IntentFilter(Intent.ACTION_SEND));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void shareCode()
	{
		String code = this.presenter.getShareCode();

		// A null or empty code makes sharing do nothing.
		if (code != null && code.length() != 0)
		{
			try
			{
				// When showCode has supplied no link, the fixed URL is used.
				String url = shareLink != null ? shareLink : "https://vendor.example";
				// The code goes into the text upper-cased, so ab12cd becomes AB12CD.
				String shareText = String.format(this.getString(R.string.auth_share_text), url, code.toUpperCase());

				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				sendIntent.setType("text/plain");

				PendingIntent pendingIntent = PendingIntentFactory
						.createPendingIntent(this.getContext(), sendIntent);
				Intent chooser;

				// From API 22 the chooser also gets the pending intent's IntentSender, which the
				// system fires when a target is chosen; older versions get a plain chooser.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
				{
					chooser = Intent.createChooser(sendIntent, null, pendingIntent.getIntentSender());
				}
				else
				{
					chooser = Intent.createChooser(sendIntent, null);
				}

				// The receiver is registered before the chooser starts, so it is already listening
				// while the chooser is shown.
				this.registerShareReceiver();
				this.startActivity(chooser);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private void unregisterShareReceiver()
	{
		// Does nothing without a context or a receiver; unregister errors are only printed.
		if (this.getContext() != null && this.shareReceiver != null)
		{
			try
			{
				this.getContext().unregisterReceiver(this.shareReceiver);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * link is the share link the server gave with the code. A null or empty code shows the refresh image and hides the code
	 * views. Each non-empty code is copied to the clipboard.
	 */
	@Override
	public void showCode(String code, String link)
	{
		boolean hasCode = code != null && code.length() > 0;
		this.shareLink = link;

		if (hasCode)
		{
			// Example: AB12CD is displayed as A B 1 2 C D; codes of any other length are shown as
			// received.
			if (code.length() == 6)
			{
				// Six-character codes are shown with a space between characters
				String spacedCode = code.substring(0, 1) + " " + code.substring(1, 2) + " " + code.substring(2, 3) + " " +
						code.substring(3, 4) + " " + code.substring(4, 5) + " " + code.substring(5, 6);

				this.mCodeText.setText(spacedCode);
			}
			else
			{
				this.mCodeText.setText(code);
			}

			try
			{
				ClipboardManager clipboard = (ClipboardManager) this.getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The clipboard gets the raw code without spaces; a missing context throws and is
				// caught, which skips the copied notice.
				ClipData clip = ClipData.newPlainText("code", code);
				clipboard.setPrimaryClip(clip);

				this.showWarningRes(R.string.campaign_code_copied);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// setLoading(false) hides the code text, so the visibility lines must stay after this call
		// or a received code would remain hidden.
		setLoading(false);
		mRefreshImage.setVisibility(hasCode ? View.GONE : View.VISIBLE);
		mCodeText.setVisibility(hasCode ? View.VISIBLE : View.GONE);
		mCodeLayout.setVisibility(hasCode ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setLoading(boolean load)
	{
		// Both states hide the code text, and only showCode makes it visible again.
		mProgressBarButton.setVisibility(load ? View.VISIBLE : View.GONE);
		mProgressBar.setIndeterminate(load);
		mCodeText.setVisibility(View.GONE);
	}

	@Override
	public void onDismissRequested()
	{
		this.onCancelClick();
	}

	@Override
	public void onInfoLoaded(TariffSettings p)
	{
		// A null settings object leaves the subtitle unchanged; the view check covers a call made
		// while the views are not bound.
		if (p == null)
		{
			return;
		}

		if (this.mSubTitle != null)
		{
			this.mSubTitle.setText(String.format(getString(R.string.rewards_count), String.valueOf(p.value)));
		}
	}

	@Override
	public int getContainerId()
	{
		return R.id.fl_child_fragment_container;
	}

	@OnClick(R.id.iv_back)
	public void onCancelClick()
	{
		if (!this.isClickAllowed())
		{
			return;
		}

		// Notifications are switched off before leaving, undoing the call made in onViewCreated.
		this.presenter.setNotificationsEnabled(false);

		if (this.listener != null)
		{
			this.listener.navigateBack();
		}
	}

	/**
	 * Tapping the code text runs the same share flow as the bottom button and differs only in the
	 * logged event.
	 */
	@OnClick(R.id.code_text)
	public void onCopyClick()
	{
		if (!this.isClickAllowed())
		{
			return;
		}

		this.presenter.logScreen("scr_add_btn_cpy_cod");

		this.shareCode();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getComponent().injectGenerateCodeFragment(this);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_button_share_code, container, false);
	}

	@Override
	public void onDestroy()
	{
		// Teardown mirrors onViewCreated: notifications are switched off, the presenter is
		// detached and the share receiver is unregistered.
		if (this.presenter != null)
		{
			this.presenter.setNotificationsEnabled(false);
		}

		if (this.presenter != null)
		{
			this.presenter.detachView();
		}

		this.unregisterShareReceiver();

		super.onDestroy();
	}

	@OnClick(R.id.refresh_button)
	public void onRefreshClick()
	{
		if (!this.isClickAllowed())
		{
			return;
		}

		this.presenter.logScreen("scr_add_btn_rfr_cod");

		// The refresh image is hidden at once; showCode shows it again when given an empty code.
		mRefreshImage.setVisibility(View.GONE);

		this.presenter.generateShareCode();
	}

	@OnClick(R.id.btn_share_code)
	public void onShareClickBottomButton()
	{
		if (!this.isClickAllowed())
		{
			return;
		}

		this.presenter.logScreen("scr_add_btn_snd_cod");

		this.shareCode();
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		mTitle.setText(R.string.send_address);
		// presenter.bind runs before openScreen and generateShareCode; notifications are turned on
		// last and turned off in onCancelClick and onDestroy.
		this.presenter.bind(this);
		this.presenter.openScreen(this.getActivity(), this.getFragmentTag(), this);
		this.presenter.generateShareCode();
		this.presenter.setNotificationsEnabled(true);
	}

	@Override
	public String getFragmentTag()
	{
		return GenerateCodeFragment.class.getSimpleName();
	}
}
