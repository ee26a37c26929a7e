/*
 * Fetches the current user's block list. Before any listener sees the outcome, it copies the list
 * into the cached login response, so the stored account info matches the server. A no-results
 * error counts as an empty list instead of leaving an old list cached, and the error is still
 * passed on to the caller afterward.
 */
package com.fenvitix.messenger.modules.settings.requests;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.common.network.errors.FuzdNoResultsFoundError;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse;
import com.fenvitix.messenger.modules.settings.responses.BlockListResponse;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class BlockListRequest extends FuzdSecureGsonRequest<BlockListResponse> {

    public BlockListRequest(Response.Listener<BlockListResponse> listener, Response.ErrorListener errorListener, RequestQueue retryRequestQueue, Action0 actionForRetry) {
        super(FuzdApi.User.Get.Blocks.URL, BlockListResponse.class, listener, errorListener, retryRequestQueue, actionForRetry);
    }

    @Override
    protected void deliverResponse(BlockListResponse response) {
        // The cache is updated before super is called, so the listener already sees the new list
        // when it runs.
        refreshUserBlockList(response.result);
        super.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof FuzdNoResultsFoundError) {
            // block list is empty
            refreshUserBlockList(new ArrayList<>());
        }
        super.deliverError(error);
    }

    /**
     * When no login response is cached, the new list is discarded and nothing is stored.
     */
    private void refreshUserBlockList(List<UserSearchResponse.UserInfoShort> newBlockList) {
        LoginResponse loginResponse = FuzdAccount.getLoginResponse();
        if (loginResponse != null) {
            loginResponse.getUserInfo().blocked_list = newBlockList;
            FuzdAccount.refreshUserInfo(loginResponse);
        }
    }
}
