/*
 * Shows settings rows as table cells, and each cell's type picks both the layout and the view
 * holder. getItemViewType reports the type's id, and onCreateViewHolder maps that id back through
 * CellType.getById to inflate the layout and build the holder. Each cell type therefore needs an
 * id that getById resolves.
 */
package com.fenvitix.messenger.modules.settings.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvitix.messenger.modules.common.adapters.CellType;
import com.fenvitix.messenger.modules.common.adapters.TableCell;
import com.fenvitix.messenger.modules.common.adapters.TableCellViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<TableCellViewHolder> {

    private List<TableCell> items;

    public SettingsAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public TableCellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CellType cellType = CellType.getById(viewType);
        View view = inflater.inflate(cellType.layoutId, parent, false);
        return cellType.createViewHolder.call(view);
    }

    @Override
    public void onBindViewHolder(TableCellViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.id;
    }

    public void setItems(List<TableCell> _items) {
        // The given list is kept as it is, not copied, and every row is redrawn. It must not be
        // null, because getItemCount reads its size.
        items = _items;
        notifyDataSetChanged();
    }
}
