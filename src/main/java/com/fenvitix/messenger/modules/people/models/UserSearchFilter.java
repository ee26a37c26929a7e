/*
 * Holds the people-search criteria; null Integer fields and empty keywords mean no constraint,
 * because UserSearchRequest leaves them out of the request.
 */
package com.fenvitix.messenger.modules.people.models;

public class UserSearchFilter {
    public boolean newMembers;

    public boolean onlineOnly;

    public String keywords = "";
    public Integer gender;
    public Integer attracted;
    public Integer looking;

    public Integer ageFrom;
    public Integer ageTo;

    public int nearby;

    /**
     * Only keywords carry over, so every other criterion returns to its default of false, null or
     * zero.
     */
    public static UserSearchFilter newInstanceWithOldKeywords(UserSearchFilter oldFilter) {
        UserSearchFilter filter = new UserSearchFilter();
        filter.keywords = oldFilter.keywords;
        return filter;
    }
}
