/*
 * Screen that only hosts TariffFragment. onCreate sets the layout, injects the activity through
 * its component, then shows a new fragment with this activity as its listener.
 */
package com.belleto.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belleto.R;
import com.belleto.ui.category.payments.TariffFragment;

import ui.base.BaseFragment;
import ui.base.NightModeActivity;

public class ChoosePaymentModeActivity extends NightModeActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ChoosePaymentModeActivity.class).setPackage(context.getPackageName());
        // Reuses an instance already on the back stack instead of stacking a new one, and drops
        // any activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private void showTariffFragment() {
        BaseFragment fragment = TariffFragment.newInstance();
        // The listener is set before showFragment, so the fragment already has it when it is
        // added.
        fragment.setListener(this);
        showFragment(fragment, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_mode);

        getComponent().injectChoosePaymentModeActivity(this);

        showTariffFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
