/*
 * Binds the age fragment's views: it looks up the age input and the continue button, both
 * required, and stores them on the fragment. Debounced button clicks go to onContinueClick, and
 * unbind clears both fields.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;

public class SignUpAgeFragment$$ViewBinder<T extends SignUpAgeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signup_age, "field 'ageEditText'");
    target.ageEditText = finder.castView(view, R.id.signup_age, "field 'ageEditText'");
    // The button is looked up by the platform id button1, not an app id, so the layout must give
    // it that id.
    view = finder.findRequiredView(source, android.R.id.button1, "field 'continueButton' and method 'onContinueClick'");
    target.continueButton = finder.castView(view, android.R.id.button1, "field 'continueButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ageEditText = null;
    target.continueButton = null;
  }
}
