package com.fenvitix.messenger.modules.db.models;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fenvitix.messenger.modules.common.helpers.LanguageHelper;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

public class DBChat extends Model {

    @Column
    public String jabber_id;

    @Column
    public String current_jabber_id;

    @Column
    public String language_code;

    @Column
    public DBUser user;

    public DBChat() {
        super();
    }

    /**
     * Language to translate into for this chat: the chat's code, else the user's, else the default
     */
    public static String getSafeLangCode(DBChat chat, UserInfoResponse.UserInfoFull toUser) {
        if (chat != null && !TextUtils.isEmpty(chat.language_code)) {
            return chat.language_code;
        }
        if (toUser != null && !TextUtils.isEmpty(toUser.lang_code)) {
            return toUser.lang_code;
        }
        return LanguageHelper.DEFAULT_LANG_CODE;
    }

    @Override
    public String toString() {
        return "DBChat{jabber_id='" + jabber_id + "', language_code='" + language_code + "', user=" + user + "}";
    }
}
