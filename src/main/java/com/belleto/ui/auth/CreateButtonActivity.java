/*
 * Screen that only hosts CreateButtonFragment. A new fragment is created in each onCreate, after
 * the layout is set and the activity is injected, with this activity as its listener.
 */
package com.belleto.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belleto.R;
import com.belleto.ui.category.buttons.CreateButtonFragment;

import ui.base.BaseFragment;
import ui.base.NightModeActivity;

public class CreateButtonActivity extends NightModeActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, CreateButtonActivity.class)
          .setPackage(context.getPackageName());
        // CLEAR_TOP with SINGLE_TOP brings an existing instance forward and removes the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private void showButtonFragment() {
        BaseFragment fragment = CreateButtonFragment.newInstance();
        fragment.setListener(this);
        showFragment(fragment, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_button);

        getComponent().injectCreateButtonActivity(this);

        // Runs after injection, so the activity's injected members exist before the fragment is
        // shown.
        showButtonFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
