/*
 * Groups string constants under the nested Languages class, where each constant's value equals its
 * own name, so the keys stay readable wherever they are stored or logged.
 */
package com.fenvitix.messenger.modules.common.jabber;

/**
 * Incapsulates XMPP stuff
 */

public class JabberApi {

    public static class Languages {
        public static final String TRANSLATED_MESSAGE = "TRANSLATED_MESSAGE";
        public static final String SOURCE_MESSAGE = "SOURCE_MESSAGE";

        public static final String TIME = "TIME";
        public static final String TIME1 = "TIME1";

        public static final String FROM = "FROM";
        public static final String TO = "TO";
    }

}
