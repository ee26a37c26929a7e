/*
 * Holds a localization key and its argument list for a push message.
 */
package com.fenvitix.messenger.modules.push.models;

import java.util.List;

public class PushLocParams {

    public String loc_key;
    public List<String> loc_args;
}
