/*
 * Wraps a push payload's custom section of user_id, from_id and push_id values.
 */
package com.fenvitix.messenger.modules.push.models;

public class PushUserInfo {

    public Custom custom;

    public class Custom{
        public Integer user_id;
        public Integer from_id;
        public Long push_id;
    }
}
