/*
 * Extends FuzdBaseResponse with three public fields: Integer from and id, String url.
 */
package com.fenvitix.messenger.modules.common.responses;

import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

public class SendFileResponse extends FuzdBaseResponse
{
    public Integer from;
    public String url;
    public Integer id;
}
