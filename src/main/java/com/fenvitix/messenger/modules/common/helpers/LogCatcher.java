/*
 * Mirrors the device logcat output into an RxJava ReplaySubject. start() creates the instance only
 * when the debug-log build flag is set, and each call replaces the instance. The constructor
 * starts a background thread that reads logcat line by line and pushes only lines containing
 * FLog.TAG to subscribers of getLogSubject().
 */
package com.fenvitix.messenger.modules.common.helpers;

import com.fenvitix.messenger.BuildConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import rx.subjects.ReplaySubject;

public class LogCatcher {

    /**
     * Keeps at most the last 1000 matching lines, so a subscriber that arrives late still receives
     * recent history.
     */
    private final ReplaySubject<String> logSubject = ReplaySubject.createWithSize(1000);
    private final Thread catcherThread = new Thread(this::hookLogCat);
    private static LogCatcher instance;

    public ReplaySubject<String> getLogSubject() {
        return logSubject;
    }

    /**
     * Null until start() has run with the debug flag on.
     */
    public static LogCatcher getInstance() {
        return instance;
    }

    private LogCatcher() {
        catcherThread.start();
    }

    final void hookLogCat() {
        try {
            Process process = Runtime.getRuntime().exec("logcat");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains(FLog.TAG)) {
                    logSubject.onNext(line);
                }
            }
            logSubject.onCompleted();
        } catch (IOException e) {
            e.printStackTrace();
            logSubject.onError(e);
            FLog.e(getClass().getSimpleName() + " Exception: " + e.getLocalizedMessage());
        }
    }

    public static void start() {
        if (BuildConfig.DEBUG_LOG_ENABLED) {
            instance = new LogCatcher();
        }
    }
}
