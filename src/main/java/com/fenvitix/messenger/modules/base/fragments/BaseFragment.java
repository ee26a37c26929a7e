/*
 * Base for the app's screens and dialogs. It inflates the layout named by the "layoutIdArg"
 * argument, binds views with ButterKnife, and gives subclasses two subjects: one emits when the
 * view is destroyed, the other holds whether the fragment is resumed. Volley requests added
 * through addCancelableRequest are tagged with the fragment and cancelled in onDestroyView, where
 * the views are also unbound.
 */
package com.fenvitix.messenger.modules.base.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.fenvitix.messenger.modules.common.Application;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class BaseFragment extends DialogFragment {

    protected PublishSubject<Object> mOnDestroyViewObservable;
    protected BehaviorSubject<Boolean> mFragmentVisibleObservable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so they exist before onCreateView and survive view recreation; new
        // ones come only with a new fragment instance.
        mOnDestroyViewObservable = PublishSubject.create();
        // Starts at false and replays the latest value, so a late subscriber learns the current
        // state at once.
        mFragmentVisibleObservable = BehaviorSubject.create(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set with an int "layoutIdArg"; getArguments() is null for a fragment
        // created without them.
        return inflater.inflate(getArguments().getInt("layoutIdArg"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFragmentVisibleObservable.onNext(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFragmentVisibleObservable.onNext(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null value carries nothing; only the event matters.
        mOnDestroyViewObservable.onNext(null);
        // Cancels every queued request tagged with this fragment, the tag that
        // addCancelableRequest sets, so no response is delivered for a view that is gone.
        Application.getInstance().getMainRequestQueue().cancelAll(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onCreateView calls nothing.
        if (isVisibleToUser && hasView()) {
            onIsVisibleToUser();
        }
    }

    /**
     * Called when the fragment becomes visible to the user (e.g. its page in a ViewPager is selected)
     */
    protected void onIsVisibleToUser() {
    }

    public BehaviorSubject<Boolean> getFragmentVisibleObservable() {
        return mFragmentVisibleObservable;
    }

    protected boolean hasView() {
        return getView() != null;
    }

    /**
     * Adds the request to the main queue; it is cancelled when the fragment's view is destroyed
     */
    protected void addCancelableRequest(Request<?> request) {
        request.setTag(this);
        Application.getInstance().getMainRequestQueue().add(request);
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = getActivity().getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focusedView != null) {
            focusedView.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    protected void showKeyboard(EditText editText) {
        // The field is focused first because showSoftInput acts on the view that has focus.
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
