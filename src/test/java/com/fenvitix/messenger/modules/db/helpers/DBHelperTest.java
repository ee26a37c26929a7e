/*
 * Checks that DBHelper.parseAndSave drops repeated stanzas per signed-in account: one chat message
 * is saved once while signed in as ann and twice while signed in as dan on the same device.
 * messagesOfChat finds the single chat stored for a pair of jabber ids and lists its messages, so
 * each account's copy is counted apart.
 */
package com.fenvitix.messenger.modules.db.helpers;

import com.activeandroid.query.Select;
import com.fenvitix.messenger.modules.db.models.DBChat;
import com.fenvitix.messenger.modules.db.models.DBMessage;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;
import com.fenvitix.messenger.testsupport.XmppStandIn;

import org.jivesoftware.smack.packet.Message;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import fuzd.standin.FuzdServer;

import static org.junit.Assert.assertEquals;

/** The stored messages of the signed-in user, when two accounts of one device write to each other. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * Starts both servers once for the class; the test calls ApiStandIn.start again to obtain the
     * server handle.
     */
    @BeforeClass
    public static void startServers() {
        ApiStandIn.start();
        XmppStandIn.start();
    }

    /** A stanza id stored in one account's chats is no duplicate for the other's; a repeat in the same account is. */
    @Test
    public void duplicatesAreDroppedPerSignedInUser() {
        FuzdServer server = ApiStandIn.start();
        // Base-36 nanoTime gives a short tag unique per run.
        String tag = "db" + Long.toString(System.nanoTime(), 36);
        FuzdServer.User ann = server.createUser(tag + "a@example.com", "secret", tag + "ann", 0, 30, 1);
        FuzdServer.User dan = server.createUser(tag + "d@example.com", "secret", tag + "dan", 1, 30, 1);
        // The same Message object, from ann to dan, is saved all three times.
        Message message = new Message(dan.jabber_id, Message.Type.chat);
        message.setFrom(ann.jabber_id);
        message.addBody("CHAT", "1");
        // SOURCE_MESSAGE is given already Base64 encoded, matching the body layout the app
        // exchanges.
        message.addBody("SOURCE_MESSAGE", "SGkgRGFu");
        message.addBody("FROM", "en");
        message.addBody("TIME", String.valueOf(System.currentTimeMillis() / 1000));

        // Saved while ann is signed in, so it is stored under ann's own jabber id.
        TestSession.signIn(ann.email, "secret");
        DBHelper.getInstance().parseAndSave(message, dan.id, true);
        TestSession.signIn(dan.email, "secret");
        DBHelper.getInstance().parseAndSave(message, dan.id, true);
        // A repeat in dan's account, which must be dropped.
        DBHelper.getInstance().parseAndSave(message, dan.id, true);

        // One message in each account's chat: the copy under ann is no duplicate for dan, the
        // repeat under dan is.
        assertEquals(1, messagesOfChat(ann.jabber_id, dan.jabber_id).size());
        assertEquals(1, messagesOfChat(dan.jabber_id, ann.jabber_id).size());
    }

    /**
     * Asserts exactly one chat exists for the pair, keyed by the signed-in user's jabber id and
     * the peer's, then loads that chat's messages.
     */
    private static List<DBMessage> messagesOfChat(String ownJabberId, String peerJabberId) {
        List<DBChat> chats = new Select().from(DBChat.class)
                .where("current_jabber_id = ? and jabber_id = ?", ownJabberId, peerJabberId).execute();
        assertEquals(1, chats.size());
        return new Select().from(DBMessage.class).where("chat_id = ?", chats.get(0).getId()).execute();
    }
}
