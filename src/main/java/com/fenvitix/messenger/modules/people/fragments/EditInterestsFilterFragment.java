/*
 * Shows a dialog that lists every interest value as a row with a switch and lets the user choose
 * which ones the search filter's looking field includes. The filter arrives as JSON in the
 * arguments and goes back as JSON in the result intent under the same key. fillUpInterests builds
 * one row per known value and seeds the selection from the filter. Each toggle goes through
 * onInterestClick, which edits userValues and restyles the row. OK writes userValues back into the
 * looking field and reports the filter to the target fragment; Cancel only closes.
 */
package com.fenvitix.messenger.modules.people.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.helpers.FuzdParserHelper;
import com.fenvitix.messenger.modules.people.models.UserSearchFilter;
import com.google.gson.Gson;

import java.util.List;

public class EditInterestsFilterFragment extends DialogFragment {
    private UserSearchFilter filter;
    @Bind(R.id.interests_container) LinearLayout interestsContainer;
    /**
     * Every selectable interest in display order; one row is built for each.
     */
    private List<String> allValues;
    /**
     * Current selection, seeded from the filter and changed in place by each toggle, so the list
     * from listFrom must accept add and remove.
     */
    private List<String> userValues;

    public EditInterestsFilterFragment() {
        super();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.filter = new Gson().fromJson(this.getArguments().getString("extra search filter edit"), UserSearchFilter.class);
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.editinterestsfilter_f, null);
        ButterKnife.bind(this, view);
        this.fillUpInterests();
        return new AlertDialog.Builder(this.getActivity())
                .setPositiveButton(R.string.ok, (dialog, which) -> this.onOk())
                .setNegativeButton(R.string.cancel, (dialog, which) -> this.onCancel())
                .setView(view).create();
    }

    private void fillUpInterests() {
        this.userValues = FuzdParserHelper.UserInfo.Looking.listFrom(this.filter.looking);
        this.allValues = FuzdParserHelper.UserInfo.Looking.allValues();
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        for (String interest : this.allValues) {
            boolean interestActive = this.userValues.contains(interest);
            View view = inflater.inflate(R.layout.editinterests_li_interests, this.interestsContainer, false);
            this.updateListItem(interest, interestActive, view);
            SwitchCompat switchCompat = (SwitchCompat)view.findViewById(R.id.interests_switch);
            // The switch is set before its change listener is attached, so setting the initial
            // state does not fire onInterestClick and flip the selection.
            switchCompat.setChecked(interestActive);
            // Tapping the row toggles the switch, whose listener updates the selection
            view.setOnClickListener(v -> switchCompat.setChecked(!switchCompat.isChecked()));
            switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> this.onInterestClick(view, interest));
            this.interestsContainer.addView(view);
        }
    }

    /**
     * Active rows get the tag background and blue primary text, inactive rows the disabled
     * background and secondary text. This runs when a row is built and again after every toggle.
     */
    private void updateListItem(String interest, boolean interestActive, View view) {
        TextView textView = (TextView)view.findViewById(R.id.interests_text);
        textView.setText(interest);
        textView.setBackgroundDrawable(this.getResources().getDrawable(interestActive ? R.drawable.tag_background : R.drawable.tag_background_disabled));
        textView.setTextColor(this.getResources().getColor((interestActive ? R.color.text_primary_blue : R.color.text_secondary)));
    }

    /**
     * Toggles by membership instead of reading the switch, which keeps list and switch in step
     * because fillUpInterests starts them equal. For example, an unselected interest is added on
     * the first toggle and removed on the second, with the row restyled each time.
     */
    private void onInterestClick(View view, String interest) {
        if(this.userValues.contains(interest)) {
            this.userValues.remove(interest);
        }
        else {
            this.userValues.add(interest);
        }

        this.updateListItem(interest, this.userValues.contains(interest), view);
    }

    private void onOk() {
        // Because add appends, newly chosen values follow those already in the filter, in the
        // order they were tapped.
        this.filter.looking = FuzdParserHelper.UserInfo.Looking.fromList(this.userValues);
        this.invokeOnActivityResult();
        this.dismiss();
    }

    /**
     * No result is sent, so the target's filter stays unchanged.
     */
    private void onCancel() {
        this.dismiss();
    }

    /**
     * Delivered by a direct call to the target fragment, which must be set along with its request
     * code before the dialog is shown.
     */
    private void invokeOnActivityResult() {
        Intent data = new Intent();
        data.putExtra("extra search filter edit", new Gson().toJson(this.filter));
        this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, data);
    }

    /**
     * The filter goes into the arguments as JSON so onCreateDialog can rebuild it, including when
     * the fragment is recreated.
     */
    public static DialogFragment newInstance(UserSearchFilter filter) {
        EditInterestsFilterFragment fragment = new EditInterestsFilterFragment();
        Bundle args = new Bundle();
        args.putString("extra search filter edit", new Gson().toJson(filter));
        fragment.setArguments(args);
        return fragment;
    }
}
