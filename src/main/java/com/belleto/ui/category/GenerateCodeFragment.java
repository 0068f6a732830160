/*
 * Shows a code produced by the presenter as a QR image and as text, and lets the user share or
 * copy it. onViewCreated requests a first code and turns polling on. The presenter answers through
 * showCode and showProgress, which switch between the code panels and a refresh button. Sharing
 * opens a chooser whose target choice comes back as an app-local ACTION_SEND broadcast. That
 * broadcast's receiver, like the back and cancel paths, stops polling and navigates back.
 * onDestroy stops polling, destroys the presenter and unregisters the receiver.
 */
package com.belleto.ui.category;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import ea.BaseFragment;
import ha.QrCodeGenerator;
import t9.CodePresenter;
import x9.GenerateCodeView;

public class GenerateCodeFragment extends BaseFragment implements GenerateCodeView {

  @BindView(R.id.code_title) TextView mCodeTitle;
  @BindView(R.id.qr_code_img) ImageView mQRImage;
  @BindView(R.id.refresh_img) ImageView mRefreshImage;
  @BindView(R.id.progress_bar_button) RelativeLayout mProgressBarButton;
  @BindView(R.id.progress_bar) ProgressBar mProgressBar;
  @BindView(R.id.share) LinearLayout mShareButton;
  @BindView(R.id.code) TextView mCodeText;
  @BindView(R.id.subtitle_text) TextView mSubTitle;
  @BindView(R.id.expiration_time) TextView mExpirationText;
  @BindView(R.id.expiration_time_panel) LinearLayout mExpirationPanel;

  CodePresenter presenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_generate_code, container, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getComponent().inject(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ButterKnife.bind(this, view);

    presenter.attach(this);
    presenter.startScreen(getActivity(), "GenerateCodeFragment");

    mSubTitle.setText(Html.fromHtml(getString(R.string.text_generate_code_subtitle)));

    // A first code is requested at once; polling stays on until onCancelClick or onDestroy turns
    // it off.
    presenter.refreshCode();
    presenter.setPolling(true);
  }

  @Override
  public void onDestroy() {
    if (presenter != null) {
      // Polling is stopped before the presenter is destroyed.
      presenter.setPolling(false);
    }
    if (presenter != null) {
      presenter.destroy();
    }
    unregisterShareReceiver();
    super.onDestroy();
  }

  @Override
  public int getContainerId() {
    return R.id.container;
  }

  @Override
  public String getTitle() {
    return GenerateCodeFragment.class.getSimpleName();
  }

  @Override
  public void showCode(String code, String expirationText) {
    // A null or empty code counts as none: the QR image is left unchanged, and only the refresh
    // image is shown.
    boolean validCode = (code != null && code.length() > 0);
    if (validCode) {
      Bitmap bitmap = QrCodeGenerator.generate(code, 300, 300);
      mQRImage.setImageBitmap(bitmap);

      // A six-character code is split for reading, e.g. '123456' shows as '123 - 456'; other
      // lengths are shown as given.
      if (code.length() == 6) {
        mCodeText.setText(code.substring(0, 3) + " - " + code.substring(3, 6));
      } else {
        mCodeText.setText(code);
      }

      mExpirationText.setText(expirationText);

      try {
        // The raw code, without the separator, goes to the clipboard and a message announces it; a
        // failure there is printed and does not stop the visibility updates below.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("code", code);
        clipboard.setPrimaryClip(clip);
        showMessage(R.string.ALERT_CODE_COPY);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // showProgress(false) hides every code panel, so the lines after it must follow it to show
    // them again for a valid code.
    showProgress(false);
    mCodeText.setVisibility(validCode ? View.VISIBLE : View.GONE);
    mCodeTitle.setVisibility(validCode ? View.VISIBLE : View.GONE);
    mExpirationPanel.setVisibility(validCode ? View.VISIBLE : View.GONE);
    mShareButton.setVisibility(validCode ? View.VISIBLE : View.GONE);
    mRefreshImage.setVisibility(validCode ? View.GONE : View.VISIBLE);
  }

  @Override
  public void showProgress(boolean show) {
    // Hides the code panels whether or not progress is shown; showCode shows them again
    // afterwards.
    mExpirationPanel.setVisibility(View.GONE);
    mProgressBarButton.setVisibility(show ? View.VISIBLE : View.GONE);
    mProgressBar.setIndeterminate(show);
    mCodeText.setVisibility(View.GONE);
    mCodeTitle.setVisibility(View.GONE);
    mShareButton.setVisibility(View.GONE);
  }

  @Override
  public void onBackPressed() {
    onCancelClick();
  }

  @OnClick(R.id.share)
  public void onShareClick() {
    if (!canProceed()) {
      return;
    }
    shareCode();
  }

  /**
   * Tapping the code text shares it, the same as the share button.
   */
  @OnClick(R.id.code)
  public void onCopyClick() {
    if (!canProceed()) {
      return;
    }
    shareCode();
  }

  @OnClick(R.id.back)
  public void onCancelClick() {
    if (!canProceed()) {
      return;
    }
    // Also reached from onBackPressed and the share receiver, so every exit path stops polling
    // first.
    presenter.setPolling(false);
    if (navigationCallback != null) {
      navigationCallback.navigateBack();
    }
  }

  @OnClick(R.id.refresh)
  public void onRefreshClick() {
    if (!canProceed()) {
      return;
    }
    // The refresh image stays hidden until showCode again reports no code.
    mRefreshImage.setVisibility(View.GONE);
    presenter.refreshCode();
  }

  private void shareCode() {
    String code = presenter.getCode();
    // Nothing is logged or shared without a code.
    if (code == null || code.length() == 0) {
      return;
    }
    presenter.logEvent( "add_device_add_share");

    try {
      // The share text is a format resource filled with a link and the code in upper case.
      String msgToSend = String.format(getString(R.string.text_share_message), "https://app.example", code.toUpperCase());
      Intent sendIntent = new Intent();
      sendIntent.setAction(Intent.ACTION_SEND);
      sendIntent.putExtra(Intent.EXTRA_TEXT, msgToSend);
      sendIntent.setType("text/plain");

      PendingIntent pi;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // From API 31 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE; both
        // branches wrap a plain ACTION_SEND broadcast with request code 0.
        pi = PendingIntent.getBroadcast(getContext(), 0, new Intent(Intent.ACTION_SEND), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
      } else {
        pi = PendingIntent.getBroadcast(getContext(), 0, new Intent(Intent.ACTION_SEND), PendingIntent.FLAG_UPDATE_CURRENT);
      }
      Intent shareIntent;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        // From API 22 the chooser sends pi when a target is picked, which the receiver registered
        // next turns into onCancelClick; older versions give no such notice.
        shareIntent = Intent.createChooser(sendIntent, null, pi.getIntentSender());
      } else {
        shareIntent = Intent.createChooser(sendIntent, null);
      }

      // Registered before the chooser starts so its broadcast cannot arrive first.
      registerShareReceiver();

      startActivity(shareIntent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static GenerateCodeFragment newInstance() {
    return new GenerateCodeFragment();
  }

  private BroadcastReceiver shareReceiver;
  private void registerShareReceiver() {
    if (getContext() == null) {
      return;
    }
    try {
      // A previous receiver is unregistered first so repeated shares do not leave several
      // registered.
      unregisterShareReceiver();
      shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          onCancelClick();
        }
      };
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getContext().registerReceiver(shareReceiver, new IntentFilter(Intent.ACTION_SEND), Context.RECEIVER_NOT_EXPORTED);
      } else {
        getContext().registerReceiver(shareReceiver, new IntentFilter(Intent.ACTION_SEND));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing without a context; errors from unregistering are printed and swallowed.
   */
  private void unregisterShareReceiver() {
    if (getContext() == null) {
      return;
    }
    try {
      if (shareReceiver != null) {
        getContext().unregisterReceiver(shareReceiver);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
