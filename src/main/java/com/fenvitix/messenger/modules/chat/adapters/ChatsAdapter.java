/*
 * Keeps the list model of the chats screen. reload() queries the local database, builds one
 * ChatItem per chat with a visible message, sorts the items and then updates both the RecyclerView
 * and the UiStateController. The constructor loads once and then subscribes to DBHelper's change
 * streams for later reloads. ChatViewHolder shows one ChatItem and passes its current chat to the
 * click and long-click callbacks given to the adapter.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.FormatHelper;
import com.fenvitix.messenger.modules.common.views.FadeInNetworkImageView;
import com.fenvitix.messenger.modules.db.helpers.DBHelper;
import com.fenvitix.messenger.modules.db.models.DBChat;
import com.fenvitix.messenger.modules.db.models.DBMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The chats of the signed-in user that hold at least one visible message, newest first, each with the peer,
 * the last message and the number of unread messages. Reloaded from the database whenever DBHelper reports
 * a changed chat or a new or removed message, until {@code takeUntil} fires.
 */
public class ChatsAdapter extends RecyclerView.Adapter<ChatsAdapter.ChatViewHolder> {
    private final UiStateController mUiStateController;
    private final Action1<DBChat> mOnClick;
    private final Action1<DBChat> mOnLongClick;
    /**
     * Rebuilt in place by reload() and read by getItemCount and onBindViewHolder. Change-driven
     * reloads are moved to the main thread by observeOn, so the list does not change under the
     * RecyclerView's reads from there.
     */
    private final List<ChatItem> mItems = new ArrayList<>();

    public ChatsAdapter(UiStateController uiStateController, Observable<?> takeUntil,
                        Action1<DBChat> onClick, Action1<DBChat> onLongClick) {
        mUiStateController = uiStateController;
        mOnClick = onClick;
        mOnLongClick = onLongClick;
        // The first load runs synchronously here, so the list and the Empty or Content state are
        // set before any change event arrives.
        reload();

        DBHelper dbHelper = DBHelper.getInstance();
        // The three streams carry different types. Casting each to Object lets merge combine them,
        // and only the arrival of an event matters, not its value.
        Observable.merge(dbHelper.getUpdatedChatsObs().cast(Object.class),
                dbHelper.getNewMessagesObs().cast(Object.class),
                dbHelper.getRemovedMessagesObs().cast(Object.class))
                .debounce(200, TimeUnit.MILLISECONDS)
                .takeUntil(takeUntil)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(changed -> reload(),
                        e -> FLog.e(getClass().getSimpleName() + " Error in chats subscription: " + e));
    }

    private void reload() {
        // Only chats whose current_jabber_id equals the signed-in user's jabber id are loaded.
        String ownJabberId = FuzdAccount.getLoginResponse().getUserInfo().jabber_id;
        List<DBChat> chats = new Select().from(DBChat.class).where("current_jabber_id = ?", ownJabberId).execute();
        mItems.clear();
        for (DBChat chat : chats) {
            // One query per chat, so a reload costs N+1 queries for N chats.
            List<DBMessage> messages = new Select().from(DBMessage.class).where("chat_id = ?", chat.getId()).execute();
            DBMessage last = null;
            int unread = 0;
            // Single pass: among the visible messages, the greatest by DBMessage.comparator
            // becomes last, and each one with a nonzero is_unread is counted. A null is_unread
            // counts as read. Messages rejected by isVisibleChatMessageFunc are neither last nor
            // unread.
            for (DBMessage message : messages) {
                if (DBMessage.isVisibleChatMessageFunc.call(message)) {
                    if (last == null || DBMessage.comparator.compare(message, last) > 0) {
                        last = message;
                    }
                    if (message.is_unread != null && message.is_unread != 0) {
                        unread++;
                    }
                }
            }
            // A chat with no messages, or whose messages all fail isVisibleChatMessageFunc, gets
            // no row.
            if (last != null) {
                mItems.add(new ChatItem(chat, last, unread));
            }
        }
        // The arguments are swapped (rhs, lhs) to sort descending, so the chat with the greatest
        // last message comes first.
        Collections.sort(mItems, (lhs, rhs) -> DBMessage.comparator.compare(rhs.lastMessage, lhs.lastMessage));
        // Rebinds all rows, since no per-item difference is computed.
        notifyDataSetChanged();
        if (mItems.isEmpty()) {
            mUiStateController.setUiStateEmpty();
        } else {
            mUiStateController.setUiStateContent();
        }
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chats_li, parent, false);
        // Each holder receives the adapter's callbacks once. Which chat they get is decided later,
        // by bind.
        return new ChatViewHolder(view, mOnClick, mOnLongClick);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Per-row snapshot built by reload(): the chat, its latest visible message and its count of
     * unread visible messages.
     */
    static class ChatItem {
        final DBChat chat;
        final DBMessage lastMessage;
        final int unreadCount;

        ChatItem(DBChat chat, DBMessage lastMessage, int unreadCount) {
            this.chat = chat;
            this.lastMessage = lastMessage;
            this.unreadCount = unreadCount;
        }
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.chats_li_ava)
        FadeInNetworkImageView avatar;
        @Bind(R.id.chats_li_username)
        TextView username;
        @Bind(R.id.chats_li_last_message)
        TextView lastMessage;
        @Bind(R.id.chats_li_time)
        TextView time;
        @Bind(R.id.chats_li_unread)
        TextView unread;
        /**
         * Set on every bind and read by the listeners at click time, so a recycled holder reports
         * the chat it shows now.
         */
        private DBChat mChat;

        public ChatViewHolder(View itemView, Action1<DBChat> onClick, Action1<DBChat> onLongClick) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The same placeholder serves as both the default image and the error image.
            avatar.setDefaultImageResId(R.drawable.avatar_unknown_small);
            avatar.setErrorImageResId(R.drawable.avatar_unknown_small);
            itemView.setOnClickListener(v -> onClick.call(mChat));
            itemView.setOnLongClickListener(v -> {
                onLongClick.call(mChat);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            });
        }

        void bind(ChatItem item) {
            mChat = item.chat;
            // Without loaded user info, the row shows the raw jabber id and sets a null avatar
            // url.
            if (item.chat.user != null) {
                username.setText(item.chat.user.username);
                avatar.setImageUrl(item.chat.user.small_ava);
            } else {
                username.setText(item.chat.jabber_id);
                avatar.setImageUrl(null);
            }
            DBMessage message = item.lastMessage;
            // Chat messages show their source_message. Every other kind shows a fixed string
            // resource chosen by describe.
            lastMessage.setText(message.isChat() ? message.source_message : itemView.getContext().getString(describe(message)));
            // time is used when it is set; otherwise audit_time_inserted is used.
            time.setText(FormatHelper.getLastMessageTime(message.time != null ? message.time : message.audit_time_inserted, false, true));
            // The badge is hidden at zero, but its text is still set, for example to "0".
            unread.setVisibility(item.unreadCount > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(item.unreadCount));
        }

        /**
         * The checks run in this order and the first match wins. A message matching none of the
         * six checks is described as a location.
         */
        private static int describe(DBMessage message) {
            if (message.isPhoto()) {
                return R.string.chats_last_photo;
            } else if (message.isGift()) {
                return R.string.chats_last_gift;
            } else if (message.isSticker()) {
                return R.string.chats_last_sticker;
            } else if (message.isEmoji()) {
                return R.string.chats_last_emoji;
            } else if (message.isVideo()) {
                return R.string.chats_last_video;
            } else if (message.isVoiceMail()) {
                return R.string.chats_last_voicemail;
            }
            return R.string.chats_last_location;
        }
    }
}
