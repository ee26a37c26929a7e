/*
 * Runs a people search screen: a scope spinner, a search toolbar, a filter dialog and a
 * swipe-to-refresh grid all feed a UserSearchAdapter, which does the loading and display. Typed
 * text goes into one subject and is debounced, while the keyboard search action goes into another
 * with no delay. Both are merged into a single stream that the adapter receives once, in onCreate.
 * The current filter lives in mFilter and is replaced, not edited, whenever the dialog returns or
 * the search toolbar closes, and each new one is passed on through filterChanged.
 */
package com.fenvitix.messenger.modules.people.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;
import com.fenvitix.messenger.modules.common.helpers.IntentHelper;
import com.fenvitix.messenger.modules.people.adapters.UserSearchAdapter;
import com.fenvitix.messenger.modules.people.models.UserSearchFilter;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse.UserInfoShort;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class PeopleFragment extends BaseDrawerToggleToolbarFragment {
    private UserSearchAdapter mAdapter;
    @Bind(R.id.spinner) Spinner spinner;
    @Bind(R.id.search_button) ImageButton mSearchButton;
    @Bind(R.id.clear_button) ImageButton mClear_button;
    @Bind(R.id.filter_button) ImageButton mFilter_button;
    @Bind(R.id.search_edit_text) EditText mSearchEditText;
    private ImageLoader mImageLoader;
    @Bind(R.id.people_f_message_label) TextView mMessageLabel;
    @Bind(R.id.people_f_toolbar_search) Toolbar mToolbarSearch;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RequestQueue mRequestQueue;
    private UserSearchFilter mFilter;
    BehaviorSubject<String> mSearchEditTextObs;
    BehaviorSubject<String> mForceSearchTextObs;

    /**
     * Stores the layout resource id in the arguments under the key layoutIdArg instead of
     * inflating anything here.
     */
    public static BaseFragment newInstance() {
        BaseFragment fragment = new PeopleFragment();
        Bundle argument = new Bundle();
        argument.putInt("layoutIdArg", R.layout.people_f);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFilter = new UserSearchFilter();
        mSearchEditTextObs = BehaviorSubject.create();
        mForceSearchTextObs = BehaviorSubject.create();
        // Typing quickly waits one second after the last keystroke before a value goes out, while
        // a forced search goes out at once. distinctUntilChanged drops repeats after the merge:
        // pressing search on "ann" emits "ann" at once, and the debounced "ann" a second later is
        // dropped. The stream completes when mOnDestroyViewObservable emits.
        Observable<String> searchObs = mSearchEditTextObs.
                debounce(1000, TimeUnit.MILLISECONDS, Schedulers.computation()).
                mergeWith(mForceSearchTextObs).takeUntil(mOnDestroyViewObservable).distinctUntilChanged();

        // Every request the adapter creates is handed back through addCancelableRequest.
        mAdapter = new UserSearchAdapter(getActivity(), new MyUserInfoClickedCallback(), mFilter, searchObs, request -> {
            addCancelableRequest(request);
        });
    }

    private void showUserProfile(UserInfoShort userInfo) {
        IntentHelper.showUserProfile(getActivity(), userInfo);
    }

    private class MyUserInfoClickedCallback implements UserSearchAdapter.UserInfoClickedCallback {
        @Override
        public void onClick(UserInfoShort userInfo) {
            showUserProfile(userInfo);
        }

        /**
         * Returning false leaves the long press unconsumed, so no profile is opened.
         */
        @Override
        public boolean onLongClick(UserInfoShort userInfo) {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mAdapter.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order fixes the spinner positions: 0 is global and 1 is near by. The adapter is the
        // selection listener, so it receives these positions.
        List<String> strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.global));
        strings.add(getResources().getString(R.string.near_by));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, strings);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(spinnerAdapter);
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(mAdapter);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // The column count comes from a resource, and the adapter's span lookup decides how many
        // of those columns each item takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.meet_people_column_count), GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(mAdapter.getSpanSizeLookup());
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mAdapter.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_dark,
                R.color.primary,
                R.color.accent,
                R.color.abc_secondary_text_material_light);

        mAdapter.setMessageLabel(mMessageLabel);
        mToolbarSearch.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        mToolbarSearch.setNavigationOnClickListener(v -> showToolbarDefault());

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including one made by setText, pushes the full current text into the
                // debounced subject.
                mSearchEditTextObs.onNext(s.toString());
            }
        });
        // Only the search action forces a search, and returning false lets the editor's default
        // action handling run as well.
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if ( actionId == EditorInfo.IME_ACTION_SEARCH) {
                mForceSearchTextObs.onNext(v.getText().toString());
                hideSoftKeyboard();
            }
            return false;
        });
        // The adapter is started here as well as in onStart, so it starts as soon as the views are
        // bound. On first display this means onStart is called on it twice.
        mAdapter.onStart();
    }

    @OnClick(R.id.filter_button)
    protected void showFilterDialog() {
        hideSoftKeyboard();
        DialogFragment fragment = PeopleFilterFragment.newInstance(mFilter);
        // Request code 111 must match the check in onActivityResult, or the dialog's result is
        // ignored.
        fragment.setTargetFragment(this, 111);
        fragment.show(getChildFragmentManager(), "tag");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            // The dialog returns the whole filter as JSON under the key "extra search filter", and
            // the result replaces mFilter entirely.
            mFilter = new Gson().fromJson(data.getStringExtra("extra search filter"), UserSearchFilter.class);
            mAdapter.filterChanged(mFilter, true);
        }
    }

    @OnClick(R.id.clear_button)
    protected void clearEditText() {
        // Clearing the field goes through the text watcher, so an empty string enters the
        // debounced stream.
        mSearchEditText.setText("");
    }

    @OnClick(R.id.search_button)
    protected void showSearchToolbar() {
        // The search toolbar is swapped in over the default one, which is made invisible rather
        // than gone.
        mToolbarSearch.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.INVISIBLE);
        ViewCompat.jumpDrawablesToCurrentState(mToolbarSearch);
        showKeyboard(mSearchEditText);
    }

    /**
     * Returns true only when the search toolbar was showing and has now been closed, and false
     * when the default toolbar was already visible. The text is cleared only if it is non-empty,
     * and that empty-or-not flag is passed to filterChanged. The filter is then rebuilt from the
     * old one with newInstanceWithOldKeywords.
     */
    public boolean showToolbarDefault() {
        if (mToolbar.getVisibility() != View.VISIBLE) {
            mToolbarSearch.setVisibility(View.INVISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            ViewCompat.jumpDrawablesToCurrentState(mToolbar);
            boolean searchIsEmpty = mSearchEditText.getText().toString().equals("");
            if (!searchIsEmpty) {
                mSearchEditText.setText("");
            }
            mFilter = UserSearchFilter.newInstanceWithOldKeywords(mFilter);
            mAdapter.filterChanged(mFilter, searchIsEmpty);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through whatever view holds focus, and nothing is done if no
            // view has focus.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        // The adapter is stopped before the base class runs its own stop handling.
        mAdapter.onStop();
        super.onStop();
    }

}
