package com.fenvitix.messenger.modules.userprofile.responses;

import com.fenvitix.messenger.modules.common.helpers.TypeHelper;
import com.fenvitix.messenger.modules.common.network.responses.FuzdBaseResponse;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse;

import java.util.Arrays;
import java.util.List;

public class UserInfoResponse extends FuzdBaseResponse {

    public List<UserInfoFull> result;

    public UserInfoFull getUserInfo() {
        return result.get(0);
    }

    public static class UserInfoFull {

        public Integer id;

        public String username;

        public String email;

        public String jabber_id;

        public String lang_code;

        public Integer language_id;

        public String language;

        public Integer age;

        public String about;

        /**
         * bitmask: 1 - chat, 2 - dates, 4 - networking, 8 - language learning
         */
        public Integer looking;

        public String location_city;

        public String location_country;

        public String ava;

        public String small_ava;

        /**
         * 1 - online
         * 0 - offline
         */
        public Integer online;

        public Integer is_friend;

        public Integer is_blocked;

        /**
         * 1 - man, 0 - woman
         */
        public Integer is_male;

        /**
         * 0 - men, 1 - women, 2 - both
         */
        public Integer like;

        public Integer body_id;

        public Integer ethnicity_id;

        public String userheight;

        public String userweight;

        /**
         * photos[0] is the avatar
         */
        public List<Photo> photos;

        public List<UserInfoFull> friends;

        public List<UserSearchResponse.UserInfoShort> blocked_list;

        public UserInfoFull() {
        }

        public boolean isOnline() {
            return TypeHelper.intToBool(online);
        }

        public boolean blockedListIsEmpty() {
            return blocked_list == null || blocked_list.isEmpty();
        }

        private Object[] values() {
            return new Object[]{id, username, email, jabber_id, lang_code, language_id, language, age,
                    about, looking, location_city, location_country, ava, small_ava, online,
                    is_friend, is_blocked, is_male, like, body_id, ethnicity_id, userheight,
                    userweight, photos, friends};
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            return Arrays.equals(values(), ((UserInfoFull) o).values());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(values());
        }

        public static class Photo {

            public Integer id;

            public String photo;

            // client-side flags (not sent by the server)
            public boolean hacky_is_holder;

            public boolean hacky_is_ava;

            public Photo() {
            }

            public boolean isApproval() {
                return photo != null && photo.contains("approval");
            }

            public boolean isRejected() {
                return photo != null && photo.contains("rejected");
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                Photo other = (Photo) o;
                return hacky_is_holder == other.hacky_is_holder
                        && hacky_is_ava == other.hacky_is_ava
                        && Arrays.equals(new Object[]{id, photo}, new Object[]{other.id, other.photo});
            }

            @Override
            public int hashCode() {
                return Arrays.hashCode(new Object[]{id, photo, hacky_is_holder, hacky_is_ava});
            }
        }
    }
}
