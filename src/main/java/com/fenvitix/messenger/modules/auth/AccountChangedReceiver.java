/*
 * Delegates received broadcasts to the account module's change handler.
 */
package com.fenvitix.messenger.modules.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AccountChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is ignored, so any delivered broadcast triggers the handler.
        FuzdAccount.onAccountChanged(context);
    }
}
