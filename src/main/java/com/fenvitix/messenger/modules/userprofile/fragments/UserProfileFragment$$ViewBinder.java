/*
 * Connects a user profile fragment's layout to the fragment's fields, routes clicks on fourteen of
 * the views to handler methods on the fragment, and clears those fields again on unbind. bind
 * first runs the base drawer-toolbar fragment's binding. It then finds each view by resource id in
 * the given source, casts it to the field's type, stores it on the target and, for clickable
 * views, attaches a listener that calls one method on the target. unbind runs the base unbind,
 * then sets back to null all thirty-six fields that bind assigned, so the two lists must be kept
 * in step.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment$$ViewBinder;

/**
 * The type parameter accepts UserProfileFragment or any subclass of it, so a binder for a subclass
 * can extend this one and inherit all of these bindings.
 */
public class UserProfileFragment$$ViewBinder<T extends UserProfileFragment> extends BaseDrawerToggleToolbarFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base class's views are bound before this class's; if one of the base's
    // required views is missing, binding stops there and nothing below is assigned.
    super.bind(finder, target, source);
    // One scratch reference, reused for every lookup below; each field receives its own view
    // before the reference is overwritten.
    View view;
    // findRequiredView throws when the id is absent from the source, using the quoted description
    // in the message; fields assigned before that point stay set, so a layout missing any of these
    // ids leaves the fragment half bound.
    view = finder.findRequiredView(source, R.id.userprofile_loading, "field 'mProgressBar'");
    // castView checks that the found view fits the field's declared type and throws with the same
    // description if it does not, so changing a view's class in the layout also means changing the
    // field.
    target.mProgressBar = finder.castView(view, R.id.userprofile_loading, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.btn_favorite, "field 'mFavoriteButton' and method 'addFavorite'");
    target.mFavoriteButton = finder.castView(view, R.id.btn_favorite, "field 'mFavoriteButton'");
    // ButterKnife's debouncing listener drops further clicks that arrive before the current one
    // has been handled, so a quick double tap cannot call addFavorite twice; the suppression is
    // shared by all such listeners, not just this button's.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target parameter, so the view keeps a
        // reference to this fragment for as long as the listener is attached.
        target.addFavorite();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_start_chat, "field 'mStartChatButton' and method 'onStartChatClick'");
    target.mStartChatButton = finder.castView(view, R.id.btn_start_chat, "field 'mStartChatButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartChatClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_report, "field 'mReportButton' and method 'onReportClick'");
    target.mReportButton = finder.castView(view, R.id.btn_report, "field 'mReportButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClick();
      }
    });
    // The profile text fields from here down carry no click handling; they are only looked up,
    // cast and stored.
    view = finder.findRequiredView(source, R.id.userprofile_username, "field 'mUsernameLabel'");
    target.mUsernameLabel = finder.castView(view, R.id.userprofile_username, "field 'mUsernameLabel'");
    view = finder.findRequiredView(source, R.id.userprofile_location, "field 'mLocationLabel'");
    target.mLocationLabel = finder.castView(view, R.id.userprofile_location, "field 'mLocationLabel'");
    view = finder.findRequiredView(source, R.id.userprofile_lang, "field 'mLanguageLabel'");
    target.mLanguageLabel = finder.castView(view, R.id.userprofile_lang, "field 'mLanguageLabel'");
    view = finder.findRequiredView(source, R.id.userprofile_online, "field 'mOnlineLabel'");
    target.mOnlineLabel = finder.castView(view, R.id.userprofile_online, "field 'mOnlineLabel'");
    view = finder.findRequiredView(source, R.id.userprofile_age, "field 'mAgeLabel'");
    target.mAgeLabel = finder.castView(view, R.id.userprofile_age, "field 'mAgeLabel'");
    view = finder.findRequiredView(source, R.id.userprofile_about_label, "field 'mAboutLabel'");
    target.mAboutLabel = finder.castView(view, R.id.userprofile_about_label, "field 'mAboutLabel'");
    view = finder.findRequiredView(source, R.id.userprofile_about, "field 'mAbout'");
    target.mAbout = finder.castView(view, R.id.userprofile_about, "field 'mAbout'");
    // The photo counter is both a displayed field and a click target, so the same view feeds the
    // field and receives the listener.
    view = finder.findRequiredView(source, R.id.userprofile_photo_counter, "field 'mPhotoCounter' and method 'onPhotoCounterClick'");
    target.mPhotoCounter = finder.castView(view, R.id.userprofile_photo_counter, "field 'mPhotoCounter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoCounterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.userprofile_loading_title, "field 'mLoadingToolbarTitle'");
    target.mLoadingToolbarTitle = finder.castView(view, R.id.userprofile_loading_title, "field 'mLoadingToolbarTitle'");
    view = finder.findRequiredView(source, R.id.userprofile_toolbar_inner_layout, "field 'mToolbarInnerLayout'");
    target.mToolbarInnerLayout = finder.castView(view, R.id.userprofile_toolbar_inner_layout, "field 'mToolbarInnerLayout'");
    // The shadow is stored as a plain View without castView, so any view class is accepted for
    // this id.
    view = finder.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.mToolbarShadow = view;
    view = finder.findRequiredView(source, R.id.error_ui, "field 'mErrorUi'");
    target.mErrorUi = finder.castView(view, R.id.error_ui, "field 'mErrorUi'");
    view = finder.findRequiredView(source, R.id.error_label, "field 'mErrorLabel'");
    target.mErrorLabel = finder.castView(view, R.id.error_label, "field 'mErrorLabel'");
    // Retry button inside the error UI bound just above; its click is forwarded to
    // onTryAgainClick.
    view = finder.findRequiredView(source, R.id.try_again_button, "field 'mErrorUiTryAgain' and method 'onTryAgainClick'");
    target.mErrorUiTryAgain = finder.castView(view, R.id.try_again_button, "field 'mErrorUiTryAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClick();
      }
    });
    view = finder.findRequiredView(source, R.id.userprofile_edit_photos_button, "field 'mEditPhotosButton' and method 'onEditPhotosClick'");
    target.mEditPhotosButton = finder.castView(view, R.id.userprofile_edit_photos_button, "field 'mEditPhotosButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditPhotosClick();
      }
    });
    view = finder.findRequiredView(source, R.id.userprofile_content_scroll_view, "field 'mContentScrollView'");
    target.mContentScrollView = finder.castView(view, R.id.userprofile_content_scroll_view, "field 'mContentScrollView'");
    view = finder.findRequiredView(source, R.id.userprofile_about_card, "field 'mAboutCardView'");
    target.mAboutCardView = finder.castView(view, R.id.userprofile_about_card, "field 'mAboutCardView'");
    // The field name differs from the id; the quoted description uses the field name, so error
    // messages point at mGallery rather than at userprofile_pager.
    view = finder.findRequiredView(source, R.id.userprofile_pager, "field 'mGallery'");
    target.mGallery = finder.castView(view, R.id.userprofile_pager, "field 'mGallery'");
    view = finder.findRequiredView(source, R.id.userprofile_view_pager_container, "field 'mViewPagerContainer'");
    target.mViewPagerContainer = finder.castView(view, R.id.userprofile_view_pager_container, "field 'mViewPagerContainer'");
    view = finder.findRequiredView(source, R.id.userprofile_properties_card_view, "field 'mPropertiesCard'");
    target.mPropertiesCard = finder.castView(view, R.id.userprofile_properties_card_view, "field 'mPropertiesCard'");
    view = finder.findRequiredView(source, R.id.userprofile_interests_card, "field 'mInterestsCard'");
    target.mInterestsCard = finder.castView(view, R.id.userprofile_interests_card, "field 'mInterestsCard'");
    view = finder.findRequiredView(source, R.id.userprofile_interests_flow_layout, "field 'mInterestsFlowLayout'");
    target.mInterestsFlowLayout = finder.castView(view, R.id.userprofile_interests_flow_layout, "field 'mInterestsFlowLayout'");
    view = finder.findRequiredView(source, R.id.userprofile_extended_profile, "field 'mExtendedProfileButton' and method 'onExtendedProfileClick'");
    target.mExtendedProfileButton = finder.castView(view, R.id.userprofile_extended_profile, "field 'mExtendedProfileButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtendedProfileClick();
      }
    });
    view = finder.findRequiredView(source, R.id.page_control, "field 'mPhotoPageIndicator'");
    target.mPhotoPageIndicator = finder.castView(view, R.id.page_control, "field 'mPhotoPageIndicator'");
    // Stored as a plain View like the toolbar shadow, so no type check applies to this id.
    view = finder.findRequiredView(source, R.id.userprofile_pager_bottom_gradient, "field 'bottomGradient'");
    target.bottomGradient = view;
    view = finder.findRequiredView(source, R.id.userprofile_general_info_edit, "field 'generalInfoEdit' and method 'onEditGeneralInfoClick'");
    target.generalInfoEdit = finder.castView(view, R.id.userprofile_general_info_edit, "field 'generalInfoEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditGeneralInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.userprofile_add_interests, "field 'addInterests' and method 'onAddInterestsClick'");
    target.addInterests = finder.castView(view, R.id.userprofile_add_interests, "field 'addInterests'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddInterestsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.userprofile_interests_edit, "field 'editInterests' and method 'onEditInterestsClick'");
    target.editInterests = finder.castView(view, R.id.userprofile_interests_edit, "field 'editInterests'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditInterestsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.userprofile_about_edit, "field 'editAbout' and method 'onEditAboutClick'");
    target.editAbout = finder.castView(view, R.id.userprofile_about_edit, "field 'editAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAboutClick();
      }
    });
    // Bound as a plain View yet still given a click listener; clicking only needs the View type,
    // not a subclass.
    view = finder.findRequiredView(source, R.id.userprofile_add_about, "field 'addAbout' and method 'onAddAboutClick'");
    target.addAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAboutClick();
      }
    });
    // Handler name here is onAddExtendedProfile, without the Click suffix the other handlers use;
    // the listener calls it exactly as declared on the fragment.
    view = finder.findRequiredView(source, R.id.userprofile_add_extended_profile, "field 'addExtendedProfile' and method 'onAddExtendedProfile'");
    target.addExtendedProfile = finder.castView(view, R.id.userprofile_add_extended_profile, "field 'addExtendedProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddExtendedProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.userprofile_properties_edit, "field 'editProperties' and method 'onEditPropertiesClick'");
    target.editProperties = finder.castView(view, R.id.userprofile_properties_edit, "field 'editProperties'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditPropertiesClick();
      }
    });
  }

  /**
   * Clears the view references that bind set, so the fragment holds no views from a destroyed
   * layout; this mirrors bind, and any field added there needs a matching null here.
   */
  @Override
  public void unbind(T target) {
    // The base unbind runs first, clearing the toolbar fields bound by the base binder before this
    // class clears its own.
    super.unbind(target);
    target.mProgressBar = null;
    target.mFavoriteButton = null;
    target.mStartChatButton = null;
    target.mReportButton = null;
    target.mUsernameLabel = null;
    target.mLocationLabel = null;
    target.mLanguageLabel = null;
    target.mOnlineLabel = null;
    target.mAgeLabel = null;
    target.mAboutLabel = null;
    target.mAbout = null;
    target.mPhotoCounter = null;
    target.mLoadingToolbarTitle = null;
    target.mToolbarInnerLayout = null;
    // Plain View fields such as this shadow are cleared the same way as the cast ones.
    target.mToolbarShadow = null;
    target.mErrorUi = null;
    target.mErrorLabel = null;
    target.mErrorUiTryAgain = null;
    target.mEditPhotosButton = null;
    target.mContentScrollView = null;
    target.mAboutCardView = null;
    target.mGallery = null;
    target.mViewPagerContainer = null;
    target.mPropertiesCard = null;
    target.mInterestsCard = null;
    target.mInterestsFlowLayout = null;
    target.mExtendedProfileButton = null;
    target.mPhotoPageIndicator = null;
    target.bottomGradient = null;
    target.generalInfoEdit = null;
    target.addInterests = null;
    target.editInterests = null;
    target.editAbout = null;
    // Only the field is cleared; the listener set on this view in bind stays attached to the view
    // itself.
    target.addAbout = null;
    target.addExtendedProfile = null;
    // Last of the thirty-six fields, matching the final binding in bind.
    target.editProperties = null;
  }
}
