/*
 * Shows one user's profile (a photo pager, general info, about text, interests, extended
 * properties and favorites) and, on the logged-in user's own profile, edit controls in place of
 * the chat and report controls. The profile arrives as JSON in the fragment arguments. A fresh
 * copy is fetched whenever a pulse on the load-request subject finds no load running. Each
 * response travels through a behavior subject to updateUI, which fills every card. Edit buttons
 * open other screens and set a flag that keeps later reloads from resetting the gallery, favorites
 * and loading state. Block, unblock and favorite toggles go out as Volley requests, reports open a
 * support contact form, and success handlers patch the cached profile object in memory.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;
import com.fenvitix.messenger.modules.base.helpers.Toasts;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.AlertDialogHelper;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.FuzdParserHelper;
import com.fenvitix.messenger.modules.common.helpers.IntentHelper;
import com.fenvitix.messenger.modules.common.helpers.NotificationHelper;
import com.fenvitix.messenger.modules.common.helpers.TypeHelper;
import com.fenvitix.messenger.modules.common.jabber.JabberSendMessagesManager;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.common.views.pagecontrol.CirclePageIndicator;
import com.fenvitix.messenger.modules.common.views.pagecontrol.UnderlinePageIndicator;
import com.fenvitix.messenger.modules.db.helpers.DBHelper;
import com.fenvitix.messenger.modules.db.models.DBMessage;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse;
import com.fenvitix.messenger.modules.photogallery.adapters.PhotoGalleryAdapter;
import com.fenvitix.messenger.modules.settings.requests.UnblockRequest;
import com.fenvitix.messenger.modules.settings.responses.UnblockResponse;
import com.fenvitix.messenger.modules.userprofile.adapters.FavoritesAdapter;
import com.fenvitix.messenger.modules.userprofile.requests.AddRemoveFavoritesRequest;
import com.fenvitix.messenger.modules.userprofile.requests.BlockRequest;
import com.fenvitix.messenger.modules.userprofile.requests.UserInfoRequest;
import com.fenvitix.messenger.modules.userprofile.responses.AddRemoveFavoritesResponse;
import com.fenvitix.messenger.modules.userprofile.responses.BlockResponse;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.fenvitix.messenger.modules.userprofile.viewholders.PropertyViewHolder;
import com.fenvitix.messenger.modules.userprofile.viewholders.ViewHolderType;
import com.fenvitix.messenger.modules.userprofile.views.StickyUserProfileScrollView;
import com.google.gson.Gson;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apmem.tools.layouts.FlowLayout;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Lifecycle order matters: onCreate parses the arguments and builds the adapters, onViewCreated
 * creates the state controller and the Rx chains, and the click handlers read the response subject
 * that setupRx creates.
 */
public class UserProfileFragment extends BaseDrawerToggleToolbarFragment {

    @Bind(R.id.userprofile_edit_photos_button) ImageButton mEditPhotosButton;
    @Bind(R.id.userprofile_pager) ViewPager mGallery;
    @Bind(R.id.page_control) UnderlinePageIndicator mPhotoPageIndicator;
    @Bind(R.id.userprofile_photo_counter) TextView mPhotoCounter;
    @Bind(R.id.userprofile_loading) ProgressBar mProgressBar;
    @Bind(R.id.userprofile_view_pager_container) FrameLayout mViewPagerContainer;
    @Bind(R.id.userprofile_pager_bottom_gradient) View bottomGradient;

    @Bind(R.id.userprofile_content_scroll_view) StickyUserProfileScrollView mContentScrollView;

    @Bind(R.id.btn_report) ImageButton mReportButton;
    @Bind(R.id.btn_start_chat) Button mStartChatButton;
    @Bind(R.id.btn_favorite) Button mFavoriteButton;

    @Bind(R.id.userprofile_username) TextView mUsernameLabel;
    @Bind(R.id.userprofile_age) TextView mAgeLabel;
    @Bind(R.id.userprofile_location) TextView mLocationLabel;
    @Bind(R.id.userprofile_lang) TextView mLanguageLabel;
    @Bind(R.id.userprofile_online) TextView mOnlineLabel;

    @Bind(R.id.userprofile_general_info_edit) ImageButton generalInfoEdit;

    @Bind(R.id.userprofile_about_card) CardView mAboutCardView;
    @Bind(R.id.userprofile_about_label) TextView mAboutLabel;
    @Bind(R.id.userprofile_about) TextView mAbout;
    @Bind(R.id.userprofile_add_about) View addAbout;
    @Bind(R.id.userprofile_about_edit) ImageButton editAbout;

    @Bind(R.id.userprofile_interests_card) CardView mInterestsCard;
    @Bind(R.id.userprofile_interests_flow_layout) FlowLayout mInterestsFlowLayout;
    @Bind(R.id.userprofile_add_interests) AppCompatButton addInterests;
    @Bind(R.id.userprofile_interests_edit) ImageButton editInterests;

    @Bind(R.id.userprofile_properties_card_view) CardView mPropertiesCard;
    @Bind(R.id.userprofile_extended_profile) AppCompatButton mExtendedProfileButton;
    @Bind(R.id.userprofile_add_extended_profile) AppCompatButton addExtendedProfile;
    @Bind(R.id.userprofile_properties_edit) ImageButton editProperties;

    @Bind(R.id.error_ui) RelativeLayout mErrorUi;
    @Bind(R.id.error_label) TextView mErrorLabel;
    @Bind(R.id.try_again_button) Button mErrorUiTryAgain;

    @Bind(R.id.userprofile_toolbar_inner_layout) LinearLayout mToolbarInnerLayout;
    @Bind(R.id.toolbar_shadow) View mToolbarShadow;
    @Bind(R.id.userprofile_loading_title) TextView mLoadingToolbarTitle;

    /**
     * The currently attached favorites card. A new one is inflated on every redraw, so this
     * reference lets the previous card be removed first instead of piling up.
     */
    private View favoritesCard;
    private FavoritesViewHolder mFavoritesVH;

    /**
     * True while a user-info request is in flight. It starts false in setupRx, reloadUserInfo sets
     * it true, and either response callback sets it back to false.
     */
    private BehaviorSubject<Boolean> mLoadingObs;
    /**
     * Any value pushed here asks for a reload; the payload itself is ignored.
     */
    private BehaviorSubject<Object> mRequestLoadObs;
    /**
     * Holds the latest response, or null after a failed request. updateUI subscribes to it and the
     * click handlers read its current value.
     */
    private BehaviorSubject<UserInfoResponse> mUserFullInfoResponseObs;
    /**
     * 0 while the toolbar shows the solid loading background, 1 once its TransitionDrawable has
     * run forward. updateToolbar flips it so that each transition runs only on a real change.
     */
    private int mToolbarState = 0;
    private RequestQueue mRequestQueue;
    private UserInfoResponse.UserInfoFull mUserInfoFull;
    private Map<ViewHolderType, PropertyViewHolder> mPropertiesViewHolders;
    private PhotoGalleryAdapter mGalleryAdapter;
    /**
     * Kept because updateUI receives only null on failure and needs this to show the error text.
     */
    private VolleyError mLastError;
    private UiStateController mUiStateController;
    private FavoritesAdapter mFavoritesAdapter;
    private boolean isOwnUserProfile;
    private UserSearchResponse.UserInfoShort mUserInfoShort;
    /**
     * Cause of the last reload: the request code of an activity result, or 1504 when the
     * avatar-status chain set it. updateUI compares it with 1504.
     */
    private int lastRequestCode = 99;
    /**
     * Set by afterEditClick once an edit screen is opened, and nothing in this class clears it.
     * While set, reloads skip the loading UI, the gallery rebuild (except avatar-triggered
     * reloads) and the favorites rebuild (unless forced).
     */
    private boolean disableStateTransitions;

    /**
     * Refreshes the photo counter whenever the pager selects a new page.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updatePhotoCounter();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Target of ButterKnife.bind in updateFavorites; its fields are rebound to each newly inflated
     * favorites card.
     */
    class FavoritesViewHolder {
        @Bind(R.id.userprofile_favorites_viewpager) ViewPager viewPager;
        @Bind(R.id.userprofile_favorites_page_control) CirclePageIndicator pageIndicator;
        @Bind(R.id.userprofile_favorites_card) CardView card;
    }

    /**
     * Both profiles travel as JSON strings beside the layout id. Either may be null, but onCreate
     * needs at least one of them to read the user id.
     */
    public static BaseFragment newInstance(String userProfileShort, String userProfileFull) {
        BaseFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.userprofile_f);
        args.putString("extra_user_profile_short", userProfileShort);
        args.putString("extra_user_profile_full", userProfileFull);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Serializes the full profile with Gson and leaves the short form null, so onCreate takes the
     * id and username from the full profile.
     */
    public static BaseFragment newInstance(UserInfoResponse.UserInfoFull userInfoFull) {
        String userProfileFull = new Gson().toJson(userInfoFull);
        return newInstance(null, userProfileFull);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestQueue = Application.getInstance().getMainRequestQueue();
        final String strShort = getArguments().getString("extra_user_profile_short");
        if (strShort != null) {
            mUserInfoShort = new Gson().fromJson(strShort, UserSearchResponse.UserInfoShort.class);
        }
        final String strFull = getArguments().getString("extra_user_profile_full");
        if (strFull != null) {
            mUserInfoFull = new Gson().fromJson(strFull, UserInfoResponse.UserInfoFull.class);
        }

        // Precondition: at least one argument string was set. When both are present, the short
        // profile's id is used.
        final Integer userId = mUserInfoShort != null ? mUserInfoShort.id : mUserInfoFull.id;

        // Integer.equals compares values, so boxed ids outside the small-integer cache still match
        // the logged-in user's id.
        isOwnUserProfile = userId.equals(FuzdAccount.getLoginResponse().getUserInfo().id);
        mFavoritesVH = new FavoritesViewHolder();
        // Photo taps go to the no-op handler below, and isOwnUserProfile is handed to the adapter
        // as well.
        mGalleryAdapter = new PhotoGalleryAdapter(
                UserProfileFragment::_lambda$onCreate$316, false, R.drawable.bg_fuzd, ImageView.ScaleType.CENTER_CROP, isOwnUserProfile);
        // Tapping a favorite opens that user's profile through onFavoriteSelected.
        mFavoritesAdapter = new FavoritesAdapter(this::onFavoriteSelected);
    }

    static void _lambda$onCreate$316(View view, float x, float y) {
        /* no op */
    }

    @Override
    public void onResume() {
        super.onResume();
        // Avatar notifications are cleared each time the own profile returns to the foreground.
        cancelNotifications();
    }

    private void cancelNotifications() {
        if (isOwnUserProfile) {
            NotificationHelper.cancelAvatarNotifications(getActivity());
        }
    }

    /**
     * Limits each fragment instance to one visit message, even though updateUI runs on every
     * reload. Viewing your own profile never sends one.
     */
    private boolean visitSent;
    private void sendVisitMessage(UserInfoResponse.UserInfoFull userFullInfo) {
        if (!isOwnUserProfile && !visitSent) {
            JabberSendMessagesManager.getInstance().asyncSendVisit(userFullInfo.jabber_id, userFullInfo.id);
            visitSent = true;
        }
    }

    final void onFavoriteSelected(UserInfoResponse.UserInfoFull userInfoFull) {
        IntentHelper.showUserProfile(getActivity(), userInfoFull);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Swaps between the progress bar, the error layout and the scroll content with fades. It
        // must exist before setupRx, because setupRx fires the first load request at once.
        mUiStateController = new UiStateController.Builder()
                .withLoadingUi(mProgressBar)
                .withErrorUi(mErrorUi)
                .withContentUi(mContentScrollView)
                .withAppearAnimation(R.anim.abc_fade_in)
                .withDisappearAnimation(R.anim.abc_fade_out)
                .build();
        setupRx();
        // Keeps up to four photo pages on each side of the current one alive, so swiping back and
        // forth does not recreate them.
        mGallery.setOffscreenPageLimit(4);
        mGallery.addOnPageChangeListener(new MyOnPageChangeListener());
        inflatePropertiesStubs(view);
        // Every layout pass re-checks the pager height, so the pager stays sized after rotation or
        // resizing.
        getView().addOnLayoutChangeListener(this::_lambda$onViewCreated$317);
        FLog.d("userprofilefragment: On created view end");
        mExtendedProfileButton.setSupportBackgroundTintList
                (getResources().getColorStateList(R.color.blue_button_selector));
        addInterests.setSupportBackgroundTintList(getResources().getColorStateList(R.color.green_button_selector));
        addExtendedProfile.setSupportBackgroundTintList(getResources().getColorStateList(R.color.green_button_selector));
        // Until the response arrives, the toolbar shows only the username of whichever profile was
        // passed in, preferring the full one.
        mLoadingToolbarTitle.setText(mUserInfoFull != null ? mUserInfoFull.username : mUserInfoShort.username);
    }

    void _lambda$onViewCreated$317(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateViewPagerSize();
    }

    // Keeps the photo pager as tall as the fragment minus the bottom offset
    private void updateViewPagerSize() {
        // The 100 ms delay moves the resize out of the layout pass that triggered it.
        getView().postDelayed(this::_lambda$updateViewPagerSize$318, 100);
    }

    void _lambda$updateViewPagerSize$318() {
        if (mViewPagerContainer != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPagerContainer.getLayoutParams();
            final int newHeight = getView().getHeight() - getResources().getDimensionPixelSize(R.dimen.userprofile_bottom_offset);
            // Assigning only on change matters. setLayoutParams requests another layout, which
            // fires the layout listener again, so an unconditional set would repeat forever.
            // Example: a 1920 px view with a 168 px offset gives 1752 px, which is set once; the
            // next pass finds 1752 and stops.
            if (params.height != newHeight) {
                params.height = newHeight;
                mViewPagerContainer.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /*
            when layout changes - we need to reload favorites
         */
        final View view = getView();
        // The new width is known only after the next layout, and updateFavorites needs it for its
        // column count.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only fire this once
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Reads the cached response without a new request. Before the first load it is
                // null and nothing is redrawn.
                final UserInfoResponse userInfoResponse = mUserFullInfoResponseObs.getValue();
                if (userInfoResponse != null) {
                    // forceRedraw bypasses disableStateTransitions, since a width change always
                    // needs a new column count.
                    updateFavorites(userInfoResponse.getUserInfo(), true);
                }
            }
        });
    }

    private void setupRx() {
        // The loading flag starts false, so the load request emitted at the end of this method
        // passes the filter.
        mLoadingObs = BehaviorSubject.create(false);
        // Request pulses carry no data. On each pulse the sample below emits the latest loading
        // flag, and by RxJava's sample rule it does so only if the flag changed since the previous
        // sample. Trace: false, then a pulse, then a reload that pushes true. A pulse now yields
        // true and is filtered out. The response pushes false, and the next pulse reloads again.
        mRequestLoadObs = BehaviorSubject.create();
        mUserFullInfoResponseObs = BehaviorSubject.create();
        // Stays subscribed to loading=true emissions for the lifetime of the view; the handler
        // does nothing with them.
        mLoadingObs
                .filter(UserProfileFragment::_lambda$setupRx$319)
                .takeUntil(mOnDestroyViewObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserProfileFragment::_lambda$setupRx$320);

        // a load request is served only while nothing is loading
        mLoadingObs.sample(mRequestLoadObs)
                .filter(UserProfileFragment::_lambda$setupRx$321)
                .takeUntil(mOnDestroyViewObservable)
                .observeOn(Schedulers.io())
                .subscribe(this::_lambda$setupRx$322);

        // Each response, including null for a failure, reaches updateUI on the main thread 220 ms
        // after it was pushed. The chain ends when the view is destroyed.
        mUserFullInfoResponseObs
                .delay(220, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(mOnDestroyViewObservable)
                .subscribe(this::updateUI);

        // Own profile only. Each avatar-status row from the database is paired with the fragment's
        // visibility, the pair is sampled 300 ms after each status emission, and it is dropped
        // while the fragment is hidden.
        if (isOwnUserProfile) {
            final Observable<DBMessage> avatarStatusObs = DBHelper.getInstance().getAvatarStatusObs();
            Observable.combineLatest(avatarStatusObs, mFragmentVisibleObservable, Pair::new)
                    .sample(avatarStatusObs.delay(300, TimeUnit.MILLISECONDS))
                    .takeUntil(mOnDestroyViewObservable)
                    .filter(UserProfileFragment::_lambda$setupRx$323)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::_lambda$setupRx$324);
        }
        // Fires the first load. The flag is still false, so it is served at once on the io
        // scheduler.
        mRequestLoadObs.onNext("1");
    }

    static Boolean _lambda$setupRx$319(Boolean progressing) {
        return progressing;
    }

    static void _lambda$setupRx$320(Boolean aVoid) {
    }

    static Boolean _lambda$setupRx$321(Boolean progressing) {
        return !progressing;
    }

    /**
     * Runs on an io-scheduler thread, which is why reloadUserInfo posts its view work to the main
     * thread.
     */
    void _lambda$setupRx$322(Boolean aVoid) {
        reloadUserInfo();
    }

    static Boolean _lambda$setupRx$323(Pair<DBMessage, Boolean> pair) {
        return pair.second;
    }

    /**
     * Marks the reload as avatar-triggered so that updateUI rebuilds the gallery even after an
     * edit screen set disableStateTransitions. Then it toasts whether the avatar was approved.
     */
    void _lambda$setupRx$324(Pair<DBMessage, Boolean> pair) {
        lastRequestCode = 1504;
        mRequestLoadObs.onNext("1");
        boolean approved = pair.first.isAvatarApproved();
        Toasts.safeShowLongToast(getActivity(),
                approved ? R.string.avatar_was_approved : R.string.avatar_was_rejected);
    }

    /**
     * Builds the property view holders from the inflated layout, keyed by type; updateProperties
     * walks all of them on every load.
     */
    private void inflatePropertiesStubs(View view) {
        mPropertiesViewHolders = ViewHolderType.createViewHolders(view);

    }

    /**
     * A null response means the request failed: show the error layout with the last Volley
     * message, or empty text if there is none. Otherwise fill every card from the response.
     */
    final void updateUI(UserInfoResponse userInfoResponse) {
        FLog.d("UserProfileFragment updateUI: " + userInfoResponse);
        if (userInfoResponse == null) {
            mUiStateController.setUiStateError();
            updateToolbar(true);
            mErrorLabel.setText(mLastError != null ? mLastError.getLocalizedMessage() : "");
        } else {
            mUiStateController.setUiStateContent();
            updateToolbar(false);
            final UserInfoResponse.UserInfoFull userInfo = userInfoResponse.getUserInfo();

            sendVisitMessage(userInfo);

            // 1504: reload triggered by an avatar status change
            if (!disableStateTransitions || lastRequestCode == 1504) {
                cancelNotifications();

                // Detaching the adapter before reattaching it makes the pager rebuild its pages
                // for the new photo list.
                mGallery.setAdapter(null);
                mGalleryAdapter.setPhotos(userInfo, null);
                mGallery.setAdapter(mGalleryAdapter);
                mPhotoPageIndicator.setViewPager(mGallery);
                updatePhotoCounter();
            }

            updateGeneralInfo(userInfo);
            updateAbout(userInfo);
            updateInterests(userInfo);
            updateProperties(userInfo);
            // Not forced, so while disableStateTransitions is set the existing favorites card is
            // left as it is.
            updateFavorites(userInfo, false);
            updateFavoriteButton(userInfo);
            updateEditButtons(userInfo);
            //own profile has no report and chat controls
            if (isOwnUserProfile) {
                mReportButton.setVisibility(View.GONE);
                ((View) mStartChatButton.getParent()).setVisibility(View.INVISIBLE);
                bottomGradient.setVisibility(View.INVISIBLE);

            } else {
                mReportButton.setVisibility(View.VISIBLE);
                ((View) mStartChatButton.getParent()).setVisibility(View.VISIBLE);
                bottomGradient.setVisibility(View.VISIBLE);

            }
        }
    }

    private void updateAbout(UserInfoResponse.UserInfoFull userInfo) {
        // Null and empty both count as no about text. Whitespace-only text counts as present and
        // is trimmed to blank.
        final boolean hadAbout = userInfo.about != null && !userInfo.about.isEmpty();
        // The label is the about string, a space, then the username.
        mAboutLabel.setText(String.format(getString(R.string.about) + " %s", userInfo.username));
        mAbout.setText(hadAbout ? userInfo.about.trim() : "");
        mAbout.setVisibility(hadAbout ? View.VISIBLE : View.GONE);
        // Only the owner sees the add prompt, and only while the text is missing. For other users
        // with no about text the whole card is hidden.
        addAbout.setVisibility(!hadAbout && isOwnUserProfile ? View.VISIBLE : View.GONE);
        editAbout.setVisibility(isOwnUserProfile ? View.VISIBLE : View.GONE);
        mAboutCardView.setVisibility(hadAbout || isOwnUserProfile ? View.VISIBLE : View.GONE);
    }

    private void updateEditButtons(UserInfoResponse.UserInfoFull userInfo) {
        generalInfoEdit.setVisibility(isOwnUserProfile ? View.VISIBLE : View.GONE);
    }

    private void updateFavorites(UserInfoResponse.UserInfoFull userInfo, boolean forceRedraw) {
        // The scroll view's single child holds the cards, and the favorites card is appended at
        // its end.
        final ViewGroup layout = (ViewGroup) mContentScrollView.getChildAt(0);
        if (!disableStateTransitions || forceRedraw) {
            if (favoritesCard != null) {
                layout.removeView(favoritesCard);
            }
            // A fresh card is inflated each time, and the view holder is rebound so its pager and
            // indicator point at the new views.
            favoritesCard = LayoutInflater.from(layout.getContext()).inflate(R.layout.userprofile_f_card_favorites, layout, false);
            layout.addView(favoritesCard);

            ButterKnife.bind(mFavoritesVH, favoritesCard);

            mFavoritesVH.viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_large));
            mFavoritesVH.viewPager.setAdapter(null);
            if (userInfo.friends != null && userInfo.friends.size() > 0) {
                // Column count is the view width divided by the nominal avatar width, rounded
                // down. For a 1080 px view and 200 px avatars that is 5 columns, with 2 rows once
                // there are more than 5 friends.
                int screenWidth = getView().getWidth();
                int avatarRoughWidth = getResources().getDimensionPixelSize(R.dimen.favorites_ava_width);
                final int colCount = screenWidth / avatarRoughWidth;
                mFavoritesAdapter.setColsCount(colCount);
                mFavoritesAdapter.setRowsCount(userInfo.friends.size() > colCount ? 2 : 1);
                mFavoritesVH.card.setVisibility(View.VISIBLE);
                mFavoritesAdapter.setItems(userInfo.friends);
                // The page dots appear only when there are more friends than the adapter fits on
                // one page.
                mFavoritesVH.pageIndicator.setVisibility(userInfo.friends.size() > mFavoritesAdapter.getItemsOnPage() ? View.VISIBLE : View.GONE);
                mFavoritesVH.viewPager.setOffscreenPageLimit(4);
                mFavoritesVH.viewPager.setAdapter(mFavoritesAdapter);
                mFavoritesVH.pageIndicator.setViewPager(mFavoritesVH.viewPager);
            } else {
                mFavoritesVH.card.setVisibility(View.GONE);
            }
        }
    }

    private void updateGeneralInfo(UserInfoResponse.UserInfoFull userInfo) {
        mEditPhotosButton.setVisibility(isOwnUserProfile ? View.VISIBLE : View.GONE);
        mUsernameLabel.setText(userInfo.username);
        String locationString = "";
        // City and country are joined with ", " only when both exist: "Paris" and "France" give
        // "Paris, France", while a country alone gives just "France". Both fields must be non-null
        // here.
        if (!userInfo.location_city.isEmpty()) {
            locationString += userInfo.location_city;
        }
        if (!userInfo.location_country.isEmpty()) {
            locationString += (locationString.isEmpty() ? "" : ", ") + userInfo.location_country;
        }
        // An age of 0 is treated as unknown and shown blank.
        mAgeLabel.setText(userInfo.age != 0 ? userInfo.age + "" : "");
        mLocationLabel.setText(locationString);
        mLocationLabel.setVisibility(TextUtils.isEmpty(locationString) ? View.GONE : View.VISIBLE);
        mLocationLabel.setCompoundDrawablesWithIntrinsicBounds(getTintedDrawable(R.drawable.ic_location, R.color.userprofile_tint), null, null, null);
        mLanguageLabel.setText(userInfo.language);
        mLanguageLabel.setVisibility(TextUtils.isEmpty(userInfo.language) ? View.GONE : View.VISIBLE);
        mLanguageLabel.setCompoundDrawablesWithIntrinsicBounds(getTintedDrawable(R.drawable.ic_translate_small, R.color.userprofile_tint), null, null, null);
        // The owner is always shown online with the green dot; for other users, isOnline decides.
        mOnlineLabel.setText(userInfo.isOnline() || isOwnUserProfile ? getString(R.string.online) : getString(R.string.offline));
        mOnlineLabel.setCompoundDrawablesWithIntrinsicBounds(getTintedDrawable(R.drawable.online_circle, userInfo.isOnline() || isOwnUserProfile ? R.color.button_green : R.color.userprofile_tint), null, null, null);
    }

    private void updateInterests(UserInfoResponse.UserInfoFull userInfo) {
        // A null or zero looking value means no interests. A non-zero value is turned into display
        // strings by FuzdParserHelper, with one chip per string.
        final boolean hadInterests = userInfo.looking != null && userInfo.looking != 0;
        addInterests.setVisibility(!hadInterests && isOwnUserProfile ? View.VISIBLE : View.GONE);
        if (hadInterests) {
            mInterestsCard.setVisibility(View.VISIBLE);
            mInterestsFlowLayout.setVisibility(View.VISIBLE);
            // Old chips are removed first so that reloads do not duplicate them.
            mInterestsFlowLayout.removeAllViews();
            final List<String> interests = FuzdParserHelper.UserInfo.Looking.listFrom(userInfo);
            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (String interest : interests) {
                TextView view = (TextView) inflater.inflate(R.layout.userprofile_li_interests, mInterestsFlowLayout, false);
                view.setText(interest);
                mInterestsFlowLayout.addView(view);
            }
            editInterests.setVisibility(isOwnUserProfile ? View.VISIBLE : View.GONE);
        } else {
            mInterestsCard.setVisibility(View.GONE);
        }
    }

    private void updateProperties(UserInfoResponse.UserInfoFull userInfo) {
        boolean haveProperties = false;
        for (PropertyViewHolder vh : mPropertiesViewHolders.values()) {
            // update runs for every holder before the OR, so each holder is refreshed even after
            // an earlier one reported content. Writing haveProperties || vh.update(...) would
            // short-circuit and skip the rest.
            final boolean updateResult = vh.update(userInfo);
            haveProperties = haveProperties || updateResult;
        }

        // Owners see the properties card directly. Other viewers, when properties exist, get the
        // extended-profile button, which reveals the card on click. No one sees the card when
        // there are no properties.
        mPropertiesCard.setVisibility(isOwnUserProfile && haveProperties ? View.VISIBLE : View.GONE);
        mExtendedProfileButton.setVisibility(haveProperties && mPropertiesCard.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        addExtendedProfile.setVisibility(!haveProperties && isOwnUserProfile ? View.VISIBLE : View.GONE);
        editProperties.setVisibility(isOwnUserProfile ? View.VISIBLE : View.GONE);

    }

    private void updatePhotoCounter() {
        // Pager positions are zero-based, so the first of 6 photos is formatted with "1" and "6".
        final String counterText = String.format(getString(R.string.fz_gallery_toolbar_title),
                (mGallery.getCurrentItem() + 1) + "", mGallery.getAdapter().getCount() + "");
        mPhotoCounter.setText(counterText);
        final boolean hiddenCounter = mGallery.getAdapter().getCount() == 0;
        // INVISIBLE rather than GONE keeps the counter's space in the layout when there are no
        // photos.
        mPhotoCounter.setVisibility(hiddenCounter ? View.INVISIBLE : View.VISIBLE);
    }

    public Drawable getTintedDrawable(@DrawableRes int drawableResId, @ColorRes int colorResId) {
        // mutate gives this drawable its own state, so the color filter does not tint other uses
        // of the same resource.
        Drawable drawable = getResources().getDrawable(drawableResId).mutate();
        int color = getResources().getColor(colorResId);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    final void reloadUserInfo() {
        FLog.d("UserProfileFragment reloadUserInfo");
        // The flag goes true before the request, so further pulses are filtered out until a
        // callback resets it.
        mLoadingObs.onNext(true);
        // This method runs on an io thread, so the loading UI and toolbar change are scheduled
        // onto the main thread, which view calls require.
        Observable.create(subscriber -> _lambda$reloadUserInfo$325(subscriber))
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        // The id comes from the short profile when present, otherwise from the full one. The
        // method passes itself as the request's last argument, the same pattern the block, unblock
        // and favorite requests use.
        addCancelableRequest(new UserInfoRequest(mUserInfoShort != null ? mUserInfoShort.id : mUserInfoFull.id,
                this::_lambda$reloadUserInfo$326,
                this::_lambda$reloadUserInfo$327,
                mRequestQueue, this::reloadUserInfo));

    }

    void _lambda$reloadUserInfo$325(Subscriber<? super Object> subscriber) {
        // After an edit, the current content stays visible during the reload instead of switching
        // to the spinner.
        if (!disableStateTransitions) {
            mUiStateController.setUiStateLoading();
            updateToolbar(true);
        }
        subscriber.onCompleted();
    }

    void _lambda$reloadUserInfo$326(UserInfoResponse response) {
        FLog.d("UserProfileFragment: userinfo loaded");
        // Loading is cleared before the response is published, so a pulse arriving while updateUI
        // runs can start the next load.
        mLoadingObs.onNext(false);
        mUserFullInfoResponseObs.onNext(response);
    }

    void _lambda$reloadUserInfo$327(VolleyError error) {
        FLog.d("UserProfileFragment: userinfo error!" + error.getLocalizedMessage());
        mLastError = error;
        mLoadingObs.onNext(false);
        // Null tells updateUI that the load failed. It also replaces the cached response, so the
        // report dialog and blockUser do nothing until a later load succeeds.
        mUserFullInfoResponseObs.onNext(null);
    }

    private void updateToolbar(boolean solidColor) {
        if (mToolbar != null) {
            // The toolbar background must be a TransitionDrawable. With cross-fade enabled, the
            // first layer fades out while the second fades in.
            final TransitionDrawable background = ((TransitionDrawable) mToolbar.getBackground());
            background.setCrossFadeEnabled(true);
            final int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
            if (solidColor) {
                mLoadingToolbarTitle.setVisibility(View.VISIBLE);
                mToolbarInnerLayout.setVisibility(View.GONE);
                mToolbarShadow.setVisibility(View.VISIBLE);
                // Reverses only from state 1 and starts only from state 0, so repeated calls with
                // the same argument do not re-run the animation.
                if (mToolbarState == 1) {
                    background.reverseTransition(duration);
                    mToolbarState = 0;
                }
            } else {
                mToolbarShadow.setVisibility(View.GONE);
                mLoadingToolbarTitle.setVisibility(View.GONE);
                mToolbarInnerLayout.setVisibility(View.VISIBLE);
                if (mToolbarState == 0) {
                    background.startTransition(duration);
                    mToolbarState = 1;
                }
            }
        }
    }

    @OnClick(R.id.btn_report)
    void onReportClick() {
        // Works on the cached response; a null one from a failed load shows no dialog.
        final UserInfoResponse userInfoResponse = mUserFullInfoResponseObs.toBlocking().firstOrDefault(null);
        if (userInfoResponse != null) {
            boolean isBlocked = TypeHelper.intToBool(userInfoResponse.getUserInfo().is_blocked);
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
            // Item order defines the which index handled below: 0 is Block or Unblock depending on
            // is_blocked, and 1 is Report.
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.select_dialog_item_material);
            arrayAdapter.add(getString(isBlocked ? R.string.fz_unblock : R.string.block));
            arrayAdapter.add(getString(R.string.report));
            builderSingle.setNegativeButton(R.string.cancel, UserProfileFragment::_lambda$onReportClick$328);

            builderSingle.setAdapter(arrayAdapter, (dialog, which) -> _lambda$onReportClick$329(isBlocked, userInfoResponse, dialog, which));
            builderSingle.show();
        }
    }

    static void _lambda$onReportClick$328(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * isBlocked was captured when the dialog opened, so item 0 acts on the state at that moment.
     */
    void _lambda$onReportClick$329(boolean isBlocked, UserInfoResponse userInfoResponse, DialogInterface dialog, int which) {
        if (which == 0) {
            if (isBlocked) {
                unblockUser(userInfoResponse.getUserInfo());
            } else {
                blockUser();
            }
        } else if (which == 1) {
            reportUser();
        }
        dialog.dismiss();
    }

    private void unblockUser(UserInfoResponse.UserInfoFull userInfo) {
        final RequestQueue mainRequestQueue = Application.getInstance().getMainRequestQueue();
        // The lambda passed just before the id calls unblockUser again for the same user.
        mainRequestQueue.add(
                new UnblockRequest(resp -> _lambda$unblockUser$330(userInfo, resp),
                this::_lambda$unblockUser$331,
                mainRequestQueue, () -> _lambda$unblockUser$332(userInfo),
                userInfo.id));
    }

    void _lambda$unblockUser$330(UserInfoResponse.UserInfoFull userInfo, UnblockResponse resp) {
        AlertDialogHelper.showInfo(this, getString(R.string.done));
        // Updating the cached object makes the next report dialog offer Block instead of Unblock.
        userInfo.is_blocked = 0;
    }

    void _lambda$unblockUser$331(VolleyError error) {
        FuzdApiHelper.showAlertOnError(error, this);
    }

    void _lambda$unblockUser$332(UserInfoResponse.UserInfoFull userInfo) {
        unblockUser(userInfo);
    }

    @OnClick(R.id.userprofile_edit_photos_button)
    void onEditPhotosClick() {
        // Opens the photo editor for the loaded profile. afterEditClick then keeps later reloads
        // from replacing the visible content with the loading state.
        final UserInfoResponse.UserInfoFull userInfo = mUserFullInfoResponseObs.toBlocking().first().getUserInfo();
        IntentHelper.showEditPhotos(getActivity(), userInfo);
        afterEditClick();
    }

    private void afterEditClick() {
        disableStateTransitions = true;
    }

    @OnClick(R.id.userprofile_general_info_edit)
    void onEditGeneralInfoClick() {
        final UserInfoResponse.UserInfoFull userInfo = mUserFullInfoResponseObs.toBlocking().first().getUserInfo();
        IntentHelper.showEditGeneralInfo(getActivity(), userInfo);
        afterEditClick();
    }

    private void reportUser() {
        UserInfoResponse.UserInfoFull currentUserInfo = FuzdAccount.getLoginResponse().getUserInfo();
        // Configures the support SDK to show only the contact form and identifies the logged-in
        // reporter. It adds the reported user's username, email and id to the ticket text, then
        // launches the form.
        Config config = new Config("helpdesk.example");
        config.setShowKnowledgeBase(false);
        config.setShowForum(false);
        config.setShowPostIdea(false);
        config.identifyUser("" + currentUserInfo.id, currentUserInfo.username, currentUserInfo.email);
        UserInfoResponse.UserInfoFull userInfoToBlock = mUserFullInfoResponseObs.toBlocking().first().getUserInfo();
        config.setExtraTicketInfo(String.format("I'm reporting about: %s; %s; %s.",
                userInfoToBlock.username, userInfoToBlock.email, userInfoToBlock.id + ""));
        UserVoice.init(config, getActivity());
        UserVoice.launchContactUs(getActivity());
    }

    final void blockUser() {
        final UserInfoResponse userInfoResponse = mUserFullInfoResponseObs.toBlocking().firstOrDefault(null);
        if (userInfoResponse != null) {
            // On success, if the fragment is still attached, a toast is shown and the hosting
            // activity is closed. The cached is_blocked flag is set to 1 either way.
            mRequestQueue
                    .add(new BlockRequest(userInfoResponse.getUserInfo().id,
                            resp -> _lambda$blockUser$333(userInfoResponse, resp),
                            this::_lambda$blockUser$334, mRequestQueue, this::blockUser));
        }
    }

    void _lambda$blockUser$333(UserInfoResponse userInfoResponse, BlockResponse resp) {
        FLog.d(getClass().getSimpleName() + " blockUser success: " + userInfoResponse.getUserInfo().id);
        if (isAdded()) {
            Toasts.safeShowLongToast(getActivity(), getString(R.string.blocked));
            getActivity().finish();
        }
        userInfoResponse.getUserInfo().is_blocked = 1;
    }

    void _lambda$blockUser$334(VolleyError error) {
        FuzdApiHelper.showAlertOnError(error, this);
    }


    @OnClick(R.id.btn_favorite)
    void addFavorite() {
        // Reads the cached profile and sends its current is_friend value along with the request.
        final UserInfoResponse.UserInfoFull userInfo = mUserFullInfoResponseObs.toBlocking().first().getUserInfo();

        final RequestQueue mainRequestQueue = Application.getInstance().getMainRequestQueue();
        // Disabling the button blocks a second toggle request before this one answers; both
        // callbacks re-enable it.
        mFavoriteButton.setClickable(false);
        mainRequestQueue.add(
                new AddRemoveFavoritesRequest(
                        resp -> _lambda$addFavorite$335(userInfo, resp), this::_lambda$addFavorite$336,
                        userInfo.id, userInfo.is_friend, mainRequestQueue, this::addFavorite));
    }

    void _lambda$addFavorite$335(UserInfoResponse.UserInfoFull userInfo, AddRemoveFavoritesResponse resp) {
        FLog.d(getClass().getSimpleName() + " success addFavorite");
        // Flips the cached flag through TypeHelper's int and boolean conversions: 0 becomes 1 and
        // 1 becomes 0.
        userInfo.is_friend = TypeHelper.boolToInt(!TypeHelper.intToBool(userInfo.is_friend));
        final boolean newValueFriend = TypeHelper.intToBool(userInfo.is_friend);
        // View updates run only while the fragment is attached. The favorite notification below is
        // sent regardless, but only when the user was added.
        if (isAdded()) {
            mFavoriteButton.setClickable(true);
            updateFavoriteButton(userInfo);
            if (newValueFriend) {
                String message = getString(R.string.has_been_added_to_favorites);
                message = String.format(message, userInfo.username);
                Toasts.safeShowShortToast(getActivity(), message);
            }
        }
        if (newValueFriend) {
            JabberSendMessagesManager.getInstance().sendFavoriteNotification(userInfo);
        }
    }

    void _lambda$addFavorite$336(VolleyError e) {
        FLog.e(getClass().getSimpleName() + " failed addFavorite!" + e);
        FuzdApiHelper.showAlertOnError(e, this);
        // The view may already be unbound when the error arrives.
        if (mFavoriteButton != null) {
            mFavoriteButton.setClickable(true);
        }
    }

    private void updateFavoriteButton(UserInfoResponse.UserInfoFull userInfo) {
        final boolean isFavorite = TypeHelper.intToBool(userInfo.is_friend);
        mFavoriteButton.setText(!isFavorite ? R.string.add_to_favorites : R.string.remove_from_favorites);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit screen only restores the content state and the colored toolbar. A
        // successful one records its request code and asks for a reload, which is served only if
        // no load is running.
        if (resultCode != Activity.RESULT_OK) {
            mUiStateController.setUiStateContent();
            updateToolbar(false);
        } else {
            lastRequestCode = requestCode;
            mRequestLoadObs.onNext("1");
        }
    }

    @OnClick(R.id.btn_start_chat)
    void onStartChatClick() {
        final UserInfoResponse.UserInfoFull userInfoFull = mUserFullInfoResponseObs.toBlocking().first().getUserInfo();
        IntentHelper.showChat(getActivity(), userInfoFull);
    }

    @OnClick(R.id.userprofile_photo_counter)
    void onPhotoCounterClick() {
        // Animates the scroll view back to the top over 400 ms, bringing the photo pager into
        // view.
        ObjectAnimator.ofInt(mContentScrollView, "scrollY", 0).setDuration(400).start();
    }

    @OnClick(R.id.try_again_button)
    void onTryAgainClick() {
        // Goes through the same request subject as every other reload, so it is ignored while a
        // load is running.
        mRequestLoadObs.onNext("1");
    }

    @OnClick(R.id.userprofile_extended_profile)
    void onExtendedProfileClick() {
        mPropertiesCard.setVisibility(View.VISIBLE);
        mExtendedProfileButton.setVisibility(View.GONE);
        // The card's top is known only after it has been laid out, hence the 100 ms delay before
        // scrolling.
        getView().postDelayed(this::_lambda$onExtendedProfileClick$337, 100);
    }

    void _lambda$onExtendedProfileClick$337() {
        // The scroll target is the card's top minus the height of the chat button's parent minus a
        // medium margin. Example: a card at 1400 px, a 150 px bar and a 16 px margin give 1234.
        ObjectAnimator.ofInt(mContentScrollView, "scrollY", mPropertiesCard.getTop() - ((View)mStartChatButton.getParent()).getHeight() - getResources().getDimensionPixelSize(R.dimen.margin_medium)).setDuration(400).start();
    }

    /**
     * The edit and add buttons for interests, about and properties each share one handler, so both
     * open the same editor and set the same flag.
     */
    @OnClick(R.id.userprofile_interests_edit)
    void onEditInterestsClick() {
        onAddInterestsClick();
    }

    @OnClick(R.id.userprofile_add_interests)
    void onAddInterestsClick() {
        final UserInfoResponse.UserInfoFull userInfo = mUserFullInfoResponseObs.toBlocking().first().getUserInfo();
        IntentHelper.showEditInterests(getActivity(), userInfo);
        afterEditClick();
    }

    @OnClick(R.id.userprofile_about_edit)
    void onEditAboutClick() {
        onAddAboutClick();
    }
    @OnClick(R.id.userprofile_add_about)
    void onAddAboutClick() {
        final UserInfoResponse.UserInfoFull userInfo = mUserFullInfoResponseObs.toBlocking().first().getUserInfo();
        IntentHelper.showEditAbout(getActivity(), userInfo);
        afterEditClick();
    }

    @OnClick(R.id.userprofile_add_extended_profile)
    void onAddExtendedProfile() {
        onEditPropertiesClick();
    }
    @OnClick(R.id.userprofile_properties_edit)
    void onEditPropertiesClick() {
        final UserInfoResponse.UserInfoFull userInfo = mUserFullInfoResponseObs.toBlocking().first().getUserInfo();
        IntentHelper.showEditProperties(getActivity(), userInfo);
        afterEditClick();
    }

}
