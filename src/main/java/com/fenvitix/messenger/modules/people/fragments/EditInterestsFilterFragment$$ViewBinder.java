/*
 * Binds the interests container of EditInterestsFilterFragment. bind looks up the required view by
 * id in the source and casts it into the target's field, and unbind clears that field.
 */
package com.fenvitix.messenger.modules.people.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class EditInterestsFilterFragment$$ViewBinder<T extends EditInterestsFilterFragment> implements ButterKnife.ViewBinder<T> {
    public EditInterestsFilterFragment$$ViewBinder() {
        super();
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The field description is passed so a missing or mistyped view can be reported by name.
        target.interestsContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.interests_container, "field \'interestsContainer\'"), R.id.interests_container, "field \'interestsContainer\'");
    }

    @Override
    public void unbind(T target) {
        target.interestsContainer = null;
    }
}
