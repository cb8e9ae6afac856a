/*
 * Hosts the sign-up fragment and turns events posted on its own Otto bus into navigation. onCreate
 * creates a main-thread bus, publishes it in a static field, and registers this activity with it.
 * Each subscriber opens a different screen, finishes this activity, then posts DataPusher1 on
 * HomeActivity's bus.
 */
package com.mirovia.android.ui.signUp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.mirovia.android.R;
import com.mirovia.android.data.DataPusher1;
import com.mirovia.android.data.DataPusher2;
import com.mirovia.android.data.DataPusher3;
import com.mirovia.android.ui.HomeActivity;
import com.mirovia.android.ui.MainActivity;
import com.mirovia.android.ui.company.CompanyActivity;
import com.mirovia.android.ui.onBoarding.NewSolsaNixActivity;
import com.mirovia.android.ui.shared.BaseActivity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

public class SignUpActivity extends BaseActivity {

    public static Bus eventBus;

    /**
     * Holds the exact instance registered with, since a later onCreate can overwrite the static
     * field.
     */
    private Bus registeredBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_expanded_toolbar);
        // ThreadEnforcer.MAIN makes Otto throw if registration or posting happens off the main
        // thread.
        eventBus = new Bus(ThreadEnforcer.MAIN);
        eventBus.register(this);
        registeredBus = eventBus;

        // Null only on first creation; after recreation the fragment manager restores the
        // fragment, so adding again would duplicate it.
        if (savedInstanceState == null) {

            getSupportFragmentManager().beginTransaction()

                    .add(R.id.fragment, SignUpFragment.Companion.newInstance(), "signupfragment")
                    .commit();
        }

    }

    /**
     * Otto matches by parameter type, so any posted Boolean lands here and its value is ignored.
     */
    @Subscribe
    public void dashBoard(final Boolean contact) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        HomeActivity.Companion.getEventBus().post(new DataPusher1());


    }

    @Subscribe
    public void solsaNix(final DataPusher2 dataPusher) {
        Intent intent = new Intent(this, NewSolsaNixActivity.class);
        startActivity(intent);
        finish();
        HomeActivity.Companion.getEventBus().post(new DataPusher1());


    }

    @Subscribe
    public void settingCompany(final DataPusher3 dataPusher) {
        Intent intent = new Intent(this, CompanyActivity.class);
        startActivity(intent);
        finish();
        HomeActivity.Companion.getEventBus().post(new DataPusher1());


    }


    @Override
    protected void onDestroy() {
        registeredBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true with nothing inflated leaves the options menu empty.
        return true;
    }

}
