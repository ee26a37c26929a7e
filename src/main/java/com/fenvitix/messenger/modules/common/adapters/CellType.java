/*
 * Lists each kind of table row with its layout resource and a factory that builds the matching
 * view holder from an inflated view. Each kind also gets a small integer id, so it can be passed
 * around as an int and looked up again with getById.
 */
package com.fenvitix.messenger.modules.common.adapters;

import android.view.View;

import com.fenvitix.messenger.R;

import rx.functions.Func1;

public enum CellType {
    HEADER(R.layout.common_li_header, TableCellViewHolder.Header::new),
    SIMPLE(R.layout.common_li_simple, TableCellViewHolder.Simple::new),
    SWITCH(R.layout.common_li_switch, TableCellViewHolder.Switch::new),
    SECTION_DIVIDER(R.layout.common_li_section_divider, TableCellViewHolder.Divider::new),
    CELL_DIVIDER(R.layout.common_li_cell_divider, TableCellViewHolder.Divider::new),
    INFO(R.layout.common_li_info, TableCellViewHolder.Info::new);

    // enum constructors cannot touch the enum's own static fields, so the counter lives here
    private static class HackyHelper{ public static int id = 0; }
    public int id;
    public int layoutId;
    public Func1<View, TableCellViewHolder> createViewHolder;

    CellType(int layoutId, Func1<View, TableCellViewHolder> createViewHolder){
        this.layoutId = layoutId;
        this.createViewHolder = createViewHolder;
        // Ids follow declaration order, so HEADER gets 0, SIMPLE 1 and so on up to INFO 5.
        id = HackyHelper.id++;
    }

    public static CellType getById(int id){
        for(CellType t : CellType.values()){ if(t.id == id) return t; }
        // There are only ids 0 to 5, so getById(6) returns null.
        return null;
    }
}
