/*
 * Lets the user change a few profile attributes through popup menus and save them to the server.
 * onCreate parses the full profile from JSON in the host activity's intent into userInfo.
 * onViewCreated then builds one PropertyViewHolder per ViewHolderType. Picking a menu entry writes
 * into that in-memory userInfo and refreshes the row. Saving parses the same intent JSON again as
 * the original and compares it with the edited copy. If the two are equal, or there is no
 * original, the fragment only navigates back. Otherwise it sends an EditProfileRequest and shows
 * the loading UI until the request answers.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.activities.BaseNavDrawerActivity;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.signup.models.UserEditModel;
import com.fenvitix.messenger.modules.userprofile.requests.EditProfileRequest;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.fenvitix.messenger.modules.userprofile.viewholders.PropertyViewHolder;
import com.fenvitix.messenger.modules.userprofile.viewholders.ViewHolderType;
import com.google.gson.Gson;

import java.util.Map;

public class EditPropertiesFragment extends BaseDrawerToggleToolbarFragment {
    /**
     * The layout is chosen by putting its id in the arguments under "layoutIdArg".
     */
    public static Fragment newInstance() {
        Fragment fragment = new EditPropertiesFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.editproperties_f);
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.content_ui) View contentUi;
    @Bind(R.id.loading_ui) View loadingUi;
    @Bind(R.id.userprofile_save_button) ImageButton saveButton;

    private UserInfoResponse.UserInfoFull userInfo;
    private Map<ViewHolderType, PropertyViewHolder> mPropertiesViewHolders;
    private UiStateController mUiStateController;
    /**
     * Set to true once a save request has been sent; nothing here resets it.
     */
    private boolean isChanged;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the extra is absent, userInfo stays null and no property rows are built.
        String fullStr = getActivity().getIntent().getStringExtra("extra_user_profile_full");
        if (fullStr != null) {
            userInfo = new Gson().fromJson(
                    fullStr, UserInfoResponse.UserInfoFull.class);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUiStateController = new UiStateController.Builder()
                .withLoadingUi(loadingUi)
                .withContentUi(contentUi)
                .withAppearAnimation(R.anim.abc_fade_in)
                .withDisappearAnimation(R.anim.abc_fade_out)
                .build();
        mUiStateController.setUiStateContent();

        // When userInfo is null, mPropertiesViewHolders stays null, and no row gets a click
        // listener.
        if (userInfo != null) {
            inflatePropertiesStubs(view);
            updateViewHolders();

            for (final PropertyViewHolder vh : mPropertiesViewHolders.values()) {
                // A new popup, anchored right on the row's value text, is built on every tap, so
                // its items never pile up.
                vh.rootView.setOnClickListener(v -> {
                    PopupMenu popupMenu = new PopupMenu(getActivity(), vh.valueTextView, Gravity.RIGHT);
                    addMenuItems(vh, popupMenu);
                    popupMenu.show();
                });
            }
        }
    }

    private void addMenuItems(final PropertyViewHolder vh, final PopupMenu popupMenu) {
        // The popup starts empty, so the item just added sits at index i and can be fetched with
        // getItem(i).
        int i = 0;
        for (Pair<Integer, Integer> pair : vh.type.valueEnumType.getAllValueResIdPairs()) {
            // first is the value id stored into userInfo; second is the string resource shown as
            // the menu label.
            final Integer valueId = pair.first;
            Integer resId = pair.second;
            popupMenu.getMenu().add(resId);
            popupMenu.getMenu().getItem(i).setOnMenuItemClickListener(menuItem -> {
                // Changes only the local copy; nothing reaches the server until save runs.
                vh.type.valueEnumType.saveTo(userInfo, valueId);
                vh.update(userInfo, false);
                return true;
            });
            i++;
        }
    }

    private void updateViewHolders() {
        for (PropertyViewHolder vh : mPropertiesViewHolders.values())
            vh.update(userInfo, false);
    }

    private void inflatePropertiesStubs(final View view) {
        mPropertiesViewHolders = ViewHolderType.createViewHolders(view);
    }

    public boolean isChanged() {
        return isChanged;
    }

    @OnClick(R.id.userprofile_save_button)
    public void onSaveClicked() {
        save();
    }

    final void save() {
        // Gson returns null for a null string, so a missing extra leads to the back-navigation
        // branch. Otherwise UserInfoFull.equals decides whether anything was edited.
        String fullStr = getActivity().getIntent().getStringExtra("extra_user_profile_full");
        UserInfoResponse.UserInfoFull origUserInfo = new Gson().fromJson(fullStr, UserInfoResponse.UserInfoFull.class);

        if (origUserInfo == null || origUserInfo.equals(userInfo)) {
            ((BaseNavDrawerActivity)getActivity()).toolbarBackPressed();
        } else {
            isChanged = true;
            mUiStateController.setUiStateLoading();
            // Hidden while the request runs, so the user cannot start a second save.
            saveButton.setVisibility(View.INVISIBLE);

            final UserEditModel model = new UserEditModel();
            // Only these four attributes are sent to the server.
            model.setIAm(userInfo.is_male);
            model.setAttraction(userInfo.like);
            model.setBody(userInfo.body_id);
            model.setEthnicity(userInfo.ethnicity_id);

            RequestQueue requestQueue = Application.getInstance().getMainRequestQueue();
            // The final callback calls save() again, which repeats the comparison and builds a
            // fresh model.
            requestQueue.add(new EditProfileRequest(
                    response -> {
                        // The response can arrive after the fragment is detached, when
                        // getActivity() would be null.
                        if (isAdded()) {
                            ((BaseNavDrawerActivity) getActivity()).toolbarBackPressed();
                        }
                    },
                    error -> {
                        // The UI is restored only if the view still exists; the error alert is
                        // shown in either case.
                        if (hasView()) {
                            mUiStateController.setUiStateContent();
                            saveButton.setVisibility(View.VISIBLE);
                        }
                        FuzdApiHelper.showAlertOnError(error, this);
                    },
                    model, requestQueue, () -> save()));
        }
    }
}
