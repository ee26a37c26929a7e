/*
 * Shows a chat screen inside a nav-drawer activity by building a ChatFragment from two intent
 * strings: a short profile string, plus a push user-info string when the intent carries a push
 * origin bundle. On a new intent, an open chat stays put if the intent has no origin bundle, or if
 * its push data is empty or names the same opponent; otherwise the fragment is rebuilt.
 */
package com.fenvitix.messenger.modules.chat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenvitix.messenger.modules.base.activities.BaseNavDrawerActivity;
import com.fenvitix.messenger.modules.chat.fragments.ChatFragment;
import com.fenvitix.messenger.modules.push.models.PushUserInfo;
import com.fenvitix.messenger.modules.push.services.CustomPushService;
import com.google.gson.Gson;

public class ChatActivity extends BaseNavDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background so only the fragment's own views draw the screen.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        return getFragmentWithIntent(intent);
    }

    private Fragment getFragmentWithIntent(Intent intent) {
        // The intent must carry extras; a missing profile string becomes an empty string.
        String opponentShortStr = intent.getExtras().getString("extra_user_profile_short", "");
        // Stays null when no origin bundle is present, unlike the short string.
        String opponentLongStr = null;
        Bundle extraBundle = intent.getExtras().getBundle(CustomPushService.EXTRA_ORIGIN_BUNDLE);
        if (extraBundle != null) {
            opponentLongStr = extraBundle.getString(CustomPushService.EXTRA_PUSH_USER_INFO, "");
        }
        return ChatFragment.newInstance(opponentShortStr, opponentLongStr);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // check current fragment
        Fragment currentFragment = getCurrentFragment();
        // With no fragment, or a fragment that is not a chat, the checks are skipped and a new
        // chat fragment is always built.
        if (currentFragment != null && currentFragment instanceof ChatFragment) {
            ChatFragment fragment = (ChatFragment) currentFragment;
            Integer opponentId = fragment.getOpponentId();
            PushUserInfo userInfo;
            Bundle extraBundle = intent.getExtras().getBundle(CustomPushService.EXTRA_ORIGIN_BUNDLE);
            if (extraBundle == null) {
                // no origin bundle received
                return;
            }
            String userInfoString = extraBundle.getString(CustomPushService.EXTRA_PUSH_USER_INFO, "");
            Gson gson = new Gson();
            // Gson returns null for the empty default string, which ends the method below.
            userInfo = gson.fromJson(userInfoString, PushUserInfo.class);
            // For example, a push from id 7 while chatting with opponent 7 keeps the open chat.
            if (null == userInfo || userInfo.custom.from_id.equals(opponentId)) {
                // no user info received, or the opponent is the same. no change is needed
                return;
            }
        }
        // change fragment to the new opponent id/data
        changeFragment(getFragmentWithIntent(intent), false);
    }
}
