/*
 * Shows captured log output in a full-screen dialog without a title bar. onViewCreated subscribes
 * to the LogCatcher subject and collects messages into one-second batches on a computation thread.
 * On the main thread it strips each message's first colon-delimited prefix, appends the batch to
 * the text already shown and keeps only the tail. The scroll-to-bottom check decides whether each
 * update and each configuration change scrolls down after a short delay. The subscription ends
 * through takeUntil on the base fragment's destroy-view observable.
 */
package com.fenvitix.messenger.modules.debuginfo.fragments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;
import com.fenvitix.messenger.modules.base.helpers.Toasts;
import com.fenvitix.messenger.modules.common.helpers.LogCatcher;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DebugLogCatFragment extends BaseFragment {

    @Bind(android.R.id.text1)
    TextView outputTextView;

    @Bind(R.id.debug_scroll_to_bottom)
    CheckedTextView scrollToBottomCheck;

    @Bind(R.id.debugingo_scroll_view)
    ScrollView scrollView;


    public static BaseFragment newInstance() {
        BaseFragment fragment = new DebugLogCatFragment();
        Bundle args = new Bundle();
        // The layout is not inflated here; its id goes into the arguments bundle under
        // layoutIdArg.
        args.putInt("layoutIdArg", R.layout.debuglogcat_f);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Long log lines stay on one line and scroll sideways instead of wrapping.
        outputTextView.setHorizontallyScrolling(true);

        scrollToBottomCheck.setOnClickListener(clickedView -> {
            // The check state is flipped by hand in this listener, and the view jumps to the
            // bottom only when the check becomes set.
            scrollToBottomCheck.setChecked(!scrollToBottomCheck.isChecked());
            if (scrollToBottomCheck.isChecked()) {
                scrollView.smoothScrollTo(0, outputTextView.getBottom());
            }
        });

        // Each one-second window becomes one list, and empty windows are dropped, so the text is
        // rebuilt at most once a second and only when there is new output.
        LogCatcher.getInstance().getLogSubject()
        .onBackpressureBuffer()
        .buffer(1000, TimeUnit.MILLISECONDS, Schedulers.computation())
        .filter(strings -> !strings.isEmpty())
        .onBackpressureBuffer()
        .takeUntil(mOnDestroyViewObservable)
        .observeOn(AndroidSchedulers.mainThread())
        .map(strings -> {
            // Once the view is gone this returns an empty string, and the subscriber checks for
            // null again before using it.
            if (outputTextView==null) {
                return "";
            }
            CharSequence currentText = outputTextView.getText();
            StringBuilder sb = new StringBuilder(currentText.toString());
            for (String message : strings) {
                // For "D/Tag: hello" the prefix is "D/Tag", so " hello" is appended; a message
                // without a colon is appended unchanged.
                String startString = message.split(":")[0];
                sb.append("\n").append(message.replaceFirst(Pattern.quote(startString + ":"), ""));
            }
            /* crop to the last 25000 symbols */
            final int CHAR_LIMIT = 25000;
            int nLen = sb.length();
            // The extra 10 characters of slack stop a crop on every small overshoot; at 25011
            // characters the text keeps substring(11, 25011).
            if (nLen > CHAR_LIMIT + 10) {
                String lastPart = sb.substring(nLen - CHAR_LIMIT, nLen);
                sb = new StringBuilder(lastPart);
            }
            return sb.toString();
        })
        .subscribe(string -> {
            if (outputTextView!=null) {
                outputTextView.setText(string);
                scrollToBottomDelayed();
            }
        });
    }

    private void scrollToBottomDelayed() {
        if (!scrollToBottomCheck.isChecked()) {
            return;
        }
        // The 200 ms delay lets the layout take in the new text before getBottom is read.
        outputTextView.postDelayed(() -> {
            if (scrollView!=null) {
                scrollView.smoothScrollTo(0, outputTextView.getBottom());
            }
        }, 200);
    }

    @OnClick(R.id.settings_copy_info_button) void copyText() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", outputTextView.getText() );
        clipboard.setPrimaryClip(clip);

        Toasts.safeShowShortToast(getActivity(), R.string.done);
    }

    @Override
    public void onResume() {
        {
            // The dialog window is resized to match its parent each time the fragment resumes.
            ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        }
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the layout height, so the view scrolls down again if the check is
        // set.
        scrollToBottomDelayed();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested before the dialog is returned, so it is set before any
        // content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

}
