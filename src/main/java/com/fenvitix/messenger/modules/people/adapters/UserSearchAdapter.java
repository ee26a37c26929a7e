/*
 * Shows user search results in a grid RecyclerView with a header row at adapter position 0, one
 * card per loaded user, and a footer row at the last position that reports loading, errors or no
 * results. Keyword changes, the spinner, pull-to-refresh, filterChanged, onStart and scrolling
 * near the end each push a LoadMoreRequest into one BehaviorSubject. Those requests are debounced
 * and then run by loadMore on the main thread. loadMore builds a UserSearchRequest and hands it to
 * the injected executor, and its callbacks record the response or error, append or replace items
 * and rebind the footer. setSwipeRefreshLayout and setMessageLabel must be called before the first
 * request reaches loadMore, since it dereferences both views.
 */
package com.fenvitix.messenger.modules.people.adapters;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.network.errors.FuzdNoResultsFoundError;
import com.fenvitix.messenger.modules.common.network.errors.base.FuzdBaseError;
import com.fenvitix.messenger.modules.common.network.requests.FuzdBaseRequest;
import com.fenvitix.messenger.modules.common.views.NetworkImageViewHacky;
import com.fenvitix.messenger.modules.people.models.UserSearchFilter;
import com.fenvitix.messenger.modules.people.requests.UserSearchRequest;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse.UserInfoShort;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class UserSearchAdapter   extends RecyclerView.Adapter<UserSearchAdapter.UserSearchAbstractViewHolder> implements AdapterView.OnItemSelectedListener {
    /**
     * Loaded users in result order; item index i sits at adapter position i + 1 because of the
     * header.
     */
    private final ArrayList<UserInfoShort> mItems;
    private final Context mContext;
    private final BehaviorSubject<LoadMoreRequest> mLoadMoreSubject;
    private UserSearchFilter mFilter;
    /**
     * Most recent response. Its offset plus mOnPage gives the next page offset, and the footer
     * reads its code, text and count.
     */
    private UserSearchResponse mLastResponse;
    /**
     * Error from the last failed request, cleared on success. The footer shows its message while
     * not everything is loaded.
     */
    private VolleyError mLastError;
    private boolean mIsLoading;
    private int mOnPage;
    /**
     * Total result count reported by an offset-0 response. -1 means unknown, which keeps
     * isAllLoaded false because the item count is never negative.
     */
    private int mInAll = -1;
    private UserInfoClickedCallback mCallback;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by the first onItemSelected call so the spinner's initial selection does not start a
     * search.
     */
    private boolean firstSkippedHacky;
    private TextView mMessageLabel;
    private final Action1<FuzdBaseRequest> requestExecutor;

    public UserSearchAdapter(Context context, UserInfoClickedCallback userInfoClickedCallback, UserSearchFilter filter, Observable<String> searchEditTextObs, Action1<FuzdBaseRequest> requestExecutor) {
        mContext = context;
        mCallback = userInfoClickedCallback;
        mFilter = filter;
        this.requestExecutor = requestExecutor;
        mItems = new ArrayList<>();
        // Page size: each request asks for 90 users, and the next page starts at the previous
        // offset plus 90.
        mOnPage = 90;
        this.mLoadMoreSubject = BehaviorSubject.create();
        //skip the first emitted request
        this.mLoadMoreSubject.skip(1).debounce(200, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadMoreRequest -> {
                    // Runs on the main thread only after 200 ms with no newer request, so bursts
                    // such as fast typing or repeated binds near the end collapse into the latest
                    // request.
                    loadMore(loadMoreRequest.offset, loadMoreRequest.forceRefresh, loadMoreRequest.triggerSwipeLayout);
                });

        // Each keyword emission replaces the filter's keywords and asks for a forced reload from
        // offset 0 with the swipe spinner shown.
        searchEditTextObs.observeOn(AndroidSchedulers.mainThread())
                .subscribe(keywords -> {
                    mFilter.keywords = keywords;
                    mLoadMoreSubject.onNext(new LoadMoreRequest(0, true, true));
                }, error -> {
                    error.printStackTrace();
                    FLog.e(this.getClass().getSimpleName() + " Error in newMessagesObservable subscription: " + error);
                });
    }

    public void onStart(){
        FLog.d("UserSearchAdapter onStart");
        // Only requests a first page, unforced, when nothing is loaded, so returning to the screen
        // keeps existing results.
        if (mItems.size() == 0) {
            mLoadMoreSubject.onNext(new LoadMoreRequest(0, false, false));
        }
    }

    private void loadMore(int offset, boolean forceRefresh, boolean triggerSwipeLayout) {
        FLog.d("UserSearchAdapter: loadMore offset: " + offset + " forceRefresh " + forceRefresh);
        // Paging requests stop once all results are loaded; offset 0 always goes through so
        // refreshes still run.
        if (offset != 0 && isAllLoaded()) {
            FLog.d("UserSearchAdapter: isAllLoaded: skip request ");
            return;
        }
        mMessageLabel.setVisibility(View.INVISIBLE);
        mIsLoading = true;
        if(triggerSwipeLayout){
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // Rebinds the footer so it reflects the new loading state.
        notifyItemChanged(getItemCount() - 1);
        FuzdBaseRequest<UserSearchResponse> request;
        // The request gets the filter, offset and page size, an error callback, a success
        // callback, the app's main request queue and a callback that pushes the same offset again
        // without force or swipe indicator.
        request = new UserSearchRequest(mFilter, offset, mOnPage, (error) -> {
            FLog.e("UserSearchAdapter error request: " + error.getLocalizedMessage() + " " + error);
            // A no-results error still carries a response, which is recorded and merged like a
            // success so in_all and the footer's no-results text update; the error is stored as
            // well.
            if (error instanceof FuzdNoResultsFoundError) {
                FuzdNoResultsFoundError noResultsError = (FuzdNoResultsFoundError) error;
                handleNewResponse(noResultsError.getUserSearchResponse());
                this.appendNewItems(noResultsError.getUserSearchResponse(), forceRefresh);
            }
            mIsLoading = false;
            mSwipeRefreshLayout.setRefreshing(false);
            mLastError = error;
            notifyItemChanged(getItemCount() - 1);
        }, (data) -> {
            handleNewResponse(data);
            this.appendNewItems(data, forceRefresh);
            mIsLoading = false;
            mSwipeRefreshLayout.setRefreshing(false);
            mLastError = null;
            notifyItemChanged(getItemCount() - 1);
        }, Application.getInstance().getMainRequestQueue(), () -> {
            mLoadMoreSubject.onNext(new LoadMoreRequest(offset, false, false));
        });

        this.requestExecutor.call(request);
    }

    private void handleNewResponse(UserSearchResponse data) {
        mLastResponse = data;
        // Only the first page sets the total, so a total reported with a later page is ignored.
        if (data.offset == 0) {
            mInAll = data.in_all;
        }
    }

    /**
     * An offset-0 response replaces the list when forced and otherwise fills it only when it is
     * empty, so an unforced first page arriving after items exist is dropped. Later pages are
     * appended whenever they have results. Insert positions assume the list length equals the
     * response offset: offset 90 with 30 users inserts adapter positions 91 to 120.
     */
    private void appendNewItems(UserSearchResponse data, boolean forceRefresh) {
        boolean dataNotNull = data.result != null;
        final boolean isFirstRequest = data.offset == 0;//offset 0 means first request
        if (isFirstRequest) {
            if (forceRefresh || mItems.size() == 0) {
                if (forceRefresh) {
                    int size = mItems.size();
                    mItems.clear();
                    // Removal starts at adapter position 1 so the header stays in place.
                    notifyItemRangeRemoved(1, size);
                }
                if (dataNotNull) {//add only if we have result
                    mItems.addAll(data.result);
                    int posStart = data.offset + 1;  //offset is offset, 1  for header
                    notifyItemRangeInserted(posStart, data.result.size());
                }
            }
        } else {
            if (dataNotNull) {//add only if we have result
                mItems.addAll(data.result);
                int posStart = data.offset + 1;  //offset is offset, 1  for header
                notifyItemRangeInserted(posStart, data.result.size());
            }
        }
    }

    @Override
    public UserSearchAbstractViewHolder onCreateViewHolder(ViewGroup viewGroup, int layoutId) {
        // create a new view
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return ItemTypes.findByLayoutId(layoutId).createViewHolder(view, mCallback);
    }

    @Override
    public void onBindViewHolder(UserSearchAbstractViewHolder holder, int position) {
        // Converts the adapter position to an item index: the header becomes -1 and the footer
        // becomes mItems.size(), and both are bound with a null item.
        position--;
        UserInfoShort userInfoShort = null;
        if (position >= 0 && mItems.size() > position) {
            userInfoShort = mItems.get(position);
        }
        holder.bind(userInfoShort, this);

        // closeToEnd receives the item index, not the adapter position. When near the end and not
        // loading, the next page is requested at mLastResponse.offset + mOnPage, e.g. offset 90
        // after the first page at 0. mLastResponse is set here because a trigger needs at least 5
        // items, and items only come from handled responses.
        if (closeToEnd(position) && !mIsLoading && !(holder instanceof FooterViewHolder)) {
            FLog.d("UserSearchAdapter closeToEnd");
            mLoadMoreSubject.onNext(new LoadMoreRequest(mLastResponse.offset + mOnPage, false, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View types are layout ids. With no items the count is 2, so only the header and footer
        // exist.
        int type = ItemTypes.USER.layoutId;
        if (position == 0) {
            type = ItemTypes.HEADER.layoutId;
        } else if (position == getItemCount() - 1) {
            type = ItemTypes.FOOTER.layoutId;
        }
        return type;
    }

    /**
     * With 90 items the count is 92: index 84 gives 92 - 84 = 8, under 9, so it triggers, while
     * index 83 gives 9 and does not. Lists with fewer than 5 items, a count of 6 or less, never
     * trigger, and position count - 1 is excluded.
     */
    private boolean closeToEnd(int position) {
        int count = getItemCount();
        final boolean canEnd = count - 1 != position;//not the last position
        return canEnd && (count - position < 9 && count > 6) ;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and footer.
        return mItems.size() + 2;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
        // Pull-to-refresh is ignored while a load runs; otherwise it forces a reload from offset
        // 0.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!mIsLoading) {
                mLoadMoreSubject.onNext(new LoadMoreRequest(0, true, true));
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        //ignore the first selection event
        if (!firstSkippedHacky) {
            firstSkippedHacky = true;
        } else {
            // Resetting the total keeps isAllLoaded false until the new first page reports one.
            // The spinner position itself is stored as the nearby filter value.
            mInAll = -1;
            mFilter.nearby = position;
            if (mItems.size() != 0) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            FLog.d("UserSearchAdapter onItemSelected Spinner");
            mLoadMoreSubject.onNext(new LoadMoreRequest(0, true, true));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Header and footer span the column count from resources, so each fills a whole row, while
     * each user takes one column.
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = getItemViewType(position);
                UserSearchAdapter.ItemTypes type = ItemTypes.findByLayoutId(itemViewType);
                return type.span;
            }
        };
    }

    private boolean isAllLoaded() {
        return mItems.size() == mInAll;
    }

    /**
     * Reloads from offset 0. When forceRefresh is false and items already exist, appendNewItems
     * drops the new first page.
     */
    public void filterChanged(UserSearchFilter filter, boolean forceRefresh) {
        mFilter = filter;
        mSwipeRefreshLayout.setRefreshing(true);
        mLoadMoreSubject.onNext(new LoadMoreRequest(0, forceRefresh, true));
    }

    public void setMessageLabel(TextView messageLabel) {
        mMessageLabel = messageLabel;
    }

    /**
     * Clearing the loading flag lets pull-to-refresh and near-end paging request again.
     */
    public void onStop() {
        mSwipeRefreshLayout.setRefreshing(false);
        mIsLoading = false;
    }


    static class HeaderViewHolder extends UserSearchAbstractViewHolder {
        public HeaderViewHolder(View itemView, UserSearchAdapter.UserInfoClickedCallback userInfoClickedCallback) {
            super(itemView);

        }
    }


    public static class UserViewHolder extends UserSearchAbstractViewHolder {
        @Bind(R.id.network_image_view)
        public NetworkImageViewHacky imageView;
        @Bind(android.R.id.text1)
        public TextView userName;
        @Bind(R.id.people_li_card_view)
        CardView cardView;
        private UserInfoShort mUserInfo;
        private ImageLoader mImageLoader;

        public UserViewHolder(View itemView, UserInfoClickedCallback userInfoClickedCallback) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageView.setDefaultImageResId(android.R.color.transparent);
            imageView.setErrorImageResId(android.R.color.transparent);
            imageView.setDefaultImageOrNull();
            // Click and long-click pass the user bound at click time to the callback; the
            // long-click result is whatever the callback returns.
            cardView.setOnClickListener((v) -> _lambda$new$216(userInfoClickedCallback, v));
            cardView.setOnLongClickListener((v) -> _lambda$new$217(userInfoClickedCallback, v));

        }

        void _lambda$new$216(UserInfoClickedCallback userInfoClickedCallback, View v) {
            userInfoClickedCallback.onClick(mUserInfo);
        }

        boolean _lambda$new$217(UserInfoClickedCallback userInfoClickedCallback, View v) {
            return userInfoClickedCallback.onLongClick(mUserInfo);
        }

        @Override
        public void bind(UserInfoShort item, UserSearchAdapter userSearchAdapter) {
            this.mUserInfo = item;
            if (mUserInfo != null) {
                userName.setText(item.username);
                imageView.setImageUrl(item.small_ava);
                // Online users get the online circle as the end drawable; online 0 passes resource
                // 0, which clears it.
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.online == 0 ? 0 : R.drawable.people_online_circle_img, 0);
            }
        }

    }

    public enum ItemTypes {
        /**
         * Each type's layout id doubles as its RecyclerView view type. Header and footer spans are
         * read from application resources when the enum is first used, so
         * Application.getInstance() must be ready by then.
         */
        FOOTER(R.layout.people_li_footer, Application.getInstance().getResources().getInteger(R.integer.meet_people_column_count), (view, userClickedCallback) -> new FooterViewHolder(view, userClickedCallback)),
        HEADER(R.layout.people_li_header, Application.getInstance().getResources().getInteger(R.integer.meet_people_column_count), (view, userClickedCallback) -> new HeaderViewHolder(view, userClickedCallback)),
        USER(R.layout.people_li_user, 1, (view, userClickedCallback) -> new UserViewHolder(view, userClickedCallback));

        public int layoutId;
        public int span;
        private Func2<View, UserInfoClickedCallback, UserSearchAbstractViewHolder> funcCreate;

        ItemTypes(int layoutId, int span, Func2<View, UserInfoClickedCallback, UserSearchAbstractViewHolder> funcCreate) {
            this.layoutId = layoutId;
            this.span = span;
            this.funcCreate = funcCreate;
        }

        public UserSearchAbstractViewHolder createViewHolder(View view, UserInfoClickedCallback userClickedCallback) {
            return funcCreate.call(view, userClickedCallback);
        }

        /**
         * Linear search over the three types, returning null for an unknown id; callers here only
         * pass ids produced by getItemViewType.
         */
        public static ItemTypes findByLayoutId(int viewType) {
            for (ItemTypes type : ItemTypes.values()) {
                if (type.layoutId == viewType) {
                    return type;
                }
            }
            return null;
        }
    }

    public static class UserSearchAbstractViewHolder extends RecyclerView.ViewHolder {
        public UserSearchAbstractViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default, which header holders keep; item is null for header and footer
         * rows.
         */
        public void bind(UserSearchResponse.UserInfoShort item, UserSearchAdapter userSearchAdapter) {
        }
    }

    static class FooterViewHolder extends UserSearchAbstractViewHolder {
        @Bind(android.R.id.text1)
        TextView label;
        @Bind(R.id.progress_bar)
        ProgressBar progressBar;

        public FooterViewHolder(View view, UserSearchAdapter.UserInfoClickedCallback userClickedCallback) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(UserSearchResponse.UserInfoShort item, UserSearchAdapter searchAdapter) {
            super.bind(item, searchAdapter);
            if (searchAdapter.isAllLoaded()) {
                progressBar.setVisibility(View.GONE);
                if (searchAdapter.mLastResponse.offset == 0 && searchAdapter.mLastResponse.count == 0) {
                    label.setVisibility(View.VISIBLE);
                    label.setText(R.string.no_results);
                } else {
                    label.setVisibility(View.GONE);
                }
            } else if (searchAdapter.mLastError != null) {
                progressBar.setVisibility(View.INVISIBLE);
                label.setVisibility(View.VISIBLE);
                label.setText(searchAdapter.mLastError.getLocalizedMessage() );
            } else {
                progressBar.setVisibility(searchAdapter.mIsLoading ? View.VISIBLE : View.INVISIBLE);
                // The label is visible only when not loading, a response exists and its code
                // differs from OK, and then shows that response's text.
                label.setVisibility(searchAdapter.mIsLoading || searchAdapter.mLastResponse == null || searchAdapter.mLastResponse.code == FuzdBaseError.ErrorCodes.OK.code ? View.INVISIBLE : View.VISIBLE);
                label.setText(searchAdapter.mLastResponse != null ? searchAdapter.mLastResponse.text : "");
            }
        }
    }

    public interface UserInfoClickedCallback {
        void onClick(UserSearchResponse.UserInfoShort userInfoShort);

        boolean onLongClick(UserSearchResponse.UserInfoShort userInfoShort);
    }

    /**
     * One queued load: the start offset, whether an offset-0 result replaces current items, and
     * whether to show the swipe refresh spinner.
     */
    class LoadMoreRequest {
        private final int offset;
        private final boolean forceRefresh;
        private final boolean triggerSwipeLayout;

        public LoadMoreRequest(int offset, boolean forceRefresh, boolean triggerSwipeLayout) {
            this.offset = offset;
            this.forceRefresh = forceRefresh;
            this.triggerSwipeLayout = triggerSwipeLayout;
        }
    }

}
