/*
 * Sends outgoing XMPP messages over the shared Smack connection and records each one in the local
 * database with a success flag. Text messages go through an optional translation step when the
 * sender's language code differs from the chat's target code; the translator token is fetched
 * first when none is stored. Every payload is a Smack Message holding several bodies, each tagged
 * with a DBMessage.BodyFields name, and every send passes through performSend, which reconnects if
 * needed. Text, photo and visit sends run on the RxJava io scheduler, while the language,
 * call-cancel, favorite and broadcast sends block the calling thread.
 */
package com.fenvitix.messenger.modules.common.jabber;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.base.helpers.Toasts;
import com.fenvitix.messenger.modules.chat.errors.ExpiredTranslateTokenError;
import com.fenvitix.messenger.modules.chat.requests.GetTranslateTokenRequest;
import com.fenvitix.messenger.modules.chat.requests.TranslateRequest;
import com.fenvitix.messenger.modules.chat.responses.GetTranslateTokenResponse;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.ContentUtils;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.requests.FuzdAddMessagePushRequest;
import com.fenvitix.messenger.modules.common.requests.SendFileRequest;
import com.fenvitix.messenger.modules.common.responses.SendFileResponse;
import com.fenvitix.messenger.modules.db.helpers.DBHelper;
import com.fenvitix.messenger.modules.db.models.DBChat;
import com.fenvitix.messenger.modules.db.models.DBMessage;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class JabberSendMessagesManager {

    private static JabberSendMessagesManager singleton;

    private JabberSendMessagesManager() {
    }

    /**
     * Lazily creates the single instance on first call; all state lives in other singletons, so
     * the instance itself holds no fields besides this reference.
     */
    public static JabberSendMessagesManager getInstance() {
        if(singleton == null) {
            singleton = new JabberSendMessagesManager();
        }
        return singleton;
    }

    /**
     * Entry point for text messages; an empty or null sourceMsg is ignored and nothing is saved.
     * If the target language matches the user's own, the text goes out untranslated; otherwise
     * translation runs first, and any failure along that path stores the message as unsuccessful
     * through saveAsUnsuccessful.
     */
    public void asyncSendMessage(DBChat chat, String sourceMsg, String toJabberId, Integer toId, UserInfoResponse.UserInfoFull toUser) {
        FLog.d(getClass().getSimpleName() + " DBChat chat:" + chat + " sourceMsg: " + sourceMsg + " toJabberId" + toJabberId + " toId " + toId);
        if(!TextUtils.isEmpty(sourceMsg)) {
            Action0 saveAsUnsuccessful = () -> {
                DBHelper.getInstance().parseAndSave(constructUnsuccessfulMessage(chat, sourceMsg, toJabberId), toId, false);
            };

            // The target code comes from the chat, with toUser passed alongside; resendMessage
            // passes a null toUser here.
            final String toCode = DBChat.getSafeLangCode(chat, toUser);
            if(getCurrentLang().equals(toCode)) {
                asyncSendMessage(chat, sourceMsg, toJabberId, toId, (String)null);
            } else {
                Action0 translateAction =
                        new JabberSendMessagesManagerLambda2(this, chat, sourceMsg, toJabberId, toId, toUser, saveAsUnsuccessful, toCode);
                // Without a stored translator token the translate action is deferred until a token
                // has been fetched, with the same failure callback for both steps.
                if(TextUtils.isEmpty(FuzdAccount.getTranslateToken())) {
                    requestTranslatorToken(translateAction, saveAsUnsuccessful);
                } else {
                    translateAction.call();
                }
            }
        }
    }

    /**
     * Asks the translation service to convert sourceMsg from the user's language to toCode; on
     * success the translated text is passed with the original to the private asyncSendMessage, so
     * both end up in the outgoing message.
     */
    void translateAndSend(DBChat chat, String sourceMsg, String toJabberId, Integer toId, UserInfoResponse.UserInfoFull toUser, Action0 onError, String toCode) {
        Application.getInstance().getMainRequestQueue().add(new TranslateRequest(
                (response) -> asyncSendMessage(chat, sourceMsg, toJabberId, toId, response.string),
                new JabberSendMessagesManagerLambda15(this, chat, sourceMsg, toJabberId, toId, toUser, onError),
                sourceMsg,
                getCurrentLang(),
                toCode));
    }

    void retryAsyncSendMessage(DBChat chat, String sourceMsg, String toJabberId, Integer toId, UserInfoResponse.UserInfoFull toUser) {
        asyncSendMessage(chat, sourceMsg, toJabberId, toId, toUser);
    }

    /**
     * An expired-token error triggers one fresh token request before the send is retried; any
     * other error calls onError directly.
     */
    void handleTranslateError(DBChat chat, String sourceMsg, String toJabberId, Integer toId, UserInfoResponse.UserInfoFull toUser, Action0 onError, VolleyError error) {
        if(error instanceof ExpiredTranslateTokenError) {
            requestTranslatorToken(
                    new JabberSendMessagesManagerLambda16(this, chat, sourceMsg, toJabberId, toId, toUser),
                    onError);
        } else {
            onError.call();
        }
    }

    /**
     * Used when the message never reaches performSend, so recipient, sender and chat type are set
     * here by hand for the stored record; no translation bodies are included.
     */
    @NonNull
    private Message constructUnsuccessfulMessage(DBChat chat, String sourceMsg, String toJabberId) {
        Message message = constructMessage(chat, sourceMsg, null);
        message.setTo(toJabberId);
        message.setFrom(FuzdAccount.getLoginResponse().getUserInfo().jabber_id);
        message.setType(Message.Type.chat);
        return message;
    }

    /**
     * The request gets the main queue and a callback that re-issues this same request, so retries
     * keep the original onComplete and onError.
     */
    private  void requestTranslatorToken(Action0 onComplete, Action0 onError) {

        Application.getInstance().getMainRequestQueue().add(new GetTranslateTokenRequest(
                new JabberSendMessagesManagerLambda3(this, onComplete),
                new JabberSendMessagesManagerLambda4(this, onError),
                Application.getInstance().getMainRequestQueue(),
                new JabberSendMessagesManagerLambda5(this, onComplete, onError)
        ));
    }

    void onTranslatorTokenError(Action0 onError, VolleyError error) {
        FLog.e(getClass().getSimpleName() + " critical error! " + error);
        onError.call();
    }

    /**
     * The token is stored before onComplete runs, so a translate action started from onComplete
     * finds it in FuzdAccount.
     */
    void onTranslatorTokenReceived(Action0 onComplete, GetTranslateTokenResponse response) {

        FLog.d(getClass().getSimpleName() + " new translateToken received");
        FuzdAccount.setTranslatorToken(response.result);
        onComplete.call();
    }

    void retryRequestTranslatorToken(Action0 onComplete, Action0 onError) {
        requestTranslatorToken(onComplete, onError);
    }

    /**
     * Moves the blocking send and save onto an io thread; the caller returns at once.
     */
    private void asyncSendMessage(DBChat chat, String sourceMsg, String toJabberId, Integer toId, String translatedMsg) {
        Observable.create(new JabberSendMessagesManagerLambda6(this, chat, sourceMsg, translatedMsg, toJabberId, toId))
        .subscribeOn(Schedulers.io())
        .subscribe();
    }

    /**
     * The push notification is sent only after a successful XMPP send, but the message is saved
     * either way with the outcome flag, so failed messages stay in the database for resendMessage.
     */
    void sendAndSave(DBChat chat, String sourceMsg, String translatedMsg, String toJabberId, Integer toId, Subscriber subscriber) {

        Message message = constructMessage(chat, sourceMsg, translatedMsg);

        Boolean successful = performSend(sourceMsg, toJabberId, message);

        if(successful) {
            sendPush(sourceMsg, toId, false);
        }
        DBHelper.getInstance().parseAndSave(message, toId, successful);
        subscriber.onCompleted();
    }

    /**
     * Smack's addBody takes a language tag first, so each field is carried as a separate body with
     * the field name in that slot. Texts are Base64-encoded; translation bodies are added only
     * when a translation exists, followed by the common FROM and TIME bodies and a CHAT marker.
     */
    @NonNull
    private Message constructMessage(DBChat chat, String sourceMsg, String translatedMsg) {
        Message message = new Message();
        message.addBody(DBMessage.BodyFields.SOURCE_MESSAGE.toString(), ContentUtils.base64Encode(sourceMsg));
        if(!TextUtils.isEmpty(translatedMsg)) {
            message.addBody(DBMessage.BodyFields.TRANSLATED_MESSAGE.toString(), ContentUtils.base64Encode(translatedMsg));
            // A null user is passed here, so the code comes from the chat alone.
            message.addBody(DBMessage.BodyFields.TO.toString(), DBChat.getSafeLangCode(chat, null));
            message.addBody(DBMessage.BodyFields.FROM.toString(), getCurrentLang());
        }
        addCommonBodies(message);
        message.addBody(DBMessage.BodyFields.CHAT.toString(), "1");
        return message;
    }

    /**
     * Returns false instead of throwing: any exception, including a failed reconnect, is caught
     * and turned into a false result. On failure the recipient is filled in if the message lacks
     * one, so the saved record still knows its target.
     */
    @NonNull
    private Boolean performSend(String debugMessage, String toJabberId, Message message) {
        Boolean successful = true;
        XMPPConnection connection = JabberMainManager.getInstance().getConnection();
        try {
            // A missing or unauthenticated connection triggers a blocking reconnect and login with
            // the stored user info, so this method must not run on the main thread. A null login
            // response aborts before that attempt.
            if(isNotConnected(connection)) {
                FLog.e(getClass().getSimpleName() + " Jabber not connected or authenticated!");
                LoginResponse loginResponse = FuzdAccount.getLoginResponse();
                if(loginResponse == null) {
                    throw new RuntimeException("LoginResponse is null!");
                }
                JabberMainManager.getInstance().blockingConnectAndLogin(loginResponse.getUserInfo());
                // reconnecting may have replaced the connection
                connection = JabberMainManager.getInstance().getConnection();
                if(isNotConnected(connection)) {
                    throw new RuntimeException("Jabber not connected or authenticated!");
                }
            }
            Chat chat = ChatManager.getInstanceFor(connection).createChat(toJabberId,null);
            chat.sendMessage(message);
            FLog.d(getClass().getSimpleName() + ": send message to " + toJabberId + " msg: " + debugMessage);
        } catch (Exception e) {
            e.printStackTrace();
            if(TextUtils.isEmpty(message.getTo())) message.setTo(toJabberId);
            successful = false;
        }
        // The sender is taken from the live connection when it is authenticated, otherwise from
        // the stored account's jabber id, so the stored record always carries a sender.
        message.setFrom(connection == null || !connection.isAuthenticated() ? FuzdAccount.getLoginResponse().getUserInfo().jabber_id : connection.getUser());
        return successful;
    }

    private boolean isNotConnected(XMPPConnection connection) {
        return connection == null || !connection.isAuthenticated();
    }

    /**
     * Every outgoing message carries the sender's language code and a send time in whole seconds;
     * for example, 1234567 ms becomes "1234", as the integer division drops the milliseconds.
     */
    private void addCommonBodies(Message message) {
        message.addBody(DBMessage.BodyFields.FROM.toString(), getCurrentLang());
        addTimeBodie(message, DBMessage.BodyFields.TIME.toString(), "" + new Date().getTime() / 1000);
    }

    private void addTimeBodie(Message message, String key, String body) {
        message.addBody(key, body);
    }

    /**
     * Reads the language code from the stored login response; every caller depends on the user
     * being logged in.
     */
    @NonNull
    private String getCurrentLang() {
        return FuzdAccount.getLoginResponse().getUserInfo().lang_code;
    }

    /**
     * localizationRequest is false when msg is the user's own text and true when it is a fixed key
     * such as "sent_photo_to_you". The last argument is a callback that repeats this push with the
     * same arguments.
     */
    private void sendPush(String msg, Integer toUserId, boolean localizationRequest) {
        RequestQueue requestQueue = Application.getInstance().getMainRequestQueue();

        requestQueue.add(new FuzdAddMessagePushRequest(
                msg,
                toUserId,
                localizationRequest,
                requestQueue,
                new JabberSendMessagesManagerLambda7(this, msg, toUserId, localizationRequest)));
    }

    void retrySendPush(String msg, Integer toUserId, boolean localizationRequest) {
        sendPush(msg, toUserId, localizationRequest);
    }

    /**
     * A photo record is resent synchronously on the caller's thread, while a text record is
     * dispatched asynchronously through the public path. The original record is deleted right
     * after dispatch, and the send path saves a new one.
     */
    public void resendMessage(DBMessage message) {
        if(!TextUtils.isEmpty(message.photo)) {
            sendPhoto(message.photo, message.to_jabber_id, message.to_id);
        } else {
            // A null chat_id becomes -1 so the query still runs; when no row matches, a null chat
            // is passed on.
            List<DBChat> chats = new Select().from(DBChat.class)
                    .where("id = ?", message.chat_id == null ? -1L : message.chat_id.longValue())
                    .execute();
            asyncSendMessage(chats.isEmpty() ? null : chats.get(0), message.source_message, message.to_jabber_id, message.to_id, (UserInfoResponse.UserInfoFull)null);
        }
        DBHelper.getInstance().deleteMessage(message);
    }

    public void sendLanguage(DBMessage question) {
        FLog.d(getClass().getSimpleName() + " send answer for " + question);
        sendLanguage(question.from_jabber_id);
    }

    /**
     * Replies with this user's language code in a SET_LANGUAGE body. The record is saved with a
     * null user id, since only the jabber id is known here.
     */
    private void sendLanguage(String jabberId) {
        FLog.d(getClass().getSimpleName() + " send answer for jabber id" + jabberId);
        Message msg = new Message();
        addCommonBodies(msg);
        msg.addBody(DBMessage.BodyFields.SET_LANGUAGE.toString(), getCurrentLang());
        Boolean successful = performSend("set lang", jabberId, msg);
        if(successful) {

        }
        DBHelper.getInstance().parseAndSave(msg, null, successful);
    }

    /**
     * Asks the peer for its language on an io thread; the request is saved with the given user id.
     */
    public void asyncGetLanguage(String jabber_id, Integer userId) {
        Observable.create(new JabberSendMessagesManagerLambda8(this, jabber_id, userId))
        .subscribeOn(Schedulers.io())
        .subscribe();
    }

    void sendGetLanguage(String jabberId, Integer userId, Subscriber subscriber) {
        Message msg = new Message();
        addCommonBodies(msg);
        msg.addBody(DBMessage.BodyFields.GET_LANGUAGE.toString(), "1");
        Boolean successful = performSend("get lang", jabberId, msg);
        if(successful) {

        }
        DBHelper.getInstance().parseAndSave(msg, userId, successful);
    }

    /**
     * Uploads the file over Volley; a network error shows a toast and saves nothing. The last
     * argument re-runs this upload with the same file and recipient.
     */
    public void uploadPhoto(File photoFile, String toJabberId, Integer toId) {
        RequestQueue requestQueue = Application.getInstance().getMainRequestQueue();
        requestQueue.add(new SendFileRequest(
                new JabberSendMessagesManagerLambda9(this, toJabberId, toId),
                (error) ->  {
                    Application context = Application.getInstance();
                    Toasts.safeShowLongToast(context, context.getString(R.string.please_check_network_connection));
                },
                photoFile,
                toId,
                requestQueue,
                () -> uploadPhoto(photoFile, toJabberId, toId)));
    }

    /**
     * The photo link is sent on an io thread because performSend may block while reconnecting.
     */
    void onFileUploaded(String toJabberId, Integer toId, SendFileResponse sendFileResponse) {
        Observable.create((subscriber) ->  {
                sendPhoto(sendFileResponse.url, toJabberId, toId);
                subscriber.onCompleted();
        })
        .subscribeOn(Schedulers.io())
        .subscribe();
    }

    /**
     * Sends the uploaded photo's URL, pushes a localized notice on success, and saves the message
     * with the outcome. This runs on the calling thread.
     */
    public void sendPhoto(String photoUrl, String toJabberId, Integer toId) {
        Message message = new Message();
        addCommonBodies(message);
        message.addBody(DBMessage.BodyFields.PHOTO.toString(), photoUrl);
        Boolean successful = performSend("send photo", toJabberId, message);
        if(successful) {
            sendPush("sent_photo_to_you", toId, true);
        }
        DBHelper.getInstance().parseAndSave(message, toId, successful);
    }

    /**
     * Answers the sender of dbMsg with a CALL_CONFIRM value of "0" and saves the reply with a null
     * user id.
     */
    public void sendCallCancelRequest(DBMessage dbMsg) {
        FLog.d(getClass().getSimpleName() + " send answer for " + dbMsg);
        Message msg = new Message();
        addCommonBodies(msg);
        msg.addBody(DBMessage.BodyFields.CALL_CONFIRM.toString(), "0");
        Boolean successful = performSend("call decline", dbMsg.from_jabber_id, msg);
        if(successful) {

        }
        DBHelper.getInstance().parseAndSave(msg, null, successful);
    }

    /**
     * Tells the user whether they are now a friend by sending is_friend as text; this message is
     * not saved locally, and the push is sent only on success.
     */
    public void sendFavoriteNotification(UserInfoResponse.UserInfoFull userInfo) {
        FLog.d(getClass().getSimpleName() + " send favorite notification for " + userInfo.id);
        Message msg = new Message();
        addCommonBodies(msg);
        msg.addBody(DBMessage.BodyFields.FAVORITES.toString(), "" + userInfo.is_friend);
        Boolean successful = performSend("favorite notification", userInfo.jabber_id, msg);
        if(successful) {
            sendPush("added_you_as_a_friend", userInfo.id, true);
        }
    }

    /**
     * Runs the visit notice on an io thread; like the favorite notice, it is never stored in the
     * database.
     */
    public void asyncSendVisit(String jabberId, Integer id) {
        Observable.create((subscriber) -> {
            sendVisit(jabberId, id);
            subscriber.onCompleted();
        })
        .subscribeOn(Schedulers.io())
        .subscribe();
    }

    private void sendVisit(String jabberId, Integer id) {
        FLog.d(getClass().getSimpleName() + " send visit notification for " + id);
        Message msg = new Message();
        addCommonBodies(msg);
        msg.addBody(DBMessage.BodyFields.VISIT.toString(), "1");
        Boolean successful = performSend("visit notification", jabberId, msg);
        if(successful) {

        }
    }

    /**
     * Sends the user's language to every stored chat that has a jabber id, one blocking send at a
     * time on the calling thread. Chats without an id are skipped and not counted.
     */
    public void sendLanguageBroadcast() {
        FLog.d(getClass().getSimpleName() + " send language broadcast");
        List<DBChat> allChats = new Select().from(DBChat.class).execute();
        int count = 0;
        for(DBChat chat : allChats) {
            if(!TextUtils.isEmpty(chat.jabber_id)) {
                sendLanguage(chat.jabber_id);
                count++;
            }
        }
        FLog.d(getClass().getSimpleName() + " sent language broadcast count: " + count);
    }

}
