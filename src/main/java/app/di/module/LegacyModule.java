/*
 * Keeps the Fragment it was built with and has no accessor or provider method.
 */
package app.di.module;

import androidx.fragment.app.Fragment;

/**
 * Fragment-level module passed to DaggerUiComponent's builder; it provides nothing of its own.
 * A DialogFragment is a Fragment, so the dialogs pass themselves too.
 */
public class LegacyModule {
    private final Fragment fragment;

    public LegacyModule(Fragment fragment) {
        this.fragment = fragment;
    }
}
