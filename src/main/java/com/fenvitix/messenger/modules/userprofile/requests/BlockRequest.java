/*
 * Sends a request to block one user at the block endpoint. When a response is delivered, it first
 * queues a blocked-list request on the same retry queue and then passes the response on to the
 * parent class.
 */
package com.fenvitix.messenger.modules.userprofile.requests;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.settings.requests.BlockListRequest;
import com.fenvitix.messenger.modules.userprofile.responses.BlockResponse;

import rx.functions.Action0;

public class BlockRequest extends FuzdSecureGsonRequest<BlockResponse> {

  /**
   * Kept so that getBlockedList can queue its follow-up request on the same queue that was handed
   * to the parent.
   */
  private final RequestQueue retryRequestQueue;

  public BlockRequest(int userId, Response.Listener<BlockResponse> listener, Response.ErrorListener errorListener,
                      RequestQueue retryRequestQueue, Action0 actionForRetry) {
    super(FuzdApi.User.Add.Block.URL + "/" + userId, BlockResponse.class, listener, errorListener,
        retryRequestQueue, actionForRetry);
    this.retryRequestQueue = retryRequestQueue;
  }

  @Override
  protected void deliverResponse(BlockResponse response) {
    // The list request is queued before the parent delivers, so it is already enqueued whatever
    // the parent's delivery does.
    getBlockedList();
    super.deliverResponse(response);
  }

  final void getBlockedList() {
    // Both listeners ignore their input. The retry action calls this method again, so each retry
    // queues a brand-new BlockListRequest rather than resending the old one.
    retryRequestQueue.add(new BlockListRequest(response -> {
      // our goal is refresh blocked list
    }, error -> {
      // do nothing
    }, retryRequestQueue, () -> getBlockedList()));
  }

}
