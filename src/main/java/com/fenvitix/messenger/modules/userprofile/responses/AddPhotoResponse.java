package com.fenvitix.messenger.modules.userprofile.responses;

import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

public class AddPhotoResponse extends FuzdBaseResponse {

    public Integer id;

    public String photo_small;
}
