/*
 * Volley error whose message is the app's localized prompt to check the network connection, read
 * from resources on each call.
 */
package com.fenvitix.messenger.modules.common.network.errors;

import com.android.volley.VolleyError;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.Application;

public class NoConnectionError extends VolleyError {

    @Override
    public String getLocalizedMessage() {
        return Application.getInstance().getResources().getString(R.string.please_check_network_connection);
    }

}
