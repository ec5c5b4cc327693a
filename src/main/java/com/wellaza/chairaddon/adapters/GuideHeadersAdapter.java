/*
 * Adds sticky headers to RvAdapter's rows. Each row's header id is the hash of its type, so
 * neighbouring rows of one type share one header, whose text is the type followed by keyWord. Both
 * header methods read positions from the items list, which only addAll fills.
 */
package com.wellaza.chairaddon.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.models.Maps;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The install guide: RvAdapter's rows under a sticky header per type, reading the type followed by
 * keyWord ("Map Guide", "Addon Guide").
 */
public class GuideHeadersAdapter extends RvAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Kept apart from RvAdapter's list; it is filled only by addAll and read by both header
     * methods.
     */
    private final ArrayList<Maps> items = new ArrayList<>();
    private final String keyWord;

    public GuideHeadersAdapter(List<Maps> models, Context context, String keyWord) {
        super(models, context);
        this.keyWord = keyWord;
    }

    public void addAll(Collection<? extends Maps> collection) {
        items.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // Equal types give equal ids, and the sticky-header library groups adjacent rows with
        // equal ids under one header.
        return items.get(position).getType().hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false)) {
        };
    }

    /**
     * For the type "Map" and keyWord " Guide", the header reads "Map Guide".
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).getType() + keyWord);
    }
}
