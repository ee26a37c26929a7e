/*
 * Wires the filter dialog's layout views into PeopleFilterFragment's fields by resource id, and
 * clears them again on unbind. Each view is looked up as required and cast to the field's type, so
 * the dialog's layout must contain all six ids.
 */
package com.fenvitix.messenger.modules.people.fragments;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class PeopleFilterFragment$$ViewBinder<T extends PeopleFilterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder looks up each id in source, here the inflated dialog view passed to
   * ButterKnife.bind. A missing id makes the lookup throw. The string argument names the field in
   * that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.people_filter_dialog_gender_stub, "field 'genderStub'");
    target.genderStub = finder.castView(view, R.id.people_filter_dialog_gender_stub, "field 'genderStub'");
    view = finder.findRequiredView(source, R.id.people_filter_dialog_attracted_stub, "field 'attractedStub'");
    target.attractedStub = finder.castView(view, R.id.people_filter_dialog_attracted_stub, "field 'attractedStub'");
    view = finder.findRequiredView(source, R.id.people_filter_dialog_here_for_stub, "field 'hereForStub'");
    target.hereForStub = finder.castView(view, R.id.people_filter_dialog_here_for_stub, "field 'hereForStub'");
    view = finder.findRequiredView(source, R.id.people_filter_dialog_age_stub, "field 'ageStub'");
    target.ageStub = finder.castView(view, R.id.people_filter_dialog_age_stub, "field 'ageStub'");
    view = finder.findRequiredView(source, R.id.people_online_only, "field 'onlineOnly'");
    target.onlineOnly = finder.castView(view, R.id.people_online_only, "field 'onlineOnly'");
    view = finder.findRequiredView(source, R.id.people_new_members, "field 'newMembers'");
    target.newMembers = finder.castView(view, R.id.people_new_members, "field 'newMembers'");
  }

  /**
   * Drops every bound reference so the fragment no longer holds views from a layout that has gone.
   */
  @Override public void unbind(final T target) {
    target.genderStub = null;
    target.attractedStub = null;
    target.hereForStub = null;
    target.ageStub = null;
    target.onlineOnly = null;
    target.newMembers = null;
  }
}
