/*
 * Binds an Info holder's label field to the common_li_label view inside the source view, failing
 * if that view is absent, and clears the field again on unbind.
 */
package com.fenvitix.messenger.modules.common.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class TableCellViewHolder$Info$$ViewBinder<T extends TableCellViewHolder.Info> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.common_li_label, "field 'label'");
    target.label = (TextView) finder.castView(view, R.id.common_li_label, "field 'label'");
  }

  @Override public void unbind(T target) {
    target.label = null;
  }
}
