package com.fenvitix.messenger.modules.chat.adapters;

import android.content.DialogInterface;

import java.util.List;

/**
 * Dialog click listener that passes its stored list, the dialog and the chosen index to the static
 * MessagesAdapter.onActionDialogClick.
 */
final class MessagesAdapterLambda17 implements DialogInterface.OnClickListener {
    private final List elements;

    private MessagesAdapterLambda17(List list) {
        this.elements = list;
    }

    private static DialogInterface.OnClickListener get$Lambda(List list) {
        return new MessagesAdapterLambda17(list);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(List list) {
        return new MessagesAdapterLambda17(list);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is the dialog's selected position; onActionDialogClick receives it unchanged
        // alongside the list.
        MessagesAdapter.onActionDialogClick(this.elements, dialogInterface, which);
    }
}
