/*
 * Shows a mixed list in which SkinModel entries appear as icon-and-name cards and
 * NativeExpressAdView objects appear as ad slots. getItemViewType checks each element's runtime
 * class to pick type 0 or 1. onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder casts both the element and the holder back by the same type. On each bind the
 * ad view is moved into the recycled ad card. remove, add and setFilter edit mDataSet and then
 * notify the RecyclerView.
 */
package com.wellaza.chairaddon.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.models.NativeExpressAdViewHolder;
import com.wellaza.chairaddon.models.SkinModel;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainAdapterAds extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Elements must be a SkinModel or a NativeExpressAdView. Anything else gets type 0 and is then
     * cast to SkinModel when bound.
     */
    private List<Object> mDataSet;
    private Context mContext;
    /**
     * These type numbers are returned by getItemViewType and switched on in both create and bind,
     * so the three places must agree.
     */
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    String mStatus;


    static class MViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;
        public CardView cv;


        public MViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            text = (TextView) itemView.findViewById(R.id.txt_name);
        }

    }


    public MainAdapterAds(Context context, List<Object> dataSet, String mstatus) {
        mContext = context;
        mDataSet = dataSet;
        mStatus = mstatus;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // The default branch shares the menu case, so any type other than 1 gets the list-item
        // layout.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // fall through
            default:
                View modelItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_list_item, parent, false);
                viewHolder = new MViewHolder(modelItem);
                break;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                View nativeContentLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.item_ad_skins,
                        parent, false);
                viewHolder = new NativeExpressAdViewHolder(
                        nativeContentLayoutView);
                break;
        }
        return viewHolder;
    }

    /**
     * Opens an asset by its path from the assets root and decodes it with no source name. It
     * returns null when the asset cannot be opened.
     */
    public Drawable loadimage(String name) {
        Drawable image = null;
        AssetManager mngr = mContext.getAssets();
        try {
            InputStream is = mngr.open(name);
            image = Drawable.createFromStream(is, null);
            is.close();
        } catch (IOException e) {
            // missing asset: return null
        }
        return image;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the element so each cast below matches the holder that
        // was created for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:


                Picasso.with(mContext)
                        .load("file:///android_asset/images/" + ((SkinModel) mDataSet.get(position)).getIcon_URL())
                        .into(((MViewHolder) holder).image);

                ((MViewHolder) holder).text.setText(((SkinModel) mDataSet.get(position)).getName());

                break;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                NativeExpressAdViewHolder nativeContentHolder = (NativeExpressAdViewHolder) holder;
                NativeExpressAdView nativeExpressAd = (NativeExpressAdView) mDataSet.get(position);
                // The ad holder's root view serves as the container the ad is placed into.
                ViewGroup adCardView = (ViewGroup) nativeContentHolder.itemView;
                // A recycled holder may still hold the ad from an earlier position, so it is
                // emptied first.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A View can have only one parent, and the ad may still sit in another card.
                // addView would throw IllegalStateException unless the ad is detached first.
                if (nativeExpressAd.getParent() != null) {
                    ((ViewGroup) nativeExpressAd.getParent()).removeView(nativeExpressAd);
                }

                adCardView.addView(nativeExpressAd);
                break;

        }


    }


   

    @Override
    public int getItemCount() {

        if (mDataSet != null) {
            return mDataSet.size();
        }
        return (0);
    }

    @Override
    public int getItemViewType(int position) {
        // Throws for an out-of-range position, as does the bind that calls it.
        Object recyclerViewItem = mDataSet.get(position);

        if (recyclerViewItem instanceof NativeExpressAdView) {
            return NATIVE_CONTENT_AD_VIEW_TYPE;
        }
        if (recyclerViewItem instanceof SkinModel) {
            return MENU_ITEM_VIEW_TYPE;
        }

        return MENU_ITEM_VIEW_TYPE;

    }


    public void remove(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Only skins are copied into the fresh list, so the result holds no ad elements.
     */
    public void setFilter(List<SkinModel> skins) {
        mDataSet = new ArrayList<>();
        mDataSet.addAll(skins);
        notifyDataSetChanged();
    }

    /**
     * Inserts a SkinModel with only its name set. position may be 0 to size, and later elements
     * shift up by one.
     */
    public void add(String text, int position) {
        SkinModel skin = new SkinModel();
        skin.setName(text);
        mDataSet.add(position, skin);
        notifyItemInserted(position);
    }

}
