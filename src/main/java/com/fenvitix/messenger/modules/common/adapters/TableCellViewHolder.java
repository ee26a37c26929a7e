/*
 * Turns a TableCell into a row on screen. Each subclass wraps the view inflated for one CellType,
 * and bind first attaches the annotated fields through ButterKnife and then copies the cell's
 * label and callbacks. Holders are reused for other cells, so each bind overwrites what the
 * previous one left.
 */
package com.fenvitix.messenger.modules.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

public abstract class TableCellViewHolder extends RecyclerView.ViewHolder{

    public TableCellViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(TableCell tableCell){
        // This runs on every bind, and subclasses call super.bind first because their annotated
        // fields stay unset until it has run.
        ButterKnife.bind(this, itemView);
    }

    public static class Header extends TableCellViewHolder {

        public Header(View itemView) {
            super(itemView);
        }
    }

    public static class Divider extends TableCellViewHolder {

        public Divider(View itemView) {
            super(itemView);
        }
    }

    public static class Simple extends TableCellViewHolder {

        @Bind(R.id.common_li_label)
        TextView label;

        public Simple(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(TableCell tableCell) {
            super.bind(tableCell);
            // The listener is replaced on each bind, so a reused row runs the action of its
            // current cell.
            itemView.setOnClickListener((v) -> tableCell.onClick.call());
            label.setText(tableCell.label);
        }
    }

    public static class Info extends TableCellViewHolder {

        @Bind(R.id.common_li_label)
        TextView label;

        public Info(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(TableCell tableCell) {
            super.bind(tableCell);
            label.setText(tableCell.label);
        }
    }

    public static class Switch extends TableCellViewHolder {

        @Bind(R.id.common_li_label)
        TextView label;
        @Bind(R.id.common_li_switch)
        SwitchCompat switchView;

        public Switch(View itemView) {
            super(itemView);
            // Tapping anywhere on the row flips the switch, which also fires whatever listener is
            // attached. switchView is set only once bind has run.
            itemView.setOnClickListener((v) -> switchView.setChecked(!switchView.isChecked()));
        }

        @Override
        public void bind(TableCell tableCell) {
            super.bind(tableCell);
            switchView.setOnCheckedChangeListener(null); // important b/c we may be recyling this view
            // If the listener had not been cleared first, this setChecked would fire the listener
            // of the cell the view showed before.
            switchView.setChecked(tableCell.initialBoolean.call());
            switchView.setOnCheckedChangeListener(tableCell.onCheckedChangeListener);
            label.setText(tableCell.label);
        }
    }
}
