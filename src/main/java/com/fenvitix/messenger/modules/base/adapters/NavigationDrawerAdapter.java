/*
 * Binds the drawer rows from a fixed item list and keeps them current with Rx streams. The login
 * response stream updates the header's name and avatar, and each item's counter stream updates
 * that item's badge. Both are observed on the main thread, where the handler stores the new value
 * and asks the RecyclerView to rebind only the affected row. The owner ends all of this by calling
 * unsubscribe().
 */
package com.fenvitix.messenger.modules.base.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.base.models.NavigationMenuItem;
import com.fenvitix.messenger.modules.common.Application;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The navigation drawer's rows: the current user's header, the items with their counters and the separators
 */
public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder> {

    private final List<NavigationMenuItem> mItems;
    /**
     * Holds the last count received for each item. An item with no value yet has no entry and
     * shows no badge.
     */
    private final Map<NavigationMenuItem, Integer> mCounters = new HashMap<>();
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Written by the login stream and read in onBindViewHolder, both on the main thread.
     */
    private LoginResponse mLoginResponse;

    public NavigationDrawerAdapter(List<NavigationMenuItem> items) {
        mItems = items;
        // Read at once, so the header can be filled before the stream first emits.
        mLoginResponse = FuzdAccount.getLoginResponse();

        mSubscriptions.add(FuzdAccount.getLoginResponseObs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    mLoginResponse = loginResponse;
                    // Rebinds only the header row's position.
                    notifyItemChanged(mItems.indexOf(findHeader()));
                }));

        for (NavigationMenuItem item : mItems) {
            if (item.counter != null) {
                mSubscriptions.add(item.counter
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(count -> {
                            // Stored before the notify, so the rebind reads the new count.
                            mCounters.put(item, count);
                            notifyItemChanged(mItems.indexOf(item));
                        }));
            }
        }
    }

    private NavigationMenuItem findHeader() {
        for (NavigationMenuItem item : mItems) {
            if (item.type == NavigationMenuItem.Type.TYPE_HEADER) {
                return item;
            }
        }
        return null;
    }

    /**
     * Stops following the user info and the counters
     */
    public void unsubscribe() {
        mSubscriptions.unsubscribe();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, and onCreateViewHolder turns it back with
        // values()[viewType], so both sides follow the enum's order.
        return mItems.get(position).type.ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (NavigationMenuItem.Type.values()[viewType]) {
            case TYPE_HEADER:
                layout = R.layout.drawer_li_header;
                break;
            case TYPE_SEPARATOR:
                layout = R.layout.drawer_li_separator;
                break;
            // TYPE_ITEM and any other type use the item row layout.
            default:
                layout = R.layout.drawer_li_item;
                break;
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NavigationMenuItem item = mItems.get(position);
        // Set or cleared on every bind because holders are reused across rows; a row without
        // onClick must not keep a previous row's listener.
        holder.itemView.setOnClickListener(item.onClick == null ? null : v -> item.onClick.call());

        switch (item.type) {
            case TYPE_HEADER:
                // Copied to a local so both uses read the same response. With no response yet, the
                // header views are left as they are.
                LoginResponse loginResponse = mLoginResponse;
                if (loginResponse != null) {
                    holder.name.setText(loginResponse.getUserInfo().username);
                    holder.avatar.setImageUrl(loginResponse.getUserInfo().small_ava,
                            Application.getInstance().getMainImageLoader());
                }
                break;
            case TYPE_ITEM:
                holder.title.setText(item.title);
                holder.icon.setImageResource(item.iconRes);
                Integer count = mCounters.get(item);
                // A count of 3 shows "3"; 0, a negative count or no count yet hides the badge.
                if (count != null && count > 0) {
                    holder.counter.setText(String.valueOf(count));
                    holder.counter.setVisibility(View.VISIBLE);
                } else {
                    holder.counter.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Every row type uses this holder. Views missing from a row's layout come back null from
     * findViewById, and onBindViewHolder touches only the views of the row's own type.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final NetworkImageView avatar;
        final TextView name;
        final ImageView icon;
        final TextView title;
        final TextView counter;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = (NetworkImageView) itemView.findViewById(R.id.drawer_header_avatar);
            name = (TextView) itemView.findViewById(R.id.drawer_header_name);
            icon = (ImageView) itemView.findViewById(R.id.drawer_item_icon);
            title = (TextView) itemView.findViewById(R.id.drawer_item_title);
            counter = (TextView) itemView.findViewById(R.id.drawer_item_counter);
        }
    }
}
