/*
 * Binds the settings fragment's recycler view from its layout through ButterKnife's finder,
 * layered on the base drawer-toggle toolbar binder, and clears that reference again on unbind.
 */
package com.fenvitix.messenger.modules.settings.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment$$ViewBinder;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> extends BaseDrawerToggleToolbarFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required lookup, so a missing view raises an error naming the recyclerView field.
    view = finder.findRequiredView(source, R.id.settings_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.settings_recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping the reference lets the fragment stop holding the view after unbinding.
    target.recyclerView = null;
  }
}
