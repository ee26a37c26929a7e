/*
 * Base for activities that show one screen fragment in R.id.fragment_container. onCreate sets the
 * layout and adds the subclass's first fragment, changeFragment swaps it without a back stack
 * entry, and getCurrentFragment reads whatever is there. Resume and pause are reported to
 * Application, and activity results are forwarded to the fragment in the container.
 */
package com.fenvitix.messenger.modules.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.Application;

/**
 * An activity that shows one fragment at a time in its fragment container
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Supplies the first screen; called only when the container is empty at creation.
     */
    protected abstract Fragment createFragment();

    /**
     * The activity's layout; it must hold the fragment container R.id.fragment_container
     */
    protected int getLayoutResourceId() {
        return R.layout.base_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the FragmentManager restores the fragment itself, so adding
        // one again would stack a second fragment.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, createFragment())
                    .commit();
        }
    }

    /**
     * Replaces without addToBackStack, so the replaced fragment is dropped and back does not
     * return to it.
     */
    protected void changeFragment(Fragment newFragment, boolean withAnimation) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (withAnimation) {
            // Only enter and exit fades are set; there are no pop animations because nothing is
            // pushed.
            transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
        transaction.replace(R.id.fragment_container, newFragment).commit();
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Application.getInstance().activityOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Application.getInstance().activityOnPause(this);
    }

    /**
     * Fragments start activities with getActivity().startActivityForResult(...), so their results arrive here
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment in the container gets the result; fragments shown elsewhere, such as
        // dialogs, do not.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
