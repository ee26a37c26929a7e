/*
 * Combines a DBMessage and a Boolean into an android.util.Pair, for use where RxJava expects a
 * two-argument combining function.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.util.Pair;

import com.fenvitix.messenger.modules.db.models.DBMessage;

import rx.functions.Func2;

final class UserProfileFragmentLambda10 implements Func2 {
    private static final UserProfileFragmentLambda10 instance;

    static {
        instance = new UserProfileFragmentLambda10();
    }

    private UserProfileFragmentLambda10() {
    }

    @Override
    public Object call(Object message, Object value) {
        // The message is always first and the Boolean second. Arguments that arrive in the other
        // order fail the casts with ClassCastException.
        return new Pair((DBMessage) message, (Boolean) value);
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }
}
