/*
 * Binds a Switch holder's label and switchView fields to the common_li_label and common_li_switch
 * views inside the source view. findRequiredView fails when either view is absent, and castView
 * checks that the found view has the field's type.
 */
package com.fenvitix.messenger.modules.common.adapters;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class TableCellViewHolder$Switch$$ViewBinder<T extends TableCellViewHolder.Switch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.common_li_label, "field 'label'");
    target.label = (TextView) finder.castView(view, R.id.common_li_label, "field 'label'");
    view = (View) finder.findRequiredView(source, R.id.common_li_switch, "field 'switchView'");
    target.switchView = (SwitchCompat) finder.castView(view, R.id.common_li_switch, "field 'switchView'");
  }

  /**
   * Clearing both fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.label = null;
    target.switchView = null;
  }
}
