/*
 * Connects the sign-in fragment to its layout. bind looks up the login, password, sign-in button
 * and loading label, and stores each on the target. It sends taps on the sign-in button, the terms
 * link and the forgot-password link to the matching fragment methods. unbind clears only the
 * stored fields, since the two links are never stored.
 */
package com.fenvitix.messenger.modules.auth.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;

public class SignInFragment$$ViewBinder<T extends SignInFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auth_edit_login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.auth_edit_login, "field 'mLogin'");
    view = finder.findRequiredView(source, R.id.auth_edit_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.auth_edit_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.auth_btn_signin, "field 'mSignIn' and method 'onSignInClick'");
    target.mSignIn = finder.castView(view, R.id.auth_btn_signin, "field 'mSignIn'");
    // The single view variable still holds the sign-in button here, so the listener must be
    // attached before the next lookup reassigns it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSignInClick();
        }
      });
    view = finder.findRequiredView(source, R.id.loading_ui_label, "field 'mLoadingUILabel'");
    target.mLoadingUILabel = finder.castView(view, R.id.loading_ui_label, "field 'mLoadingUILabel'");
    // The terms and forgot-password views are looked up only to attach listeners and are not kept
    // on the target, though a missing one still fails the bind.
    view = finder.findRequiredView(source, R.id.signup_terms, "method 'onTermsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTermsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.signin_forgot_password, "method 'onForgotPasswordClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onForgotPasswordClick();
        }
      });
  }

  /**
   * The listeners stay on the views, and only the fragment's references are released.
   */
  @Override public void unbind(T target) {
    target.mLogin = null;
    target.mPassword = null;
    target.mSignIn = null;
    target.mLoadingUILabel = null;
  }
}
