/*
 * Shows the final demo screen. Its next button asks the injected presenter to complete the demo,
 * and the onDemoCompleted view callback then launches the main activity and finishes the current
 * one. Injection happens in onCreate, before onViewCreated binds the views and attaches this
 * fragment to the presenter.
 */
package com.belleto.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;
import com.belleto.ui.main.MainActivity;

import base.BaseFragment;
import contract.DemoSosCompleteView;
import presenters.DemoSosCompletePresenter;

public class DemoSosCompleteFragment extends BaseFragment implements DemoSosCompleteView {
    @Inject
    DemoSosCompletePresenter presenter;

    /**
     * Returns parent container resource id.
     * @return container
     */
    @Override
    public int getParentContainer() {
        return R.id.container;
    }

    /**
     * Returns tag of current fragment.
     * @return tag
     */
    @Override
    public String initTag() {
        return DemoSosCompleteFragment.class.getSimpleName();
    }

    @OnClick(R.id.next)
    public void onCompleteClicked() {
        // Taps while the UI is disabled are dropped, so completeDemo is not requested then.
        if (!isUiEnabled()) return;
        presenter.completeDemo();
    }

    @Override
    public void onDemoCompleted() {
        try {
            Activity activity = getActivity();

            // start main activity
            startActivity(MainActivity.newIntent(activity));
            // If the fragment is detached, getActivity returns null; the resulting exception is
            // caught and printed instead of crashing the app.
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The presenter field is filled here, and every later lifecycle step relies on it.
        getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        ButterKnife.bind(this, view);
        // Views are bound before the presenter receives the view, so its callbacks find them in
        // place.
        presenter.attachView(this);
        presenter.trackScreen(getActivity(), "DemoSosCompleteFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demo_sos_complete, container, false);
    }
}
