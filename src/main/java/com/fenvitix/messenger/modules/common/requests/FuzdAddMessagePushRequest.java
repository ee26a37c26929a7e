/*
 * Sends a push notification about a message from the signed-in user to another user. The
 * constructor stores the message, the target id and a localization flag, and logs both success and
 * error. When the request is sent, getParams adds the target and sender ids and then one of two
 * payload shapes.
 */
package com.fenvitix.messenger.modules.common.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.common.responses.FuzdAddMessagePushResponse;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import java.util.Map;

import rx.functions.Action0;

public class FuzdAddMessagePushRequest extends FuzdSecureGsonRequest<FuzdAddMessagePushResponse> {

    private final String message;
    private final Integer toUserId;
    private final boolean localizationRequest;

    public FuzdAddMessagePushRequest(
            String message,
            Integer toUserId,
            boolean localizationRequest,
            RequestQueue retryRequestQueue,
            Action0 actionForRetry) {
        super(FuzdApi.User.Add.Push.URL,
                FuzdAddMessagePushResponse.class,
                (FuzdAddMessagePushResponse response) -> FLog.d("FuzdAddMessagePushRequest: response:" + response),
                (VolleyError error) -> FLog.e("FuzdAddMessagePushRequest: error:" + error + " \\ " + error.getLocalizedMessage()),
                retryRequestQueue,
                actionForRetry);
        this.message = message;
        this.toUserId = toUserId;
        this.localizationRequest = localizationRequest;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        // Reads the signed-in user from the stored login response each time parameters are built,
        // so the sender is whoever is logged in at send time.
        UserInfoResponse.UserInfoFull currentUser = FuzdAccount.getLoginResponse().getUserInfo();

        params.put("user_id", "" + this.toUserId);
        params.put("from_id", String.valueOf(currentUser.id));

        // In localized mode the server gets a string key and the sender's username as its
        // argument. Otherwise a ready-made alert text is sent.
        if (this.localizationRequest) {
            params.put("loc-string", "1");
            params.put("loc-key", this.message);
            params.put("loc-args[]", currentUser.username);
        } else {
            // Example: username a"b and message hi give {"alert":"a\"b: hi","sound":"default"}.
            String content = String.format("{\"alert\":\"%s: %s\",\"sound\":\"default\"}",
                    escapeJson(currentUser.username), escapeJson(this.message));

            params.put("content", content);
            params.put("notification_type", "TYPE_1");
        }

        return  params;
    }

    // Keeps quotes, backslashes and line breaks from breaking the JSON payload
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

}
