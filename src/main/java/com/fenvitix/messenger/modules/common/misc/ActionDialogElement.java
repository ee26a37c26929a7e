package com.fenvitix.messenger.modules.common.misc;

import rx.functions.Action0;

public class ActionDialogElement {
    private final Action0 action0;
    private final String label;

    public Action0 getAction() {
        return action0;
    }

    public String getLabel() {
        return label;
    }

    public ActionDialogElement(String label, Action0 action0) {
        this.label = label;
        this.action0 = action0;
    }
}
