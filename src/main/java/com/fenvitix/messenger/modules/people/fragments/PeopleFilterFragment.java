/*
 * Shows a people-search filter as an alert dialog that edits a UserSearchFilter passed in as JSON.
 * Gender and attracted-to are picked from popup menus and written straight into the filter.
 * Here-for and age open child dialogs whose results come back through onActivityResult. The two
 * checkboxes are copied into the filter only on OK. OK and Reset send the filter as JSON to the
 * target fragment, and Cancel just closes.
 */
package com.fenvitix.messenger.modules.people.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.helpers.FuzdParserHelper;
import com.fenvitix.messenger.modules.people.models.UserSearchFilter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PeopleFilterFragment extends DialogFragment {

    /**
     * Working copy of the filter. It is decoded from the arguments, replaced wholesale by
     * child-dialog results and by reset, and sent back to the target on OK or Reset.
     */
    private UserSearchFilter filter;

    @Bind(R.id.people_filter_dialog_gender_stub) ViewStub genderStub;
    @Bind(R.id.people_filter_dialog_attracted_stub) ViewStub attractedStub;
    @Bind(R.id.people_filter_dialog_here_for_stub) ViewStub hereForStub;
    @Bind(R.id.people_filter_dialog_age_stub) ViewStub ageStub;

    @Bind(R.id.people_online_only) CheckBox onlineOnly;
    @Bind(R.id.people_new_members) CheckBox newMembers;

    private TextView genderValue;
    private TextView attractedValue;
    private TextView hereForValue;
    private TextView ageValue;

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The key matches the one newInstance writes, so the fragment must be built through
        // newInstance.
        this.filter = new Gson().fromJson(getArguments().getString("extra search filter"), UserSearchFilter.class);
        final View view = getActivity().getLayoutInflater().inflate(R.layout.people_filter_dialog_f, null);
        // Binding must come before the setup calls, because each one inflates a bound stub or
        // reads a bound checkbox.
        ButterKnife.bind(this, view);
        setupGender();
        setupAttracted();
        setupHereFor();
        setupAge();
        setupOther();
        final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.ok, (d, i) -> onOk())
                .setNeutralButton(R.string.reset, (d, i) -> onReset())
                .setNegativeButton(R.string.cancel, (d, i) -> onCancel())
                .setView(view);
        // Each button lambda closes the dialog itself through dismiss in its handler, except where
        // noted below.
        return adb.create();
    }

    private void setupAge() {
        // A ViewStub can be inflated only once, which is safe here because onCreateDialog runs
        // setupAge once per dialog.
        final View rootView = ageStub.inflate();
        ((TextView) rootView.findViewById(R.id.textview_label)).setText(R.string.age);
        this.ageValue = (TextView) rootView.findViewById(R.id.textview_value);
        rootView.setOnClickListener(v -> {
            final DialogFragment fragment = EditAgeFilterFragment.newInstance(filter);
            // Request code 114 is what onActivityResult checks to refresh the age row.
            fragment.setTargetFragment(this, 114);
            fragment.show(getChildFragmentManager(), "tag1");
        });
        updateAge();
    }

    private void updateAge() {
        // "Any" is shown only when both bounds are null.
        if (filter.ageFrom == null && filter.ageTo == null) {
            this.ageValue.setText(R.string.fz_any);
        } else {
            // For example, ageFrom 18 and ageTo 30 show "18 — 30".
            this.ageValue.setText(String.format("%d — %d", filter.ageFrom, filter.ageTo));
        }
    }

    private void setupHereFor() {
        final View rootView = hereForStub.inflate();
        ((TextView) rootView.findViewById(R.id.textview_label)).setText(R.string.here_for);
        this.hereForValue = (TextView) rootView.findViewById(R.id.textview_value);
        rootView.setOnClickListener(v -> {
            final DialogFragment fragment = EditInterestsFilterFragment.newInstance(filter);
            // Request code 112 is what onActivityResult checks to refresh the here-for row.
            fragment.setTargetFragment(this, 112);
            fragment.show(getChildFragmentManager(), "tag1");
        });
        updateHereFor();
    }

    private void updateHereFor() {
        // Null and 0 both count as no preference and show "any".
        if (filter.looking == null || filter.looking == 0) {
            this.hereForValue.setText(R.string.fz_any);
        } else {
            this.hereForValue.setText(FuzdParserHelper.UserInfo.Looking.stringFrom(filter.looking));
        }
    }

    private void setupAttracted() {
        final View rootView = attractedStub.inflate();
        ((TextView) rootView.findViewById(R.id.textview_label)).setText(R.string.attracted_to);
        this.attractedValue = (TextView) rootView.findViewById(R.id.textview_value);
        rootView.setOnClickListener(v -> {
            // The menu is anchored to the value text, on its right.
            final PopupMenu popupMenu = new PopupMenu(getActivity(), attractedValue, Gravity.RIGHT);
            final List<Pair<Integer, Integer>> pairs = new ArrayList<>();
            // The null key makes the "any" choice clear the attracted field.
            pairs.add(new Pair<>(null, R.string.fz_any));
            pairs.add(new Pair<>(FuzdParserHelper.UserInfo.Like.MEN.valueId, R.string.men));
            pairs.add(new Pair<>(FuzdParserHelper.UserInfo.Like.WOMAN.valueId, R.string.women));
            // Items are added in order, so index i always points at the item just added, and its
            // listener is attached to that item.
            int i = 0;
            for (final Pair<Integer, Integer> pair : pairs) {
                popupMenu.getMenu().add(pair.second);
                popupMenu.getMenu().getItem(i).setOnMenuItemClickListener((item) -> {
                    // Each listener captures its own pair, so picking an item stores that entry's
                    // value, with null for "any".
                    filter.attracted = pair.first;
                    updateAttracted();
                    return true;
                });
                i++;
            }
            popupMenu.show();
        });
        updateAttracted();
    }

    private void updateAttracted() {
        // Any non-null value other than MEN's id is shown as women.
        this.attractedValue.setText( filter.attracted == null ? R.string.fz_any : filter.attracted.equals(FuzdParserHelper.UserInfo.Like.MEN.valueId) ? R.string.men : R.string.women );
    }

    private void setupGender() {
        // Same pattern as setupAttracted, but the choice goes to filter.gender. It uses the same
        // MEN and WOMAN ids.
        final View genderView = genderStub.inflate();
        ((TextView) genderView.findViewById(R.id.textview_label)).setText(R.string.gender);
        this.genderValue = (TextView) genderView.findViewById(R.id.textview_value);
        genderView.setOnClickListener(v -> {
            final PopupMenu popupMenu = new PopupMenu(getActivity(), genderValue, Gravity.RIGHT);
            final List<Pair<Integer, Integer>> pairs = new ArrayList<>();
            pairs.add(new Pair<>(null, R.string.fz_any));
            pairs.add(new Pair<>(FuzdParserHelper.UserInfo.Like.MEN.valueId, R.string.men));
            pairs.add(new Pair<>(FuzdParserHelper.UserInfo.Like.WOMAN.valueId, R.string.women));
            int i = 0;
            for (final Pair<Integer, Integer> pair : pairs) {
                popupMenu.getMenu().add(pair.second);
                popupMenu.getMenu().getItem(i).setOnMenuItemClickListener((item) -> {
                    filter.gender = pair.first;
                    updateGender();
                    return true;
                });
                i++;
            }
            popupMenu.show();
        });
        updateGender();
    }

    private void updateGender() {
        this.genderValue.setText( filter.gender == null ? R.string.fz_any : filter.gender.equals(FuzdParserHelper.UserInfo.Like.MEN.valueId) ? R.string.men : R.string.women );
    }

    private void setupOther() {
        // Seeds the checkboxes from the filter. Their later state reaches the filter only in
        // grabOther.
        onlineOnly.setChecked(filter.onlineOnly);
        bindParentToCheckbox(onlineOnly);
        newMembers.setChecked(filter.newMembers);
        bindParentToCheckbox(newMembers);
    }

    // Lets a tap anywhere on the checkbox's row toggle it.
    private void bindParentToCheckbox(final CheckBox checkBox) {
        ((View)checkBox.getParent()).setOnClickListener(v -> {
            checkBox.setChecked(!checkBox.isChecked());
        });
    }

    @Override public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void onOk() {
        // The checkboxes must be read before the filter is sent, or their changes would be lost.
        grabOther();
        // This needs a target fragment set by whoever shows this dialog.
        invokeOnActivityResult();
        dismiss();
    }

    private void grabOther() {
        this.filter.onlineOnly = onlineOnly.isChecked();
        this.filter.newMembers = newMembers.isChecked();
    }

    private void onCancel() {
        // Nothing is sent back, so the caller keeps its previous filter and every edit made here
        // is dropped.
        dismiss();
    }

    private void onReset() {
        // The new filter comes from UserSearchFilter.newInstanceWithOldKeywords applied to the
        // current one. It is reported at once without reading the checkboxes.
        this.filter = UserSearchFilter.newInstanceWithOldKeywords(filter);
        invokeOnActivityResult();
        dismiss();
    }

    @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any successful child result replaces the whole filter. Only the rows matching codes 112
        // and 114 are redrawn.
        if (resultCode == Activity.RESULT_OK) {
            // Child dialogs return their edited copy under their own key, which differs from this
            // dialog's argument key.
            filter = new Gson().fromJson(data.getStringExtra("extra search filter edit"), UserSearchFilter.class);
            if (requestCode == 112) {
                updateHereFor();
            } else if (requestCode == 114) {
                updateAge();
            }
        }
    }

    /**
     * Calls the target's onActivityResult directly with its request code and RESULT_OK. The filter
     * goes under the same key used for arguments.
     */
    private void invokeOnActivityResult() {
        final Intent data = new Intent();
        data.putExtra("extra search filter", new Gson().toJson(filter));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
    }

    public static DialogFragment newInstance(final UserSearchFilter filter) {
        final PeopleFilterFragment fragment = new PeopleFilterFragment();
        final Bundle args = new Bundle();
        // The filter travels as JSON, so the fragment gets its own decoded copy in onCreateDialog.
        args.putString("extra search filter", new Gson().toJson(filter));
        fragment.setArguments(args);
        return fragment;
    }
}
