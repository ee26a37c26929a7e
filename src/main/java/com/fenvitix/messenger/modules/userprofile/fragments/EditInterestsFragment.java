/*
 * Lets the user choose which "looking" interests their profile has. onCreate reads the full
 * profile as JSON from the host activity's intent. onViewCreated then builds one switch row for
 * each known value and marks those the profile already has. Toggling a row adds the value to
 * userValues or removes it, and restyles the row. Saving turns that list into an Integer; if it
 * matches the stored value it just navigates back, otherwise it sends an EditProfileRequest and
 * shows the loading state until success navigates back or an error restores the content.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.activities.BaseNavDrawerActivity;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.FuzdParserHelper;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.signup.models.UserEditModel;
import com.fenvitix.messenger.modules.userprofile.requests.EditProfileRequest;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.google.gson.Gson;

import java.util.List;

public class EditInterestsFragment extends BaseDrawerToggleToolbarFragment {

    @Bind(R.id.content_ui) View contentUi;
    @Bind(R.id.loading_ui) View loadingUi;
    @Bind(R.id.interests_container) LinearLayout interestsContainer;
    @Bind(R.id.userprofile_save_button) ImageButton saveButton;

    private UiStateController mUiStateController;

    private UserInfoResponse.UserInfoFull userInfo;
    private List<String> userValues, allValues;

    private boolean saveEnabled = true, isChanged;

    /**
     * Only the layout id goes into the arguments; profile data comes from the activity's intent
     * instead.
     */
    public static EditInterestsFragment newInstance() {
        EditInterestsFragment fragment = new EditInterestsFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.editinterests_f);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String userInfoString = getActivity().getIntent().getStringExtra("extra_user_profile_full");
        // Without the extra, userInfo stays null, so no rows are built and saving only navigates
        // back.
        if (userInfoString != null) {
            userInfo = new Gson().fromJson(userInfoString, UserInfoResponse.UserInfoFull.class);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup ui state
        mUiStateController = new UiStateController.Builder()
                                .withLoadingUi(loadingUi)
                                .withContentUi(contentUi)
                                .withAppearAnimation(R.anim.abc_fade_in)
                                .withDisappearAnimation(R.anim.abc_fade_out)
                                .build();
        // Content shows at once; the loading state is used only while a save is in flight.
        mUiStateController.setUiStateContent();

        if (userInfo != null) {
            fillUpInterests();
        }
    }

    private void fillUpInterests() {
        // userValues is later edited in place by onInterestClick, so it also holds the pending
        // selection that onSaveClicked sends.
        userValues = FuzdParserHelper.UserInfo.Looking.listFrom(userInfo);
        allValues = FuzdParserHelper.UserInfo.Looking.allValues();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (String interest : allValues) {
            final boolean interestActive = userValues.contains(interest);

            View view = inflater.inflate(R.layout.editinterests_li_interests, interestsContainer, false);
            updateListItem(interest, interestActive, view);
            final SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.interests_switch);
            // The initial state is set before the listener below is attached, so building the rows
            // does not fire onInterestClick and flip each value.
            switchCompat.setChecked(interestActive);

            // Tapping anywhere on the row flips the switch, which goes through the same
            // check-change listener.
            view.setOnClickListener(v -> switchCompat.setChecked(!switchCompat.isChecked()));
            // isChecked is ignored; membership is toggled instead, which stays in step because
            // each check change happens once per flip.
            switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> onInterestClick(view, interest));

            interestsContainer.addView(view);
            // attachToRoot is true, so a divider follows every row, the last one included.
            inflater.inflate(R.layout.common_li_cell_divider, interestsContainer, true);
        }
    }

    private void onInterestClick(View view, String interest) {
        // Toggles membership: a value that was present is removed, an absent one is appended.
        if (userValues.contains(interest)) {
            userValues.remove(interest);
        } else {
            userValues.add(interest);
        }
        final boolean interestActive = userValues.contains(interest);
        updateListItem(interest, interestActive, view);
    }

    /**
     * Active interests get the tag background and blue text, and inactive ones get the disabled
     * background and secondary text colour.
     */
    private void updateListItem(String interest, boolean interestActive, View view) {
        final TextView textView= (TextView) view.findViewById(R.id.interests_text);
        textView.setText(interest);
        textView.setBackgroundDrawable(getResources().getDrawable(interestActive
                ? R.drawable.tag_background
                : R.drawable.tag_background_disabled));
        textView.setTextColor(getResources().getColor(interestActive
                ? R.color.text_primary_blue
                : R.color.text_secondary));
    }

    /**
     * True once a changed value has been submitted, even if the request later failed; toggling
     * switches alone never sets it.
     */
    public boolean isChanged() {
        return isChanged;
    }

    @OnClick(R.id.userprofile_save_button)
    public void onSaveClicked() {
        // When userInfo is null, newLooking is null and the || below short-circuits, so equals is
        // never called on null.
        Integer newLooking = userInfo == null ? null : FuzdParserHelper.UserInfo.Looking.fromList(userValues);
        if (userInfo == null || newLooking.equals(userInfo.looking)) {
            ((BaseNavDrawerActivity)getActivity()).toolbarBackPressed();
        } else {
            isChanged = true;
            mUiStateController.setUiStateLoading();
            // Hiding the button stops a second submission while the request is pending.
            saveButton.setVisibility(View.INVISIBLE);
            UserEditModel model = new UserEditModel();
            model.setLooking(newLooking);

            RequestQueue mainRequestQueue = Application.getInstance().getMainRequestQueue();
            mainRequestQueue.add(new EditProfileRequest(response -> {
                        // The response can arrive after the fragment is detached, when
                        // getActivity() would no longer be the host.
                        if (isAdded()) {
                            ((BaseNavDrawerActivity) getActivity()).toolbarBackPressed();
                        }
                    },
                    error -> {
                        if (hasView()) {
                            mUiStateController.setUiStateContent();
                            saveButton.setVisibility(View.VISIBLE);
                        }
                        // The alert is shown whether or not the view still exists; onSaveClicked
                        // is also handed to the request, and if it is called the whole save reruns
                        // with the current userValues.
                        FuzdApiHelper.showAlertOnError(error, EditInterestsFragment.this);
                    }, model, mainRequestQueue, this::onSaveClicked));
        }
    }
}
