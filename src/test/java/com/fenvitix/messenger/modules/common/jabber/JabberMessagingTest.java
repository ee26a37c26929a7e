/*
 * Exercises the app's XMPP messaging end to end. The test signs in as one user, opens a second
 * Smack connection as a peer, and watches both the peer's inbox and the DBHelper streams through
 * blocking queues. Message bodies travel as named body elements: SOURCE_MESSAGE in Base64, CHAT,
 * FROM, TIME and the language keys. The Before method must run before each test because it creates
 * fresh users, subscribes the queues and logs the peer in; the After method releases the
 * subscriptions and the static sign-in so the next test starts signed out.
 */
package com.fenvitix.messenger.modules.common.jabber;

import android.util.Base64;

import com.activeandroid.query.Select;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.db.helpers.DBHelper;
import com.fenvitix.messenger.modules.db.models.DBChat;
import com.fenvitix.messenger.modules.db.models.DBMessage;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;
import com.fenvitix.messenger.testsupport.XmppStandIn;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import fuzd.standin.FuzdServer;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JabberMessagingTest {
    /**
     * Filled by the DBHelper observables subscribed in setup; tests poll them with timeouts to
     * wait for saves and deletions that happen asynchronously.
     */
    private final BlockingQueue<DBMessage> newMessages = new LinkedBlockingQueue<>();
    private final BlockingQueue<DBMessage> removedMessages = new LinkedBlockingQueue<>();
    private final BlockingQueue<DBChat> updatedChats = new LinkedBlockingQueue<>();
    /**
     * Every Message stanza the peer connection receives, added synchronously by its stanza
     * listener.
     */
    private final BlockingQueue<Message> peerInbox = new LinkedBlockingQueue<>();
    /**
     * Kept so the After method can unsubscribe each stream.
     */
    private Subscription[] subscriptions;
    private XMPPTCPConnection peer;
    private UserInfoResponse.UserInfoFull me;
    private FuzdServer.User peerUser;

    @Before
    public void signInAndConnectPeer() throws Exception {
        XmppStandIn.start();
        FuzdServer server = ApiStandIn.start();
        // start signed out: an earlier test may have left its user and XMPP connection in the static singletons
        FuzdAccount.onLogout(RuntimeEnvironment.getApplication(), null);
        // nanoTime makes the e-mails and names unique per run, so users left by earlier tests on
        // the same server don't clash.
        long n = System.nanoTime();
        server.createUser("me" + n + "@example.com", "secret1", "Me" + n, 1, 30, 1);
        peerUser = server.createUser("peer" + n + "@example.com", "secret1", "Peer" + n, 0, 28, 1);
        TestSession.signIn("me" + n + "@example.com", "secret1");
        // The signed-in user's profile; its jabber_id and lang_code are what the assertions expect
        // the app to send from and answer with.
        me = FuzdAccount.getLoginResponse().getUserInfo();
        DBHelper db = DBHelper.getInstance();
        subscriptions = new Subscription[]{db.getNewMessagesObs().subscribe(newMessages::add),
                db.getRemovedMessagesObs().subscribe(removedMessages::add),
                db.getUpdatedChatsObs().subscribe(updatedChats::add)};

        // Builds a trust store holding only the app's bundled CA certificate, read by a path
        // relative to the working directory, so the peer's TLS handshake accepts the XMPP server.
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        try (FileInputStream in = new FileInputStream("src/main/res/raw/jabber_cert_ca.crt")) {
            keyStore.setCertificateEntry("ca", cf.generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        // The peer logs in as "u" plus its user id; the host comes from the fuzd.jabber_host
        // system property, TLS is required, and a host name is accepted only when it equals the
        // service name.
        peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword("u" + peerUser.id, "PASSWORD_PLACEHOLDER")
                .setHost(System.getProperty("fuzd.jabber_host")).setPort(5222).setServiceName("xmpp.example")
                .setCustomSSLContext(ssl).setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setHostnameVerifier((h, s) -> h.equals("xmpp.example")).build());
        // The filter lets only Message stanzas through, so the cast holds; the listener is
        // registered before connect so no early message is lost.
        peer.addSyncStanzaListener(stanza -> peerInbox.add((Message) stanza), stanza -> stanza instanceof Message);
        peer.connect();
        peer.login();
    }

    @After
    public void disconnect() {
        // Unsubscribing first stops later DB events from landing in this instance's queues.
        for (Subscription s : subscriptions) {
            s.unsubscribe();
        }
        peer.disconnect();
        // the signed-in user and the XMPP connection are static state: log out as the app does
        FuzdAccount.onLogout(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void textGoesToPeerAndReplyComesBackIntoTheChat() throws Exception {
        UserInfoResponse.UserInfoFull to = new UserInfoResponse.UserInfoFull();
        to.lang_code = me.lang_code;
        // The recipient profile carries only the sender's own language code.
        JabberSendMessagesManager.getInstance().asyncSendMessage(null, "Hello", peerUser.jabber_id, peerUser.id, to);

        // Waits up to 15 seconds, covering the app's connect and send.
        Message received = peerInbox.poll(15, TimeUnit.SECONDS);
        assertNotNull("the peer got nothing", received);
        // The text arrives Base64 encoded under SOURCE_MESSAGE, with CHAT set to "1".
        assertEquals("Hello", new String(Base64.decode(received.getBody("SOURCE_MESSAGE"), Base64.DEFAULT), "UTF-8"));
        assertEquals("1", received.getBody("CHAT"));
        // The outgoing message is also stored and published on the new-messages stream, marked
        // successful, from my jabber id and not unread.
        DBMessage sent = newMessages.poll(10, TimeUnit.SECONDS);
        assertTrue(sent.successful);
        assertEquals(me.jabber_id, sent.from_jabber_id);
        assertEquals(0, (int) sent.is_unread);

        // The reply follows the same body layout: Base64 text, sender language, Unix time in
        // seconds and the CHAT flag, addressed to my jabber id.
        Message reply = new Message(me.jabber_id, Message.Type.chat);
        reply.addBody("SOURCE_MESSAGE", Base64.encodeToString("Hi there".getBytes("UTF-8"), Base64.DEFAULT));
        reply.addBody("FROM", me.lang_code);
        reply.addBody("TIME", "" + System.currentTimeMillis() / 1000);
        reply.addBody("CHAT", "1");
        peer.sendStanza(reply);

        DBMessage incoming = newMessages.poll(10, TimeUnit.SECONDS);
        assertNotNull("the reply did not reach the new-messages stream", incoming);
        assertEquals("Hi there", incoming.source_message);
        assertEquals(peerUser.jabber_id, incoming.from_jabber_id);
        // The reply must land in the same chat row as the outgoing message.
        assertEquals(sent.chat_id, incoming.chat_id);
        DBChat chat = new Select().from(DBChat.class).where("id = ?", incoming.chat_id).<DBChat>execute().get(0);
        assertEquals(peerUser.jabber_id, chat.jabber_id);
        // Exactly one unread message, the reply, because the sent one was stored with is_unread 0.
        assertEquals(1, (int) DBHelper.getInstance().getUnreadMessagesCount().toBlocking().first());

        // readMessage brings the count to zero; deleteMessage then emits the same object on the
        // removed stream, leaving only the sent message in the chat.
        DBHelper.getInstance().readMessage(incoming);
        assertEquals(0, (int) DBHelper.getInstance().getUnreadMessagesCount().toBlocking().first());
        DBHelper.getInstance().deleteMessage(incoming);
        assertEquals(incoming, removedMessages.poll(1, TimeUnit.SECONDS));
        List<DBMessage> left = new Select().from(DBMessage.class).where("chat_id = ?", chat.getId()).execute();
        assertEquals(1, left.size());
        assertEquals(sent.message_id, left.get(0).message_id);
    }

    @Test
    public void languageRequestsAreAnsweredAndRepeatsDropped() throws Exception {
        // A GET_LANGUAGE request from the peer must be answered with SET_LANGUAGE carrying my
        // language code.
        Message ask = new Message(me.jabber_id, Message.Type.chat);
        ask.addBody("GET_LANGUAGE", "1");
        peer.sendStanza(ask);
        Message answer = peerInbox.poll(15, TimeUnit.SECONDS);
        assertNotNull("GET_LANGUAGE was not answered", answer);
        assertEquals(me.lang_code, answer.getBody("SET_LANGUAGE"));

        Message tell = new Message(me.jabber_id, Message.Type.chat);
        tell.addBody("SET_LANGUAGE", "de");
        peer.sendStanza(tell);
        // The same stanza, and so the same stanza id, is sent twice; only one copy may be stored.
        peer.sendStanza(tell);
        // The VISIT message is sent last; the loop below waits for it as the sign that the earlier
        // stanzas were handled.
        Message marker = new Message(me.jabber_id, Message.Type.chat);
        marker.addBody("VISIT", "1");
        peer.sendStanza(marker);
        DBMessage last = null;
        // Drains the new-messages stream for up to 10 seconds, keeping the latest message seen,
        // and stops early once one with visit set arrives.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (last == null || last.visit == null); ) {
            DBMessage m = newMessages.poll(100, TimeUnit.MILLISECONDS);
            last = m == null ? last : m;
        }
        assertNotNull(last);
        // A single stored row with the SET_LANGUAGE stanza id shows the repeat was dropped.
        assertEquals(1, new Select().from(DBMessage.class).where("message_id = ?", tell.getStanzaId()).execute().size());
        DBChat chat = new Select().from(DBChat.class).where("id = ?", last.chat_id).<DBChat>execute().get(0);
        // getSafeLangCode now reports the language the peer announced.
        assertEquals("de", DBChat.getSafeLangCode(chat, me));
        // None of these control messages may count as unread.
        assertEquals(0, (int) DBHelper.getInstance().getUnreadMessagesCount().toBlocking().first());
    }
}
