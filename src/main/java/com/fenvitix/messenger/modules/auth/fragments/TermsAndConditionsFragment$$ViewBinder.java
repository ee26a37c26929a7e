/*
 * Copies the fragment's web view and loading label from an inflated layout into its fields, and
 * clears those fields again so the fragment no longer holds the views.
 */
package com.fenvitix.messenger.modules.auth.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class TermsAndConditionsFragment$$ViewBinder<T extends com.fenvitix.messenger.modules.auth.fragments.TermsAndConditionsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails if the id is absent from the source; the quoted field text only
   * labels that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.loading_ui_label, "field 'loadingLabel'");
    target.loadingLabel = finder.castView(view, R.id.loading_ui_label, "field 'loadingLabel'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.loadingLabel = null;
  }
}
