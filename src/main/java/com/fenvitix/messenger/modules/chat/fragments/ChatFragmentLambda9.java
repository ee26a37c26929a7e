/*
 * Forwards a dialog click to ChatFragment's static _lambda$onSendPhotoClick$129, passing the
 * captured list, the dialog and the clicked index.
 */
package com.fenvitix.messenger.modules.chat.fragments;

import android.content.DialogInterface;

import java.util.List;

final class ChatFragmentLambda9 implements DialogInterface.OnClickListener {
    private final List list;

    ChatFragmentLambda9(List list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ChatFragment._lambda$onSendPhotoClick$129(this.list, dialogInterface, i);
    }
}
