/*
 * Attaches the blocked-list fragment's views to its fields after the base fragment's views are
 * bound. Each view is looked up as required, so a layout that lacks any of these ids fails at bind
 * time, and castView assigns the view to the typed field. The try-again button also gets a click
 * listener that calls onTryAgainClick. unbind clears each field after the base fields, so the
 * fragment holds no views once its view is gone.
 */
package com.fenvitix.messenger.modules.settings.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment$$ViewBinder;

public class BlockedListFragment$$ViewBinder<T extends BlockedListFragment> extends BaseDrawerToggleToolbarFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.blockedlist_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.blockedlist_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.error_ui, "field 'errorUi'");
    target.errorUi = finder.castView(view, R.id.error_ui, "field 'errorUi'");
    view = finder.findRequiredView(source, R.id.error_label, "field 'errorLabel'");
    target.errorLabel = finder.castView(view, R.id.error_label, "field 'errorLabel'");
    view = finder.findRequiredView(source, R.id.try_again_button, "field 'mErrorUiTryAgain' and method 'onTryAgainClick'");
    target.mErrorUiTryAgain = finder.castView(view, R.id.try_again_button, "field 'mErrorUiTryAgain'");
    // The debouncing listener drops taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTryAgainClick();
      }
    });
    view = finder.findRequiredView(source, R.id.loading_ui, "field 'loadingUi'");
    target.loadingUi = view;
    view = finder.findRequiredView(source, R.id.empty_ui, "field 'emptyUi'");
    target.emptyUi = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.errorUi = null;
    target.errorLabel = null;
    target.mErrorUiTryAgain = null;
    target.loadingUi = null;
    target.emptyUi = null;
  }
}
