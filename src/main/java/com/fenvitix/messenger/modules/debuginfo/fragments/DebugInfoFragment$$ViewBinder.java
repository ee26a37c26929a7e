/*
 * Wires a DebugInfoFragment's views for ButterKnife: bind finds the hostname text view and copy
 * button in the source, stores the text view on the target and routes button clicks to copyText;
 * unbind clears the stored view.
 */
package com.fenvitix.messenger.modules.debuginfo.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;

public class DebugInfoFragment$$ViewBinder<T extends DebugInfoFragment>
    implements ButterKnife.ViewBinder<T>
{

    public DebugInfoFragment$$ViewBinder()
    {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView fails with this description when the view is absent, so the layout must
        // contain android.R.id.text1.
        View view = (View) finder.findRequiredView(source, android.R.id.text1, "field 'serverHostnameTextView'");
        target.serverHostnameTextView = (TextView) finder.castView(view, android.R.id.text1, "field 'serverHostnameTextView'");
        View copyButton = (View) finder.findRequiredView(source, R.id.settings_copy_info_button, "method 'copyText'");
        // The debouncing listener ignores rapid repeat taps, so one burst of clicks triggers
        // copyText once.
        copyButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView)
            {
                target.copyText();
            }

        });
    }

    @Override
    public void unbind(T t)
    {
        // Drops the fragment's reference so it no longer holds the text view after unbinding.
        t.serverHostnameTextView = null;
    }
}
