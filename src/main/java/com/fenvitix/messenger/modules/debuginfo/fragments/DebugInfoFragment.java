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

public class DebugInfoFragment extends BaseFragment {

    @Bind(android.R.id.text1)
    TextView serverHostnameTextView;

    public static BaseFragment newInstance() {
        final DebugInfoFragment fragment = new DebugInfoFragment();
        final Bundle arguments = new Bundle();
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
        serverHostnameTextView.setText("Flavor: production_server\n"
                        + "Build Type: release\n"
                        + "Fuzd API: https://api2.messenger.example/\n"
                        + "Jabber: api.messenger.example\n"
                        + "App Id: com.fenvitix.messenger\n"
                        + "Version Name: 1.1\n"
                        + "Version Code: 15\n"
                        + "Fuzd Api Version: 2.4\n"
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
        ClipData clip = ClipData.newPlainText("", serverHostnameTextView.getText());
        clipboard.setPrimaryClip(clip);

        Toasts.safeShowShortToast(getActivity(), R.string.done);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
