/*
 * Base fragment for screens. It adds or replaces itself in the container and under the tag that
 * subclasses supply, and passes its back-navigation listener to the fragments it attaches. It
 * builds a dependency-injection component lazily and calls the presenter and controller hooks on
 * every start. Most UI calls are guarded by isAlive, which is false without a context and, under a
 * BaseActivity host, also false once that activity is finishing or destroyed or this fragment is
 * detached. Instances are retained across configuration changes.
 */
package ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.di.DaggerUiComponent;
import app.di.FragmentInjector;
import app.di.module.LegacyModule;
import app.notifications.DialogUtils;
import com.belleto.MainApplication;
import navigation.BackNavigator;
import app.presenter.BasePresenter;

public abstract class BaseFragment extends Fragment {
    /**
     * Back-navigation target passed to fragments attached through attachAsChild or
     * attachWithManager, and cleared in onDestroy.
     */
    protected BackNavigator listener;
    private FragmentInjector component;
    private long lastClickTime;

    public abstract int getContainerId();

    public abstract String getFragmentTag();

    /**
     * True only when the host is a live BaseActivity and this fragment is still attached; a host
     * of any other type gives false.
     */
    private boolean isHostActive() {
        Activity activity = getActivity();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()
                && activity instanceof BaseActivity &&
                !isDetached()) {
            return true;
        }
        return false;

    }

    public void attachAsChild(BaseFragment fragment) {
        if (!isAlive() || fragment == null)
            return;

        fragment.setListener(listener);
        // The child goes into the manager that holds this fragment, not the child manager, and
        // always gets a back stack entry.
        attachWithManager(fragment, getFragmentManager(), true);
    }

    public void attachWithManager(BaseFragment fragment, FragmentManager fragmentManager, boolean addToBackStack) {
        if (!isAlive() || fragment == null || fragmentManager == null) return;
        fragment.setListener(listener);
        fragment.addFragment(fragmentManager, addToBackStack);
    }

    protected synchronized void initPresenters() {
        // Skipped when the fragment is not attached. Because onStart calls this, createPresenter
        // and createController run on every start, not once.
        if (getContext() == null || getActivity() == null) {
            return;
        }

        createPresenter();
        createController();
    }

    public void showMessageRes(int errorMessage) {
        if (!isAlive()) return;
        DialogUtils.showInfoDialog(getContext(), errorMessage);
    }

    public void showMessage(String errorMessage) {
        if (!isAlive()) return;
        DialogUtils.showInfoDialog(getContext(), errorMessage);
    }

    public void showWarningRes(int res) {
        if (!isAlive()) return;
        DialogUtils.showToast(getContext(), res);
    }

    public void showError(String errorMessage) {
        if (!isAlive()) return;
        DialogUtils.showErrorDialog(getContext(), errorMessage);
    }

    public void setProgressVisible(boolean visible) {

    }

    /**
     * Delegates to the host activity's spinner, so one spinner is shared by all fragments of that
     * activity.
     */
    public void setRefreshing(boolean visible) {
        if (!isAlive()) return;
        ((BaseActivity) getActivity()).setRefreshing(visible);
    }

    protected synchronized BasePresenter createPresenter() {
        return null;
    }

    protected FragmentManager getFragmentManagerSafe() {
        // Prefers the activity's support manager and falls back to this fragment's child manager
        // when there is no activity.
        return getActivity() != null && getActivity().getSupportFragmentManager() != null ? getActivity().getSupportFragmentManager() : getChildFragmentManager();
    }

    public FragmentInjector getComponent() {
        if (component == null) {
            component = DaggerUiComponent.newBuilder().setModule(new LegacyModule(this)).setComponent(MainApplication.from(getContext()).getAppComponent()).build();
        }
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as component and
        // listener survive when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        initPresenters();
    }

    protected synchronized BasePresenter createController() {
        return null;
    }

    // Returns true and records the time when more than 300 ms have passed since the last accepted click.
    protected boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > 300) {
            lastClickTime = time;
            return true;
        }
        return false;
    }

    public boolean isAlive() {
        Context context = getContext();
        if (context == null) {
            return false;
        } else if (context instanceof BaseActivity) {
            return isHostActive();
        }

        return true;
    }

    public void popBackStack(int count) {
        FragmentManager fm = getFragmentManagerSafe();
        // Walks the back stack from the newest entry down, popping each entry inclusively by its
        // id until count pops succeed or the entries run out. Example: with 3 entries and count 2,
        // it pops at index 2 and then index 1. A failing pop is printed and not counted, and a
        // count of 0 or less pops nothing.
        for (int i = fm.getBackStackEntryCount() - 1, pops = 0; i >= 0 && pops < count; i--) {
            try {
                fm.popBackStack(fm.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                pops++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void replaceFragment(FragmentManager fragmentManager, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String fragmentTag = getFragmentTag();
        // replace removes the fragments already in the container and then adds this one under its
        // tag.
        fragmentTransaction.replace(getContainerId(), this, fragmentTag);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(getFragmentTag());
        }
        // commit schedules the change and does not run it at once; it throws if the host has
        // already saved its state.
        fragmentTransaction.commit();
    }

    public void setListener(BackNavigator listener) {
        this.listener = listener;
    }

    public void showDialogBuilder(AlertDialog.Builder builder) {
        if (builder != null && isAlive()) {
            builder.show();
        }
    }

    public void showDialogFragment(BaseDialogFragment dialog) {
        // A fragment that is not alive shows nothing, because the manager stays null.
        FragmentManager fm = isAlive() ? getFragmentManagerSafe() : null;
        if (fm == null) return;
        dialog.showDialog(fm);
    }

    public void showErrorRes(int res) {
        if (!isAlive()) return;
        DialogUtils.showErrorDialog(getContext(), res);
    }

    public void addFragment(FragmentManager fragmentManager, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String fragmentTag = getFragmentTag();
        // Unlike replaceFragment, fragments already in the container stay, and this one is added
        // above them.
        fragmentTransaction.add(getContainerId(), this, fragmentTag);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragmentTag);
        }
        fragmentTransaction.commit();
    }
}
