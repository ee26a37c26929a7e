/*
 * Holds a translation reply as one public string, without base fields.
 */
package com.fenvitix.messenger.modules.chat.responses;

public class TranslateResponse {
    public String string;
}
