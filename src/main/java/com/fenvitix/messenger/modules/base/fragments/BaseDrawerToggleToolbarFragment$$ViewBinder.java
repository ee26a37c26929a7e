/*
 * Connects BaseDrawerToggleToolbarFragment.mToolbar to the layout's R.id.toolbar view when
 * ButterKnife.bind runs in BaseFragment.onViewCreated, and clears it again on ButterKnife.unbind
 * in onDestroyView.
 */
package com.fenvitix.messenger.modules.base.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class BaseDrawerToggleToolbarFragment$$ViewBinder<T extends BaseDrawerToggleToolbarFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A layout without R.id.toolbar makes findRequiredView fail instead of leaving the field
        // null.
        target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
    }
}
