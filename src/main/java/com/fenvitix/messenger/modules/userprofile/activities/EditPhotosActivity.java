/*
 * Hosts EditPhotosFragment in the nav-drawer base activity. Toolbar back and system back both go
 * through handleResultAndFinish, which answers the caller with RESULT_OK if the fragment reports a
 * change and RESULT_CANCELED otherwise.
 */
package com.fenvitix.messenger.modules.userprofile.activities;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.fenvitix.messenger.modules.base.activities.BaseNavDrawerActivity;
import com.fenvitix.messenger.modules.userprofile.fragments.EditPhotosFragment;

public class EditPhotosActivity extends BaseNavDrawerActivity {

    @Override
    protected Fragment createFragment() {
        return EditPhotosFragment.newInstance();
    }

    @Override
    public void toolbarBackPressed() {
        handleResultAndFinish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always reports a result before closing.
        handleResultAndFinish();
    }

    private void handleResultAndFinish() {
        // The cast assumes the current fragment is the one from createFragment. The result must be
        // set before finish to be delivered.
        EditPhotosFragment fragment =
                ((EditPhotosFragment) getCurrentFragment());
        boolean changed = fragment.isChanged();

        setResult(changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);

        finish();
    }
}
