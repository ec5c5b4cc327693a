package com.wellaza.chairaddon.adapters;

import android.support.v7.widget.RecyclerView;

import com.wellaza.chairaddon.models.Data;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base of the other-apps adapter: it keeps its own list of apps, which sets the row count and
 * answers getItem for the headers.
 */
public abstract class moreappsmainAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final ArrayList<Data> items = new ArrayList<>();

    public void addAll(Collection<? extends Data> collection) {
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public Data getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
