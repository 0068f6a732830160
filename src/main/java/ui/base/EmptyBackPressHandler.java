/*
 * Back-press handler that never consumes the press, so BaseActivity always falls through to the
 * default back behaviour.
 */
package ui.base;

import androidx.fragment.app.FragmentActivity;

public class EmptyBackPressHandler implements BackPressHandler {

    public EmptyBackPressHandler(FragmentActivity activity) {

    }

    /** Consumes nothing; subclasses override it. */
    @Override
    public boolean handleBackPress() {
        return false;
    }
}
