/*
 * Binds the two password fields and the continue button of SignUpPasswordFragment by id and sends
 * continue clicks to onContinueClick; unbind clears all three references.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;

public class SignUpPasswordFragment$$ViewBinder<T extends com.fenvitix.messenger.modules.signup.fragments.SignUpPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signup_password, "field 'passwordEditText'");
    target.passwordEditText = (EditText) finder.castView(view, R.id.signup_password, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.signup_confirm_password, "field 'confirmPasswordEditText'");
    target.confirmPasswordEditText = (EditText) finder.castView(view, R.id.signup_confirm_password, "field 'confirmPasswordEditText'");
    // The continue button is found by the platform id android.R.id.button1, not an app id, so the
    // layout must give it that id.
    view = finder.findRequiredView(source, android.R.id.button1, "field 'continueButton' and method 'onContinueClick'");
    target.continueButton = (Button) finder.castView(view, android.R.id.button1, "field 'continueButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the field lookups, this handler gets no view argument; any input checks rely on
        // the stored text fields.
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind these are null, so the fragment must not touch them until bind runs again.
    target.passwordEditText = null;
    target.confirmPasswordEditText = null;
    target.continueButton = null;
  }
}
