/*
 * Wires the three choice buttons of SignUpILikeFragment: bind finds each by id, stores it on the
 * fragment and sends its clicks to the matching handler, and unbind clears the stored buttons.
 * Each button follows the same find, cast, listen order.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;

public class SignUpILikeFragment$$ViewBinder<T extends com.fenvitix.messenger.modules.signup.fragments.SignUpILikeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id, so all three
    // buttons must exist.
    view = finder.findRequiredView(source, R.id.signup_man, "field 'manButton' and method 'onManClick'");
    target.manButton = (Button) finder.castView(view, R.id.signup_man, "field 'manButton'");
    // The debouncing listener drops rapid repeat taps, so a double tap reaches onManClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so a handler can tell which button fired.
        target.onManClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.signup_woman, "field 'womanButton' and method 'onWomanClick'");
    target.womanButton = (Button) finder.castView(view, R.id.signup_woman, "field 'womanButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWomanClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.signup_both, "field 'bothButton' and method 'onBothClick'");
    target.bothButton = (Button) finder.castView(view, R.id.signup_both, "field 'bothButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBothClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Once cleared, the fragment no longer holds the old buttons and must not use them until bind
    // runs again.
    target.manButton = null;
    target.womanButton = null;
    target.bothButton = null;
  }
}
