/*
 * Looks up the two NumberPicker views with ids age_from and age_to in the given source and stores
 * them in the fragment's ageFrom and ageTo fields, then sets both to null in unbind.
 */
package com.fenvitix.messenger.modules.people.fragments;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public class EditAgeFilterFragment$$ViewBinder<T extends EditAgeFilterFragment> implements ButterKnife.ViewBinder<T> {
    public EditAgeFilterFragment$$ViewBinder() {
        super();
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.ageFrom = (NumberPicker)finder.castView((View)finder.findRequiredView(source, R.id.age_from, "field \'ageFrom\'"), R.id.age_from, "field \'ageFrom\'");
        target.ageTo = (NumberPicker)finder.castView((View)finder.findRequiredView(source, R.id.age_to, "field \'ageTo\'"), R.id.age_to, "field \'ageTo\'");
    }

    @Override
    public void unbind(T target) {
        // Once unbound, both pickers are null, so the fragment must be bound again before it reads
        // them.
        target.ageFrom = null;
        target.ageTo = null;
    }
}
