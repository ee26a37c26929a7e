/*
 * Wires the page indicator and view pager of a SignUpBaseFragment to the views with the ids
 * page_control and view_pager found in the given source, and clears both fields again on unbind.
 * findRequiredView fails with the quoted field description when either view is absent, so binding
 * stops there.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.views.pagecontrol.CirclePageIndicator;

public class SignUpBaseFragment$$ViewBinder<T extends SignUpBaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.page_control, "field 'pageControl'");
        target.pageControl = finder.castView(view, R.id.page_control, "field 'pageControl'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    }

    @Override public void unbind(T target) {
        target.pageControl = null;
        target.viewPager = null;
    }
}
