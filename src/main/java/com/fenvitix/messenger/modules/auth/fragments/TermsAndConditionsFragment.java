/*
 * Shows the terms page in a web view behind a loading screen. Once the view exists, it sets up the
 * toolbar, hides the keyboard and puts a loading/content state controller into its loading state,
 * then starts the page load after a short delay. A custom web client tracks redirects, so the
 * content replaces the loading screen only after the last page in a redirect chain has finished.
 */
package com.fenvitix.messenger.modules.auth.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApi;

public class TermsAndConditionsFragment extends BaseAuthFragment {

    @Bind(R.id.webview)
    WebView webView;
    @Bind(R.id.loading_ui_label)
    TextView loadingLabel;

    private UiStateController mUiStateController;

    public static Fragment newInstance() {
        Fragment fragment = new TermsAndConditionsFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.auth_f_terms);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
        loadingLabel.setText(R.string.terms_conditions);
        hideSoftKeyboard();

        this.mUiStateController = new UiStateController.Builder()
                .withLoadingUi(view.findViewById(R.id.loading_ui))
                .withContentUi(view.findViewById(R.id.content_ui))
                .withAppearAnimation(R.anim.abc_fade_in)
                .withDisappearAnimation(R.anim.abc_fade_out)
                .build();
        mUiStateController.setUiStateLoading();
        webView.setWebViewClient(new MyWebViewClient());
        // The load starts 300 ms later and only if hasView() still holds then, so a view torn down
        // in the meantime is not touched.
        getView().postDelayed(() -> {
            if (hasView()) {
                webView.loadUrl(FuzdApi.Terms.URL);
            }
        }, 300);

    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Together with redirect, this tracks whether the current navigation has settled.
         */
        boolean loadingFinished = true;
        boolean redirect = false;

        // Keeps followed links inside this WebView instead of an external browser
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            // A link followed before the previous load finished counts as a redirect. For example,
            // page A starts and then sends to B: redirect becomes true, A's finish is ignored, and
            // only B's finish shows the content.
            if (!loadingFinished) {
                redirect = true;
            }
            loadingFinished = false;
            webView.loadUrl(urlNewString);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingFinished = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!redirect) {
                loadingFinished = true;
            }
            if (loadingFinished && !redirect) {
                View fragmentView = getView();
                if (fragmentView != null) {
                    fragmentView.postDelayed(() -> {
                        if (hasView()) {
                            mUiStateController.setUiStateContent();
                        }
                    }, 100);
                }
            } else {
                // The redirect flag is consumed on the superseded page's finish, so the next
                // finish can reveal the content.
                redirect = false;
            }

        }
    }

}
