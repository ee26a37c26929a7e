/*
 * Shows a text summary of build settings, the API base URL, the signed-in account's ids and tokens
 * and the push token, and lets the user copy it to the clipboard. newInstance puts the layout
 * resource into the arguments, onViewCreated fills one bound TextView, and the copy handler reads
 * that same view back. When shown as a dialog, the title bar is removed.
 */
package com.fenvitix.messenger.modules.debuginfo.fragments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.arellomobile.android.push.PushManager;
import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;
import com.fenvitix.messenger.modules.base.helpers.Toasts;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;

public class DebugInfoFragment extends BaseFragment {

    /**
     * Bound to the framework id text1, so the layout must use that id; the copy handler relies on
     * this view holding the whole summary.
     */
    @Bind(android.R.id.text1)
    TextView serverHostnameTextView;

    public static BaseFragment newInstance() {
        final DebugInfoFragment fragment = new DebugInfoFragment();
        final Bundle arguments = new Bundle();
        // The layout is passed through the arguments bundle, which the platform keeps when it
        // re-creates the fragment.
        arguments.putInt("layoutIdArg", R.layout.debuginfo_f);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built once per view creation, so later changes show only after the view is re-created.
        // The chained getUserInfo() call expects a login response with user info to be present at
        // this point.
        serverHostnameTextView.setText("Flavor: " + BuildConfig.FLAVOR + "\n"
                        + "Build Type: " + BuildConfig.BUILD_TYPE + "\n"
                        + "Fuzd API: " + FuzdApiHelper.getBaseUrl() + "\n"
                        + "Jabber: " + BuildConfig.JABBER_HOSTNAME + "\n"
                        + "App Id: " + BuildConfig.APPLICATION_ID + "\n"
                        + "Version Name: " + BuildConfig.VERSION_NAME + "\n"
                        + "Version Code: " + BuildConfig.VERSION_CODE + "\n"
                        + "Fuzd Api Version: " + BuildConfig.FUZD_API_VERSION + "\n"
                        + "\n"
                        + "     UserInfo: \n"
                        + "Fuzd id: " + FuzdAccount.getLoginResponse().getUserInfo().id + "\n"
                        + "Fuzd jabber_id: " + FuzdAccount.getLoginResponse().getUserInfo().jabber_id + "\n"
                        + "Fuzd access_token: " + FuzdAccount.getAccessToken() + "\n"
                        + "Push token: " + PushManager.getPushToken(getActivity()) + "\n"
                        + "Crashlytices enabled: " + BuildConfig.CRASHLYTICS_ENABLED

        );
    }

    @OnClick(R.id.settings_copy_info_button)
    void copyText() {

        ClipboardManager clipboard = (ClipboardManager)
                getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text exactly as shown, with an empty clip label.
        ClipData clip = ClipData.newPlainText("", serverHostnameTextView.getText());
        clipboard.setPrimaryClip(clip);

        Toasts.safeShowShortToast(getActivity(), R.string.done);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the window gets content, so it is called right after
        // the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
