/*
 * Binds two input views, found by id in the given source, to a fragment's password fields, and
 * clears them again. bind must run before either field is read, and unbind nulls both fields.
 */
package com.fenvitix.messenger.modules.settings.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class ChangePasswordFragment$$ViewBinder<T extends com.fenvitix.messenger.modules.settings.fragments.ChangePasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when no view has this id.
    view = finder.findRequiredView(source, R.id.password, "field 'passwordEdit'");
    target.passwordEdit = finder.castView(view, R.id.password, "field 'passwordEdit'");
    view = finder.findRequiredView(source, R.id.confirm_password, "field 'passwordConfirmEdit'");
    target.passwordConfirmEdit = finder.castView(view, R.id.confirm_password, "field 'passwordConfirmEdit'");
  }

  /**
   * Releases the views so the fragment stops referencing them.
   */
  @Override public void unbind(T target) {
    target.passwordEdit = null;
    target.passwordConfirmEdit = null;
  }
}
