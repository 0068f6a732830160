/*
 * Menu dialog offering edit, logout and cancel. Edit and logout pass an option code to the
 * Listener, 1 for edit and 2 for logout, and then close; cancel closes without notifying. onCreate
 * injects dependencies, onViewCreated binds click handlers and attaches the presenter, and
 * onDestroyView detaches the presenter and drops the listener.
 */
package com.belleto.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import ui.base.BaseDialogFragment;

import l9.PaymentInfo;

import u9.MenuPresenter;

import y9.MenuView;

public class MenuDialog
    extends BaseDialogFragment
    implements MenuView {

    MenuPresenter presenter;

    private Listener listener;

    public interface Listener {
        void onOptionSelected(int option);
    }

    @OnClick(R.id.cancel)
    void onCancelClicked() {
        if (!isClickAllowed()) return;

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

        // After this the dialog no longer reports options, so setListener must run again if the
        // view is recreated.
        listener = null;
        super.onDestroyView();
    }

    @OnClick(R.id.edit)
    void onEditClicked() {
        if (!isClickAllowed()) return;

        if (listener != null) {
            // Code handling onOptionSelected must match these literal values, since no constants
            // name them.
            listener.onOptionSelected(1);
        }
        closeDialog();
    }

    @OnClick(R.id.logout)
    void onLogoutClicked() {
        if (!isClickAllowed()) return;

        if (listener != null) {
            listener.onOptionSelected(2);
        }
        closeDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        presenter.attachView(this);
    }

    public static MenuDialog newInstance() {
        return new MenuDialog();
    }

    @Override
    public void onMenuLoaded(PaymentInfo paymentInfo) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_menu, container, false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
