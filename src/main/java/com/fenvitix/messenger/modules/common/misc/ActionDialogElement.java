/*
 * Holds a display label paired with an RxJava Action0 callback; both are fixed at construction and
 * only read back through the getters.
 */
package com.fenvitix.messenger.modules.common.misc;

import rx.functions.Action0;

public class ActionDialogElement {
    private final Action0 action;
    private final String label;

    public Action0 getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public ActionDialogElement(String label, Action0 action) {
        this.label = label;
        this.action = action;
    }
}
