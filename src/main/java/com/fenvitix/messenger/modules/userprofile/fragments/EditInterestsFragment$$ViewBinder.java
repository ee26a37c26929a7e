/*
 * Binds an EditInterestsFragment's views into its fields through ButterKnife, after the parent
 * binder handles its own, and sends save-button clicks to onSaveClicked; unbind clears the same
 * four fields afterwards.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment$$ViewBinder;

public class EditInterestsFragment$$ViewBinder<T extends EditInterestsFragment> extends BaseDrawerToggleToolbarFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the inherited fields are bound before this fragment's own.
    super.bind(finder, target, source);

    View view;
    // The quoted description appears only in the error ButterKnife raises when the required view
    // is absent from the layout.
    view = finder.findRequiredView(source, R.id.content_ui, "field 'contentUi'");
    target.contentUi = view;
    view = finder.findRequiredView(source, R.id.interests_container, "field 'interestsContainer'");
    target.interestsContainer = finder.castView(view, R.id.interests_container, "field 'interestsContainer'");
    view = finder.findRequiredView(source, R.id.loading_ui, "field 'loadingUi'");
    target.loadingUi = view;
    view = finder.findRequiredView(source, R.id.userprofile_save_button, "field 'saveButton' and method 'onSaveClicked'");
    target.saveButton = finder.castView(view, R.id.userprofile_save_button, "field 'saveButton'");
    // DebouncingOnClickListener drops clicks arriving in quick succession, so rapid repeat taps do
    // not call onSaveClicked again and again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields lets the detached views be garbage collected while the fragment instance
    // itself lives on.
    target.contentUi = null;
    target.interestsContainer = null;
    target.loadingUi = null;
    target.saveButton = null;
  }
}
