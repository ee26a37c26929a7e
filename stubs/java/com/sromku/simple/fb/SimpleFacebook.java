// Stand-in for Simple Facebook's com.sromku.simple.fb.SimpleFacebook (Facebook sign-in service, not available here).
// Login always succeeds for one stand-in account; login and profile calls answer on the main thread through the
// listeners the app passes. setStandInProfile chooses what that account's profile holds.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.util.ArrayList;
import java.util.Arrays;

public class SimpleFacebook {

    private static SimpleFacebookConfiguration configuration;
    private static SimpleFacebook instance;
    private static Profile standInProfile = new Profile.Builder()
            .setId("100000000000001")
            .setName("Facebook User")
            .setEmail("facebook.user@example.com")
            .setGender("male")
            .setPicture("")
            .build();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private AccessToken accessToken;

    public static void setConfiguration(SimpleFacebookConfiguration simpleFacebookConfiguration) {
        configuration = simpleFacebookConfiguration;
    }

    public static SimpleFacebook getInstance() {
        return instance;
    }

    public static SimpleFacebook getInstance(Activity activity) {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        instance.activity = activity;
        return instance;
    }

    public static void setStandInProfile(Profile profile) {
        standInProfile = profile;
    }

    public void login(OnLoginListener listener) {
        handler.post(() -> {
            if (configuration == null || activity == null) {
                listener.onFail("Simple Facebook is not configured");
                return;
            }
            accessToken = new AccessToken("fb-token-" + standInProfile.getId(), standInProfile.getId());
            listener.onLogin(accessToken.getToken(), Arrays.asList(Permission.values()), new ArrayList<Permission>());
        });
    }

    public void logout(OnLogoutListener listener) {
        accessToken = null;
        listener.onLogout();
    }

    public void getProfile(Profile.Properties properties, OnProfileListener listener) {
        handler.post(() -> {
            if (accessToken == null) {
                listener.onFail("Not logged in");
            } else {
                listener.onComplete(standInProfile);
            }
        });
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
