package com.fenvitix.messenger.modules.userprofile.responses;

import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

public class BlockResponse extends FuzdBaseResponse {
}
