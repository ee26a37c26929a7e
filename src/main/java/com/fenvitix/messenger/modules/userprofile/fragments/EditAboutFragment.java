/*
 * Lets the user edit the profile "about" text and send it to the server. onCreate reads the user's
 * profile JSON from the hosting activity's intent. onViewCreated sets up switching between the
 * loading and content panels and fills the field. save either goes back when the text is
 * unchanged, or shows loading, hides the save button and queues an edit request. On success that
 * request navigates back; on failure it restores the content. isChanged turns true as soon as a
 * request is sent, whatever its outcome.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.activities.BaseNavDrawerActivity;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.signup.models.UserEditModel;
import com.fenvitix.messenger.modules.userprofile.requests.EditProfileRequest;
import com.fenvitix.messenger.modules.userprofile.responses.EditProfileResponse;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.google.gson.Gson;

public class EditAboutFragment extends BaseDrawerToggleToolbarFragment {

    @Bind(R.id.userprofile_about) EditText editAbout;
    @Bind(R.id.userprofile_save_button) ImageButton saveButton;
    @Bind(R.id.content_ui) View contentUi;
    @Bind(R.id.loading_ui) View loadingUi;

    private UiStateController mUiStateController;
    private UserInfoResponse.UserInfoFull userInfo;
    private boolean isChanged = false;

    /**
     * The layout id travels in the arguments bundle under "layoutIdArg" rather than being inflated
     * here.
     */
    public static Fragment newInstance() {
        Fragment fragment = new EditAboutFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.editabout_f);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read user-info json and convert it
        String userInfoString = getActivity().
                getIntent().
                getStringExtra("extra_user_profile_full");
        // Without the extra, userInfo stays null, the field starts empty and every save sends a
        // request.
        if(userInfoString!=null)
            userInfo = new Gson().fromJson(userInfoString, UserInfoResponse.UserInfoFull.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Switch between loading and content UI with fade animations
        mUiStateController = new UiStateController.Builder().
                withLoadingUi(loadingUi).
                withContentUi(contentUi).
                withAppearAnimation(R.anim.abc_fade_in).
                withDisappearAnimation(R.anim.abc_fade_out).
                build();
        // Nothing loads when the screen opens, so it starts on the content panel.
        mUiStateController.setUiStateContent();

        if(userInfo!=null)
            editAbout.setText(userInfo.about);
    }

    public boolean isChanged() {
        return isChanged;
    }

    @OnClick(R.id.userprofile_save_button)
    public void onSaveClicked() {
        save();
    }

    final void save() {
        // Trimming means " hi " against a stored "hi" counts as unchanged. A null stored about
        // never equals the text, so it always sends.
        String newAbout = editAbout.getText().toString().trim();
        if(userInfo != null && newAbout.equals(userInfo.about)) {
            // No about-field change, just navigate back
            ((BaseNavDrawerActivity) getActivity()).
                    toolbarBackPressed();
        } else {
            hideSoftKeyboard();
            // Set before the server answers, so it stays true even if the request fails.
            isChanged = true;

            mUiStateController.setUiStateLoading();
            // Hiding the button while the request runs prevents a second submission.
            saveButton.setVisibility(View.INVISIBLE);

            UserEditModel model = new UserEditModel();
            model.setAbout(newAbout);

            RequestQueue requestQueue = Application.getInstance().getMainRequestQueue();
            // The final callback re-runs save, which re-reads the field and repeats the whole
            // compare-and-send path.
            EditProfileRequest request = new EditProfileRequest(
                    (EditProfileResponse response) -> {
                        // Success! (the screen may be gone by now)
                        if (isAdded()) {
                            ((BaseNavDrawerActivity) getActivity()).
                                    toolbarBackPressed();
                        }
                    },
                    (VolleyError error) -> {
                        // Error
                        if (hasView()) {
                            // The views are touched only while they still exist; this brings back
                            // the editable content and the save button.
                            mUiStateController.setUiStateContent();
                            saveButton.setVisibility(View.VISIBLE);
                        }
                        // The error alert is shown even when the view is gone.
                        FuzdApiHelper.showAlertOnError(error, EditAboutFragment.this);
                    },
                    model,
                    requestQueue,
                    () -> save()
            );

            // The request runs asynchronously, so the callbacks above run later.
            requestQueue.add(request);
        }
    }
}
