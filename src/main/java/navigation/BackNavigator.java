/*
 * Single-method callback a fragment calls to ask its host to go back.
 */
package navigation;

/**
 * The host activity's back navigation, handed to fragments through BaseFragment.setListener.
 */
public interface BackNavigator {
    void navigateBack();
}
