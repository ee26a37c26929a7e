package com.fenvitix.messenger.modules.db.helpers;

import com.activeandroid.query.Select;
import com.android.volley.RequestQueue;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.chat.requests.UserInfoByJabberIdRequest;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.NotificationHelper;
import com.fenvitix.messenger.modules.common.jabber.JabberSendMessagesManager;
import com.fenvitix.messenger.modules.db.models.DBChat;
import com.fenvitix.messenger.modules.db.models.DBMessage;
import com.fenvitix.messenger.modules.db.models.DBUser;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.google.gson.Gson;

import org.jivesoftware.smack.packet.Message;
import org.jxmpp.util.XmppStringUtils;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Stores XMPP messages, chats and users in the local database and announces the changes as streams
 */
public class DBHelper {
    private static DBHelper instance;

    private final SerializedSubject<DBMessage, DBMessage> mNewMessages = PublishSubject.<DBMessage>create().toSerialized();
    private final SerializedSubject<DBMessage, DBMessage> mRemovedMessages = PublishSubject.<DBMessage>create().toSerialized();
    private final SerializedSubject<DBChat, DBChat> mUpdatedChats = PublishSubject.<DBChat>create().toSerialized();
    private final SerializedSubject<DBMessage, DBMessage> mAvatarStatus = PublishSubject.<DBMessage>create().toSerialized();
    private final BehaviorSubject<Integer> mUnreadCount = BehaviorSubject.create(0);

    private DBHelper() {
    }

    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    public Observable<DBMessage> getNewMessagesObs() {
        return mNewMessages.asObservable();
    }

    public Observable<DBMessage> getRemovedMessagesObs() {
        return mRemovedMessages.asObservable();
    }

    public Observable<DBChat> getUpdatedChatsObs() {
        return mUpdatedChats.asObservable();
    }

    public Observable<DBMessage> getAvatarStatusObs() {
        return mAvatarStatus.asObservable();
    }

    /**
     * Number of unread incoming chat messages of the current user, then each change of it
     */
    public Observable<Integer> getUnreadMessagesCount() {
        updateUnreadCount();
        return mUnreadCount.asObservable();
    }

    /**
     * Stores a sent or received stanza as a DBMessage of the chat with the peer, then handles what it asks for
     */
    public synchronized void parseAndSave(Message message, Integer toId, boolean successful) {
        String ownJabberId = getOwnJabberId();
        if (ownJabberId == null) {
            FLog.w(getClass().getSimpleName() + " parseAndSave: no logged in user, message dropped");
            return;
        }
        String messageId = message.getStanzaId();
        if (messageId != null && isStored(ownJabberId, messageId)) {
            FLog.d(getClass().getSimpleName() + " parseAndSave: duplicate " + messageId + " dropped");
            return;
        }

        DBMessage dbMessage = new DBMessage();
        dbMessage.message_id = messageId;
        dbMessage.type = message.getType().toString();
        dbMessage.from_jabber_id = bareJid(message.getFrom());
        dbMessage.to_jabber_id = bareJid(message.getTo());
        dbMessage.thread = message.getThread();
        dbMessage.to_id = toId;
        dbMessage.successful = successful;
        dbMessage.audit_time_inserted = new Date();
        for (Message.Body body : message.getBodies()) {
            DBMessage.parseBody(body.getLanguage(), body.getMessage(), dbMessage);
        }
        boolean incoming = !ownJabberId.equals(dbMessage.from_jabber_id);
        dbMessage.is_unread = incoming && DBMessage.isVisibleChatMessageFunc.call(dbMessage) ? 1 : 0;

        String peerJabberId = incoming ? dbMessage.from_jabber_id : dbMessage.to_jabber_id;
        DBChat chat = findChat(ownJabberId, peerJabberId);
        if (chat == null) {
            chat = new DBChat();
            chat.current_jabber_id = ownJabberId;
            chat.jabber_id = peerJabberId;
            chat.user = findUser(peerJabberId);
            if (chat.user == null) {
                requestUser(peerJabberId);
            }
        }
        if (incoming && dbMessage.set_language != null) {
            chat.language_code = dbMessage.set_language;
        }
        chat.save();
        dbMessage.chat_id = chat.getId();
        mUpdatedChats.onNext(chat);

        dbMessage.save();
        mNewMessages.onNext(dbMessage);
        updateUnreadCount();

        if (incoming && !dbMessage.isError()) {
            handleRequests(dbMessage);
        }
    }

    private void handleRequests(DBMessage dbMessage) {
        if (dbMessage.get_language != null) {
            runInBackground(() -> JabberSendMessagesManager.getInstance().sendLanguage(dbMessage));
        }
        if (dbMessage.isAvatarApproved() || dbMessage.isAvatarRejected()) {
            NotificationHelper.showAvatarNotification(dbMessage);
            mAvatarStatus.onNext(dbMessage);
        }
        if (dbMessage.isCallRequest()) {
            runInBackground(() -> JabberSendMessagesManager.getInstance().sendCallCancelRequest(dbMessage));
        }
    }

    /**
     * Asks the server for the user of an unknown peer; the answer is kept and attached to the chat
     */
    private void requestUser(String jabberId) {
        RequestQueue queue = Application.getInstance().getMainRequestQueue();
        queue.add(new UserInfoByJabberIdRequest(jabberId, response -> saveUser(response.user),
                error -> FLog.e(getClass().getSimpleName() + " no user for " + jabberId + ": " + error),
                queue, () -> requestUser(jabberId)));
    }

    private void runInBackground(Runnable action) {
        Observable.create(subscriber -> {
            action.run();
            subscriber.onCompleted();
        })
        .subscribeOn(Schedulers.io())
        .subscribe(o -> { }, e -> FLog.e(getClass().getSimpleName() + " error in answer: " + e));
    }

    public synchronized void deleteMessage(DBMessage message) {
        message.delete();
        mRemovedMessages.onNext(message);
        updateUnreadCount();
    }

    public synchronized void readMessage(DBMessage message) {
        message.is_unread = 0;
        message.save();
        updateUnreadCount();
    }

    /**
     * Removes the chat; with {@code withMessages} its messages go too
     */
    public synchronized void deleteChat(DBChat chat, boolean withMessages) {
        if (withMessages) {
            List<DBMessage> messages = new Select().from(DBMessage.class).where("chat_id = ?", chat.getId()).execute();
            for (DBMessage message : messages) {
                message.delete();
                mRemovedMessages.onNext(message);
            }
        }
        chat.delete();
        mUpdatedChats.onNext(chat);
        updateUnreadCount();
    }

    /**
     * Keeps the users of a user info answer as DBUsers and attaches them to their chats
     */
    public synchronized void handleUserInfoResponse(UserInfoResponse response) {
        for (UserInfoResponse.UserInfoFull userInfo : response.result) {
            saveUser(userInfo);
        }
    }

    /**
     * Keeps a user as a DBUser and attaches it to the current user's chat with them
     */
    private synchronized void saveUser(UserInfoResponse.UserInfoFull userInfo) {
        String jabberId = bareJid(userInfo.jabber_id);
        if (jabberId != null) {
            DBUser user = findUser(jabberId);
            if (user == null) {
                user = new DBUser();
            }
            user.jabber_id = jabberId;
            user.user_id = userInfo.id;
            user.username = userInfo.username;
            user.ava = userInfo.ava;
            user.small_ava = userInfo.small_ava;
            user.online = userInfo.online;
            user.fullUserInfo = new Gson().toJson(userInfo);
            user.updateTime = new Date();
            user.save();

            String ownJabberId = getOwnJabberId();
            if (ownJabberId != null) {
                DBChat chat = findChat(ownJabberId, jabberId);
                if (chat != null) {
                    chat.user = user;
                    chat.save();
                    mUpdatedChats.onNext(chat);
                }
            }
        }
    }

    private void updateUnreadCount() {
        String ownJabberId = getOwnJabberId();
        int count = ownJabberId == null ? 0 : new Select().from(DBMessage.class)
                .where("is_unread = 1 and to_jabber_id = ?", ownJabberId).execute().size();
        mUnreadCount.onNext(count);
    }

    /**
     * Whether a message of this id is stored in the chats of the given user (other accounts keep their own copies)
     */
    private boolean isStored(String ownJabberId, String messageId) {
        List<DBMessage> messages = new Select().from(DBMessage.class).where("message_id = ?", messageId).execute();
        for (DBMessage stored : messages) {
            if (!new Select().from(DBChat.class).where("Id = ? and current_jabber_id = ?", stored.chat_id, ownJabberId).execute().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private DBChat findChat(String ownJabberId, String jabberId) {
        List<DBChat> chats = new Select().from(DBChat.class)
                .where("current_jabber_id = ? and jabber_id = ?", ownJabberId, jabberId).execute();
        return chats.isEmpty() ? null : chats.get(0);
    }

    private DBUser findUser(String jabberId) {
        List<DBUser> users = new Select().from(DBUser.class).where("jabber_id = ?", jabberId).execute();
        return users.isEmpty() ? null : users.get(0);
    }

    private static String getOwnJabberId() {
        LoginResponse loginResponse = FuzdAccount.getLoginResponse();
        return loginResponse == null ? null : bareJid(loginResponse.getUserInfo().jabber_id);
    }

    private static String bareJid(String jid) {
        return jid == null ? null : XmppStringUtils.parseBareJid(jid);
    }
}
