/*
 * Robolectric tests of the chats list and the chat screen, run against a server from ApiStandIn
 * and an XMPP server, with a second account connected through Smack acting as the peer. Each test
 * calls start() to create two fresh users, connect the peer and log the app in, and most then call
 * openChat() to build a ChatActivity for that peer. The peer sends stanzas with peerSends, and the
 * listener fills peerInbox with what the app sent; peerReceives reads it. Views are read from the
 * current fragment after forcing a full layout, and waitFor polls for conditions set by background
 * threads. tearDown disconnects both sides, so the next test's login starts from no connection.
 */
package com.fenvitix.messenger.modules.chat.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.activeandroid.query.Select;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.db.helpers.DBHelper;
import com.fenvitix.messenger.modules.db.models.DBChat;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.base.activities.BaseActivity;
import com.fenvitix.messenger.modules.base.helpers.NavigationDrawerFragments;
import com.fenvitix.messenger.modules.chat.activities.ChatActivity;
import com.fenvitix.messenger.modules.chat.activities.VideoPlayerActivity;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.jabber.JabberMainManager;
import com.fenvitix.messenger.modules.main.activities.MainActivity;
import com.fenvitix.messenger.modules.photogallery.activities.PhotoGalleryActivity;
import com.fenvitix.messenger.modules.userprofile.requests.UserInfoRequest;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.CameraStandIn;
import com.fenvitix.messenger.testsupport.TestSession;
import com.fenvitix.messenger.testsupport.XmppStandIn;
import com.google.android.gms.maps.MapView;
import com.google.gson.Gson;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.util.XmppStringUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import rx.Subscription;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import fuzd.standin.FuzdServer;

import static com.fenvitix.messenger.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Chats list, chat screen, photos and media in chat, against the API stand-in and prosody with a Smack peer. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    private FuzdServer server;
    private FuzdServer.User me;
    private FuzdServer.User peer;
    private XMPPTCPConnection peerConnection;
    /**
     * Filled on Smack's listener thread with one map per received message and drained on the test
     * thread by peerReceives, hence a thread-safe blocking queue.
     */
    private final LinkedBlockingQueue<Map<String, String>> peerInbox = new LinkedBlockingQueue<>();

    @After
    public void tearDown() {
        // peerConnection stays null if start() failed before connecting the peer.
        if (peerConnection != null) {
            peerConnection.disconnect();
        }
        // Drops the app's shared connection, so the next test's start() logs in again as its own
        // user.
        JabberMainManager.getInstance().disconnectAndDropConnection(false);
    }

    /**
     * Job 13: a message from a peer the user never looked up makes a chat row with the peer's name that opens the
     * chat; a long press deletes the chat.
     */
    @Test
    public void chatsListShowsOpensAndDeletesChats() throws Exception {
        start(1);
        // Sent before any screen exists and before the peer's profile is requested, so the chat
        // row has to come from the incoming message alone.
        peerSends("CHAT", "1", "SOURCE_MESSAGE", base64("Hi there"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.show(NavigationDrawerFragments.CHATS, false);
        // Commits the fragment transaction from show() before the list view is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView list = view(main, R.id.recycler_view);
        // Waits for both the text and the peer's username, which may appear at different times.
        waitFor(() -> texts(list).contains("Hi there") && texts(list).contains(peer.username));

        list.getChildAt(0).performClick();
        Intent chatIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        RecyclerView messages = view(Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get(), R.id.recycler_view);
        waitFor(() -> texts(messages).contains("Hi there"));

        // The long press opens the chat's menu dialog, and clickDialogItem then picks the entry by
        // its label.
        list.getChildAt(0).performLongClick();
        clickDialogItem(main.getString(R.string.delete));
        // After the delete, the list must be empty and the empty-state view must be shown.
        waitFor(() -> list.getAdapter().getItemCount() == 0
                && view(main, R.id.empty_ui).getVisibility() == View.VISIBLE);
    }

    /** Job 14: a typed text goes to the peer over XMPP and shows; the peer's reply shows below it. */
    @Test
    public void sendsTextAndShowsReply() throws Exception {
        start(1);
        ChatActivity chat = openChat();
        RecyclerView messages = view(chat, R.id.recycler_view);
        ((TextView) view(chat, android.R.id.text1)).setText("Hello peer");
        view(chat, R.id.chat_send_message).performClick();
        // Bodies travel as Base64, so the text is decoded before comparing.
        assertEquals("Hello peer", decode(peerReceives("SOURCE_MESSAGE").get("SOURCE_MESSAGE")));
        waitFor(() -> texts(messages).contains("Hello peer"));

        peerSends("CHAT", "1", "SOURCE_MESSAGE", base64("Hello you"));
        waitFor(() -> texts(messages).contains("Hello you"));
    }

    /** Job 14: to a German peer the text goes out with its translation; the row shows both with their flags. */
    @Test
    public void translatesForPeerOnAnotherLanguage() throws Exception {
        start(2);
        ChatActivity chat = openChat();
        // A one-element array lets the lambda store the chat it sees.
        DBChat[] german = new DBChat[1];
        Subscription updates = DBHelper.getInstance().getUpdatedChatsObs()
                .filter(c -> "de".equals(c.language_code)).subscribe(c -> german[0] = c);
        peerSends("SET_LANGUAGE", "de");
        waitFor(() -> german[0] != null);
        // Unsubscribes so that the subscription does not outlive this test.
        updates.unsubscribe();
        ShadowLooper.idleMainLooper(); // the screen takes the updated chat on the main thread
        RecyclerView messages = view(chat, R.id.recycler_view);
        ((TextView) view(chat, android.R.id.text1)).setText("Good morning");
        view(chat, R.id.chat_send_message).performClick();
        // Waits for the stanza that has a translation; the stanza carries both the source text and
        // the translated text.
        Map<String, String> sent = peerReceives("TRANSLATED_MESSAGE");
        assertEquals("Good morning", decode(sent.get("SOURCE_MESSAGE")));
        assertEquals("[de] Good morning", decode(sent.get("TRANSLATED_MESSAGE")));
        // TO carries the target language code of the translation.
        assertEquals("de", sent.get("TO"));

        waitFor(() -> texts(messages).contains("[de] Good morning"));
        View row = messages.findViewById(R.id.chat_message_text_translated);
        // The original text sits in the same row as the translation, two parents up from the
        // translated text view.
        assertEquals("Good morning", ((TextView) ((View) row.getParent().getParent()).findViewById(R.id.chat_message_text)).getText().toString());
        assertFlag(chat, "en", messages.findViewById(R.id.chat_message_flag));
        assertFlag(chat, "de", messages.findViewById(R.id.chat_message_flag_translated));
    }

    /** Job 14: a message that could not go out is retried from its menu; copy puts a text on the clipboard; delete removes it. */
    @Test
    public void retriesCopiesAndDeletesMessages() throws Exception {
        start(1);
        ChatActivity chat = openChat();
        RecyclerView messages = view(chat, R.id.recycler_view);
        // The real host is saved so it can be restored after the failed send.
        String host = System.getProperty("fuzd.jabber_host");
        JabberMainManager.getInstance().disconnectAndDropConnection(false);
        // an address on which no XMPP server listens
        System.setProperty("fuzd.jabber_host", host.equals("127.0.0.254") ? "127.0.0.253" : "127.0.0.254");
        ((TextView) view(chat, android.R.id.text1)).setText("Lost words");
        view(chat, R.id.chat_send_message).performClick();
        waitFor(() -> texts(messages).contains("Lost words"));
        // The failed send must still show the message, with its error icon visible.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.chat_message_error_icon).getVisibility());
        System.setProperty("fuzd.jabber_host", host);
        // Drops the connection again so that the retry reconnects to the restored host.
        JabberMainManager.getInstance().disconnectAndDropConnection(false);

        // A tap on the message opens its menu, which offers retry, copy and delete.
        messages.getChildAt(0).performClick();
        clickDialogItem(chat.getString(R.string.fz_retry));
        assertEquals("Lost words", decode(peerReceives("SOURCE_MESSAGE").get("SOURCE_MESSAGE")));
        // A successful retry hides the error icon again.
        waitFor(() -> texts(messages).contains("Lost words")
                && messages.findViewById(R.id.chat_message_error_icon).getVisibility() == View.GONE);

        messages.getChildAt(0).performClick();
        clickDialogItem(chat.getString(R.string.fz_copy_text));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Lost words", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        messages.getChildAt(0).performClick();
        clickDialogItem(chat.getString(R.string.delete));
        waitFor(() -> !texts(messages).contains("Lost words"));
    }

    /**
     * Job 15: a chosen photo is uploaded, sent to the peer as its url, shown, and opens the gallery when tapped; a
     * photo taken with the camera goes out too, though the screen was recreated while the camera was open.
     */
    @Test
    public void sendsAndShowsPhoto() throws Exception {
        start(1);
        ChatActivity chat = openChat();
        RecyclerView messages = view(chat, R.id.recycler_view);
        // Writes a real 64x48 JPEG to the cache, so the upload has image data.
        File photo = new File(chat.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        view(chat, R.id.chat_send_photo).performClick();
        clickDialogItem(chat.getString(R.string.choose_existing));
        Intent picker = shadowOf(chat).getNextStartedActivity();
        // Answers the picker with the file's Uri, as a gallery app would.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        String url = peerReceives("PHOTO").get("PHOTO");
        // The url sent to the peer must point under the server's files/ path.
        assertTrue(url, url.startsWith(server.baseUrl() + "files/"));
        waitFor(() -> {
            // The layout runs inside the wait because a row added later only gets views once it is
            // laid out.
            layoutAll(messages);
            return messages.findViewById(R.id.chat_message_photo) != null;
        });
        messages.findViewById(R.id.chat_message_photo).performClick();
        Intent gallery = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives the same url that was sent to the peer.
        assertEquals(url, gallery.getStringExtra(PhotoGalleryActivity.EXTRA_PHOTO_URL));

        CameraStandIn.install(chat);
        view(chat, R.id.chat_send_photo).performClick();
        clickDialogItem(chat.getString(R.string.take_photo));
        ShadowActivity.IntentForResult capture = shadowOf(chat).getNextStartedActivityForResult();
        // The capture intent names the file to write, and the test writes a photo there as a
        // camera would.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // recreate() destroys the activity and builds a new one, so the result at the next line
        // reaches the new instance. The result data is null, so the app has to use the output path
        // it chose before the camera opened.
        chatController.recreate();
        shadowOf(chatController.get()).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        String taken = peerReceives("PHOTO").get("PHOTO");
        // The second photo must be uploaded as a separate file, with a url different from the
        // first.
        assertTrue(taken, taken.startsWith(server.baseUrl() + "files/") && !taken.equals(url));
    }

    /**
     * Job 16: incoming gift, sticker, location, voicemail and video rows; the video row opens the player; closing the
     * chat releases the voicemail rows' players.
     */
    @Test
    public void showsIncomingMediaAndPlaysVideo() throws Exception {
        start(1);
        ChatActivity chat = openChat();
        RecyclerView messages = view(chat, R.id.recycler_view);
        String files = server.baseUrl() + "files/";
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created while rows are bound, so the test can check later that
        // each one is released.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
        peerSends("GIFT", files + "gift.png");
        peerSends("STICKER", files + "sticker.png");
        peerSends("LOCATION", "1", "LOCATION_LATITUDE", "52.52", "LOCATION_LONGITUDE", "13.40");
        peerSends("VOICEMAIL", files + "voice.mp3", "SOURCE_MESSAGE", base64("6"));
        peerSends("VIDEO", files + "clip.mp4");
        // One view id per media kind; the wait ends only when all five are laid out.
        int[] ids = {R.id.chat_message_gift, R.id.chat_message_sticker, R.id.chat_message_location,
                R.id.chat_message_voicemail_label, R.id.chat_message_video};
        waitFor(() -> {
            layoutAll(messages);
            for (int id : ids) {
                if (messages.findViewById(id) == null) return false;
            }
            return true;
        });
        // A non-null map shows that the location row's MapView was set up.
        assertNotNull(((MapView) messages.findViewById(R.id.chat_message_location)).getMap());
        assertEquals("0:07", ((TextView) messages.findViewById(R.id.chat_message_voicemail_label)).getText().toString());
        // The listener is static, so it is cleared before it can record players created later.
        ShadowMediaPlayer.setCreateListener(null);

        messages.findViewById(R.id.chat_message_video).performClick();
        Intent player = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        VideoPlayerActivity playerActivity = Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get();
        VideoView video = view(playerActivity, R.id.video_view);
        assertEquals(files + "clip.mp4", shadowOf(video).getVideoURIString());

        // Closing the chat must release every recorded voicemail player into the END state.
        chatController.pause().stop().destroy();
        // Guards against the loop below passing with no players recorded.
        assertFalse(players.isEmpty());
        for (MediaPlayer voice : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(voice).getState());
        }
    }

    /** Job 14: a closed chat screen is let go: the chat's updates no longer hold it. */
    @Test
    public void closedChatScreenIsLetGo() throws Exception {
        start(1);
        openChat();
        // A weak reference, so the test itself does not keep the fragment reachable.
        WeakReference<Fragment> closed = new WeakReference<>(chatController.get().getCurrentFragment());
        chatController.pause().stop().destroy();
        // Clears the controller, which would otherwise keep the activity and its fragment
        // reachable.
        chatController = null;
        waitFor(() -> {
            // The GC is run inside the wait because a single collection may not clear the
            // reference.
            System.gc();
            return closed.get() == null;
        });
    }

    /**
     * Job 18: a chat intent whose push data lacks its user info opens a chat screen without crashing, and leaves an
     * open chat as it is.
     */
    @Test
    public void chatIntentWithoutPushUserInfo() throws Exception {
        start(1);
        // The chat intent carries an empty origin_bundle, with none of the push user data.
        Intent noUserInfo = new Intent(Application.getInstance(), ChatActivity.class).putExtra("origin_bundle", new Bundle());
        ChatActivity bare = Robolectric.buildActivity(ChatActivity.class, noUserInfo).setup().get();
        assertNull(((ChatFragment) bare.getCurrentFragment()).getOpponentId());

        openChat();
        // Sends the same bare intent to a chat that is already open; the opponent id must stay the
        // peer's.
        chatController.newIntent(noUserInfo);
        ShadowLooper.idleMainLooper();
        assertEquals((Integer) peer.id, ((ChatFragment) chatController.get().getCurrentFragment()).getOpponentId());
    }

    // ---- helpers ----

    private void start(int peerLanguageId) throws Exception {
        server = ApiStandIn.start();
        XmppStandIn.start();
        // A prefix based on nanoTime in base 36 makes the emails and names unique to each test,
        // because the servers are shared across tests.
        String tag = "ch" + Long.toString(System.nanoTime(), 36);
        me = server.createUser(tag + "me@example.com", "secret", tag + "me", 1, 30, 1);
        peer = server.createUser(tag + "p@example.com", "secret", tag + "peer", 0, 28, peerLanguageId);
        // The peer is connected before the app signs in.
        peerConnection = connectPeer();
        TestSession.signIn(me.email, "secret");
        // waits for the app's own login (synchronized), which adds the message listener only after login()
        JabberMainManager jabber = JabberMainManager.getInstance();
        jabber.blockingConnectAndLogin(FuzdAccount.getLoginResponse().getUserInfo());
        if (!me.jabber_id.equals(XmppStringUtils.parseBareJid(jabber.getConnection().getUser()))) {
            // a reconnect queued by an earlier test (with its user) ran after the sign-out: log in as this user
            jabber.disconnectAndDropConnection(false);
            jabber.blockingConnectAndLogin(FuzdAccount.getLoginResponse().getUserInfo());
        }
        assertTrue(jabber.getConnection().isAuthenticated());
    }

    private XMPPTCPConnection connectPeer() throws Exception {
        // A trust store holding only the CA certificate from the app's raw resources, so the
        // peer's TLS handshake accepts the server's certificate.
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        try (FileInputStream in = new FileInputStream("src/main/res/raw/jabber_cert_ca.crt")) {
            trust.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(XmppStringUtils.parseLocalpart(peer.jabber_id), XmppStandIn.PASSWORD)
                .setHost(System.getProperty("fuzd.jabber_host")).setPort(5222).setServiceName("xmpp.example")
                .setCustomSSLContext(ssl).setHostnameVerifier((h, s) -> true)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        c.addAsyncStanzaListener(stanza -> {
            Map<String, String> bodies = new ConcurrentHashMap<>();
            // Each body's language attribute holds the key the app wrote, so the map is keyed by
            // it.
            for (Message.Body b : ((Message) stanza).getBodies()) {
                bodies.put(b.getLanguage(), b.getMessage());
            }
            peerInbox.add(bodies);
        }, StanzaTypeFilter.MESSAGE);
        c.connect();
        c.login();
        return c;
    }

    /** Sends the peer's stanza to the signed-in user; bodies are key/value pairs, as the app writes them. */
    private void peerSends(String... keyValues) throws Exception {
        Message m = new Message(me.jabber_id, Message.Type.chat);
        // Arguments are read in key/value pairs: ("CHAT", "1") becomes a body with language CHAT
        // and text 1. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            m.addBody(keyValues[i], keyValues[i + 1]);
        }
        // Each stanza also carries FROM "en" and TIME in whole seconds.
        m.addBody("FROM", "en");
        m.addBody("TIME", String.valueOf(System.currentTimeMillis() / 1000));
        peerConnection.sendStanza(m);
    }

    /** The next stanza the peer got that holds the given key (others, such as GET_LANGUAGE, are skipped). */
    private Map<String, String> peerReceives(String key) throws InterruptedException {
        // Gives up after 20 seconds. Each round idles the main looper so the app's posted work can
        // send, then polls for 20 ms. Messages without the key are taken off the queue and lost.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Map<String, String> bodies = peerInbox.poll(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (bodies != null && bodies.containsKey(key)) {
                return bodies;
            }
        }
        throw new AssertionError("the peer got no message with " + key);
    }

    private void loadUserInfo(int userId) {
        UserInfoResponse.UserInfoFull[] info = new UserInfoResponse.UserInfoFull[1];
        // Goes through the app's own request queue, and any error fails the test.
        Application.getInstance().getMainRequestQueue().add(new UserInfoRequest(userId,
                r -> info[0] = r.getUserInfo(), e -> fail(String.valueOf(e)), Application.getInstance().getMainRequestQueue(), null));
        waitFor(() -> info[0] != null);
        // Stored in a field because openChat puts it into the intent.
        peerInfo = info[0];
    }

    private UserInfoResponse.UserInfoFull peerInfo;
    private ActivityController<ChatActivity> chatController;

    /** Opens the chat with the peer as the profile's chat button does, once the chat exists (its GET_LANGUAGE went out). */
    private ChatActivity openChat() throws InterruptedException {
        loadUserInfo(peer.id);
        Intent intent = new Intent(Application.getInstance(), ChatActivity.class)
                .putExtra("extra_user_profile_short", new Gson().toJson(peerInfo));
        chatController = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = chatController.get();
        // GET_LANGUAGE going out means the chat is being set up; the wait below then makes sure
        // its database row exists.
        peerReceives("GET_LANGUAGE");
        waitFor(() -> !new Select().from(DBChat.class).where("jabber_id = ?", peer.jabber_id).execute().isEmpty());
        ShadowLooper.idleMainLooper();
        return chat;
    }

    private static <T extends View> T view(BaseActivity activity, int id) {
        // Unchecked cast; the caller's target type decides T. Looks only inside the current
        // fragment's view.
        return (T) activity.getCurrentFragment().getView().findViewById(id);
    }

    private static void clickDialogItem(String label) {
        // Lets the dialog show before it is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Compares the label with the adapter's items, so this works only for dialogs whose
            // items are plain strings.
            if (label.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no dialog item " + label);
    }

    private static void assertFlag(Context context, String code, View flag) {
        Drawable expected = ContextCompat.getDrawable(context,
                context.getResources().getIdentifier(code, "drawable", context.getPackageName()));
        assertSame(expected.getConstantState(), ((ImageView) flag).getDrawable().getConstantState());
    }

    private static void layoutAll(RecyclerView list) {
        // A 1080x20000 size lets every row fit, so the RecyclerView binds all rows and not only
        // one screen's worth.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    private static List<String> texts(RecyclerView list) {
        layoutAll(list);
        List<String> out = new ArrayList<>();
        collect(list, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Depth-first walk: TextView subclasses such as buttons and input fields are collected
        // too, and the text comes out in view order.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String base64(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String decode(String base64) {
        // The MIME decoder also accepts Base64 that is split across lines.
        return new String(java.util.Base64.getMimeDecoder().decode(base64), java.nio.charset.StandardCharsets.UTF_8);
    }

}
