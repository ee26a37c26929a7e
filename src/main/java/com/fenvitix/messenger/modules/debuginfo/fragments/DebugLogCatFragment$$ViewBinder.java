/*
 * Wires a DebugLogCatFragment to its layout. bind looks up three required views by id and casts
 * each into a field of the fragment. It also attaches a debounced click listener to the copy
 * button that calls the fragment's copyText. unbind clears those three fields again.
 */
package com.fenvitix.messenger.modules.debuginfo.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;

public class DebugLogCatFragment$$ViewBinder<T extends com.fenvitix.messenger.modules.debuginfo.fragments.DebugLogCatFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // android.R.id.text1 is a platform id, so the fragment's layout must give its output view that
    // id rather than an app id; the quoted description is what Butter Knife reports if the view is
    // missing.
    view = finder.findRequiredView(source, android.R.id.text1, "field 'outputTextView'");
    target.outputTextView = finder.castView(view, android.R.id.text1, "field 'outputTextView'");
    view = finder.findRequiredView(source, R.id.debug_scroll_to_bottom, "field 'scrollToBottomCheck'");
    target.scrollToBottomCheck = finder.castView(view, R.id.debug_scroll_to_bottom, "field 'scrollToBottomCheck'");
    view = finder.findRequiredView(source, R.id.debugingo_scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.debugingo_scroll_view, "field 'scrollView'");
    // The copy button is looked up only to attach the listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.settings_copy_info_button, "method 'copyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyText();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three view fields are cleared; the listener set in bind stays on the copy button.
    target.outputTextView = null;
    target.scrollToBottomCheck = null;
    target.scrollView = null;
  }
}
