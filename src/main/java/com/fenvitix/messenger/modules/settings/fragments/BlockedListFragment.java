/*
 * Loads the blocked-users list from the server into a grid and lets the user unblock someone from
 * a long-press menu. onViewCreated sets up the adapter, a grid whose span lookup comes from the
 * adapter, and a controller that switches among the loading, content, empty and error views, then
 * starts the first load. The isLoading flag is shared by reloadInfo and both request callbacks.
 * Unblocking removes the user from the grid first and sends the request afterward.
 */
package com.fenvitix.messenger.modules.settings.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.IntentHelper;
import com.fenvitix.messenger.modules.common.network.errors.FuzdNoResultsFoundError;
import com.fenvitix.messenger.modules.people.adapters.UserSearchAdapter;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse;
import com.fenvitix.messenger.modules.settings.adapters.BlockedListAdapter;
import com.fenvitix.messenger.modules.settings.requests.BlockListRequest;
import com.fenvitix.messenger.modules.settings.requests.UnblockRequest;
import com.fenvitix.messenger.modules.settings.responses.BlockListResponse;

public class BlockedListFragment extends BaseDrawerToggleToolbarFragment {
    @Bind(R.id.blockedlist_recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.error_ui)
    RelativeLayout errorUi;
    @Bind(R.id.error_label)
    TextView errorLabel;
    @Bind(R.id.try_again_button)
    Button mErrorUiTryAgain;
    @Bind(R.id.loading_ui)
    View loadingUi;
    @Bind(R.id.empty_ui)
    View emptyUi;

    private UiStateController uiStateController;
    private boolean isLoading;
    private BlockedListAdapter adapter;

    /**
     * The layout is passed in the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static BaseFragment newInstance(){
        BaseFragment fragment = new BlockedListFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.blockedlist_f);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbar.setTitle(R.string.blocked_list);
        recyclerView.setHasFixedSize(true);
        adapter = new BlockedListAdapter(new Callback());
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.meet_people_column_count), GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        uiStateController = new UiStateController.Builder()
                .withLoadingUi(loadingUi).withErrorUi(errorUi)
                .withContentUi(recyclerView).withEmptyUi(emptyUi).withAppearAnimation(R.anim.abc_fade_in).withDisappearAnimation(R.anim.abc_fade_out).build();
        // Runs last because reloadInfo needs uiStateController to exist before it can switch to
        // the loading view.
        reloadInfo();
    }

    /**
     * Starts a load only when none is running, so repeated try-again taps do not send duplicate
     * requests.
     */
    private void reloadInfo() {
        if (!isLoading) {
            isLoading = true;
            uiStateController.setUiStateLoading();
            makeRequest();
        }
    }

    /**
     * Both callbacks clear isLoading first so that a later reload can run. The request also
     * receives makeRequest itself as its last argument.
     */
    final void makeRequest() {
        addCancelableRequest(new BlockListRequest(
                response -> {
                    isLoading = false;
                    uiStateController.setUiStateContent();
                    adapter.handleResponse(response);
                },
                error -> {
                    isLoading = false;
                    // An error meaning no results is shown as the empty view, not as an error.
                    if (error instanceof FuzdNoResultsFoundError) {
                        uiStateController.setUiStateEmpty();
                    } else {
                        uiStateController.setUiStateError();
                        String errorString = error.getLocalizedMessage();
                        // A null or empty message shows as blank text.
                        errorLabel.setText(TextUtils.isEmpty(errorString) ? "" : errorString);
                    }
                },
                Application.getInstance().getMainRequestQueue(),
                this::makeRequest
        ));
    }

    /**
     * Handles taps from the adapter: a tap opens the user's profile, and a long press opens a
     * one-entry dialog that unblocks the user. onLongClick returns true to mark the long press as
     * handled.
     */
    class Callback implements UserSearchAdapter.UserInfoClickedCallback {

        private Callback() {}

        @Override
        public void onClick(UserSearchResponse.UserInfoShort userInfoShort) {
            IntentHelper.showUserProfile(getActivity(), userInfoShort);
        }

        @Override
        public boolean onLongClick(UserSearchResponse.UserInfoShort userInfo) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
            final ArrayAdapter<String> arrayAdapter =
                    new ArrayAdapter<>(getActivity(), R.layout.select_dialog_item_material);
            arrayAdapter.add(getString(R.string.fz_unblock));

            // Any choice unblocks the user, since the list holds only one entry and which is not
            // checked.
            builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
                unblockUser(userInfo);
                dialog.dismiss();
            });
            builderSingle.show();
            return true;
        }
    }

    @OnClick(R.id.try_again_button)
    void onTryAgainClick() {
        reloadInfo();
    }

    /**
     * The user leaves the grid at once, before the server replies. An item count of 1 means only
     * the footer is left, so the empty view is shown. If the request fails, reloadInfo fetches the
     * whole list again, which brings back a user who is still blocked. A successful request does
     * nothing more.
     */
    private void unblockUser(UserSearchResponse.UserInfoShort userInfo) {
        adapter.removeUserInfo(userInfo);
        if (adapter.getItemCount() == 1) uiStateController.setUiStateEmpty();
        RequestQueue queue = Application.getInstance().getMainRequestQueue();
        queue.add(new UnblockRequest(
                response -> {},
                error -> reloadInfo(),
                queue,
                () -> unblockUser(userInfo),
                userInfo.id
        ));
    }
}
