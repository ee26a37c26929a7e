/*
 * Common shape of server replies: a numeric code, a text and an optional response mark.
 */
package com.fenvitix.messenger.modules.common.network.responses;

public class FuzdBaseResponse {

    public int code;
    public String text;
    public Integer fuzd_response_mark;

    public String toString() {
        return this.getClass().getSimpleName() + " code: " + this.code + ";  text: " + this.text;
    }
}
