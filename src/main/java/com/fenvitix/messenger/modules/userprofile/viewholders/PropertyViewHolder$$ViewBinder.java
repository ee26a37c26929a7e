/*
 * Fills a PropertyViewHolder's four view fields by id from a source and clears them; bind must run
 * before update reads label, valueTextView or separator.
 */
package com.fenvitix.messenger.modules.userprofile.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class PropertyViewHolder$$ViewBinder<T extends PropertyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes ButterKnife fail naming the quoted field
    // rather than leave it null.
    view = finder.findRequiredView(source, R.id.property_root, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.textview_label, "field 'label'");
    // castView narrows to the TextView field type; rootView and separator are plain View fields,
    // so they take the found view uncast.
    target.label = finder.castView(view, R.id.textview_label, "field 'label'");
    view = finder.findRequiredView(source, R.id.textview_value, "field 'valueTextView'");
    target.valueTextView = finder.castView(view, R.id.textview_value, "field 'valueTextView'");
    view = finder.findRequiredView(source, R.id.userprofile_property_separator, "field 'separator'");
    target.separator = view;
  }

  @Override public void unbind(T target) {
    target.rootView = null;
    target.label = null;
    target.valueTextView = null;
    target.separator = null;
  }
}
