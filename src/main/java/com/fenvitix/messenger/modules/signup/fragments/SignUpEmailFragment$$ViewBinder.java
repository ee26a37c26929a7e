/*
 * Binds the email field and continue button of a SignUpEmailFragment and attaches click handlers
 * that call onContinueClick for the button and onTermsClick for the terms view, which is looked up
 * only for its listener and kept in no field. unbind nulls the two fields; the listeners stay on
 * the views.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;

public class SignUpEmailFragment$$ViewBinder<T extends SignUpEmailFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.signup_email, "field 'emailEditText'");
        target.emailEditText = finder.castView(view, R.id.signup_email, "field 'emailEditText'");
        view = finder.findRequiredView(source, android.R.id.button1, "field 'continueButton' and method 'onContinueClick'");
        target.continueButton = finder.castView(view, android.R.id.button1, "field 'continueButton'");
        // DebouncingOnClickListener ignores a rapid repeat click, which helps keep a double tap
        // from starting two email validations.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onContinueClick();
            }
        });
        view = finder.findRequiredView(source, R.id.signup_terms, "method 'onTermsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTermsClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.emailEditText = null;
        target.continueButton = null;
    }
}
