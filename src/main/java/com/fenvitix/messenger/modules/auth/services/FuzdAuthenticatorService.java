/*
 * Android service that creates one FuzdAuthenticator when the service is created and hands that
 * authenticator's binder to each client that binds.
 */
package com.fenvitix.messenger.modules.auth.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvitix.messenger.modules.auth.FuzdAuthenticator;

public class FuzdAuthenticatorService extends Service {

    private FuzdAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new FuzdAuthenticator(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onCreate before onBind, so mAuthenticator is already set here.
        return mAuthenticator.getIBinder();
    }
}
