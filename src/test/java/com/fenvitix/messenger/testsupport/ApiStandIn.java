package com.fenvitix.messenger.testsupport;

import fuzd.standin.FuzdServer;

import java.io.IOException;
import java.util.Properties;
import java.util.function.BiFunction;

/**
 * Starts the Fuzd API stand-in server (stubs/server) once per JVM on a free loopback port and points the app at it
 * (system property fuzd.base_url). The running server is registered in the system properties, so a class loader
 * other than the one that started it (Robolectric sandboxes) reaches the same server.
 */
public class ApiStandIn {

    @SuppressWarnings("unchecked")
    public static FuzdServer start() {
        Properties props = System.getProperties();
        // The lock and the key live in the system properties, which all Robolectric sandboxes
        // share, so only one server is ever started.
        synchronized (props) {
            Object running = props.get(FuzdServer.KEY);
            if (running instanceof FuzdServer) {
                return (FuzdServer) running;
            }
            if (running != null) {
                // A server from another class loader fails the instanceof check. It is reached
                // through BiFunction, a JDK type that both loaders share.
                return FuzdServer.remote((BiFunction<String, String, String>) running);
            }
            try {
                // Port 0 lets the system pick a free port.
                FuzdServer server = new FuzdServer("127.0.0.1", 0);
                props.put(FuzdServer.KEY, server);
                System.setProperty("fuzd.base_url", server.baseUrl());
                return server;
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the Fuzd API stand-in", e);
            }
        }
    }
}
