/*
 * Shows dialogRow entries as coloured cards with an HTML-formatted name. onBindViewHolder sets
 * each card's background from the row's colour string, so every row must carry a parseable colour.
 * Models is kept by reference, and its size is the item count.
 */
package com.wellaza.chairaddon.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.models.dialogRow;

import java.util.List;

public class RvAdapter2 extends RecyclerView.Adapter<RvAdapter2.ModelViewHolder> {

    List<dialogRow> Models;
    Context mContext;

    public RvAdapter2(List<dialogRow> Models, Context context) {
        this.Models = Models;
        mContext = context;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogue_row_item, parent, false);
        ModelViewHolder holder = new ModelViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, final int position) {
        if (Models.get(position).getName() != null) {
            // Html.fromHtml renders tags in the name, so "<b>Hi</b>" shows a bold Hi.
            holder.mDescription.setText(Html.fromHtml(Models.get(position).getName()));
            holder.mDescription.setVisibility(View.VISIBLE);
        } else {
            holder.mDescription.setVisibility(View.GONE);
        }

        // getColor must be a string that Color.parseColor accepts, such as "#FF0000" or "red", or
        // it throws IllegalArgumentException. The colour is set on every bind so a recycled card
        // never keeps the old one.
        holder.cv.setCardBackgroundColor(Color.parseColor(Models.get(position).getColor()));


    }


    @Override
    public int getItemCount() {
        return Models.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ModelViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView mDescription;
        private final ImageView mImage;

        ModelViewHolder(View itemView) {
            super(itemView);
            // The ids come from dialogue_row_item, which must contain card_resource, name and
            // flag.
            cv = (CardView) itemView.findViewById(R.id.card_resource);
            mDescription = (TextView) itemView.findViewById(R.id.name);
            mImage = (ImageView) itemView.findViewById(R.id.flag);
        }

    }


}
