/*
 * Holds the data for one table row: its CellType, a label, and whichever callbacks that type reads
 * when a TableCellViewHolder binds it. Each constructor fills only some fields and leaves the rest
 * null.
 */
package com.fenvitix.messenger.modules.common.adapters;

import android.widget.CompoundButton;

import rx.functions.Action0;
import rx.functions.Func0;

public class TableCell {

    public CellType type;
    public String label;
    public Action0 onClick; // null for cellTypes which are not clickable, i.e., HEADER
    /**
     * Switch rows attach this only after setting the initial state, so it fires on later toggles
     * and not on binding.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Switch rows call this on every bind to get the checked state, and only the four-argument
     * constructor sets it.
     */
    public Func0<Boolean> initialBoolean;

    public TableCell(final CellType type, final String label, final Action0 onClick){
        this.type = type;
        this.onClick = onClick;
        this.label = label;
    }

    public TableCell(final CellType type, final String label, final CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
        this.type = type;
        this.label = label;
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public TableCell(final CellType type, final String label){
        this.type = type;
        this.label = label;
    }

    public TableCell(final CellType type){
        this.type = type;
    }

    public TableCell(final CellType type, final String label, final CompoundButton.OnCheckedChangeListener onCheckedChangeListener, final Func0<Boolean> initialBoolean){
        this.type = type;
        this.label = label;
        this.onCheckedChangeListener = onCheckedChangeListener;
        this.initialBoolean = initialBoolean;
    }

}
