/*
 * Lets the user edit the username, age and language of a profile that the hosting activity passes
 * in as JSON, then sends the changes to the server. onCreate parses the profile, and onViewCreated
 * fills the text field and both spinners from it. A text watcher keeps saveEnabled in step with
 * whether the trimmed username is empty. A save click either flags the empty name or calls save,
 * which goes back at once when nothing differs; otherwise it shows the loading state and queues a
 * request whose callbacks navigate back or restore the form.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.base.BusinessConstants;
import com.fenvitix.messenger.modules.base.activities.BaseNavDrawerActivity;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.AlertDialogHelper;
import com.fenvitix.messenger.modules.common.helpers.LanguageHelper;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.common.responses.GetLanguagesResponse;
import com.fenvitix.messenger.modules.signup.models.UserEditModel;
import com.fenvitix.messenger.modules.userprofile.requests.EditProfileRequest;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.google.gson.Gson;

import java.util.List;

import rx.Observable;

public class EditGeneralInfoFragment extends BaseDrawerToggleToolbarFragment {

    @Bind(R.id.content_ui) View contentUi;
    @Bind(R.id.loading_ui) View loadingUi;
    @Bind(R.id.userprofile_username) EditText editUserName;
    @Bind(R.id.userprofile_age) AppCompatSpinner editAge;
    @Bind(R.id.userprofile_language) AppCompatSpinner editLanguage;
    @Bind(R.id.userprofile_save_button) ImageButton saveButton;
    /**
     * Profile being edited; it stays null when the intent carries no profile, and then the form is
     * left empty and save only navigates back.
     */
    private UserInfoResponse.UserInfoFull userInfo;
    private UiStateController mUiStateController;
    /**
     * Cleared by onValuesChanged when the trimmed username is empty; onSaveClicked checks it
     * before saving.
     */
    private boolean saveEnabled = true;
    /**
     * Set to true once a changed profile is about to be sent, and read by callers through
     * isChanged().
     */
    private boolean isChanged;

    public static Fragment newInstance() {
        final Fragment fragment = new EditGeneralInfoFragment();
        Bundle args = new Bundle();
        // The layout resource id is handed over in the arguments under the "layoutIdArg" key
        // instead of being inflated here.
        args.putInt("layoutIdArg", R.layout.editgeneralinfo_f);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String profile = getActivity().getIntent().getStringExtra("extra_user_profile_full");
        if (profile != null) {
            userInfo = new Gson().fromJson(profile, UserInfoResponse.UserInfoFull.class);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUiStateController = new UiStateController.Builder()
                .withLoadingUi(loadingUi)
                .withContentUi(contentUi)
                .withAppearAnimation(R.anim.abc_fade_in)
                .withDisappearAnimation(R.anim.abc_fade_out)
                .build();
        mUiStateController.setUiStateContent();

        if (userInfo != null) {
            editUserName.setText(userInfo.username);
            setupAge();
            setupLang();
            // The watcher is attached after setText, so the prefilled name does not trigger it;
            // the explicit onValuesChanged call sets saveEnabled and the error marker for that
            // initial text.
            editUserName.addTextChangedListener(new MyTextWatcher());
            onValuesChanged();
        }
    }

    private void setupAge() {
        // range(17, 83) emits 83 values starting at 17, which gives the strings "17" to "99".
        final List<String> ages = Observable.range(17, 83).map(integer -> String.valueOf(integer)).toList().toBlocking().first();
        final String currentAge;
        if (userInfo.age == null || userInfo.age == 0) {
            currentAge = "";
        } else {
            currentAge = userInfo.age + "";
        }
        // A missing or out-of-bounds age is put first in the list so the spinner can show it; for
        // a null or zero age that entry is the empty string.
        if (userInfo.age == null || userInfo.age < BusinessConstants.MINIMAL_USER_AGE || userInfo.age > BusinessConstants.MAXIMAL_USER_AGE) {
            ages.add(0, currentAge); // unspecified or weird value
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                getActivity(),R.layout.language_spinner_item, ages);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editAge.setAdapter(spinnerArrayAdapter);
        // When nothing was prepended, an age such as 25 sits at index 8 (25 minus 17).
        editAge.setSelection(ages.indexOf(currentAge));
        // Returning false hides the keyboard but leaves the touch unconsumed, so the spinner still
        // opens its dropdown.
        editAge.setOnTouchListener((v, event) -> {
            hideSoftKeyboard();
            return false;
        });
    }

    private void setupLang() {
        final List<String> langs = Observable.from(LanguageHelper.getInstance().getAllLangs())
                .map(language -> language.language).toList().toBlocking().first();
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                getActivity(),R.layout.language_spinner_item, langs);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editLanguage.setAdapter(spinnerArrayAdapter);
        // The spinner entries are language names, so the profile's language is matched by name to
        // pick the starting position.
        editLanguage.setSelection(langs.indexOf(userInfo.language));
        editLanguage.setOnTouchListener((v, event) -> {
            hideSoftKeyboard();
            return false;
        });
    }

    public boolean isChanged() {
        return isChanged;
    }

    @OnClick(R.id.userprofile_save_button)
    public void onSaveClicked() {
        if (saveEnabled) {
            save();
        } else {
            // When saving is disabled, the username field is marked and a dialog asks for the
            // required fields; no request is made.
            editUserName.setError(getString(R.string.error));
            AlertDialogHelper.showError(this, getString(R.string.please_fill_required_fields));
        }
    }

    final void save() {
        String newUsername = editUserName.getText().toString().trim();
        // String.valueOf turns the selected spinner item into text, which may be the empty string
        // prepended for an unspecified age.
        final String newAge = String.valueOf(editAge.getSelectedItem());
        final boolean unchanged = userInfo == null || isNothingChanged(newUsername, newAge);
        if (unchanged) { //if nothing changed (or no profile to edit) - just go back
            ((BaseNavDrawerActivity) getActivity()).toolbarBackPressed();
            return;
        } else {
            isChanged = true;
        }
        hideSoftKeyboard();
        mUiStateController.setUiStateLoading();
        saveButton.setVisibility(View.INVISIBLE);
        UserEditModel userEditModel = new UserEditModel();
        userEditModel.setUsername(newUsername);
        userEditModel.setAge(newAge);
        // The selected name is mapped back to a language id by taking the first language whose
        // name equals it; toBlocking().first() requires such a match.
        userEditModel.setLanguageId(Observable.from(LanguageHelper.getInstance().getAllLangs())
                .filter(language -> language.language.equals(editLanguage.getSelectedItem()))
                .take(1).toBlocking().first().id);
        final RequestQueue mainRequestQueue = Application.getInstance().getMainRequestQueue();
        // The request receives the queue and a callback that reruns save. On success the fragment
        // goes back only while it is still attached, and the user info refresh runs either way.
        mainRequestQueue.add(new EditProfileRequest(response -> {
            if (isAdded()) {
                ((BaseNavDrawerActivity) getActivity()).toolbarBackPressed();
            }
            FuzdAccount.asyncRefreshUserInfoNetwork();
        }, error -> {
            // On failure the form and the save button come back only if the view still exists; the
            // error alert is shown in both cases.
            if (hasView()) {
                mUiStateController.setUiStateContent();
                saveButton.setVisibility(View.VISIBLE);
            }
            FuzdApiHelper.showAlertOnError(error, this);
        }, userEditModel, mainRequestQueue, () -> save()));
    }

    private boolean isNothingChanged(String newUsername, String age) {
        return newUsername.equals(userInfo.username)
                && editLanguage.getSelectedItem().equals(userInfo.language)
                && ((age.isEmpty() && (userInfo.age == null || userInfo.age == 0)) || age.equals("" + userInfo.age));
    }

    private void onValuesChanged() {
        boolean userNameEmpty = editUserName.getText().toString().trim().isEmpty();
        saveEnabled = !userNameEmpty;
        editUserName.setError(userNameEmpty ? getString(R.string.error) : null);
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit re-runs the empty-name check and updates the error marker.
            onValuesChanged();
        }
    }

}
