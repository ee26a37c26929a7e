/*
 * Declares what one profile property supplies: a label resource id, its value on a UserInfoFull as
 * text or resource id, whether to show it, its value pairs, and a way to save a chosen index.
 */
package com.fenvitix.messenger.modules.userprofile.viewholders;

import android.support.v4.util.Pair;

import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import java.util.List;

public interface FuzdParserHelperEnumInterface {
    Integer getLabelResId();
    String getStringFrom(UserInfoResponse.UserInfoFull from);
    void saveTo(UserInfoResponse.UserInfoFull to, Integer index);
    List<Pair<Integer, Integer>> getAllValueResIdPairs();
    /**
     * PropertyViewHolder treats null or zero here as no resource and shows getStringFrom instead.
     */
    Integer getResId(UserInfoResponse.UserInfoFull from);
    Boolean getVisible(UserInfoResponse.UserInfoFull from);
}
