/*
 * Connects the password-recovery fragment to its layout. bind finds the login field and recovery
 * button in the source, casts them and stores them on the target, then sends button taps to
 * onRecoveryClick. unbind later drops both stored references.
 */
package com.fenvitix.messenger.modules.auth.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;

public class PasswordRecoveryFragment$$ViewBinder<T extends PasswordRecoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auth_edit_login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.auth_edit_login, "field 'mLogin'");
    view = finder.findRequiredView(source, R.id.auth_btn_recovery, "field 'mRecovery' and method 'onRecoveryClick'");
    target.mRecovery = finder.castView(view, R.id.auth_btn_recovery, "field 'mRecovery'");
    // The debouncing listener keeps rapid repeat taps from calling onRecoveryClick more than once
    // in a burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRecoveryClick();
        }
      });
  }

  /**
   * Nulling the fields lets the fragment outlive its views without holding them.
   */
  @Override public void unbind(T target) {
    target.mLogin = null;
    target.mRecovery = null;
  }
}
