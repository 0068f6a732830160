/*
 * Dialog that shows a title and two option buttons and reports which option the user picked to a
 * caller-supplied listener. The texts travel in the fragment arguments set by newInstance and are
 * read back in onViewCreated after ButterKnife binds the views. The listener is called at most
 * once: each option handler clears it after use, and cancel, onDestroy and finalize drop it
 * without calling it.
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

public class DialogChooseOptions extends BaseDialogFragment {

    /**
     * Callers get exactly one of these two callbacks, or none when the dialog is cancelled or
     * destroyed first.
     */
    public interface OptionsListener {

        void onOption1Selected();
        void onOption2Selected();
    }

    @BindView(R.id.title_text) TextView mTitleText;
    @BindView(R.id.options_button_1) Button mOption1Button;
    @BindView(R.id.options_button_2) Button mOption2Button;

    private OptionsListener listener;

    /**
     * Arguments survive the fragment being recreated by the system, while the listener, held in a
     * plain field, does not and must be set again.
     */
    public static DialogChooseOptions newInstance(String titleText, String option1Text, String option2Text) {
        Bundle args = new Bundle();
        args.putString("DIALOG_TITLE_TEXT", titleText);
        args.putString("DIALOG_OPTION_1_TEXT", option1Text);
        args.putString("DIALOG_OPTION_2_TEXT", option2Text);
        DialogChooseOptions dialog = new DialogChooseOptions();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Expected after newInstance and before a click; a later call replaces any listener still
     * held.
     */
    public void setListener(OptionsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void finalize() throws Throwable {
        listener = null;
        super.finalize();
    }

    @OnClick(R.id.options_button_cancel)
    void onCancelClicked() {
        if (!isClickAllowed()) return;
        // cancel
        listener = null;
        closeDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().injectDialogChooseOptions(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_options_2, container, false);
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

    @OnClick(R.id.options_button_1)
    void onOption1Clicked() {
        if (!isClickAllowed()) return;
        if (listener != null) {
            listener.onOption1Selected();
            // Clearing after the callback means a second click that gets past isClickAllowed
            // reaches no listener.
            listener = null;
        }
        closeDialog();
    }

    @OnClick(R.id.options_button_2)
    void onOption2Clicked() {
        if (!isClickAllowed()) return;
        if (listener != null) {
            listener.onOption2Selected();
            listener = null;
        }
        closeDialog();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Without arguments all three texts stay null, which TextView shows as empty text.
        String titleText = null, option1Text = null, option2Text = null;
        if (getArguments() != null) {
            titleText = getArguments().getString("DIALOG_TITLE_TEXT");
            option1Text = getArguments().getString("DIALOG_OPTION_1_TEXT");
            option2Text = getArguments().getString("DIALOG_OPTION_2_TEXT");
        }

        mTitleText.setText(titleText);
        mOption1Button.setText(option1Text);
        mOption2Button.setText(option2Text);

        // Clears the window's default background so only the inflated layout is drawn; skipped
        // when there is no dialog or window.
        if (getShownDialog() != null && getShownDialog().getWindow() != null) {
            getShownDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
