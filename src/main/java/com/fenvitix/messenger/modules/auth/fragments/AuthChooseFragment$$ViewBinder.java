/*
 * Binds the views of AuthChooseFragment's layout into its fields and routes taps on the Facebook
 * button to onFacebookClick. unbind clears the same five fields, so the fragment keeps no view
 * references after its views are released.
 */
package com.fenvitix.messenger.modules.auth.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.views.pagecontrol.CirclePageIndicator;

public class AuthChooseFragment$$ViewBinder<T extends AuthChooseFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView throws if the id is missing from the source. The quoted string names
     * the field or method for that error message. castView then converts the view to the field's
     * declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.splash_f_signup, "field 'signUp'");
        target.signUp = finder.castView(view, R.id.splash_f_signup, "field 'signUp'");
        view = finder.findRequiredView(source, R.id.page_control, "field 'pageControl'");
        target.pageControl = finder.castView(view, R.id.page_control, "field 'pageControl'");
        view = finder.findRequiredView(source, R.id.splash_f_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.splash_f_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.splash_f_login, "field 'login'");
        target.login = finder.castView(view, R.id.splash_f_login, "field 'login'");
        view = finder.findRequiredView(source, R.id.splash_f_facebook, "field 'signFacebook' and method 'onFacebookClick'");
        target.signFacebook = finder.castView(view, R.id.splash_f_facebook, "field 'signFacebook'");
        // DebouncingOnClickListener drops taps that come in quick succession, so a burst of taps
        // starts one Facebook sign-in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onFacebookClick();
            }
        });
    }

    /**
     * Nulls every field that bind set. The click listener stays attached to the view itself.
     */
    @Override public void unbind(T target) {
        target.signUp = null;
        target.pageControl = null;
        target.viewPager = null;
        target.login = null;
        target.signFacebook = null;
    }
}
