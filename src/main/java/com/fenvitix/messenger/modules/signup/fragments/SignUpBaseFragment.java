/*
 * Hosts the multi-step sign-up flow: a ViewPager whose pages are built from the SignUpFragments
 * enum, plus one UserEditModel that the child pages fill in through getUserEditModel. A page calls
 * showNext when it is done, which either moves the pager forward or, on the last page, submits
 * everything through signUp on the application's Volley queue and hands the resulting token to
 * AuthActivity. The loading flag set around that request blocks back navigation. onViewCreated
 * must run before setLoading or validateEmail, because the UI state controller they use is created
 * there.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.auth.fragments.BaseAuthFragment;
import com.fenvitix.messenger.modules.auth.requests.SignUpRequest;
import com.fenvitix.messenger.modules.auth.responses.SignUpResponse;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.AlertDialogHelper;
import com.fenvitix.messenger.modules.common.helpers.CrashlyticsHelper;
import com.fenvitix.messenger.modules.common.network.errors.FuzdEmailAlreadyExistsError;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;
import com.fenvitix.messenger.modules.common.views.pagecontrol.CirclePageIndicator;
import com.fenvitix.messenger.modules.signup.models.UserEditModel;
import com.fenvitix.messenger.modules.signup.requests.ValidateEmailRequest;
import com.fenvitix.messenger.modules.signup.responses.ValidateEmailResponse;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SignUpBaseFragment extends BaseAuthFragment {

    @Bind(R.id.page_control)
    CirclePageIndicator pageControl;

    @Bind(R.id.view_pager)
    ViewPager viewPager;

    private UserEditModel userEditModel;
    private boolean loading;
    private UiStateController mUiStateController;

    /**
     * Puts the layout resource in the arguments under "layoutIdArg", the same key the email page
     * uses for its own layout.
     */
    public static Fragment newInstance() {
        SignUpBaseFragment fragment = new SignUpBaseFragment();

        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.signup_f);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userEditModel = new UserEditModel();
        // A retained instance does not get onCreate again after a configuration change, so the
        // single UserEditModel built just above keeps what the pages entered across rotation.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUiStateController = new UiStateController.Builder()
                .withLoadingUi(view.findViewById(R.id.signup_loading_ui))
                .withContentUi(view.findViewById(R.id.signup_content_ui))
                .withAppearAnimation(R.anim.abc_fade_in)
                .withDisappearAnimation(R.anim.abc_fade_out).build();
        setupToolbar(view);
        // The adapter uses the child fragment manager, so each page's getParentFragment returns
        // this fragment, which is how the pages reach the shared model.
        viewPager.setAdapter(new MyFragmentPagerAdapter());
        pageControl.setViewPager(viewPager);
    }


    @Override
    protected void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> backPressed());
    }

    /**
     * Does nothing while a sign-up request is pending; otherwise it leaves the flow through
     * AuthActivity from the first page, or steps back one page.
     */
    public void backPressed() {
        if (!isLoading()) {
            if (viewPager.getCurrentItem() == 0) {
                ((AuthActivity) getActivity()).back();
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        }
    }

    /**
     * Only acts when the calling page's position equals the current item, so a late callback from
     * a page no longer shown is ignored. With three pages, a call from position 2 while on item 2
     * submits, and one from position 0 while on item 0 moves to item 1. Bad arguments are logged
     * to Crashlytics instead of thrown.
     */
    public void showNext(BaseAuthFragment fragment) {
        if (fragment != null && viewPager != null && fragment.getSignUpFragmentType() != null) {
            if (fragment.getSignUpFragmentType().getPosition() == viewPager.getCurrentItem()) {
                int lastItemIndex = viewPager.getAdapter().getCount() - 1;
                if (viewPager.getCurrentItem() == lastItemIndex) {
                    signUp();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        } else {
            CrashlyticsHelper.logException(new RuntimeException(getClass().getSimpleName() + " show next wrong arguments: " + "fragment " + fragment + " viewPager: " + viewPager + " fragment.getSignUpFragmentType(): " + (fragment != null ? fragment.getSignUpFragmentType() : null)));
        }
    }

    /**
     * Submits the whole UserEditModel. On success it passes the email, password and access token
     * to AuthActivity, stores the email as the saved login, and clears the model, so
     * getUserEditModel returns null from then on.
     */
    private void signUp() {
        setLoading(true);
        hideSoftKeyboard();
        Application.getInstance().getMainRequestQueue().add(
                new SignUpRequest(response -> {
                    ((AuthActivity) getActivity()).onTokenReceived(
                            new FuzdAccount(userEditModel.getEmail()),
                            userEditModel.getPassword(),
                            response.access_token,
                            response);
                    saveLoginToSharedPref(userEditModel.getEmail());
                    userEditModel = null;
                }, error -> {
                    // show the error on the main thread after a short delay
                    Observable.just("").delay(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                // Server errors parsed as FuzdBaseError show the server's text. An
                                // email-already-exists error first moves the pager back to the
                                // email page so the user can change it.
                                if (error instanceof FuzdBaseError) {
                                    if (error instanceof FuzdEmailAlreadyExistsError) {
                                        viewPager.setCurrentItem(SignUpFragments.EMAIL.getPosition());
                                    }
                                    AlertDialogHelper.showError(this, ((FuzdBaseError) error).getParsedResponse().text);
                                } else {
                                    AlertDialogHelper.showError(this, error.getLocalizedMessage());
                                }
                                // Loading is cleared only on this error path; after success the
                                // loading UI stays up while AuthActivity takes over.
                                setLoading(false);
                            });

                }, userEditModel));
    }

    public UserEditModel getUserEditModel() {
        return userEditModel;
    }

    /**
     * Keeps the flag that backPressed checks in step with the visible loading or content UI.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            mUiStateController.setUiStateLoading();
        } else {
            mUiStateController.setUiStateContent();
        }
    }

    public boolean isLoading() {
        return loading;
    }


    /**
     * Toggles the loading UI directly without setting the loading flag, so back navigation still
     * works during validation. The content UI is restored before either callback runs, so callers
     * see a normal screen when they react.
     */
    public void validateEmail(Response.Listener<ValidateEmailResponse> responseListener, Response.ErrorListener errorListener) {
        mUiStateController.setUiStateLoading();
        Application.getInstance().getMainRequestQueue().add(
                new ValidateEmailRequest(response -> {
                    mUiStateController.setUiStateContent();
                    responseListener.onResponse(response);
                }, error -> {
                    mUiStateController.setUiStateContent();
                    errorListener.onErrorResponse(error);
                }, userEditModel.getEmail()));
    }

    /**
     * Passes the result to every child page, since results for fragments nested in the pager
     * arrive at this parent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Page count and order come straight from the SignUpFragments enum. getItem builds a new page
     * through its createFragment callback only when the child manager has no fragment for that
     * position yet.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return SignUpFragments.values()[position].createFragment.call();
        }

        @Override
        public int getCount() {
            return SignUpFragments.values().length;
        }
    }
}
