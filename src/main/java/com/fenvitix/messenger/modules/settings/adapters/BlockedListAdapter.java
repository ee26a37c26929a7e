/*
 * Shows blocked users as a grid in a RecyclerView, followed by one full-width footer cell that
 * says to tap and hold to unblock. The item count is the list size plus one, so the footer takes
 * the last position even when the list is empty. View type, binding and span size all use that
 * same last-position test. The fragment replaces the list with handleResponse and drops single
 * users with removeUserInfo, and taps on users go to the callback given at construction.
 */
package com.fenvitix.messenger.modules.settings.adapters;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.adapters.CellType;
import com.fenvitix.messenger.modules.common.adapters.TableCell;
import com.fenvitix.messenger.modules.common.adapters.TableCellViewHolder;
import com.fenvitix.messenger.modules.people.adapters.UserSearchAdapter;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse;
import com.fenvitix.messenger.modules.settings.responses.BlockListResponse;

import java.util.ArrayList;
import java.util.List;

public class BlockedListAdapter extends RecyclerView.Adapter {
    private UserSearchAdapter.UserInfoClickedCallback callback;

    private List<UserSearchResponse.UserInfoShort> items;


    /**
     * The footer spans as many columns as the meet_people_column_count resource gives, and each
     * user takes one column. For example, with 3 columns and 2 users, positions 0 and 1 each take
     * 1 span and position 2 takes 3.
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                return isLastPosition(position) ? Application.getInstance().getResources().getInteger(R.integer.meet_people_column_count) : 1;
            }
        };
    }

    public BlockedListAdapter(UserSearchAdapter.UserInfoClickedCallback _callback) {
        callback = _callback;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type is itself a layout resource id, so it can be inflated directly.
        View view = inflater.inflate(viewType, parent, false);
        RecyclerView.ViewHolder viewHolder;
        // Any layout id that matches no user search item type is treated as the info footer.
        UserSearchAdapter.ItemTypes itemTypeFromSearch = UserSearchAdapter.ItemTypes.findByLayoutId(viewType);
        if (itemTypeFromSearch != null) {
            viewHolder = itemTypeFromSearch.createViewHolder(view, callback); //defined in ItemTypes enum.
        } else {
            viewHolder = CellType.INFO.createViewHolder.call(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isLastPosition(position))
            ((UserSearchAdapter.UserViewHolder) holder).bind(items.get(position), null);
        else {
            ((TableCellViewHolder.Info) holder).bind(new TableCell(CellType.INFO,
                    Application.getInstance().getResources().getString(R.string.fz_tap_and_hold_to_unblock)));
        }
    }

    private boolean isLastPosition(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isLastPosition(position) ? CellType.INFO.layoutId : UserSearchAdapter.ItemTypes.USER.layoutId;
    }

    public void handleResponse(BlockListResponse response) {
        // Keeps the response's own list rather than a copy, so later removals also change that
        // list.
        items = response.result;
        notifyDataSetChanged();
    }

    public void removeUserInfo(UserSearchResponse.UserInfoShort userInfo) {
        // The index is looked up before the removal so the RecyclerView is told the right
        // position. A user not in the list changes nothing.
        int i = items.indexOf(userInfo);
        if (i != -1) {
            items.remove(userInfo);
            notifyItemRemoved(i);
        }
    }
}
