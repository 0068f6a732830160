/*
 * Base dialog fragment that shows itself tagged with its class's simple name and applies the app
 * dialog theme without a title. It builds a dependency-injection component lazily from the
 * application component and notifies a dismiss listener once. It has the same 300 ms click
 * throttle as the base activity and fragment.
 */
package ui.base;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.di.DaggerUiComponent;
import app.di.FragmentInjector;
import app.di.module.LegacyModule;
import com.belleto.MainApplication;
import com.belleto.R;
import org.jetbrains.annotations.NotNull;

public class BaseDialogFragment extends DialogFragment {

    private FragmentInjector component;
    private DialogInterface.OnDismissListener dismissListener;

    private long lastClickTime;

    public void showDialog(FragmentManager manager) {
        // The tag is the simple class name, so two instances of one subclass share a tag in the
        // manager.
        super.show(manager, getClass().getSimpleName());
    }

    public FragmentInjector getComponent() {
        if (component == null) {
            // Built once on the first call. It takes the context of the host the fragment is
            // attached to at that moment.
            component = DaggerUiComponent.newBuilder().setModule(new LegacyModule(this)).setComponent(MainApplication.from(getContext()).getAppComponent()).build();
        }
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);
    }

    @Override
    public void onDestroy() {
        // Dropping the listener here keeps a destroyed fragment from calling or holding it.
        dismissListener = null;
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
        // The listener is cleared after it is called, so a later dismissal does not call it again.
        this.dismissListener = null;
    }

    public void closeDialog() {
        dismiss();
    }

    /** The shown Dialog, or null before onCreateDialog / after dismissal. */
    public android.app.Dialog getShownDialog() {
        return getDialog();
    }

    /** Whether back and outside taps may dismiss the dialog. */
    public void setDismissible(boolean dismissible) {
        // With false, neither the back key nor a tap outside closes the dialog; closeDialog still
        // does.
        setCancelable(dismissible);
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
}
