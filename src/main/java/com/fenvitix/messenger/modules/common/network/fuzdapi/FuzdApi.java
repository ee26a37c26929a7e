/*
 * Holds the absolute endpoint urls of the API as constants in nested classes that mirror the path,
 * for example User.Add.Friend for user/add/friend. Each constant is computed once, when its class
 * is first initialized, by prefixing the path with FuzdApiHelper.getBaseUrl(). A base url override
 * through the system property must therefore be set before that first use; later changes do not
 * reach urls that are already built.
 */
package com.fenvitix.messenger.modules.common.network.fuzdapi;

/**
 * URLs of the Fuzd API (absolute; built on {@link FuzdApiHelper#getBaseUrl()}).
 * URLs that get a path appended ("/{id}") do not end in "/".
 */
public class FuzdApi {

    /**
     * Plain concatenation with no separator added, so the base must end in "/". Base "B/" and path
     * "user/login" give "B/user/login", while base "B" would give "Buser/login".
     */
    private static String url(String path) {
        return FuzdApiHelper.getBaseUrl() + path;
    }

    /**
     * Each nested class is initialized on its own first use, so reading User.Login.URL builds only
     * that url, not the others.
     */
    public static class User {

        public static class Login {
            public static final String URL = url("user/login");
        }

        public static class FacebookLogin {
            public static final String URL = url("user/facebook_login");
        }

        public static class SignUp {
            public static final String URL = url("user/signup");
        }

        public static class ValidateEmail {
            public static final String URL = url("user/validate_email");
        }

        public static class PasswordRecovery {
            public static final String URL = url("user/password_recovery");
        }

        public static class Logout {
            public static final String URL = url("user/logout");
        }

        public static class UserInfo {
            public static final String URL = url("user/info");
        }

        /**
         * The url that UserInfoByJabberIdRequest posts to.
         */
        public static class UserInfoByJabberId {
            public static final String URL = url("user/info_by_jabber_id");
        }

        public static class Search {
            public static final String URL = url("user/search");
        }

        public static class Edit {
            public static final String URL = url("user/edit");
        }

        public static class ChangePassword {
            public static final String URL = url("user/change_password");
        }

        public static class SetToken {
            public static final String URL = url("user/set_token");
        }

        public static class UpdateGps {
            public static final String URL = url("user/update_gps");
        }

        public static class Get {
            public static class Blocks {
                public static final String URL = url("user/get/blocks");
            }
        }

        public static class Add {
            public static class Block {
                public static final String URL = url("user/add/block");
            }

            public static class Friend {
                public static final String URL = url("user/add/friend");
            }

            public static class Ava {
                public static final String URL = url("user/add/ava");
            }

            public static class Photo {
                public static final String URL = url("user/add/photo");
            }

            public static class Push {
                public static final String URL = url("user/add/push");
            }
        }

        public static class Remove {
            public static class Block {
                public static final String URL = url("user/remove/block");
            }

            public static class Friend {
                public static final String URL = url("user/remove/friend");
            }

            public static class Photo {
                public static final String URL = url("user/remove/photo");
            }

            /**
             * The trailing underscore is needed because Java forbids a nested class with the same
             * name as its enclosing class User.
             */
            public static class User_ {
                public static final String URL = url("user/remove/user");
            }
        }
    }

    public static class Api3 {
        public static class Push {
            public static class UnregisterToken {
                public static final String URL = url("api3/push/unregister_token");
            }
        }
    }

    public static class Messages {
        public static class SendFile {
            public static final String URL = url("messages/send_file");
        }
    }

    public static class Translate {
        /**
         * Two separate endpoints: translate takes the texts (TranslateRequest), and
         * translate/token issues the token (GetTranslateTokenRequest).
         */
        public static final String URL = url("translate");

        public static class Token {
            public static final String URL = url("translate/token");
        }
    }

    public static class Terms {
        public static final String URL = url("terms");
    }
}
