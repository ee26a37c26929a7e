/*
 * Looks up the views of the people screen's layout by resource id, stores each in a field of the
 * target fragment, and attaches click handlers that call the fragment's methods. bind runs the
 * base binder first, so the toolbar fields it handles are set before these. unbind reverses the
 * same steps: the base class is cleared first, then each field set here is reset to null.
 */
package com.fenvitix.messenger.modules.people.fragments;

import android.view.View;

import com.fenvitix.messenger.R;

// Generated code from Butter Knife. Do not modify!
public class PeopleFragment$$ViewBinder<T extends com.fenvitix.messenger.modules.people.fragments.PeopleFragment> extends com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment$$ViewBinder<T> {
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the base fragment's own views from the same source before this class
    // adds its fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // each listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    // This one view feeds both a field and a click method, so its description names both.
    view = finder.findRequiredView(source, R.id.search_button, "field 'mSearchButton' and method 'showSearchToolbar'");
    target.mSearchButton = finder.castView(view, R.id.search_button, "field 'mSearchButton'");
    // The debouncing listener ignores a rapid repeat tap, so one burst of taps calls
    // showSearchToolbar once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showSearchToolbar();
        }
      });
    view = finder.findRequiredView(source, R.id.clear_button, "field 'mClear_button' and method 'clearEditText'");
    target.mClear_button = finder.castView(view, R.id.clear_button, "field 'mClear_button'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clearEditText();
        }
      });
    view = finder.findRequiredView(source, R.id.filter_button, "field 'mFilter_button' and method 'showFilterDialog'");
    target.mFilter_button = finder.castView(view, R.id.filter_button, "field 'mFilter_button'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showFilterDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.search_edit_text, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.search_edit_text, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.people_f_message_label, "field 'mMessageLabel'");
    target.mMessageLabel = finder.castView(view, R.id.people_f_message_label, "field 'mMessageLabel'");
    view = finder.findRequiredView(source, R.id.people_f_toolbar_search, "field 'mToolbarSearch'");
    target.mToolbarSearch = finder.castView(view, R.id.people_f_toolbar_search, "field 'mToolbarSearch'");
  }

  public void unbind(T target) {
    // Nulling each field after the base unbind leaves the target holding no view set by bind.
    super.unbind(target);

    target.spinner = null;
    target.mSearchButton = null;
    target.mClear_button = null;
    target.mFilter_button = null;
    target.mSearchEditText = null;
    target.mMessageLabel = null;
    target.mToolbarSearch = null;
  }
}
