/*
 * Looks up the photo sign-up fragment's three buttons and photo view in a layout source and stores
 * them in the fragment's fields. Each button's clicks are routed through a debouncing listener to
 * the matching fragment method. bind must run before the fields are used, and unbind clears the
 * same four fields.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SignUpPhotoFragment$$ViewBinder<T extends com.fenvitix.messenger.modules.signup.fragments.SignUpPhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so binding stops
    // here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.signup_take_photo, "field 'takephotoButton' and method 'onTakePhotoClick'");
    target.takephotoButton = (Button) finder.castView(view, R.id.signup_take_photo, "field 'takephotoButton'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target, so clicks still reach the bound fragment after unbind
        // nulls its fields.
        target.onTakePhotoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.signup_choose_existing_photo, "field 'chooseExisting' and method 'onChooseExistingClick'");
    target.chooseExisting = (Button) finder.castView(view, R.id.signup_choose_existing_photo, "field 'chooseExisting'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseExistingClick();
      }
    });
    // Continue uses the platform id android.R.id.button1, so the layout must give the button that
    // id.
    view = finder.findRequiredView(source, android.R.id.button1, "field 'continueButton' and method 'onContinueClick'");
    target.continueButton = (Button) finder.castView(view, android.R.id.button1, "field 'continueButton'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    // The photo holder gets no listener and is only cast to RoundedImageView.
    view = finder.findRequiredView(source, R.id.signup_photo_holder, "field 'photoHolder'");
    target.photoHolder = (RoundedImageView) finder.castView(view, R.id.signup_photo_holder, "field 'photoHolder'");
  }

  @Override
  public void unbind(T target) {
    target.takephotoButton = null;
    target.chooseExisting = null;
    target.continueButton = null;
    target.photoHolder = null;
  }
}
