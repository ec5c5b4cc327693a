/*
 * Shows Maps entries as cards with an HTML-formatted name and an image taken from an app resource
 * id, hiding each part when the entry lacks it. onCreateViewHolder inflates view_item, and
 * onBindViewHolder fills it from Models at the same position. getItemCount returns Models.size, so
 * Models must not be null.
 */
package com.wellaza.chairaddon.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.models.Maps;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RvAdapter extends RecyclerView.Adapter<RvAdapter.ModelViewHolder> {

    /**
     * Kept by reference, not copied, so changes the caller makes show only after a notify call.
     */
    List<Maps> Models;
    Context mContext;

    public RvAdapter(List<Maps> Models, Context context) {
        this.Models = Models;
        mContext = context;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
        ModelViewHolder holder = new ModelViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, final int position) {
        // Hiding the view on a null name keeps a recycled row from showing the previous entry's
        // text.
        if (Models.get(position).getName() != null) {
            holder.mDescription.setText(Html.fromHtml(Models.get(position).getName()));
            holder.mDescription.setVisibility(View.VISIBLE);
        } else {
            holder.mDescription.setVisibility(View.GONE);
        }

        // A resource id of 0 means the entry has no image, so the view is hidden.
        if (Models.get(position).getResourceId() != 0) {
            // The resource is resized to the dimension values in pixels, truncated to ints.
            Picasso.with(mContext).load(Models.get(position).getResourceId())
                    .resize((int) mContext.getResources().getDimension(R.dimen.image_width), (int) mContext.getResources().getDimension(R.dimen.image_height)).into(holder.mImage);
            holder.mImage.setVisibility(View.VISIBLE);
        } else {
            holder.mImage.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        return Models.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only delegates to the parent.
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ModelViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView mDescription;
        ImageView mImage;

        /**
         * Finds the card, text and image by id, so view_item must contain cv, txt_desc and
         * img_desc.
         */
        ModelViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            mDescription = (TextView) itemView.findViewById(R.id.txt_desc);
            mImage = (ImageView) itemView.findViewById(R.id.img_desc);
        }

    }


}
