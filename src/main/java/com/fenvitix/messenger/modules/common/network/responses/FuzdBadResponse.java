/*
 * Represents a failed server reply. Its code is the bad-server-response error code and its text is
 * the localized maintenance message from the app's string resources.
 */
package com.fenvitix.messenger.modules.common.network.responses;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;

public class FuzdBadResponse extends FuzdBaseResponse {

    public FuzdBadResponse(FuzdBaseResponse result) {
        this.code = FuzdBaseError.ErrorCodes.BAD_SERVER_RESPONSE.code;
        this.text = Application.getInstance().getString(R.string.fuzd_is_on_a_break_for_maintenence);
    }

}
