/*
 * Sends the device's latest location to the UpdateGps endpoint as latitude and longitude
 * parameters added to the base request's parameters, only logging the response text or error.
 */
package com.fenvitix.messenger.modules.common.network.requests;

import android.location.Location;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;
import com.fenvitix.messenger.modules.common.network.responses.UpdateGpsResponse;

import java.util.Map;

public class UpdateGpsRequest extends FuzdSecureGsonRequest<UpdateGpsResponse> {

    private final Location lastLocation;

    public UpdateGpsRequest(Location lastLocation,
                            RequestQueue retryRequestQueue) {
        super(FuzdApi.User.UpdateGps.URL, UpdateGpsResponse.class, response -> {
            FLog.d("UpdateGpsRequest: Response: " + response.text);
        }, error -> {
            FLog.d("UpdateGpsRequest: Error:" + error.getLocalizedMessage());
        }, retryRequestQueue, null);
        // getParams reads this location when the request is sent, so it must not be null.
        this.lastLocation = lastLocation;
    }


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Adds to the superclass's map so its parameters go along with the coordinates.
        Map<String, String> params = super.getParams();
        // Concatenating with an empty string turns the double into text, so 51.5 is sent as
        // "51.5".
        params.put("latitude", lastLocation.getLatitude() + "");
        params.put("longitude", lastLocation.getLongitude() + "");
        return params;
    }

}
