/*
 * Lets callers assign SosFragment's package-private presenter field.
 */
package com.belleto.ui.category;

import app.presenter2.SosAlertPresenter;

public final class SosFragmentAccessor {
    public static void setSosPresenter(SosFragment fragment, SosAlertPresenter presenter) {
        fragment.presenter = presenter;
    }
}
