/*
 * Dialog for editing a comment: the presenter supplies the stored comment, the user edits it in
 * mCommentEditText, and Send saves it only when it differs. onViewCreated binds views, attaches
 * the presenter and adds a text watcher that restyles the send button on every change. The
 * presenter calls onCommentLoaded to fill the field and onCommentSaved once saving is done, which
 * notifies the listener and closes. Cancel notifies onCancelled and closes at once; onDestroyView
 * detaches the presenter, drops the listener and removes the watcher.
 */
package com.belleto.ui.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import ui.base.BaseDialogFragment;

import l9.PaymentInfo;

import u9.EditCommentPresenter;

import y9.EditCommentView;

public class EditCommentDialog
    extends BaseDialogFragment
    implements EditCommentView {

    @BindView(R.id.info)
    EditText mCommentEditText;
    @BindView(R.id.send_comment)
    LinearLayout mSendCommentButton;
    @BindView(R.id.send_comment_text)
    TextView mSendCommentButtonText;

    private TextWatcher textWatcher;

    /**
     * Send shows black with white text when there is a new comment and white with dark text
     * otherwise, so the user can see whether a tap will save anything.
     */
    private void updateSendButtonStyle() {
        boolean hasNew = hasNewComment();

        mSendCommentButton.setBackground(getContext().getDrawable(
                hasNew ? R.drawable.bg_button_black : R.drawable.bg_button_white));
        mSendCommentButtonText.setTextColor(getContext().getResources().getColor(
                hasNew ? R.color.white : R.color.black_100));
    }

    private void attachTextWatcher() {
        // Listen for text changes in the comment edit text
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No op
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButtonStyle();
            }
        };
        mCommentEditText.addTextChangedListener(textWatcher);
    }

    /**
     * True only for a non-empty field whose text differs from the presenter's comment: with a
     * stored "hi", the field "hi" gives false and "hi!" gives true. If the presenter has no
     * comment yet, equals against null is false, so any non-empty text counts as new.
     */
    private boolean hasNewComment() {
        String commentFromDb = presenter.getComment();
        String commentFromEditText = mCommentEditText.getText().toString();

        return commentFromEditText != null &&
                commentFromEditText.length() > 0 &&
                !commentFromEditText.equals(commentFromDb);
    }

    public interface Listener {
        void onCancelled();

        void onConfirmed();
    }

    EditCommentPresenter presenter;

    @Override
    public void onCommentLoaded(PaymentInfo paymentInfo) {
        String commentFromDb = presenter.getComment();
        String commentFromEditText = mCommentEditText.getText().toString();

        // The stored comment fills the field only when the field is empty, so text the user typed
        // before the load is not overwritten.
        if (commentFromDb != null && commentFromEditText.length() == 0) {
            mCommentEditText.setText(commentFromDb);
        }
        updateSendButtonStyle();
    }

    @OnClick(R.id.cancel)
    void onCancelClicked() {
        if (!isClickAllowed()) return;

        if (listener != null) {
            listener.onCancelled();
        }

        closeDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getComponent().inject(this);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }

        listener = null;

        // The watcher is removed so later text changes no longer run updateSendButtonStyle, which
        // reads the presenter and the context.
        mCommentEditText.removeTextChangedListener(textWatcher);

        super.onDestroyView();
    }

    @OnClick(R.id.send_comment)
    void onSendCommentClicked() {
        if (!isClickAllowed()) return;

        // An unchanged or empty comment is ignored and the dialog stays open; when a save does
        // start, closing waits for onCommentSaved.
        if (hasNewComment()) {
            presenter.saveComment(mCommentEditText.getText().toString());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        presenter.attachView(this);

        attachTextWatcher();
    }

    @Override
    public void onCommentSaved() {
        if (listener != null) {
            listener.onConfirmed();
        }
        closeDialog();
    }

    public static EditCommentDialog newInstance() {
        return new EditCommentDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_edit_comment, container, false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Listener listener;
}
