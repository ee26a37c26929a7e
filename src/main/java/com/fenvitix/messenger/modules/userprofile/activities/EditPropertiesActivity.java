/*
 * Hosts EditPropertiesFragment in the nav-drawer base activity and paints the window background
 * white after the base setup. Toolbar back and system back both close the screen through
 * handleResultAndFinish, which returns RESULT_OK to the caller when the fragment reports changed
 * data and RESULT_CANCELED otherwise.
 */
package com.fenvitix.messenger.modules.userprofile.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenvitix.messenger.modules.base.activities.BaseNavDrawerActivity;
import com.fenvitix.messenger.modules.userprofile.fragments.EditPropertiesFragment;

public class EditPropertiesActivity extends BaseNavDrawerActivity {

    @Override
    protected Fragment createFragment() {
        return EditPropertiesFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so it overrides any background the theme or base class set on
        // the decor view.
        getWindow()
                .getDecorView()
                .setBackgroundColor(Color.WHITE);
    }

    @Override
    public void toolbarBackPressed() {
        handleResultAndFinish();
    }

    @Override
    public void onBackPressed() {
        // super is not called; the default back behaviour is replaced by the result logic.
        handleResultAndFinish();
    }

    private void handleResultAndFinish() {
        // The cast relies on the current fragment being the one createFragment returned. setResult
        // must come before finish.
        EditPropertiesFragment fragment =
                ((EditPropertiesFragment) getCurrentFragment());
        boolean changed = fragment.isChanged();

        setResult(changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);

        finish();
    }
}
