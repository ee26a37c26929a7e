/*
 * Sends a people search, turning a UserSearchFilter and paging values into form parameters, then
 * removes users on the logged-in account's blocked list from the reply before passing it to the
 * listener. getParams starts from the parent's parameters and always adds paging, nearby and the
 * online and new flags. Each optional criterion is added only when it is set. deliverResponse
 * reads the account's login data first; if that data or its user info is missing, it logs an
 * exception and delivers the reply unchanged.
 */
package com.fenvitix.messenger.modules.people.requests;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.common.helpers.CrashlyticsHelper;
import com.fenvitix.messenger.modules.common.helpers.TypeHelper;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.requests.FuzdSecureGsonRequest;
import com.fenvitix.messenger.modules.people.models.UserSearchFilter;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;

public class UserSearchRequest extends FuzdSecureGsonRequest<UserSearchResponse> {

    private final UserSearchFilter mFilter;
    private final int mOffset;
    private final int mOnPage;

    public UserSearchRequest(
            UserSearchFilter filter,
            int offset,
            int onPage,
            Response.ErrorListener errorListener,
            Response.Listener<UserSearchResponse> listener,
            RequestQueue retryRequestQueue,
            Action0 actionForRetry
    ) {
        super(
                FuzdApi.User.Search.URL,
                UserSearchResponse.class,
                listener,
                errorListener,
                retryRequestQueue,
                actionForRetry
        );
        mFilter = filter;
        mOffset = offset;
        mOnPage = onPage;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();

        // offset and on_page come from the constructor arguments, not from the filter.
        params.put("offset", "" + mOffset);
        params.put("on_page", "" + mOnPage);
        params.put("nearby", "" + mFilter.nearby);
        // Both flags are always sent, in the form TypeHelper.boolToIntStr produces, so false is
        // sent explicitly rather than omitted.
        params.put("is_online", TypeHelper.boolToIntStr(mFilter.onlineOnly));
        params.put("is_new", TypeHelper.boolToIntStr(mFilter.newMembers));
        // TextUtils.isEmpty treats null and an empty string alike, so neither sends a keywords
        // key.
        if (!TextUtils.isEmpty(mFilter.keywords)) {
            params.put("keywords", mFilter.keywords);
        }
        if (mFilter.gender != null) {
            // The gender criterion goes out under the key like, not gender.
            params.put("like", "" + mFilter.gender);
        }
        if (mFilter.attracted != null) {
            params.put("attracted", "" + mFilter.attracted);
        }
        if (mFilter.looking != null) {
            params.put("looking", "" + mFilter.looking);
        }
        // The two age bounds are independent, so either may be sent without the other.
        if (mFilter.ageFrom != null) {
            params.put("age_from", "" + mFilter.ageFrom);
        }
        if (mFilter.ageTo != null) {
            params.put("age_to", "" + mFilter.ageTo);
        }

        return params;
    }

    @Override
    protected void deliverResponse(UserSearchResponse response) {
        final LoginResponse loginResponse = FuzdAccount.getLoginResponse();

        if (loginResponse == null) {
            CrashlyticsHelper.logException(new RuntimeException(getClass().getSimpleName() + " deliverResponse LoginResponse is null"));
            super.deliverResponse(response);
            return;
        }

        UserInfoResponse.UserInfoFull uif = loginResponse.getUserInfo();

        if (uif == null) {
            CrashlyticsHelper.logException(new RuntimeException(getClass().getSimpleName() + " deliverResponse userInfo is null"));
            super.deliverResponse(response);
            return;
        }

        // Drop blocked users from the results and adjust the counters accordingly
        List<UserSearchResponse.UserInfoShort> blockedList = uif.blocked_list;
        // With no blocked users, the reply is delivered with its result and counters as the server
        // sent them.
        if (blockedList != null && !blockedList.isEmpty()) {
            // toBlocking().first() collects the ids synchronously, so the list is complete before
            // the filter below tests each result against it.
            List<Integer> blockedId =
                    Observable.from(blockedList)
                            .map(item -> item.id)
                            .toList()
                            .toBlocking()
                            .first();

            // Filtering keeps the server's order, and each result is checked with a linear
            // contains over the blocked ids.
            response.result =
                    Observable.from(response.result)
                            .filter(item -> !blockedId.contains(item.id))
                            .toList()
                            .toBlocking()
                            .first();

            // count is replaced by the filtered size, and decrement is the old count minus that
            // size. Example: a count of 20 with 3 blocked results leaves 17, so decrement is 3 and
            // an in_all of 100 becomes 97.
            int decrement = response.count;
            response.count = response.result.size();
            decrement -= response.count;

            response.in_all -= decrement;
        }

        super.deliverResponse(response);
    }
}
