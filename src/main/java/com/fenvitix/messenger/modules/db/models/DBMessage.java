/*
 * Persists one chat message as an ActiveAndroid model row, with one column per public field.
 * Values taken from a message body are routed through the BodyFields enum: parseBody matches a
 * field name to an enum constant and runs that constant's saver lambda, which sets the matching
 * column. The is* helpers classify a message by which body column holds text. The static Func1
 * predicates and the comparator let callers filter and sort message lists. equals and hashCode
 * combine the base Model's equality with the message id, both jabber ids, time and successful.
 */
package com.fenvitix.messenger.modules.db.models;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.common.helpers.Base64Helper;

import java.util.Comparator;
import java.util.Date;

import rx.functions.Action2;
import rx.functions.Func1;

public class DBMessage extends Model {

    @Column
    public String message_id;
    @Column
    public Boolean successful;
    @Column
    public String from_jabber_id;
    @Column
    public String to_jabber_id;
    @Column
    public Integer from_id;
    @Column
    public Integer to_id;
    @Column
    public String type;
    @Column
    public String translated_message;
    @Column
    public String source_message;
    @Column
    public Date time;
    /**
     * Holds the TIME1 body value exactly as received, while time holds the parsed TIME value.
     */
    @Column
    public String time1;
    @Column
    public String from_lang;
    @Column
    public String to_lang;
    /**
     * The comparator reads this without a null check, so it must be set on every message that gets
     * sorted.
     */
    @Column
    public Date audit_time_inserted;
    @Column
    public Long chat_id;
    /**
     * isRead treats null and 0 as read, and any other value as unread.
     */
    @Column
    public Integer is_unread;
    @Column
    public String chat;
    @Column
    public String location;
    @Column
    public String location_latitude;
    @Column
    public String location_longitude;
    @Column
    public String visit;
    @Column
    public String size;

    @Column
    public String thread;
    //<editor-fold desc="Message Body Fields">
    /**
     * Fields filled from the message body by parseBody
     */
    @Column
    public String change_language;
    @Column
    public String get_language;
    @Column
    public String set_language;
    @Column
    public String voicemail;
    @Column
    public String gift;
    @Column
    public String sticker;
    @Column
    public String emoji;
    @Column
    public String photo;
    @Column
    public String video;
    @Column
    public String avatarApproved;
    @Column
    public String avatarRejected;
    @Column
    public String like;

    @Column
    public String online_alert;
    @Column
    public String favorite;
    @Column
    public String callRequest;
    @Column
    public String callMissing;
    @Column
    public String callDecline;
    @Column
    public String callBusy;
    @Column
    public String callConfirm;
    //</editor-fold>

    /* ===========================================================================================*/
//<editor-fold desc="==== Helper functions for work with Messages ======================">
    public boolean isGift() {
        // This and the helpers below use TextUtils.isEmpty, so both null and "" mean the field is
        // absent.
        return !TextUtils.isEmpty(gift);
    }

    public boolean isChat() {
        return !TextUtils.isEmpty(chat);
    }

    public boolean isPhoto() {
        return !TextUtils.isEmpty(photo);
    }

    public boolean isEmoji() {
        return !TextUtils.isEmpty(emoji);
    }

    public boolean isVideo() {
        return !TextUtils.isEmpty(video);
    }

    public boolean isVoiceMail() {
        return !TextUtils.isEmpty(voicemail);
    }

    /**
     * Location is detected from location_latitude only; the location and location_longitude
     * columns are not checked.
     */
    public boolean isLocation() {
        return !TextUtils.isEmpty(location_latitude);
    }

    public boolean isAvatarApproved() {
        return !TextUtils.isEmpty(avatarApproved);
    }

    public boolean isAvatarRejected() {
        return !TextUtils.isEmpty(avatarRejected);
    }

    public boolean isSticker() {
        return !TextUtils.isEmpty(sticker);
    }

    /**
     * Unlike the other helpers this is a null check only, so an empty string still counts as a
     * call request.
     */
    public boolean isCallRequest() {
        return callRequest != null;
    }

    //</editor-fold>

    /**
     * Enum for rows stored in message body
     */
    public enum BodyFields {
        /**
         * parseBody matches on the constant names themselves (such as LANGUADGE or
         * AVATAR_APROOVED), so renaming a constant changes which body field names are accepted.
         * Only the two message texts go through Base64Helper.decode; every other value is stored
         * as given.
         */
        TRANSLATED_MESSAGE((msg, message) -> message.translated_message = Base64Helper.decode(msg)),
        SOURCE_MESSAGE((msg, message) -> message.source_message = Base64Helper.decode(msg)),
        /**
         * The value is read as decimal seconds and converted to milliseconds, e.g. "1.5" becomes
         * 1500 ms. Non-numeric text makes Double.valueOf throw.
         */
        TIME((msg, message) -> message.time = new Date(((long) (Double.valueOf(msg) * 1000)))),
        TIME1((msg, message) -> message.time1 = msg),
        CHAT((msg, message) -> message.chat = msg),
        TO((msg, message) -> message.to_lang = msg),
        FROM((msg, message) -> message.from_lang = msg),
        SET_LANGUAGE((msg, message) -> message.set_language = msg),
        GET_LANGUAGE((msg, message) -> message.get_language = msg),
        LANGUADGE((msg, message) -> message.change_language = msg),
        VOICEMAIL((msg, message) -> message.voicemail = msg),
        LOCATION((msg, message) -> message.location = msg),
        LOCATION_LATITUDE((msg, message) -> message.location_latitude = msg),
        LOCATION_LONGITUDE((msg, message) -> message.location_longitude = msg),
        GIFT((msg, message) -> message.gift = msg),
        STICKER((msg, message) -> message.sticker = msg),
        EMOJI((msg, message) -> message.emoji = msg),
        PHOTO((msg, message) -> message.photo = msg),
        VIDEO((msg, message) -> message.video = msg),
        AVATAR_APROOVED((msg, message) -> message.avatarApproved = msg),
        AVATAR_REJECTED((msg, message) -> message.avatarRejected = msg),
        VISIT((msg, message) -> message.visit = msg),
        SIZE((msg, message) -> message.size = msg),
        CALL_REQUEST((msg, message) -> message.callRequest = msg),
        CALL_MISSING((msg, message) -> message.callMissing = msg),
        CALL_DECLINE((msg, message) -> message.callDecline = msg),
        CALL_BUSY((msg, message) -> message.callBusy = msg),
        CALL_CONFIRM((msg, message) -> message.callConfirm = msg),
        FAVORITES((msg, message) -> message.favorite = msg),
        ALERT((msg, message) -> message.online_alert = msg),
        LIKES((msg, message) -> message.like = msg);

        //====Little Magic. Just Save Fields=====
        public Action2<String, DBMessage> saver;

        /**
         * Each constant passes in its own lambda, which takes the raw body value and the target
         * message.
         */
        BodyFields(Action2<String, DBMessage> saver) {
            this.saver = saver;
        }
    }

    public enum Types {
        /**
         * Only ERROR is compared against, in isError.
         */
        CHAT, ERROR
    }

    /**
     * Scans the constants in order and stops at the first exact, case-sensitive name match. It
     * runs that constant's saver on dbmsg and returns the constant. If no name matches, it returns
     * null and leaves dbmsg untouched.
     */
    public static BodyFields parseBody(String field, String body, DBMessage dbmsg) {
        for (BodyFields next : BodyFields.values()) {
            if (next.toString().equals(field)) {
                next.saver.call(body, dbmsg);
                return next;
            }
        }

        return null;
    }

    /**
     * Orders messages by insertion time, then by id
     */
    public static Comparator<DBMessage> comparator = (lhs, rhs) -> {
        // A null audit_time_inserted on either side throws here.
        int f = lhs.audit_time_inserted.compareTo(rhs.audit_time_inserted);
        if (f == 0) {
            // The id difference breaks ties between messages inserted at the same time, e.g. ids 5
            // and 9 give -4, so id 5 sorts first.
            return (int) (lhs.getId() - rhs.getId());
        }
        return f;
    };

    //<editor-fold desc="===== Some syntax sugar =================================================">
    public static Func1<DBMessage, Boolean> isVisibleChatMessageFunc = dbMessage ->
            (dbMessage.isChat() || dbMessage.isGift() || dbMessage.isEmoji() || dbMessage.isPhoto()
                    || dbMessage.isVideo() || dbMessage.isVoiceMail() || dbMessage.isLocation()
                    || dbMessage.isSticker()) && !dbMessage.isError();

    /**
     * Returns true only when translated_message is neither null nor empty.
     */
    public static Func1<DBMessage, Boolean> isHaveTranslation =
            dbMessage -> !TextUtils.isEmpty(dbMessage.translated_message);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base Model must also consider the two objects equal before any column is compared.
        if (!super.equals(o)) return false;

        DBMessage dbMessage = (DBMessage) o;

        if (message_id != null ? !message_id.equals(dbMessage.message_id) : dbMessage.message_id != null)
            return false;
        if (from_jabber_id != null ? !from_jabber_id.equals(dbMessage.from_jabber_id) : dbMessage.from_jabber_id != null)
            return false;
        if (to_jabber_id != null ? !to_jabber_id.equals(dbMessage.to_jabber_id) : dbMessage.to_jabber_id != null)
            return false;
        if (time != null ? !time.equals(dbMessage.time) : dbMessage.time != null) return false;
        // A null successful matches only another null.
        return !(successful != null ? !successful.equals(dbMessage.successful) : dbMessage.successful != null);}

    @Override
    public int hashCode() {
        // Starts from the base Model hash, then folds in the same five fields equals compares,
        // each multiplied by 31, so equal objects get equal hashes.
        int result = super.hashCode();
        result = 31 * result + (message_id != null ? message_id.hashCode() : 0);
        result = 31 * result + (from_jabber_id != null ? from_jabber_id.hashCode() : 0);
        result = 31 * result + (to_jabber_id != null ? to_jabber_id.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (successful != null ? successful.hashCode() : 0);
        return result;
    }

    public boolean isRead() {
        // A missing flag counts as read, so only a stored non-zero value marks a message unread.
        return null == is_unread || 0 == is_unread;
    }

    @Override
    public String toString() {
        return "DBMessage{" +
                "message_id='" + message_id + '\'' +
                ", successful=" + successful +
                ", from_jabber_id='" + from_jabber_id + '\'' +
                ", to_jabber_id='" + to_jabber_id + '\'' +
                ", from_id=" + from_id +
                ", to_id=" + to_id +
                '}';
    }
    //</editor-fold>

    /* ===========================================================================================*/
//<editor-fold desc="=== Message state helpers ===================================================">
    public boolean isError() {
        // The comparison ignores case, e.g. "error" counts as ERROR. A null type throws here, and
        // isVisibleChatMessageFunc reaches this check whenever one of its content helpers returns
        // true.
        return type.toUpperCase().equals(Types.ERROR.toString());
    }

    public boolean isFromCurrentUser() {
        // Needs a non-null from_jabber_id and an available login response, because it compares the
        // sender with the logged-in user's jabber id.
        return from_jabber_id.equals(FuzdAccount.getLoginResponse().getUserInfo().jabber_id);
    }
//</editor-fold>
}
