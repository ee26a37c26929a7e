/*
 * Adds a navigation drawer, with rows built by NavigationItemsHelper, to the single-fragment
 * activity. Choosing an entry calls show() or showDialog(). In MainActivity, show() replaces the
 * container's fragment; in other activities it brings MainActivity forward with the entry's code
 * in EXTRA_NAVIGATION_CODE, which MainActivity reads in onCreate or onNewIntent. The drawer
 * adapter's subscriptions end in onDestroy.
 */
package com.fenvitix.messenger.modules.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.adapters.NavigationDrawerAdapter;
import com.fenvitix.messenger.modules.base.helpers.NavigationDrawerFragments;
import com.fenvitix.messenger.modules.base.helpers.NavigationItemsHelper;
import com.fenvitix.messenger.modules.main.activities.MainActivity;

/**
 * An activity with the navigation drawer. MainActivity shows the chosen screen itself;
 * the other activities open MainActivity with the chosen screen's code.
 */
public abstract class BaseNavDrawerActivity extends BaseActivity implements NavigationItemsHelper.NavigationItemsCallback {

    /**
     * Holds the code of a NavigationDrawerFragments entry. When the extra is absent it is read as
     * -1 and passed to getByCode; a null result shows nothing.
     */
    public static final String EXTRA_NAVIGATION_CODE = "extra navigation drawer code";

    protected DrawerLayout mDrawerLayout;

    private NavigationDrawerAdapter mDrawerAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.base_nav_drawer_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        RecyclerView drawerList = (RecyclerView) findViewById(R.id.drawer_list);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        // This activity is both the context for the items and the callback they call on a click.
        mDrawerAdapter = new NavigationDrawerAdapter(NavigationItemsHelper.createItems(this, this));
        drawerList.setAdapter(mDrawerAdapter);

        // A restored activity already has its fragment back, so the code is applied only on first
        // creation.
        if (savedInstanceState == null) {
            showByCode(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the drawer's subscriptions before the activity goes, so the adapter stops rebinding
        // rows of a destroyed list.
        mDrawerAdapter.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With CLEAR_TOP and SINGLE_TOP from show(), an existing MainActivity is reused and gets
        // the code here instead of in onCreate.
        showByCode(intent);
    }

    private void showByCode(Intent intent) {
        NavigationDrawerFragments fragment = NavigationDrawerFragments.getByCode(intent.getIntExtra(EXTRA_NAVIGATION_CODE, -1));
        if (fragment != null) {
            show(fragment, true);
        }
    }

    /**
     * The toolbar's back arrow (activities other than MainActivity)
     */
    public void toolbarBackPressed() {
        finish();
    }

    @Override
    public void show(NavigationDrawerFragments fragment, boolean addToBackState) {
        mDrawerLayout.closeDrawer(Gravity.START);
        if (this instanceof MainActivity) {
            // addToBackState is passed to changeFragment as withAnimation. It only chooses the
            // fade; the new fragment replaces the old one without a back stack entry.
            changeFragment(fragment.getFragment(), addToBackState);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(EXTRA_NAVIGATION_CODE, fragment.code);
            // CLEAR_TOP finishes the activities above MainActivity, this one included, and
            // SINGLE_TOP reuses MainActivity instead of recreating it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void showDialog(NavigationDrawerFragments fragment) {
        mDrawerLayout.closeDrawer(Gravity.START);
        // The entry's enum name serves as the dialog's fragment tag.
        fragment.getFragment().show(getSupportFragmentManager(), fragment.name());
    }
}
