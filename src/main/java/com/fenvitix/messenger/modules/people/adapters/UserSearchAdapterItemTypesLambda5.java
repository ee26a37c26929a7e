/*
 * Holds one shared, stateless Func2 instance that builds a UserViewHolder from a view and a
 * UserInfoClickedCallback.
 */
package com.fenvitix.messenger.modules.people.adapters;

import android.view.View;

import rx.functions.Func2;

final class UserSearchAdapterItemTypesLambda5 implements Func2 {
    private static final UserSearchAdapterItemTypesLambda5 instance;

    static  {
        instance = new UserSearchAdapterItemTypesLambda5();
    }

    private UserSearchAdapterItemTypesLambda5() {
        super();
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object view, Object callback) {
        // Arguments come in as Object and are cast here in the order view, then callback; passing
        // other types throws ClassCastException.
        return new UserSearchAdapter.UserViewHolder((View) view, (UserSearchAdapter.UserInfoClickedCallback) callback);
    }
}
