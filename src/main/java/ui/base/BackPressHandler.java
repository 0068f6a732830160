package ui.base;

/**
 * Handles the back button for the activity it is set on (BaseActivity.setBackPressHandler).
 */
public interface BackPressHandler {
    /** True when the back press was consumed; false lets the activity go back as usual. */
    boolean handleBackPress();
}
