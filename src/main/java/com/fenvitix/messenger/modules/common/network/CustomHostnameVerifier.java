/*
 * Restricts TLS hostname checks to one service domain while keeping the platform's default
 * certificate-to-hostname matching.
 */
package com.fenvitix.messenger.modules.common.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class CustomHostnameVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // A null hostname fails first, and a substring match alone is not enough because the
        // default verifier must also pass.
        return hostname != null
                && hostname.contains("chat-service.example")
                && PLATFORM_VERIFIER.verify(hostname, session);
    }
}
