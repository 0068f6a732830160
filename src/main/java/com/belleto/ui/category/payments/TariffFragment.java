/*
 * Shows the tariff plan screen, with a close button that returns to the main activity and a
 * subscribe button that opens the payment-mode chooser as a child fragment. The presenter is
 * injected in onCreate, before any view exists, and ButterKnife binds the click handlers in
 * onViewCreated. Both handlers call presenter.logScreen with their own key before acting.
 */
package com.belleto.ui.category.payments;

import app.screen.TariffPresenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.main.MainActivity;

import ui.base.BaseFragment;

public class TariffFragment extends BaseFragment {

    TariffPresenter presenter;

    public static TariffFragment newInstance() {
        return new TariffFragment();
    }

    /**
     * Starts MainActivity and finishes the hosting activity; any exception, such as one from a
     * fragment no longer attached to an activity, is caught and printed, so the click then ends
     * without further effect.
     */
    public void openMainAndFinish() {
        try {
            Activity activity = getActivity();
            startActivity(MainActivity.createIntent(getContext()));
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getContainerId() {
        return R.id.content_child;
    }

    @OnClick(R.id.tariff_exit_btn)
    public void onCloseClicked() {
        // Continues only when isClickAllowed() returns true.
        if (!isClickAllowed()) return;
        presenter.logScreen("src_chs_tar_cls");
        // Closing records that the user has made the payment-mode choice, before leaving it.
        presenter.setNotificationsEnabled(true);
        openMainAndFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any click handler fires, since both handlers use presenter.
        getComponent().injectTariffFragment(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tariff_plan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
    }

    @Override
    public String getFragmentTag() {
        return TariffFragment.class.getSimpleName();
    }

    @OnClick(R.id.subscribe_tvg_button)
    public void showTariffPlan() {
        if (!isClickAllowed()) return;
        presenter.logScreen("src_chs_tar_tar");
        attachAsChild(ChoosePaymentModeFragment.newInstance());
    }
}
