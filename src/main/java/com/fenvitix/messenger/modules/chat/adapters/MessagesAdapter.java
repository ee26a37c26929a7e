/*
 * Shows one chat's messages in a RecyclerView, newest first by insert time, with one header row
 * per local calendar day. Stored messages of the chat are queried once and merged with the
 * database's stream of new messages. Both are filtered to visible messages of this chat, wrapped
 * as ListItem, batched into bursts and passed on the main thread to onNewListItems, which adds
 * missing day headers, re-sorts mItems and notifies the view. A separate removal stream, also
 * delivered on the main thread, drops rows and any day header left without messages. ListItem
 * picks a ListItemType that supplies the layout and holder factory, and the holders render each
 * kind of message, fade the unread highlight and open dialogs, players and viewers on tap.
 */
package com.fenvitix.messenger.modules.chat.adapters;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.base.helpers.Toasts;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.chat.activities.VideoPlayerActivity;
import com.fenvitix.messenger.modules.chat.fragments.ChatFragment;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.ContentUtils;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.FormatHelper;
import com.fenvitix.messenger.modules.common.jabber.JabberSendMessagesManager;
import com.fenvitix.messenger.modules.common.misc.ActionDialogElement;
import com.fenvitix.messenger.modules.common.views.FadeInNetworkImageView;
import com.fenvitix.messenger.modules.common.views.NetworkImageViewHacky;
import com.fenvitix.messenger.modules.db.helpers.DBHelper;
import com.fenvitix.messenger.modules.db.models.DBChat;
import com.fenvitix.messenger.modules.db.models.DBMessage;
import com.fenvitix.messenger.modules.photogallery.activities.PhotoGalleryActivity;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.AbstractViewHolder> {

    /**
     * Decoded emoji GIFs shared by every adapter instance, keyed by "gif_" plus the message id.
     * The limit is an eighth of the app's memory class in bytes, and sizeOf counts each drawable's
     * allocation bytes, so eviction is by memory rather than entry count: a 64 MB memory class
     * gives 64 * 1024 * 1024 / 8 = 8,388,608 bytes.
     */
    private static final LruCache<String, GifDrawable> gifCache = new LruCache<String, GifDrawable>(
            ((ActivityManager) Application.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 8) {
        @Override
        protected int sizeOf(String key, GifDrawable value) {
            // Narrows the drawable's long byte count to the int that LruCache expects.
            return (int) value.getAllocationByteCount();
        }
    };
    private final ChatFragment chatFragment;
    private Context mContext;
    private UiStateController mUiStateController;
    /**
     * Rows in display order, kept sorted descending by sortTime by re-sorting after each batch; it
     * holds message rows plus the header rows also listed in mSections. Adapter positions are
     * indices into this list, so every change here must be followed by a matching notify call.
     */
    private List<ListItem> mItems;
    /**
     * Day header rows currently shown; sectionExists and onMessageRemoved scan it to decide which
     * headers to add or drop.
     */
    private List<ListItem> mSections;
    private final UserInfoResponse.UserInfoFull mUser;
    private UserInfoResponse.UserInfoFull mOpponentUser;
    /**
     * Null until setRecyclerView is called; onNewListItems checks for that before scrolling.
     */
    private RecyclerView recyclerView;
    /**
     * The chat whose messages are shown. isMessageOfChat and ListItem dereference it without a
     * null check, so it must be set by the time messages reach the filters; only loadInitial
     * tolerates null.
     */
    private DBChat chat;
    /**
     * Passed to each MapView's onCreate in setupMapView.
     */
    private final Bundle savedInstanceState;
    private Func1<DBMessage, Boolean> isVisibleChatMessage;
    /**
     * One click handler shared by all view holders; it opens the action dialog for the tapped row.
     */
    private Action1<ListItem> onClickCallback;
    /**
     * Once this emits, the load delay tick and both message streams stop, and each voice mail
     * holder releases its player.
     */
    private Observable<Object> takeUntil;
    // the stored messages are loaded once: a resubscription after an error must not add them again
    private boolean initialLoaded;

    /**
     * Reads the logged-in user's info and starts every subscription right away through
     * initialLoad, so messages may arrive before setRecyclerView is called.
     */
    public MessagesAdapter(Context context, UiStateController uiStateController, UserInfoResponse.UserInfoFull opponentUser, Observable<Object> takeUntil,
                           DBChat chat, Bundle savedInstanceState, ChatFragment chatFragment) {
        mContext = context;
        mUiStateController = uiStateController;
        mOpponentUser = opponentUser;
        this.chat = chat;
        this.savedInstanceState = savedInstanceState;
        this.chatFragment = chatFragment;
        mUser = FuzdAccount.getLoginResponse().getUserInfo();
        this.takeUntil = takeUntil;
        mItems = new ArrayList<>();
        mSections = new ArrayList<>();
        onClickCallback = (ListItem listItem) -> onListItemClick(listItem);
        initialLoad();
    }

    /**
     * Wires three subscriptions: a one-shot delay that reveals the content, the removal stream and
     * the merged stored-plus-new message stream. Only the final results are delivered on the main
     * thread, so onMessageRemoved and onNewListItems never run at the same time.
     */
    private void initialLoad() {
        // Deferred: loadInitial runs on each subscription, on an io thread because of the
        // subscribeOn applied where it is merged, and it emits the stored rows without completing.
        Observable<DBMessage> initialItems = Observable.create((Subscriber<? super DBMessage> subscriber) -> loadInitial(subscriber));

        // After 200 ms the UI switches to its content state whether or not any message has
        // arrived, unless takeUntil fires first.
        Observable.
                interval(200, TimeUnit.MILLISECONDS).
                take(1).
                takeUntil(takeUntil).
                observeOn(AndroidSchedulers.mainThread()).
        subscribe(tick -> onLoadingDelayElapsed(tick));

        Func1<DBMessage, Boolean> chatFilter = (DBMessage message) -> isMessageOfChat(message);
        Func1<DBMessage, Boolean> isVisibleFilter = DBMessage.isVisibleChatMessageFunc;

        DBHelper dbHelper = DBHelper.getInstance();

        // Removed rows are moved to the main thread before filtering, so the visibility and chat
        // checks and onMessageRemoved all run there.
        Observable<DBMessage> removedMsgObs = dbHelper.getRemovedMessagesObs().
                takeUntil(takeUntil).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                filter(isVisibleFilter).
                filter(chatFilter);
        // On error this logs and resubscribes once to the same chain; the resumed chain lacks this
        // operator, so a second error is not handled here.
        removedMsgObs.onErrorResumeNext(e -> recoverRemovedMessages(removedMsgObs, e)).
        subscribe((DBMessage msg) -> onMessageRemoved(msg));

        // Stored and new messages share one pipeline: merged on io threads, buffered under
        // backpressure, cut off by takeUntil, filtered to visible rows of this chat and wrapped as
        // ListItem before reaching the main thread. publish with a selector lets bufferBursts
        // subscribe twice, for the items and for the debounce boundary, while sharing one upstream
        // subscription, so the stored rows are queried once. Empty batches are dropped because
        // onNewListItems reads the first element.
        Observable<List<ListItem>> newMessagesObservable = dbHelper.getNewMessagesObs().
                subscribeOn(Schedulers.io()).
                mergeWith(initialItems.subscribeOn(Schedulers.io())).
                onBackpressureBuffer().
                takeUntil(takeUntil).
                filter(isVisibleFilter).
                filter(chatFilter).
                map((DBMessage dBMessage) -> toListItem(dBMessage)).
                publish((Observable<ListItem> stream) -> bufferBursts(stream)).
                filter((List<ListItem> listItems) -> isNotEmpty(listItems));

        // A failure logs and resubscribes to the whole chain, which re-subscribes both sources;
        // the resumed chain has no recovery of its own, so a second failure reaches
        // onNewMessagesError and ends the subscription.
        newMessagesObservable.onErrorResumeNext((Throwable throwable) -> recoverNewMessages(newMessagesObservable, throwable)).
        observeOn(AndroidSchedulers.mainThread()).
        subscribe((List<ListItem> newListItems) -> onNewListItems(newListItems),
                e -> onNewMessagesError(e));
    }

    /**
     * Queries every stored row whose chat_id matches the chat and emits them one by one. Once this
     * has run, even with no chat set, later calls emit nothing, so stored messages appear at most
     * once per adapter.
     */
    final void loadInitial(Subscriber<? super DBMessage> subscriber) {
        List<DBMessage> result;
        if(chat != null && !initialLoaded) {
            result = new Select().from(DBMessage.class).where("chat_id = ?", chat.getId()).execute();
        } else {
            result = new ArrayList<>();
        }
        initialLoaded = true;
        for (DBMessage dbmsg : result) {
            subscriber.onNext(dbmsg);
        }
    }

    final void onLoadingDelayElapsed(Long tick) {
        mUiStateController.setUiStateContent();
    }

    /**
     * False for a message with no chat id; otherwise the ids are compared by value with equals.
     */
    final Boolean isMessageOfChat(DBMessage message) {
        return message.chat_id != null && message.chat_id.equals(chat.getId());
    }

    final Observable<DBMessage> recoverRemovedMessages(Observable<DBMessage> removedMsgObs, Throwable e) {
        e.printStackTrace();
        FLog.e(getClass().getSimpleName() + " onErrorResumeNext Error in RemovedMessages subscription: " + e);
        return removedMsgObs;
    }

    /**
     * Finds the row through ListItem equality, so the removed message must yield the same type and
     * insert time as when it was added. After the message row goes, the day keys of the remaining
     * message rows are gathered and every header whose day is no longer among them is dropped from
     * both lists, each with its own removal notice. Example: deleting the only message of a day
     * leaves its header unmatched, so that header is removed too.
     */
    final void onMessageRemoved(DBMessage msg) {
        ListItem listItem = new ListItem(msg);
        int index = mItems.indexOf(listItem);
        if (index != -1) {
            mItems.remove(index);
            notifyItemRemoved(index);
        }

        // Gathered after the removal above, so the deleted message's own day does not keep its
        // header alive.
        HashSet<Long> times = new HashSet<>();
        for (ListItem li : mItems) {
            if(!(li.type.equals(ListItemType.SECTION_TIME))) {
                times.add(li.sectionTime);
            }
        }
        List<ListItem> sectionToRemove = new ArrayList<>();
        for (ListItem section: mSections) {
            if(!times.contains(section.sectionTime)) {
                sectionToRemove.add(section);
            }
        }

        // Headers are gathered first and removed here, because mSections cannot be changed while
        // the loop above iterates it.
        for (ListItem section: sectionToRemove) {
            mSections.remove(section);
            int indexOfSection = mItems.indexOf(section);
            if(indexOfSection != -1) {
                mItems.remove(indexOfSection);
                notifyItemRemoved(indexOfSection);
            }
        }
    }

    final ListItem toListItem(DBMessage dBMessage) {
        return new ListItem(dBMessage);
    }

    /**
     * Closes a batch whenever 200 ms pass with no new item. Example: items at 0, 50 and 120 ms
     * followed by silence make the debounce fire near 320 ms, emitting one list of three.
     */
    static Observable<List<ListItem>> bufferBursts(Observable<ListItem> stream) {
        return stream.buffer(stream.debounce(200, TimeUnit.MILLISECONDS));
    }

    static Boolean isNotEmpty(List<ListItem> listItems) {
        return listItems.size() > 0;
    }

    final Observable<List<ListItem>> recoverNewMessages(Observable<List<ListItem>> newMessagesObservable, Throwable throwable) {
        FLog.e(getClass().getSimpleName() + " !!! onErrorResumeNext " + throwable);
        throwable.printStackTrace();
        return newMessagesObservable;
    }

    /**
     * Adds a header for each day in the batch that has none yet, putting it in mSections and in
     * the batch, then sorts the batch and merges it into mItems by appending and re-sorting. If
     * the batch lands as one contiguous run, one range insert is sent; otherwise each item is
     * announced at its final index. Example: messages all newer than everything shown land at
     * 0..n-1 and take the range path, while a batch that interleaves with older rows takes the
     * per-item path.
     */
    final void onNewListItems(List<ListItem> newListItems) {
        HashSet<Long> times = new HashSet<>();
        for (ListItem li : newListItems ) {
            times.add(li.sectionTime);
        }

        // A header's sortTime is its day's local midnight, so after sorting it follows all of that
        // day's messages in index order.
        for (Long sectionTime: times) {
            if(!sectionExists(sectionTime)) {
                ListItem sectionListItem = new ListItem(sectionTime);
                mSections.add(sectionListItem);
                newListItems.add(sectionListItem);
            }
        }

        Collections.sort(newListItems);

        mItems.addAll(newListItems);
        Collections.sort(mItems);
        // Where the newest item of the batch landed after the re-sort; contiguity is measured from
        // here.
        int firstElementIndex = mItems.indexOf(newListItems.get(0));

        Boolean solidInsert = true;
        // Each batch item must sit exactly i places after the first for a range insert to describe
        // the change.
        for(int i = 0; i < newListItems.size(); i++) {
            if (firstElementIndex + i != mItems.indexOf(newListItems.get(i))) {
                solidInsert = false;
                break;
            }
        }

        BufferHandleResult result = new BufferHandleResult(newListItems, solidInsert, firstElementIndex);

        if(result.solidInsert) {
            notifyItemRangeInserted(result.firstElementIndex, result.listItems.size());
            FLog.d("Chat solid insert: " + result.listItems.size());
        } else {
            for (int i = 0; i < result.listItems.size(); i++) {
                int index = mItems.indexOf(result.listItems.get(i));
                notifyItemInserted(index);
                FLog.d("Chat partial insert: " + index);
            }
        }

        // Position 0 holds the newest row; scrolling is skipped while the list is unset or not
        // visible.
        if(recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.scrollToPosition(0);
        }
    }

    final void onNewMessagesError(Throwable e) {
        e.printStackTrace();
        FLog.e(getClass().getSimpleName() + " Error in newMessagesObservable subscription: " + e);
    }

    /**
     * Compares against each header's sortTime, which equals its day key; the boxed argument is
     * unboxed, so the comparison is by value.
     */
    private boolean sectionExists(Long sectionTime) {
        for (ListItem li : mSections) {
            if(li.sortTime == sectionTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * viewType is the ListItemType id from getItemViewType, mapped back here to pick the layout
     * and the factory that builds the matching holder.
     */
    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ListItemType listItemType = ListItemType.findById(viewType);
        View itemView =  layoutInflater.inflate(listItemType.layoutId, parent, false);
        return listItemType.createViewHolder.call(itemView, onClickCallback, this);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        ListItem listItem = mItems.get(position);
        holder.bind(listItem);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type.id;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Stores the list and jumps to position 0, where the newest row sits.
     */
    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.recyclerView = mRecyclerView;
        recyclerView.scrollToPosition(0);
    }

    /**
     * Only swaps the reference; rows already built are not rebuilt and loadInitial's one-time
     * query does not run again.
     */
    public void setChat(DBChat chat) {
        this.chat = chat;
    }

    /**
     * Each constant pairs a row layout with a factory for its view holder, and its id doubles as
     * the RecyclerView view type. Ids come from a counter in declaration order, so MESSAGE_FROM is
     * 0 and SECTION_TIME is 12; reordering the constants renumbers them.
     */
    private enum ListItemType {
        MESSAGE_FROM(R.layout.chat_li_message_from, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new MessageTextViewHolder(itemView, onClickHandler, adapter)),
        MESSAGE_TRANSLATED_FROM(R.layout.chat_li_message_from_translated, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new MessageTranslatedViewHolder(itemView, onClickHandler, adapter)),
        MESSAGE_TRANSLATED_TO(R.layout.chat_li_message_to_translated, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new MessageTranslatedViewHolder(itemView, onClickHandler, adapter)),
        MESSAGE_TO(R.layout.chat_li_message_to, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new MessageTextViewHolder(itemView, onClickHandler, adapter)),
        GIFT_FROM(R.layout.chat_li_gift_from, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new GiftViewHolder(itemView, onClickHandler, adapter)),
        EMOJI_FROM(R.layout.chat_li_emoji_from, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new EmojiViewHolder(itemView, onClickHandler, adapter)),
        PHOTO_FROM(R.layout.chat_li_photo_from, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new PhotoViewHolder(itemView, onClickHandler, adapter)),
        VIDEO_FROM(R.layout.chat_li_video_from, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new VideoViewHolder(itemView, onClickHandler, adapter)),
        VOICEMAIL_FROM(R.layout.chat_li_voicemail_from, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new VoiceMailViewHolder(itemView, onClickHandler, adapter)),
        LOCATION_FROM(R.layout.chat_li_location_from, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new LocationViewHolder(itemView, onClickHandler, adapter)),
        STICKER_FROM(R.layout.chat_li_sticker_from, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new StickerViewHolder(itemView, onClickHandler, adapter)),
        PHOTO_TO(R.layout.chat_li_photo_to, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new PhotoViewHolder(itemView, onClickHandler, adapter)),
        SECTION_TIME(R.layout.chat_li_section_time, (View itemView, Action1<ListItem> onClickHandler, MessagesAdapter adapter) -> new SectionTimeViewHolder(itemView, onClickHandler, adapter));

        /**
         * The counter sits in a nested class because an enum constructor may not read the enum's
         * own non-constant static fields; the nested class is initialized on first use while the
         * constants are built.
         */
        private static class ListItemTypeIdHolder {
            public static int id = 0;
        }
        public int layoutId;
        public Func3<View, Action1<ListItem>, MessagesAdapter, AbstractViewHolder> createViewHolder;
        public final int id;

        ListItemType(int layoutId, Func3<View, Action1<ListItem>, MessagesAdapter, AbstractViewHolder> funcCreateVh) {
            this.layoutId = layoutId;
            this.createViewHolder = funcCreateVh;
            this.id = ListItemTypeIdHolder.id++;
        }

        /**
         * Linear search over the thirteen constants; an unknown id yields null.
         */
        public static ListItemType findById(int id) {
            for(ListItemType it : values()) {
                if(it.id == id) {
                    return it;
                }
            }
            return null;
        }
    }

    /**
     * Header rows ignore clicks. Other rows get a dialog whose options depend on the message:
     * Retry only when it was not sent successfully, Copy text only when isChat() holds, and Delete
     * always. Labels are added in the same order as the actions, so the dialog's clicked position
     * indexes actions directly.
     */
    final void onListItemClick(ListItem listItem) {
        if(!listItem.type.equals(ListItemType.SECTION_TIME)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, R.layout.select_dialog_item_material);

            List<ActionDialogElement> actions = new ArrayList<>();
            if (!listItem.message.successful) {
                actions.add(new ActionDialogElement(mContext.getString(R.string.fz_retry), () -> retry(listItem)));
            }

            if (listItem.message.isChat()) {
                actions.add(new ActionDialogElement(mContext.getString(R.string.fz_copy_text), () -> copyText(listItem)));
            }

            actions.add(new ActionDialogElement(mContext.getString(R.string.delete), () -> delete(listItem)));

            Observable.from(actions).forEach((ActionDialogElement element) -> addActionElement(arrayAdapter, element));

            builder.setAdapter(arrayAdapter, (DialogInterface dialog, int which) -> onActionDialogClick(actions, dialog, which));

            builder.create().show();
        }
    }

    static void addActionElement(ArrayAdapter<String> arrayAdapter, ActionDialogElement element) {
        arrayAdapter.add(element.getLabel());
    }

    /**
     * Runs the chosen action before closing the dialog.
     */
    static void onActionDialogClick(List<ActionDialogElement> actions, DialogInterface dialog, int which) {
        actions.get(which).getAction().call();
        dialog.dismiss();
    }

    /**
     * Copies the original text, not the translation, under an empty clip label, and confirms with
     * a short toast.
     */
    void copyText(ListItem listItem) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", listItem.message.source_message);
        clipboard.setPrimaryClip(clip);
        Toasts.safeShowShortToast(mContext, R.string.done);
    }

    /**
     * Only deletes from the database; rows leave mItems solely through onMessageRemoved.
     */
    void delete(ListItem listItem) {
        DBHelper.getInstance().deleteMessage(listItem.message);
    }

    /**
     * Hands the message to the send manager for another attempt; the row itself is not changed
     * here.
     */
    void retry(ListItem listItem) {
        JabberSendMessagesManager.getInstance().resendMessage(listItem.message);
    }


    /**
     * Message holders use this to watch the fragment's visibility.
     */
    public ChatFragment getChatFragment() {
        return chatFragment;
    }

    /**
     * Groups the outcome of merging one batch: the batch with its new headers, whether it forms
     * one contiguous run, and where that run starts.
     */
    private class BufferHandleResult {
        private final List<ListItem> listItems;
        private final Boolean solidInsert;
        private final int firstElementIndex;

        public BufferHandleResult(List<ListItem> listItems, Boolean solidInsert, int firstElementIndex) {
            this.listItems = listItems;
            this.solidInsert = solidInsert;
            this.firstElementIndex = firstElementIndex;
        }
    }

    static class AbstractViewHolder extends RecyclerView.ViewHolder {
        protected ListItem mListItem;
        private final Action1<ListItem> onClick;
        public AbstractViewHolder(View itemView, Action1<ListItem> onClick) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.onClick = onClick;
            itemView.setOnClickListener((View v) -> onItemViewClick(onClick, v));
        }

        /**
         * Reads mListItem at click time, so a recycled holder reports the row it shows now.
         */
        void onItemViewClick(Action1<ListItem> onClick, View v) {
            onClick.call(mListItem);
        }
        public void bind(ListItem listItem) {
            mListItem = listItem;
        }
    }

    /**
     * Shows the send time, or an error icon in its place when the message was not sent
     * successfully, and drives the unread highlight.
     */
    static class MessageViewHolder extends AbstractViewHolder {

        @Bind(R.id.chat_message_time)
        TextView messageTime;
        @Bind(R.id.chat_message_error_icon)
        ImageView messageError;
        private ValueAnimator colorAnimation;
        private Subscription updateReadStatusSubscription;
        private Integer colorTo, colorFrom;
        private final MessagesAdapter adapter;

        public MessageViewHolder(View itemView, Action1<ListItem> onClick, MessagesAdapter adapter) {
            super(itemView, onClick);
            this.adapter = adapter;

            // Colors are resolved once per holder: the unread background and transparent.
            Resources resources = itemView.getContext().getResources();
            colorTo = resources.getColor(R.color.transparent);
            colorFrom = resources.getColor(R.color.message_background_unread_2);
        }

        @Override
        public void bind(ListItem listItem) {
            super.bind(listItem);
            messageTime.setText(FormatHelper.formatTime(mListItem.message.time));
            messageError.setVisibility(mListItem.message.successful ? View.GONE : View.VISIBLE);
            messageTime.setVisibility(mListItem.message.successful ? View.VISIBLE : View.GONE);
            // Holders are recycled, so the wait for visibility from a previous binding is
            // cancelled before a new one starts.
            if(updateReadStatusSubscription != null) {
                updateReadStatusSubscription.unsubscribe();
            }
            // A BehaviorSubject replays its latest value, so if the fragment is already visible
            // the read status updates during this bind; otherwise it waits for the first true.
            BehaviorSubject<Boolean> fragmentVisibleObservable = adapter.getChatFragment().getFragmentVisibleObservable();
            updateReadStatusSubscription = fragmentVisibleObservable.
                    filter((Boolean isVisible) -> isVisible).
                    take(1).
                    subscribe((Boolean isVisible) -> updateReadStatus());
        }

        /**
         * Stops any fade left from an earlier binding, then either fades from the unread color to
         * transparent and marks the message read in the database, or sets the final color at once
         * from isRead().
         */
        private void updateReadStatus() {
            if(colorAnimation != null) {
                colorAnimation.cancel();
                colorAnimation = null;
            }

            if(mListItem.message != null && mListItem.message.is_unread != 0) {
                itemView.setBackgroundColor(colorFrom);
                colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                colorAnimation.addUpdateListener((ValueAnimator animator) -> {
                    itemView.setBackgroundColor((Integer) animator.getAnimatedValue());
                });
                // The fade starts 2000 ms after the row is shown and lasts 300 ms, so an unread
                // row turns transparent about 2.3 s after becoming visible.
                colorAnimation.setStartDelay(2000);
                colorAnimation.setDuration(300);
                colorAnimation.start();
                // Marked read when the fade is scheduled, not when it ends.
                DBHelper.getInstance().readMessage(mListItem.message);
            } else {
                itemView.setBackgroundColor(mListItem.message.isRead() ? colorTo : colorFrom);
            }
        }
    }

    /**
     * Adds the message's original text to the shared time, error and unread handling.
     */
    static class MessageTextViewHolder extends MessageViewHolder {
        @Bind(R.id.chat_message_text)
        TextView messageText;

        public MessageTextViewHolder(View itemView, Action1<ListItem> onClick, MessagesAdapter adapter) {
            super(itemView, onClick, adapter);
        }

        @Override
        public void bind(ListItem listItem) {
            super.bind(listItem);
            messageText.setText(mListItem.message.source_message);
        }
    }

    /**
     * Shows the translation plus flags for the source and target languages under the original
     * text.
     */
    public static class MessageTranslatedViewHolder extends MessageTextViewHolder {

        @Bind(R.id.chat_message_text_translated)
        TextView messageTextTranslated;

        @Bind(R.id.chat_message_flag)
        ImageView messageFlag;

        @Bind(R.id.chat_message_flag_translated)
        ImageView messageFlagTranslated;

        public MessageTranslatedViewHolder(View itemView, Action1<ListItem> onClick, MessagesAdapter adapter) {
            super(itemView, onClick, adapter);
        }

        @Override
        public void bind(ListItem listItem) {
            super.bind(listItem);
            messageTextTranslated.setText(mListItem.message.translated_message);
            messageFlag.setImageDrawable(getFlagByName(mListItem.message.from_lang));
            messageFlagTranslated.setImageDrawable(getFlagByName(mListItem.message.to_lang));
        }

        /**
         * Turns a language code into a drawable name by lowercasing and replacing hyphens with
         * underscores, so "pt-BR" becomes "pt_br", and falls back to the "en" drawable when no
         * resource matches.
         */
        private Drawable getFlagByName(String flagName) {
            String drawableName =  flagName.toLowerCase().replaceAll("-", "_");
            Context context = itemView.getContext();
            Drawable drawable = ContentUtils.getDrawableByName(context, drawableName);
            if(drawable == null) {
                drawable = ContentUtils.getDrawableByName(context, "en");
            }
            return drawable;
        }
    }

    /**
     * Header row; it has no message, only a day key.
     */
    public static class SectionTimeViewHolder extends AbstractViewHolder {
        @Bind(R.id.chat_li_time_section)
        public TextView label;

        public SectionTimeViewHolder(View view, Action1<ListItem> onClick, MessagesAdapter adapter) {
            super(view, onClick);
        }

        public @SuppressLint("SetTextI18n") void bind(ListItem listItem) {
            super.bind(listItem);
            // Formats the day's midnight timestamp and lowercases the result.
            label.setText(FormatHelper.getLastMessageTime(listItem.sectionTime, true, false).toLowerCase());
        }
    }


    /**
     * One row, either a message or a day header. It is an inner class because the message
     * constructor reads the adapter's chat to tell direction. Equality, hashing and order rest on
     * sortTime, type and message, and the adapter's indexOf lookups depend on that.
     */
    class ListItem implements Comparable<ListItem> {
        public DBMessage message;
        public ListItemType type;
        public long sortTime;
        public final long sectionTime;

        public ListItem(DBMessage dbMessage) {
            // True when the message's sender id equals the chat's jabber_id; this picks the *_FROM
            // layouts for text and photos.
            boolean fromMessage = chat.jabber_id.equals(dbMessage.from_jabber_id);

            // Content fields are tested in a fixed order (text, gift, emoji, photo, video,
            // location, voicemail, sticker) and the first non-empty one decides the type; only
            // text and photo rows depend on direction. A message with none of them keeps a null
            // type.
            if (!TextUtils.isEmpty(dbMessage.chat)) {
                boolean haveTranslation = DBMessage.isHaveTranslation.call(dbMessage);
                if (fromMessage) {
                    type = haveTranslation ? ListItemType.MESSAGE_TRANSLATED_FROM : ListItemType.MESSAGE_FROM;
                } else {
                    type = haveTranslation ? ListItemType.MESSAGE_TRANSLATED_TO : ListItemType.MESSAGE_TO;
                }
            } else if (!TextUtils.isEmpty(dbMessage.gift)) {
                type = ListItemType.GIFT_FROM;
            } else if (!TextUtils.isEmpty(dbMessage.emoji)) {
                type = ListItemType.EMOJI_FROM;
            } else if (!TextUtils.isEmpty(dbMessage.photo)) {
                type = fromMessage ? ListItemType.PHOTO_FROM : ListItemType.PHOTO_TO;
            } else if (!TextUtils.isEmpty(dbMessage.video)) {
                type = ListItemType.VIDEO_FROM;
            } else if (!TextUtils.isEmpty(dbMessage.location_latitude)) {
                type = ListItemType.LOCATION_FROM;
            } else if (!TextUtils.isEmpty(dbMessage.voicemail)) {
                type = ListItemType.VOICEMAIL_FROM;
            } else if (!TextUtils.isEmpty(dbMessage.sticker)) {
                type = ListItemType.STICKER_FROM;
            }
            message = dbMessage;
            // Rows are ordered by the database insert time, not by the message's displayed time.
            sortTime = dbMessage.audit_time_inserted.getTime();
            sectionTime = calcSectionTime();
        }

        /**
         * Header constructor: sortTime equals the day key, so sorting places the header after
         * every later message of that day.
         */
        public ListItem(Long time) {
            type = ListItemType.SECTION_TIME;
            sectionTime = time;
            sortTime = time;
        }

        /**
         * The arguments go to longCompare in swapped order, giving descending order: with this at
         * 100 and another at 200 the result is 1, so the 200 row sorts first.
         */
        @Override
        public int compareTo(@NonNull ListItem another) {
            return longCompare(another.sortTime, this.sortTime);
        }

        public int longCompare(long thisSortVal, long anotherSortVal) {
            return (thisSortVal < anotherSortVal ? -1 : (thisSortVal == anotherSortVal ? 0 : 1));
        }

        /**
         * Headers have a null message, so two headers with the same day key are equal; message
         * rows also need equal DBMessage objects.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ListItem listItem = (ListItem) o;

            if (sortTime != listItem.sortTime) return false;
            if (type != listItem.type) return false;
            return !(message != null ? !message.equals(listItem.message) : listItem.message != null);
        }

        /**
         * Combines the same three fields as equals, so equal rows hash alike.
         */
        @Override
        public int hashCode() {
            int result = type != null ? type.hashCode() : 0;
            result = 31 * result + (int) (sortTime ^ (sortTime >>> 32));
            result = 31 * result + (message != null ? message.hashCode() : 0);
            return result;
        }

        /**
         * Truncates sortTime to local midnight in the default time zone: a message at 14:37:05.250
         * maps to 00:00:00.000 of the same date.
         */
        private long calcSectionTime() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(sortTime);

            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);

            return calendar.getTimeInMillis();
        }
    }


    /**
     * Loads the gift image through the shared image loader, showing the placeholder until it
     * arrives or when it fails.
     */
    public static class GiftViewHolder extends MessageViewHolder {
        @Bind(R.id.chat_message_gift)
        NetworkImageViewHacky giftImageView;

        public GiftViewHolder(View itemView, Action1<ListItem> onClick, MessagesAdapter adapter) {
            super(itemView, onClick, adapter);
            giftImageView.setDefaultImageResId(R.drawable.gift_placeholder);
            giftImageView.setErrorImageResId(R.drawable.gift_placeholder);
        }

        @Override
        public void bind(ListItem listItem) {
            super.bind(listItem);
            giftImageView.setImageUrl(mListItem.message.gift, Application.getInstance().getMainImageLoader());
        }
    }

    /**
     * Shows an animated GIF from the shared cache, downloading and decoding it on a background
     * thread on a cache miss.
     */
    public static class EmojiViewHolder extends MessageViewHolder {
        @Bind(R.id.chat_message_emoji)
        GifImageView gifView;

        private String fileName;

        public EmojiViewHolder(View itemView, Action1<ListItem> onClick, MessagesAdapter adapter) {
            super(itemView, onClick, adapter);
        }

        @Override
        public void bind(ListItem listItem) {
            super.bind(listItem);

            // Records which message this holder now shows; late downloads compare against it.
            fileName = "gif_" + listItem.message.getId();
            GifDrawable gifDrawable = gifCache.get(fileName);
            if(gifDrawable == null) {
                gifView.setImageResource(R.drawable.gift_placeholder);
                String url = listItem.message.emoji;
                downloadGif(url, fileName);
            } else {
                setGifViewDrawable(gifDrawable, fileName);
            }
        }

        private void setGifViewDrawable(GifDrawable gifDrawable, String fileName) {
            // Applies the drawable only if the holder still shows the same message, so a download
            // finishing after recycling does not paint another row.
            if (this.fileName.equals(fileName)) {
                gifView.setImageResource(R.drawable.gift_placeholder);
                gifView.setImageDrawable(gifDrawable);
            }
        }

        /**
         * Download and decoding run on an io thread; the drawable is applied on the main thread.
         */
        private void downloadGif(String url, String fileName) {
            Observable.create((Subscriber<? super GifDrawable> subscriber) -> subscribeGifDownload(url, fileName, subscriber)).
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe((Object o) -> onGifDownloaded(fileName, o),
                    (Throwable throwable) -> onGifDownloadFailed(throwable));
        }

        /**
         * Downloads to a file named after the message, then decodes and caches it under the
         * cache's lock. If no file comes back nothing is emitted and the row keeps its
         * placeholder.
         */
        void subscribeGifDownload(String url, String fileName, Subscriber<? super GifDrawable> subscriber) {
            File file = ContentUtils.downloadFile(itemView.getContext(), url, fileName);
            // TODO: Long running task
            if(file != null) {
                synchronized (gifCache) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(file);
                        gifCache.put(fileName, gifDrawable);
                        subscriber.onNext(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                }
            }
        }

        /**
         * Casts the emitted object back to the GifDrawable produced in subscribeGifDownload.
         */
        void onGifDownloaded(String fileName, Object o) {
            if(gifView != null) {
                setGifViewDrawable((GifDrawable) o, fileName);
            }
        }

        void onGifDownloadFailed(Throwable throwable) {
            FLog.d(getClass().getSimpleName() + " error on download gif: " + throwable);
        }
    }

    /**
     * Taps on the photo itself open the photo gallery with the photo URL, guarded against a holder
     * not yet bound; taps elsewhere on the row reach the shared action dialog.
     */
    public static class PhotoViewHolder extends MessageViewHolder {
        @Bind(R.id.chat_message_photo)
        FadeInNetworkImageView imageView;

        public PhotoViewHolder(View itemView, Action1<ListItem> onClick, MessagesAdapter adapter) {
            super(itemView, onClick, adapter);
            imageView.setDefaultImageResId(R.drawable.gift_placeholder);
            imageView.setErrorImageResId(R.drawable.gift_placeholder);
            imageView.setOnClickListener((View v) -> {
                        if (mListItem != null) {
                            Context context =  itemView.getContext();
                            Intent intent = new Intent(context, PhotoGalleryActivity.class);
                            intent.putExtra(PhotoGalleryActivity.EXTRA_PHOTO_URL, mListItem.message.photo);
                            context.startActivity(intent);
                        }
                    }
            );
        }

        @Override
        public void bind(ListItem listItem) {
            super.bind(listItem);
            imageView.setImageUrl(mListItem.message.photo, Application.getInstance().getMainImageLoader());
        }
    }

    public static class VideoViewHolder extends MessageViewHolder {
        @Bind(R.id.chat_message_video)
        View videoView;

        @Bind(R.id.chat_message_video_preview)
        ImageView previewImage;

        public VideoViewHolder(View itemView, Action1<ListItem> onClick, MessagesAdapter adapter) {
            super(itemView, onClick, adapter);
            // Reads mListItem at tap time, so the URL is the one of the row currently bound.
            videoView.setOnClickListener((View v) -> {
                            Intent intent = new Intent(videoView.getContext(), VideoPlayerActivity.class);
                            intent.putExtra(VideoPlayerActivity.EXTRA_VIDEO_URL, mListItem.message.video);
                            videoView.getContext().startActivity(intent);
                    }
            );
        }

        @Override
        public void bind(ListItem listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Loads the sticker image through the shared image loader, with the placeholder as default and
     * on error.
     */
    public static class StickerViewHolder extends MessageViewHolder {
        @Bind(R.id.chat_message_sticker)
        NetworkImageViewHacky imageView;
        public StickerViewHolder(View itemView, Action1<ListItem> onClick, MessagesAdapter adapter) {
            super(itemView, onClick, adapter);
            imageView.setDefaultImageResId(R.drawable.gift_placeholder);
            imageView.setErrorImageResId(R.drawable.gift_placeholder);
        }
        @Override
        public void bind(ListItem listItem) {
            super.bind(listItem);
            imageView.setImageUrl(mListItem.message.sticker, Application.getInstance().getMainImageLoader());
        }
    }


    /**
     * Sets up the map once per holder through the adapter, then on each bind recenters it on the
     * message's coordinates.
     */
    public static class LocationViewHolder extends MessageViewHolder {
        private Marker marker;
        @Bind(R.id.chat_message_location)
        public MapView mapView;

        public LocationViewHolder(View itemView, Action1<ListItem> onClick, MessagesAdapter adapter) {
            super(itemView, onClick, adapter);
            adapter.setupMapView(mapView);
        }

        @Override
        public void bind(ListItem listItem) {
            super.bind(listItem);
            GoogleMap map = mapView.getMap();
            if (map != null) {
                // Coordinates are stored as strings and parsed here; a non-numeric value throws
                // NumberFormatException.
                LatLng location = new LatLng(Double.valueOf(mListItem.message.location_latitude), Double.valueOf(mListItem.message.location_longitude));
                // Zoom level 12 is applied together with the move.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, 12f);
                map.moveCamera(cameraUpdate);
                // The previous binding's marker is removed so a recycled holder shows only one
                // pin.
                if(marker != null) {
                    marker.remove();
                }
                marker = map.addMarker(new MarkerOptions().position(location));
            }
        }
    }

    /**
     * Plays a voice mail with one MediaPlayer per holder. After bind the player is idle; the first
     * tap sets the URL and prepares asynchronously, and later taps toggle between playing from the
     * start and stopping at the start. A 500 ms timer shows the remaining seconds while playing;
     * when stopped the label shows the stored length.
     */
    public static class VoiceMailViewHolder extends MessageViewHolder {
        @Bind(R.id.chat_message_voicemail_play)
        public ImageView playPause;
        @Bind(R.id.chat_message_voicemail_label)
        public TextView label;
        @Bind(R.id.chat_message_voicemail_bg)
        public ImageView background;

        /**
         * True between a bind and the first tap; it decides whether the player still needs a data
         * source.
         */
        private boolean isInitialState;
        private boolean isPlaying;
        private MediaPlayer mp;
        private Subscription subscription;

        public VoiceMailViewHolder(View itemView, Action1<ListItem> onClick, MessagesAdapter adapter) {
            super(itemView, onClick, adapter);

            mp = new MediaPlayer();
            // The player lives until takeUntil emits, not until the holder is recycled; then the
            // timer is stopped and the player released.
            adapter.takeUntil.take(1).subscribe(o -> {
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                mp.release();
            });

            background.setOnClickListener((View v) -> playOrStop());
        }

        private void playOrStop() {
            if (isInitialState) {
                setPlaying(true);

                try {
                    mp.setDataSource(mListItem.message.voicemail);
                    // Playback starts on prepare only if isPlaying is still true when preparation
                    // completes.
                    mp.setOnPreparedListener((MediaPlayer player) -> {
                        if (isPlaying) {
                            player.start();
                            startStopTimer(true);
                        }
                    });
                    mp.setOnCompletionListener((MediaPlayer player) -> onPlaybackCompleted(player));
                    mp.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    setPlaying(false);
                    startStopTimer(false);
                }
            } else {
                setPlaying(!isPlaying);

                // Both directions seek to 0, so pausing acts as a stop and the next play restarts
                // from the beginning.
                if (isPlaying) {
                    mp.seekTo(0);
                    mp.start();
                    startStopTimer(true);
                } else {
                    mp.seekTo(0);
                    mp.pause();
                    startStopTimer(false);
                }
            }

            isInitialState = false;
        }

        /**
         * Returns to the stopped state at position 0 and restores the stored-length label.
         */
        void onPlaybackCompleted(MediaPlayer player) {
            setPlaying(false);
            mp.seekTo(0);
            mp.pause();
            startStopTimer(false);
        }

        /**
         * Cancels any running timer first so at most one ticks. When stopping, the label shows the
         * absolute value of source_message read as an integer plus one, so a stored 7 shows as
         * 0:08.
         */
        private void startStopTimer(boolean isStart) {
            if(subscription != null) {
                subscription.unsubscribe();
            }

            if(isStart) {
                subscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Long tick) -> onTimerTick(tick));
            } else {
                updateLabel(Math.abs(Integer.valueOf(mListItem.message.source_message)) + 1);
            }
        }

        /**
         * Remaining whole seconds by integer division: 9,500 ms total at position 3,200 ms gives
         * 6,300 / 1000 = 6, shown as 0:06.
         */
        void onTimerTick(Long tick) {
            updateLabel((mp.getDuration() - mp.getCurrentPosition()) / 1000);
        }

        private void setPlaying(boolean value) {
            isPlaying = value;
            playPause.setImageResource(isPlaying ? R.drawable.voicemail_pause : R.drawable.voicemail_play);
        }

        @Override
        public void bind(ListItem listItem) {
            super.bind(listItem);
            // reset returns the recycled player to its idle state, the only state in which
            // setDataSource is accepted, so the first tap after this bind can load the new
            // message.
            mp.reset();
            isInitialState = true;
            setPlaying(false);
            startStopTimer(false);
        }

        private void updateLabel(int seconds) {
            label.setText(String.format("0:%02d", seconds));
        }
    }

    /**
     * Creates the map view with the fragment's saved state. Without a GoogleMap the view is hidden
     * but keeps its space; otherwise the my-location button is turned off while the location layer
     * is on, Maps is initialized, and the view is added to the fragment's list of map views and
     * resumed so it renders.
     */
    private void setupMapView(MapView mapView) {
        mapView.onCreate(savedInstanceState);
        GoogleMap map = mapView.getMap();
        if(map == null) {
            mapView.setVisibility(View.INVISIBLE);
        } else {
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setMyLocationEnabled(true);
            MapsInitializer.initialize(mapView.getContext());
            chatFragment.getMapViews().add(mapView);
            mapView.onResume();
        }
    }

}
