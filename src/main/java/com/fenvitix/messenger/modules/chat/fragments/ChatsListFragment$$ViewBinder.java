/*
 * Binds ChatsListFragment's list and its loading and empty views after the superclass binding.
 * unbind nulls them after the superclass unbinds, so the fields are usable only between the two
 * calls.
 */
package com.fenvitix.messenger.modules.chat.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment$$ViewBinder;

public class ChatsListFragment$$ViewBinder<T extends ChatsListFragment> extends BaseDrawerToggleToolbarFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        // loadingUi and emptyUi are stored as plain View, so no castView step is needed. A missing
        // id still fails in findRequiredView.
        target.loadingUi = (View) finder.findRequiredView(source, R.id.loading_ui, "field 'loadingUi'");
        target.emptyUi = (View) finder.findRequiredView(source, R.id.empty_ui, "field 'emptyUi'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Clearing the fields drops references to the old view hierarchy once the fragment's views
        // are destroyed.
        target.recyclerView = null;
        target.loadingUi = null;
        target.emptyUi = null;
    }
}
