/*
 * Connects a footer row's label text and progress bar fields to their views by id on bind, and
 * clears both fields on unbind.
 */
package com.fenvitix.messenger.modules.people.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class UserSearchAdapter$FooterViewHolder$$ViewBinder<T extends UserSearchAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error ButterKnife raises when the id is
    // missing, so binding fails at once instead of leaving label null.
    view = finder.findRequiredView(source, android.R.id.text1, "field 'label'");
    target.label = finder.castView(view, android.R.id.text1, "field 'label'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    // Dropping the references keeps the holder from holding on to unbound views.
    target.label = null;
    target.progressBar = null;
  }
}
