/*
 * Holds one shared, stateless Func2 instance that builds a FooterViewHolder from a view and a
 * UserInfoClickedCallback.
 */
package com.fenvitix.messenger.modules.people.adapters;

import android.view.View;

import rx.functions.Func2;

final class UserSearchAdapterItemTypesLambda1 implements Func2 {
    private static final UserSearchAdapterItemTypesLambda1 instance;

    static  {
        instance = new UserSearchAdapterItemTypesLambda1();
    }

    private UserSearchAdapterItemTypesLambda1() {
        super();
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object view, Object callback) {
        // Arguments come in as Object and are cast here in the order view, then callback; passing
        // other types throws ClassCastException.
        return new UserSearchAdapter.FooterViewHolder((View) view, (UserSearchAdapter.UserInfoClickedCallback) callback);
    }
}
