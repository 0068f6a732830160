/*
 * Two-button dialog whose title and button labels come from string resource ids passed through
 * newInstance, and which reports the choice to a listener as an int. yesClicked reports 0 and
 * noClicked reports 1, both through dismissWithResult, which calls the listener at most once and
 * then closes the dialog. The listener is also dropped in onDestroy, so a destroyed dialog reports
 * nothing.
 */
package com.belleto.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import ui.base.BaseDialogFragment;

public class DialogHintReview extends BaseDialogFragment {

    public interface ResultListener {

        void onResult(int result);
    }

    @BindView(R.id.alert_rate_title) TextView mTitle;
    @BindView(R.id.btn_review_later) Button mButtonYes;
    @BindView(R.id.btn_review_never) Button mButtonNo;

    ResultListener listener;

    private int titleResId;
    private int yesButtonResId;
    private int noButtonResId;

    /**
     * Nulling the listener after the call keeps a repeated tap from reporting twice; the dialog
     * closes whether or not a listener was set.
     */
    private void dismissWithResult(int result) {
        if (listener != null) {
            listener.onResult(result);
            listener = null;
        }
        closeDialog();
    }

    /**
     * Only resource ids go into the arguments; the strings are resolved in onViewCreated, so they
     * follow the resources current at that time.
     */
    public static DialogHintReview newInstance(int titleId, int yesButtonId, int noButtonId) {
        DialogHintReview fragment = new DialogHintReview();
        Bundle args = new Bundle();
        args.putInt("TITLE_RES_ID", titleId);
        args.putInt("BUTTON_YES_RES_ID", yesButtonId);
        args.putInt("BUTTON_NO_RES_ID", noButtonId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_review_never)
    public void noClicked() {
        if (!isClickAllowed()) return;
        dismissWithResult(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().injectDialogHintReview(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_alert, container, false);
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Without arguments the ids keep their prior values, 0 the first time, and the lookups
        // below expect them to name real string resources.
        if (getArguments() != null) {
            titleResId = getArguments().getInt("TITLE_RES_ID");
            yesButtonResId = getArguments().getInt("BUTTON_YES_RES_ID");
            noButtonResId = getArguments().getInt("BUTTON_NO_RES_ID");
        }

        mTitle.setText(getResources().getString(titleResId));
        mButtonYes.setText(getResources().getString(yesButtonResId));
        mButtonNo.setText(getResources().getString(noButtonResId));

        if (getShownDialog() != null && getShownDialog().getWindow() != null) {
            getShownDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @OnClick(R.id.btn_review_later)
    public void yesClicked() {
        if (!isClickAllowed()) return;
        dismissWithResult(0);
    }
}
