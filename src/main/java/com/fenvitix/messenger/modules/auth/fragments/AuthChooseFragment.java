/*
 * Shows the first auth screen: an intro pager with a dot indicator, buttons that hand off to the
 * activity's sign-up and login screens, and a Facebook sign-in. The Facebook path is a chain of
 * callbacks. It logs out, then logs in, then requests the profile, then sends a Volley request to
 * the app's server, and success passes the account and access token to
 * AuthActivity.onTokenReceived. A UiStateController built in onViewCreated switches between the
 * loading and content views along the way. Requests queued under this fragment's tag are cancelled
 * when its view is destroyed.
 */
package com.fenvitix.messenger.modules.auth.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.auth.adapters.ChooseViewPagerAdapter;
import com.fenvitix.messenger.modules.auth.requests.FacebookLoginRequest;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.common.views.pagecontrol.CirclePageIndicator;
import com.fenvitix.messenger.modules.splash.misc.DepthPageTransformer;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;

import java.util.List;

public class AuthChooseFragment extends BaseAuthFragment {

    @Bind(R.id.splash_f_signup) Button signUp;
    @Bind(R.id.page_control) CirclePageIndicator pageControl;
    @Bind(R.id.splash_f_pager) ViewPager viewPager;
    @Bind(R.id.splash_f_login) Button login;
    @Bind(R.id.splash_f_facebook) Button signFacebook;
    /**
     * Built in onViewCreated. The sign-in callbacks rely on it, so they must not run before the
     * view exists.
     */
    private UiStateController mUiStateController;

    public static Fragment newInstance() {
        Fragment fragment = new AuthChooseFragment();

        Bundle args = new Bundle();
        // The layout is passed as the layoutIdArg argument; this class never inflates it directly.
        args.putInt("layoutIdArg", R.layout.auth_f_choose);
        fragment.setArguments(args);

        return fragment;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.signUp.setOnClickListener(v -> getAuthActivity().showSignUp());
        this.login.setOnClickListener(v -> getAuthActivity().showLogin());

        viewPager.setAdapter(new ChooseViewPagerAdapter(getActivity()));
        // Passing true makes the pager draw its pages in reverse order.
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        // Attached after the adapter is set, so the indicator can read the page count.
        this.pageControl.setViewPager(viewPager);

        // The loading and content views are found by id inside this layout and faded in and out
        // when the state changes.
        mUiStateController = new UiStateController.Builder()
            .withLoadingUi(view.findViewById(R.id.loading_ui))
            .withContentUi(view.findViewById(R.id.content_ui))
            .withAppearAnimation(R.anim.abc_fade_in)
            .withDisappearAnimation(R.anim.abc_fade_out)
            .build();
    }

    /**
     * Casts the host, so this fragment only works inside an AuthActivity.
     */
    private AuthActivity getAuthActivity() {
        return (AuthActivity) getActivity();
    }

    @OnClick(R.id.splash_f_facebook) void onFacebookClick() {
        facebookSignIn();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // setUserVisibleHint can run before the view exists, so the keyboard is hidden only when
        // the view is present.
        if (isVisibleToUser) {
            if (hasView()) {
                hideSoftKeyboard();
            }
        }
    }

    public void facebookSignIn() {
        // Stays disabled until a login callback re-enables it, which stops a second tap from
        // starting a parallel login.
        signFacebook.setEnabled(false);
        // Logs out of any earlier Facebook session first, so each sign-in starts from a logged-out
        // state.
        getAuthActivity().getSimpleFacebook().logout(() ->
            getAuthActivity().getSimpleFacebook().login(new OnLoginListener() {
                @Override
                public void onLogin(String facebookToken, List<Permission> acceptedPermissions,
                                    List<Permission> declinedPermissions) {
                    // These callbacks can arrive after the view is destroyed, when the widgets may
                    // be gone, so each one checks getView first.
                    if (getView() != null) {
                        signFacebook.setEnabled(true);
                        // The loading UI stays up until the profile request or the server request
                        // ends.
                        mUiStateController.setUiStateLoading();
                        handleFacebookLogin();
                    }
                }

                @Override
                public void onCancel() {
                    if (getView() != null) {
                        signFacebook.setEnabled(true);
                        mUiStateController.setUiStateContent();
                    }
                }

                @Override
                public void onException(Throwable throwable) {
                    if (getView() != null) {
                        signFacebook.setEnabled(true);
                        mUiStateController.setUiStateContent();
                    }
                }

                @Override
                public void onFail(String reason) {
                    if (getView() != null) {
                        signFacebook.setEnabled(true);
                        mUiStateController.setUiStateContent();
                    }
                }
            }));
    }

    private void handleFacebookLogin() {
        FLog.d(getClass().getSimpleName() + " onFacebookLogin");
        // Requests a square picture of 1200 by 1200.
        PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
        pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
        pictureAttributes.setHeight(1200);
        pictureAttributes.setWidth(1200);

        // These are the profile fields requested. The resulting Profile is sent to the server by
        // loginWithFacebookProfile.
        Profile.Properties properties = new Profile.Properties.Builder()
            .add("id")
            .add("name")
            .add("email")
            .add("gender")
            .add("locale")
            .add("link")
            .add("last_name")
            .add("first_name")
            .add("timezone")
            .add("verified")
            .add("updated_time")
            .add("picture", pictureAttributes)
            .add("cover")
            .build();
        getAuthActivity().getSimpleFacebook().getProfile(properties, new OnProfileListener() {
            @Override
            public void onComplete(Profile profile) {
                loginWithFacebookProfile(profile);
            }

            @Override
            public void onFail(String reason) {
                FLog.d(getClass().getSimpleName() + " onProfileRequestFail");
                // A failed profile request returns to the content view. The button was already
                // re-enabled in onLogin.
                mUiStateController.setUiStateContent();
            }

            @Override
            public void onException(Throwable throwable) {
                FLog.d(getClass().getSimpleName() + " onProfileRequestException");
                mUiStateController.setUiStateContent();
            }
        });
    }

    private void loginWithFacebookProfile(final Profile fbProfile) {
        FacebookLoginRequest loginRequest =
            new FacebookLoginRequest((LoginResponse response) -> {
                    getAuthActivity().onTokenReceived(new FuzdAccount(fbProfile.getEmail()),
                        fbProfile.getEmail(), response.access_token, response);
                },
                (VolleyError error) -> {
                    // Shows an alert for the error and returns to the content view so the user can
                    // try again.
                    FuzdApiHelper.showAlertOnError(error, this);
                    mUiStateController.setUiStateContent();
                }, fbProfile, SimpleFacebook.getInstance().getAccessToken());
        // The tag lets onDestroyView cancel this request.
        loginRequest.setTag(this);
        Application.getInstance().getMainRequestQueue().add(loginRequest);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Cancels every queued request tagged with this fragment, so no response callback reaches
        // a fragment without a view.
        Application.getInstance().getMainRequestQueue().cancelAll(this);
    }
}
