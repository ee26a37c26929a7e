package com.fenvitix.messenger.testsupport;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Debian's prosody as the app's XMPP server (service "xmpp.example", config and certificates in stubs/xmpp/).
 * {@link #start()} runs it once per JVM from target/xmpp (guarded by a system property, since Robolectric loads this
 * class once per sandbox), then sets {@code fuzd.jabber_host} (the address it listens on, port 5222) and
 * {@code fuzd.xmpp_accounts} (the folder where an account file {@code <local>.dat} makes a user). Prosody is
 * stopped by its PID when the JVM exits. 127.0.0.1 is used unless another run already holds port 5222 there;
 * then the next free loopback address is taken.
 */
public final class XmppStandIn {
    public static final String PASSWORD = "PASSWORD_PLACEHOLDER";
    private static final String PID_PROPERTY = "fuzd.xmpp_pid";

    private XmppStandIn() {
    }

    public static void start() {
        // The lock and the guard are in the system properties, which every sandbox shares.
        synchronized (System.getProperties()) {
            // Set only after prosody is listening, so a failed start is tried again by the next
            // call.
            if (System.getProperty(PID_PROPERTY) != null) {
                return;
            }
            try {
                launch();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("prosody did not start", e);
            }
        }
    }

    private static void launch() throws IOException, InterruptedException {
        File base = new File("target/xmpp").getAbsoluteFile();
        // Wipes earlier accounts. A file that is missing is no error.
        deleteTree(new File(base, "data"));
        // The host's data folder, with its dot written as %2e.
        File accounts = new File(base, "data/xmpp%2eexample/accounts");
        // False also if the folder survived the wipe.
        if (!accounts.mkdirs()) {
            throw new IOException("cannot make " + accounts);
        }
        String template = new String(Files.readAllBytes(new File("stubs/xmpp/prosody.cfg.lua").toPath()),
                StandardCharsets.UTF_8);
        File config = new File(base, "prosody.cfg.lua");
        File log = new File(base, "prosody.log");
        for (int last = 1; last < 255; last++) {
            String address = "127.0.0." + last;
            // Only a hint: another process may still take the port before prosody does.
            if (!portFree(address)) {
                continue;
            }
            Files.write(config.toPath(), template.replace("@BASE@", base.getPath())
                    .replace("@CERTS@", new File("stubs/xmpp/certs").getAbsolutePath())
                    .replace("@INTERFACE@", address).getBytes(StandardCharsets.UTF_8));
            // An old log or pid file would make waitForListening succeed too early.
            Files.deleteIfExists(log.toPath());
            Files.deleteIfExists(new File(base, "prosody.pid").toPath());
            // -F keeps prosody in the foreground, so this Process is prosody itself and destroy
            // stops it.
            Process prosody = new ProcessBuilder("prosody", "-F", "--config", config.getPath())
                    .redirectErrorStream(true).redirectOutput(new File(base, "console.log")).start();
            Boolean listening = waitForListening(prosody, log, address);
            if (Boolean.TRUE.equals(listening)) {
                Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(prosody)));
                System.setProperty("fuzd.jabber_host", address);
                System.setProperty("fuzd.xmpp_accounts", accounts.getPath());
                System.setProperty(PID_PROPERTY, new String(Files.readAllBytes(new File(base, "prosody.pid").toPath()),
                        StandardCharsets.UTF_8).trim());
                return;
            }
            stop(prosody);
            // FALSE tries the next address. Null means prosody died or timed out, and gives up.
            if (listening == null) {
                throw new IOException("prosody did not come up; see " + base + "/console.log and prosody.log");
            }
        }
        throw new IOException("no loopback address with a free port 5222");
    }

    /** TRUE once prosody listens on address:5222, FALSE if another process took the port first, null on failure. */
    private static Boolean waitForListening(Process prosody, File log, String address)
            throws IOException, InterruptedException {
        // Up to 20 s, and only while prosody runs.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && prosody.isAlive()) {
            if (log.exists()) {
                String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
                if (text.contains("Activated service 'c2s' on [" + address + "]:5222")) {
                    // The pid file must also exist, since launch reads it next.
                    if (new File(log.getParentFile(), "prosody.pid").exists()) {
                        return true;
                    }
                } else if (text.contains("Failed to open server port 5222")) {
                    return false;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static boolean portFree(String address) {
        // Binds with a backlog of 1 and closes at once.
        try (ServerSocket socket = new ServerSocket(5222, 1, InetAddress.getByName(address))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void stop(Process prosody) {
        // Waits up to 5 s for it to exit. An interrupt is passed back to the thread.
        prosody.destroy();
        try {
            prosody.waitFor(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Failures to delete are ignored.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
