package com.fenvitix.messenger.modules.base.models;

import rx.Observable;
import rx.functions.Action0;

/**
 * One row of the navigation drawer: the header (current user), an item or a separator
 */
public class NavigationMenuItem {

    public enum Type {
        TYPE_HEADER, TYPE_ITEM, TYPE_SEPARATOR
    }

    public final Type type;
    public final String title;
    public final int iconRes;
    public final Action0 onClick;
    /**
     * The item's counter (e.g. unread messages), null when the item has none
     */
    public final Observable<Integer> counter;

    public NavigationMenuItem(Type type) {
        this(type, null, 0, null);
    }

    public NavigationMenuItem(Type type, String title, int iconRes, Action0 onClick) {
        this(type, title, iconRes, onClick, null);
    }

    public NavigationMenuItem(Type type, String title, int iconRes, Action0 onClick, Observable<Integer> counter) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
        this.onClick = onClick;
        this.counter = counter;
    }
}
