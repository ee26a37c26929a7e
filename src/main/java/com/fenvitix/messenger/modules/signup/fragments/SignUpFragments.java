/*
 * Lists the sign-up steps in screen order, each holding a factory that builds that step's fragment
 * and tags it with its own step, so getPosition gives the step's page index.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import com.fenvitix.messenger.modules.auth.fragments.BaseAuthFragment;

import rx.functions.Func0;

public enum SignUpFragments {
    EMAIL(SignUpEmailFragment::newInstance),
    PASSWORD(SignUpPasswordFragment::newInstance),
    I_AM(SignUpIAmFragment::newInstance),
    I_LIKE(SignUpILikeFragment::newInstance),
    USERNAME(SignUpUsernameFragment::newInstance),
    PHOTO(SignUpPhotoFragment::newInstance);

    public Func0<BaseAuthFragment> createFragment;


    SignUpFragments(Func0<BaseAuthFragment> fragmentFactory) {
        createFragment = () -> {
            BaseAuthFragment fragment = fragmentFactory.call();
            // Tagging inside the wrapper means each fragment made through createFragment knows
            // which step it belongs to.
            fragment.setSignUpFragmentType(this);
            return fragment;
        };
    }

    /**
     * Scans values() for this constant, so EMAIL gives 0 and I_AM gives 2.
     */
    public int getPosition() {
        for (int i = 0; i < values().length; i++)
            if (values()[i] == this)
                return i;

        return -1;
    }
}
