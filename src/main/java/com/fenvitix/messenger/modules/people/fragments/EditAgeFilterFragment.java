/*
 * Shows a dialog with two number pickers for editing the age bounds of a user search filter, and
 * hands the edited filter back to a target fragment. newInstance stores the filter as JSON in the
 * arguments, and onCreateDialog parses it into a private copy, binds the pickers and seeds them
 * from it. Any clears both bounds and OK stores the picked bounds; each then sends the filter as
 * JSON, under the same key, through invokeOnActivityResult before dismissing. Cancel only closes
 * the dialog.
 */
package com.fenvitix.messenger.modules.people.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.BusinessConstants;
import com.fenvitix.messenger.modules.people.models.UserSearchFilter;
import com.google.gson.Gson;

public class EditAgeFilterFragment extends DialogFragment {
    @Bind(R.id.age_from) NumberPicker ageFrom;
    @Bind(R.id.age_to) NumberPicker ageTo;
    /**
     * Working copy rebuilt from the arguments each time the dialog is created; changes reach the
     * caller only through the result intent.
     */
    private UserSearchFilter filter;

    public EditAgeFilterFragment() {
        super();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This key must match the one written by newInstance and the one the result receiver
        // reads.
        this.filter = new Gson().fromJson(this.getArguments().getString("extra search filter edit"), UserSearchFilter.class);
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.editagefilter_f, null);
        ButterKnife.bind(this, view);
        this.setupNumberPickers();
        return new AlertDialog.Builder(this.getActivity())
                .setNeutralButton(R.string.fz_any, (dialog, which) -> this.onAny())
                .setPositiveButton(R.string.ok, (dialog, which) -> this.onOk())
                .setNegativeButton(R.string.cancel, (dialog, which) -> this.onCancel())
                .setView(view).create();
    }

    /**
     * Both pickers share the same bounds and do not wrap, so scrolling stops at either end. Only
     * ageFrom is checked to decide whether the filter has an age restriction.
     */
    private void setupNumberPickers() {
        this.ageFrom.setMinValue(BusinessConstants.MINIMAL_USER_AGE);
        this.ageFrom.setMaxValue(BusinessConstants.MAXIMAL_USER_AGE);
        this.ageFrom.setWrapSelectorWheel(false);
        this.ageTo.setMinValue(BusinessConstants.MINIMAL_USER_AGE);
        this.ageTo.setMaxValue(BusinessConstants.MAXIMAL_USER_AGE);
        this.ageTo.setWrapSelectorWheel(false);
        if(this.filter.ageFrom == null) {
            // No age restriction is shown as the full range
            this.ageFrom.setValue(this.ageFrom.getMinValue());
            this.ageTo.setValue(this.ageTo.getMaxValue());
        }
        else {
            this.ageFrom.setValue(this.filter.ageFrom);
            this.ageTo.setValue(this.filter.ageTo);
        }
    }

    /**
     * Clears both bounds whatever the pickers show, then reports the filter and closes.
     */
    private void onAny() {
        this.filter.ageFrom = null;
        this.filter.ageTo = null;
        this.invokeOnActivityResult();
        this.dismiss();
    }

    private void onOk() {
        // With a picker range of 18 to 80, picking 18 and 80 ends as null for both bounds, the
        // same as Any, while picking 18 and 40 keeps 18 and 40.
        this.filter.ageFrom = this.ageFrom.getValue();
        this.filter.ageTo = this.ageTo.getValue();
        // The full range means no age restriction
        if(this.filter.ageFrom == this.ageFrom.getMinValue() && this.filter.ageTo == this.ageTo.getMaxValue()) {
            this.filter.ageFrom = null;
            this.filter.ageTo = null;
        }

        this.invokeOnActivityResult();
        this.dismiss();
    }

    /**
     * Sends no result, so the target fragment keeps its previous filter.
     */
    private void onCancel() {
        this.dismiss();
    }

    /**
     * Calls the target fragment's onActivityResult directly with RESULT_OK, so a target fragment
     * and request code must be set on this dialog before it is shown.
     */
    private void invokeOnActivityResult() {
        Intent data = new Intent();
        data.putExtra("extra search filter edit", new Gson().toJson(this.filter));
        this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, data);
    }

    public static DialogFragment newInstance(UserSearchFilter filter) {
        EditAgeFilterFragment fragment = new EditAgeFilterFragment();
        Bundle args = new Bundle();
        args.putString("extra search filter edit", new Gson().toJson(filter));
        fragment.setArguments(args);
        return fragment;
    }
}
