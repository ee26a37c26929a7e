/*
 * Asks the server to unblock one user by id. After a successful reply it queues a block-list fetch
 * on the same queue, so the cached block list is rebuilt from the server.
 */
package com.fenvitix.messenger.modules.settings.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.settings.responses.BlockListResponse;
import com.fenvitix.messenger.modules.settings.responses.UnblockResponse;

import java.util.Map;

import rx.functions.Action0;

public class UnblockRequest extends FuzdSecureGsonRequest<UnblockResponse> {
    /**
     * Kept here so refreshBlockedList can add its follow-up request to the queue passed to the
     * constructor.
     */
    private final RequestQueue retryRequestQueue;
    private final Integer userId;

    public UnblockRequest(Response.Listener<UnblockResponse> listener, Response.ErrorListener errorListener, RequestQueue retryRequestQueue, Action0 actionForRetry, Integer userId) {
        super(FuzdApi.User.Remove.Block.URL, UnblockResponse.class, listener, errorListener, retryRequestQueue, actionForRetry);
        this.retryRequestQueue = retryRequestQueue;
        this.userId = userId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        // The id is sent as text, so a null id becomes the string "null".
        params.put("id", userId + "");
        return params;
    }

    @Override
    protected void deliverResponse(UnblockResponse response) {
        refreshBlockedList();
        super.deliverResponse(response);
    }

    final void refreshBlockedList() {
        // Both listeners are empty because BlockListRequest updates the cache itself. The retry
        // action calls this method again, which builds a fresh request.
        retryRequestQueue.add(new BlockListRequest((BlockListResponse response) -> {
        }, (VolleyError error) -> {
        }, retryRequestQueue, () -> refreshBlockedList()));
    }
}
