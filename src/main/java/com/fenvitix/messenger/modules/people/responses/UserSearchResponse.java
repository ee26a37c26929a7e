/*
 * Carries a people-search reply: paging figures, the overall match total in in_all, and one page
 * of short user records in result. UserSearchRequest rewrites result, count and in_all after it
 * drops blocked users, so the numbers a listener sees can be lower than the server's.
 */
package com.fenvitix.messenger.modules.people.responses;

import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;

import java.util.List;

public class UserSearchResponse extends FuzdBaseResponse {

    @Override
    public String toString() {
        return super.toString() + "; count: " + count;
    }

    public static class UserInfoShort {

        public Integer id;

        public String username;

        public String ava;

        public String small_ava;

        public String jabber_id;

        public Double distance_in_kilometers;

        public String distance;

        /**
         * 1 - online
         * 0 - offline
         */
        public Integer online;

        /**
         * 0 - female.
         * 1 - male.
         */
        public Integer is_male;

        /**
         * 1 - verified.
         * 0 - not verified.
         */
        public Integer email_verificated;

        public Integer is_highlight;
    }

    /**
     * Lowered by the number of blocked users removed from this page.
     */
    public int in_all;

    /**
     * Set to the size of the filtered result list once blocked users are removed.
     */
    public int count;

    public int on_page;

    public int offset;

    public List<UserInfoShort> result;
}
