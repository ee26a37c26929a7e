/*
 * Chooses the first real screen at app start and leaves itself out of the back stack. If a stored
 * login response exists it opens MainActivity; otherwise it opens AuthActivity with the
 * start-application extra set. Both launches clear the task and suppress the transition animation.
 * createFragment supplies the splash fragment to BaseActivity.
 */
package com.fenvitix.messenger.modules.splash.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.base.activities.BaseActivity;
import com.fenvitix.messenger.modules.main.activities.MainActivity;
import com.fenvitix.messenger.modules.splash.fragments.SplashFragment;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null login response is taken to mean the user is already signed in.
        if (FuzdAccount.getLoginResponse() != null) {
            showMainActivity();
        } else {
            showAuthActivity();
        }
    }

    private void showAuthActivity() {
        Intent intent = new Intent(SplashActivity.this, AuthActivity.class);
        intent.putExtra(AuthActivity.EXTRA_START_APPLICATION, true);
        // NEW_TASK with CLEAR_TASK makes the auth screen the root of a fresh task, so back cannot
        // return to the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);

        // Zero enter and exit animations switch screens without a visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected Fragment createFragment() {
        return SplashFragment.newInstance();
    }

    private void showMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
