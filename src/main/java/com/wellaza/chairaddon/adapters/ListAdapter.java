/*
 * Drives a RecyclerView of map rows with AdMob native express ads mixed in. getItemViewType fixes
 * ad rows by position arithmetic, not by element type. The caller's list must therefore hold a
 * NativeExpressAdView at exactly those indices and a Maps object everywhere else, or a cast in
 * onBindViewHolder fails. Map rows show the name as HTML and the image resource, hiding either
 * when absent. Ad rows move the prebuilt ad view into the recycled holder's container.
 */
package com.wellaza.chairaddon.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.activities.MapListActivity;
import com.wellaza.chairaddon.models.Maps;
import com.wellaza.chairaddon.models.NativeExpressAdViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_AD = 1;

    /**
     * The list is kept by reference and not copied, so changes by the caller need a notify call to
     * show up.
     */
    List<Object> Models;
    Context mContext;

    public ListAdapter(List<Object> Models, Context context)
    {
        this.Models = Models;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        if (viewType == ITEM_TYPE_NORMAL)
        {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.map_list_item, parent, false);
            viewHolder = new ModelViewHolder(itemView);
        }
        else if (viewType == ITEM_TYPE_AD)
        {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false);
            viewHolder = new NativeExpressAdViewHolder(itemView);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ModelViewHolder) {
            Maps map = (Maps) Models.get(position);
            // A null name hides the text view instead of showing empty text. Html.fromHtml renders
            // tags in the name, such as bold.
            if (map.getName() != null) {
                ((ModelViewHolder) holder).mDescription.setText(Html.fromHtml(map.getName()));
                ((ModelViewHolder) holder).mDescription.setVisibility(View.VISIBLE);
            }else {
                ((ModelViewHolder) holder).mDescription.setVisibility(View.GONE);
            }
            // A resource id of 0 means no image, and the view is hidden.
            if (map.getResourceId() != 0) {
                // fit() scales to the ImageView's measured size, so Picasso waits until layout has
                // run before loading.
                Picasso.with(mContext).load(map.getResourceId()).fit().into(((ModelViewHolder) holder).mImage);
                ((ModelViewHolder) holder).mImage.setVisibility(View.VISIBLE);
            }else {
                ((ModelViewHolder) holder).mImage.setVisibility(View.GONE);
            }
        } else if (holder instanceof NativeExpressAdViewHolder) {
            NativeExpressAdViewHolder adHolder = (NativeExpressAdViewHolder) holder;
            NativeExpressAdView adView = (NativeExpressAdView) Models.get(position);
            // The NativeExpressAdViewHolder recycles the NativeExpressAdView object's parent
            // view (a FrameLayout), so we remove the object from any existing parent first.
            ViewGroup adCardView = (ViewGroup) adHolder.itemView;
            // A recycled holder may still contain the ad view of the position it showed last.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            // A View can have only one parent, and addView throws IllegalStateException if the ad
            // view is still attached elsewhere.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            adCardView.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        return Models.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Position 2 is the first ad, then every ITEMS_PER_AD positions after it; with a step of 5
        // that gives 2, 7 and 12. The position != 0 guard matters when the step is 1 or 2: then (0
        // - 2) % step is 0, and position 0 would otherwise count as an ad.
        if(position==2 || (position != 0 && (position - 2) % MapListActivity.ITEMS_PER_AD == 0)){
            return ITEM_TYPE_AD;
        }else{
            return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    public static class ModelViewHolder extends RecyclerView.ViewHolder {
        TextView mDescription;
        ImageView mImage;

        ModelViewHolder(View itemView) {
            super(itemView);
            mDescription = (TextView)itemView.findViewById(R.id.txt_desc);
            mImage = (ImageView) itemView.findViewById(R.id.img_desc);
            // The description is marked selected while a finger is down, and the mark is cleared
            // on release or cancel.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_UP:
                            mDescription.setSelected(false);
                            break;
                        case MotionEvent.ACTION_DOWN:
                            mDescription.setSelected(true);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            mDescription.setSelected(false);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the item's own click and
                    // press handling still runs.
                    return false;
                }
            });
        }
    }
}
