/*
 * Looks up the username sign-up fragment's text field and continue button in a layout source and
 * stores them in the fragment's fields. Continue clicks are debounced and passed to
 * onContinueClick.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;

public class SignUpUsernameFragment$$ViewBinder<T extends com.fenvitix.messenger.modules.signup.fragments.SignUpUsernameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signup_username, "field 'usernameEditText'");
    target.usernameEditText = (EditText) finder.castView(view, R.id.signup_username, "field 'usernameEditText'");
    // As on the photo page, continue is looked up by android.R.id.button1, and a missing or
    // non-Button view fails with the quoted name.
    view = finder.findRequiredView(source, android.R.id.button1, "field 'continueButton' and method 'onContinueClick'");
    target.continueButton = (Button) finder.castView(view, android.R.id.button1, "field 'continueButton'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared, and the click listener set in bind stays on the button.
    target.usernameEditText = null;
    target.continueButton = null;
  }
}
