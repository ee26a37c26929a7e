/*
 * Holds one user row for ActiveAndroid persistence: each @Column field maps to a table column, and
 * isOnline reads the integer online flag as a boolean.
 */
package com.fenvitix.messenger.modules.db.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fenvitix.messenger.modules.common.helpers.TypeHelper;

import java.util.Date;

public class DBUser extends Model {

    @Column
    public String jabber_id;

    @Column
    public Integer user_id;

    @Column
    public String username;

    @Column
    public String ava;

    @Column
    public String small_ava;

    @Column
    public String fullUserInfo;

    @Column
    public Integer online;

    @Column
    public Date updateTime;

    public DBUser() {
        super();
    }

    /**
     * Converts the stored boxed Integer through TypeHelper.intToBool rather than exposing the raw
     * column value.
     */
    public boolean isOnline() {
        return TypeHelper.intToBool(online);
    }

    @Override
    public String toString() {
        // Prints only the three identifying fields; avatars, full info, online state and update
        // time are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("Jabber_id ").append(jabber_id);
        sb.append(" user_id ").append(user_id);
        sb.append(" username ").append(username);
        sb.append("]");
        return sb.toString();
    }
}
