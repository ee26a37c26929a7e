/*
 * Keeps one lazily created XMPP connection whose TLS trust is pinned to a CA certificate bundled
 * as a raw resource. It logs in with the current user's jabber id and hands every incoming message
 * stanza to the database helper. All connect paths end in blockingConnectAndLogin, which can be
 * called directly, through an Observable, or fire-and-forget on the io scheduler. Each connect
 * attempt (re)subscribes to connectivity changes, so a network-up event calls safeRelogin, which
 * reconnects only while isConnectionNeeded is true. disconnectAndDropConnection either softly
 * disconnects or fully forgets the connection and that flag.
 */
package com.fenvitix.messenger.modules.common.jabber;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.broadcastreceivers.ConnectivityChangeReceiver;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.db.helpers.DBHelper;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.squareup.okhttp.internal.tls.OkHostnameVerifier;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class JabberMainManager {
    /**
     * Created on the first getInstance call, so the constructor's certificate loading runs only
     * once.
     */
    private static JabberMainManager singleton;
    /**
     * Null until the first connect and after a full drop; an easy-mode drop keeps the disconnected
     * object, so the next connect reuses its configuration.
     */
    private AbstractXMPPConnection mConnection;
    /**
     * Replaced on every connect attempt and cleared by any drop that does not return early.
     */
    private Subscription connectivityChangeSubscription;
    /**
     * Set by every connect call and cleared only by a non-easy-mode drop; safeRelogin does nothing
     * while it is false.
     */
    private boolean isConnectionNeeded;
    private SSLContext mSSLContext;

    /**
     * Builds a TLS context whose trust manager accepts only chains ending at the one bundled CA,
     * stored under alias "ca".
     */
    private JabberMainManager() {
        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X.509");

            InputStream caInput = new BufferedInputStream(Application.getInstance().getResources().openRawResource(R.raw.jabber_cert_ca));
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
                System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                // Closed in finally so the resource stream is released even when parsing the
                // certificate throws.
                caInput.close();
            }

// Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream initializes an empty in-memory store, which
            // setCertificateEntry requires.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

// Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

// Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            mSSLContext = context;
        } catch (Exception e) {
            e.printStackTrace();
            FLog.e(this.getClass().getSimpleName() + " error add cert " + e);
        }
    }

    public static JabberMainManager getInstance() {
        if (singleton == null) {
            singleton = new JabberMainManager();
        }
        return singleton;
    }

    public void asyncConnectAndLogin(UserInfoResponse.UserInfoFull userInfo) {
        obsConnectAndLogin(userInfo)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Cold observable: nothing runs until subscribed, and each subscription repeats the connect
     * attempt on the subscribing thread. It completes even when connecting failed, since
     * blockingConnectAndLogin only logs its checked exceptions.
     */
    public Observable<Object> obsConnectAndLogin(UserInfoResponse.UserInfoFull userInfo) {
        return Observable.create(subscriber -> {
                    blockingConnectAndLogin(userInfo);
                    subscriber.onCompleted();
                }
        );
    }

    /**
     * Marks the connection as wanted before any check, so even a call with null userInfo lets
     * later relogins try. Does nothing more when the connection is already connected and
     * authenticated.
     */
    public synchronized void blockingConnectAndLogin(UserInfoResponse.UserInfoFull userInfo) {
        isConnectionNeeded = true;
        // For example, connected but not authenticated skips connect below and only calls login.
        if (mConnection == null || !mConnection.isConnected() || !mConnection.isAuthenticated()) {
            if (userInfo == null) {
                FLog.w(this.getClass().getSimpleName() + " blockingConnectAndLogin return! userinfo is null");
                return;
            }
            String jabberId = userInfo.jabber_id;
            // The configuration is built once, so the jabber id from the first call stays in use
            // until a full drop sets the connection back to null.
            if (mConnection == null) {
                // The host comes from a system property with a fixed default, on port 5222. TLS is
                // required and uses the pinned context. The hostname verifier accepts only the
                // fixed service name, then defers to OkHttp's certificate hostname check.
                XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                        .setUsernameAndPassword(org.jxmpp.util.XmppStringUtils.parseLocalpart(jabberId), "PASSWORD_PLACEHOLDER")
                        .setHost(System.getProperty("fuzd.jabber_host", "xmpp.example"))
                        .setPort(5222)
                        .setServiceName("xmpp.example")
                        .setCustomSSLContext(mSSLContext)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                        .setDebuggerEnabled(true)
                        .setHostnameVerifier((hostname, session) -> hostname.equals("xmpp.example") && OkHostnameVerifier.INSTANCE.verify(hostname, session))
                        .build();
                mConnection = new XMPPTCPConnection(config);
            }
            // These are static Smack settings, so excluding SCRAM-SHA-1 and DIGEST-MD5 and
            // re-allowing PLAIN affects every connection in the process.
            SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1");
            SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
            SASLAuthentication.unBlacklistSASLMechanism("PLAIN");

            FLog.d(this.getClass().getSimpleName() + ": try connectAndLogin: " + jabberId + " jabber_hostname: xmpp.example");

            try {
                if (!mConnection.isConnected()) {
                    mConnection.connect();
                }
                if (!mConnection.isAuthenticated())
                    mConnection.login();

                FLog.d(this.getClass().getSimpleName() + " connected!");
                // Only reached when connect and login did not throw.
                createPacketListeners();
            } catch (XMPPException | IOException | SmackException ex) {
                FLog.e("Jabber Manager connectAndLogin error: " + ex.getLocalizedMessage());
                ex.printStackTrace();
            }
            // Runs whether or not login succeeded, so a failed attempt is retried on the next
            // network-up event.
            setupSubscriptionOnConnectivityChange();
        }
    }

    private void setupSubscriptionOnConnectivityChange() {
        if (connectivityChangeSubscription != null) {
            connectivityChangeSubscription.unsubscribe();
        }
        // Debounce means a burst of changes yields one check 5 seconds after the last one. Errors
        // end the stream silently instead of reaching the subscriber. The handler runs on io
        // because the relogin blocks.
        connectivityChangeSubscription = ConnectivityChangeReceiver.getUpdateObservable()
                .debounce(5, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> Observable.empty())
                .observeOn(Schedulers.io())
                .subscribe(context -> {
                    ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isInternetConnected = activeNetwork != null &&
                            activeNetwork.isConnectedOrConnecting();
                    if (isInternetConnected) {
                        FLog.d(this.getClass().getSimpleName() + " Internet connected");
                        // Passing true means the relogin happens only while the app is visible.
                        safeRelogin(true);
                    } else {
                        FLog.w(this.getClass().getSimpleName() + " Internet unavailable");
                    }
                });
    }

    private void createPacketListeners() {
        // Every incoming message stanza is parsed and stored for the current user
        mConnection.addSyncStanzaListener(packet -> {
                    // The cast holds because the listener's filter admits only Message stanzas.
                    Message message = (Message) packet;
                    DBHelper.getInstance().parseAndSave(message, FuzdAccount.getLoginResponse().getUserInfo().id, true);
                }
                , stanza -> stanza instanceof Message);
    }

    /**
     * Easy mode is a soft drop. It returns at once while any activity is in the foreground;
     * otherwise it disconnects but keeps the connection object and isConnectionNeeded. Non-easy
     * mode also clears both, which stops relogins. Both modes remove the connectivity watcher
     * unless they returned early.
     */
    public synchronized void disconnectAndDropConnection(boolean easyMode) {
        boolean appIsVisible = Application.getInstance().getForegroundActivitiesCountObs().getValue() != 0;
        FLog.d(this.getClass().getSimpleName() + " disconnectAndDropConnection: isConnectionNeeded: " + isConnectionNeeded + " easyMode: " + easyMode + " appIsVisible: " + appIsVisible);
        if (easyMode && appIsVisible) {
            FLog.d(this.getClass().getSimpleName() + " disconnectAndDropConnection: easyMode && appIsVisible return");
            return;
        }

        if (!easyMode) {
            isConnectionNeeded = false;
        }

        if (mConnection != null && mConnection.isConnected()) {
            FLog.d(this.getClass().getSimpleName() + " disconnectAndDropConnection: disconnect");
            mConnection.disconnect();
        } else {
            FLog.d(this.getClass().getSimpleName() + " disconnectAndDropConnection: already disconnected");
        }
        if (!easyMode) {
            mConnection = null;
        }
        if (connectivityChangeSubscription != null) {
            FLog.d(this.getClass().getSimpleName() + " disconnectAndDropConnection: remove connectivityChangeSubscription");
            connectivityChangeSubscription.unsubscribe();
            connectivityChangeSubscription = null;
        } else {
            FLog.d(this.getClass().getSimpleName() + " disconnectAndDropConnection: connectivityChangeSubscription already removed");
        }
    }

    /**
     * Starts an async login when needed but returns immediately, so callers may get null or a not
     * yet authenticated connection. Requires a stored login response, which is not null-checked
     * here.
     */
    public XMPPConnection getConnection() {
        if (mConnection == null || !mConnection.isAuthenticated()) {
            asyncConnectAndLogin(FuzdAccount.getLoginResponse().getUserInfo());
        }
        return mConnection;
    }

    /**
     * onlyIfAppOpen must not be null, since it is unboxed in the check below.
     */
    public synchronized void safeRelogin(Boolean onlyIfAppOpen) {
        boolean appIsVisible = Application.getInstance().isVisible();
        FLog.d(this.getClass().getSimpleName() + " safeRelogin isConnectionNeeded: " + isConnectionNeeded + " appIsVisible: " + appIsVisible);
        if (onlyIfAppOpen && !appIsVisible) {
            return;
        }
        // False after a full drop, so network events cannot revive the connection until
        // blockingConnectAndLogin is called directly.
        if (isConnectionNeeded) {
            LoginResponse loginResponse = FuzdAccount.getLoginResponse();
            if (loginResponse != null) {
                // This thread already holds this object's lock, and Java monitors are reentrant,
                // so the nested synchronized call does not deadlock.
                blockingConnectAndLogin(loginResponse.getUserInfo());
            }
        }
    }
}
