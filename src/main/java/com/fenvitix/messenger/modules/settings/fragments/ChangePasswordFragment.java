package com.fenvitix.messenger.modules.settings.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.helpers.Toasts;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.settings.requests.ChangePasswordRequest;
import com.fenvitix.messenger.modules.settings.responses.ChangePasswordResponse;

public class ChangePasswordFragment extends DialogFragment {

    @Bind(R.id.password)
    EditText passwordEdit;
    @Bind(R.id.confirm_password)
    EditText passwordConfirmEdit;

    private UiStateController uiStateController;
    private Button positiveButton;
    private Button negativeButton;

    //region Static initialization methods

    /**
     * Static initializer to get a new instance of the fragment
     *
     * @return ChangePasswordFragment instance
     */
    public static DialogFragment newInstance() {
        ChangePasswordFragment fragment = new ChangePasswordFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    //endregion

    //region Overridden lifecycle methods

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.settings_f_change_password, null);

        ButterKnife.bind(this, view);

        uiStateController = new UiStateController.Builder()
                .withLoadingUi(view.findViewById(R.id.loading_ui))
                .withContentUi(view.findViewById(R.id.content_ui))
                .withAppearAnimation(R.anim.abc_fade_in)
                .withDisappearAnimation(R.anim.abc_fade_out).build();
        uiStateController.setUiStateContent();

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                })
                .setNegativeButton(R.string.cancel, (dialog, which) ->
                        onCancel()
                )
                .setTitle(R.string.change_password)
                .setView(view);

        return adb.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            // get references to the positive and negative buttons so that we can hide them
            // when the ui state becomes loading
            positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
            negativeButton = d.getButton(DialogInterface.BUTTON_NEGATIVE);

            // Overriding basic onClick listener so that we can keep the dialog open while loading
            // and only close it once loading is finished with success.
            positiveButton.setOnClickListener(v -> onOk());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //endregion

    //region Private helper methods

    /**
     * Called when user clicks the Ok button in the dialog
     */
    private void onOk() {
        String password = passwordEdit.getText().toString();
        String confirmPassword = passwordConfirmEdit.getText().toString();

        if (!password.equals(confirmPassword)) {
            Toasts.safeShowShortToast(getActivity(), R.string.passwords_dont_matchtry_again);
            return;
        }

        hideSoftKeyboard();

        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        uiStateController.setUiStateLoading();

        doRequest(password, confirmPassword);
    }


    /**
     * Do request to change the password
     *
     * @param password the new password of the user
     * @param confirmPassword the confirm password of the user
     */
    private void doRequest(String password, String confirmPassword) {
        RequestQueue mainRequestQueue = Application.getInstance().getMainRequestQueue();

        Response.Listener<ChangePasswordResponse> listener = (response -> {
            invokeOnActivityResult();
            Toasts.safeShowShortToast(getActivity(), R.string.done);
            dismiss();
        });
        Response.ErrorListener errorListener = (error -> {
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            uiStateController.setUiStateContent();
            Toasts.safeShowShortToast(getActivity(), error.getLocalizedMessage());
        });

        ChangePasswordRequest request = new ChangePasswordRequest(listener, errorListener, password, confirmPassword,
                mainRequestQueue, () -> doRequest(password, confirmPassword));
        mainRequestQueue.add(request);
    }

    /**
     * Called when user clicks the cancel button in the dialog
     */
    private void onCancel() {
        dismiss();
    }

    /**
     * Invoke the target's fragment onActivityResult() method
     */
    private void invokeOnActivityResult() {
        Intent data = new Intent();
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
    }

    /**
     * Hides the keyboard
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    //endregion
}
