/*
 * Shows Data entries as cards with an HTML-formatted name and an icon that Picasso loads from the
 * entry's icon string, grouped under sticky headers through StickyRecyclerHeadersAdapter.
 * getHeaderId gives each row a header id, and onCreateHeaderViewHolder and onBindHeaderViewHolder
 * build and fill the header view, reading entries through getItem. The constructor sorts the list
 * once, and both rows and headers use that sorted order.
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
import com.wellaza.chairaddon.models.Data;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

public class MoreAppsAdapter extends moreappsmainAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    List<Data> Models;

    Context mContext;
    String header_title;

    public MoreAppsAdapter(List<Data> Models, Context context, String htile) {
        this.Models = Models;
        mContext = context;
        this.header_title = htile;
        // Sorts the caller's list in place by Data's natural order, so the caller sees the new
        // order too. Data must be Comparable.
        Collections.sort(Models);
    }

    /**
     * Returns the subclass type, which onBindViewHolder casts back to.
     */
    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_apps_item, parent, false);
        ModelViewHolder holder = new ModelViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null name hides the text view so a recycled row doesn't show stale text.
        if (Models.get(position).getName() != null) {
            ((ModelViewHolder) holder).mDescription.setText(Html.fromHtml(Models.get(position).getName()));
            ((ModelViewHolder) holder).mDescription.setVisibility(View.VISIBLE);
        } else {
            ((ModelViewHolder) holder).mDescription.setVisibility(View.GONE);
        }

        // getDimension returns pixels as a float, and the int cast truncates it, so 96.5 becomes
        // 96.
        if (Models.get(position).getIcon() != null) {
            Picasso.with(mContext).load(Models.get(position).getIcon())
                    .resize((int) mContext.getResources().getDimension(R.dimen.more_apps_width), (int) mContext.getResources().getDimension(R.dimen.more_apps_height)).into(((ModelViewHolder) holder).mImage);
            ((ModelViewHolder) holder).mImage.setVisibility(View.VISIBLE);
        } else {
            ((ModelViewHolder) holder).mImage.setVisibility(View.GONE);
        }

    }

   

    @Override
    public long getHeaderId(int position) {
        // The header id is the category's first character as a number, so categories that share a
        // first letter share a header. For example, "Games" and "Game tools" both give 71 ('G').
        // An empty category throws.
        return getItem(position).getCategory().charAt(0);
        

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The root of view_header must be a TextView, since the bind casts itemView to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made.
        return new RecyclerView.ViewHolder(view) {
        };

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).getCategory());
        // A new colour is picked every time a header is bound, so a header's colour can change
        // when it is rebound.
        holder.itemView.setBackgroundColor(getRandomColor());
    }

    /**
     * The hue is 0 to 358 from nextInt(359), with full saturation and value and an alpha of 150
     * out of 255.
     */
    private int getRandomColor() {
        SecureRandom rgen = new SecureRandom();
        return Color.HSVToColor(150, new float[]{
                rgen.nextInt(359), 1, 1
        });
    }

    public static class ModelViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView mDescription;
        ImageView mImage;

        ModelViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            mDescription = (TextView) itemView.findViewById(R.id.txt_desc);
            mImage = (ImageView) itemView.findViewById(R.id.img_desc);
        }

    }


}
