/*
 * Drives a RecyclerView of skin rows with Facebook native ads mixed in. The list holds SkinModel
 * and NativeAd objects side by side, and getItemViewType picks the row type by whether an element
 * is a NativeAd. An ad's position is therefore wherever addFbAdData inserted it. Skin rows load an
 * icon from the app's assets with Picasso and show the name. Ad rows fill an AdHolder from the ad
 * and register its container for clicks. The static AD_FORM, shared by every holder, picks the
 * bind branch; both values inflate R.layout.ad_unit.
 */
package com.wellaza.chairaddon.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.activities.SkinsListActivity;
import com.wellaza.chairaddon.models.SkinModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FbListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Elements must be SkinModel or NativeAd; any other type fails a cast in onBindViewHolder.
     */
    List<Object> Models;
    Context mContext;
    private NativeAdsManager mAds;
    private NativeAd mAd = null;
    /**
     * Static and mutable, so a change affects every adapter and holder created or bound
     * afterwards. Any value other than 2 takes the else branches.
     */
    public static int AD_FORM = 2;
    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_AD = 2;

    /**
     * Inserts ads at initialPosition and then every ITEMS_PER_AD positions in the growing list,
     * taking at most getUniqueNativeAdCount() ads. Each insert shifts later items by one. With a
     * start of 2 and a step of 5, ads land at 2, 7 and 12 with four normal rows between them. The
     * bound uses <= because add(size()) appends at the end.
     */
    public void addFbAdData(int initialPosition){
        int adsloadeditem = 0;
        for(int i=initialPosition; i<=Models.size();i += SkinsListActivity.ITEMS_PER_AD){
            // The counter goes up before isAdLoaded() is checked, so an ad that is not loaded
            // still uses up one of the unique-ad slots and its position gets nothing. Once the
            // count is reached, the loop keeps stepping but adds no more.
            if (adsloadeditem < mAds.getUniqueNativeAdCount() ) {
                adsloadeditem++;
                NativeAd adView = mAds.nextNativeAd();
                if (adView.isAdLoaded())
                {
                    Models.add(i, adView);
                }
            }
        }
        // A single full refresh after all inserts, because the inserts shift positions and no
        // per-item notifications were sent.
        notifyDataSetChanged();
    }

    public FbListAdapter(List<Object> Models, Context context, NativeAdsManager mAds) {
        // The caller's list is kept by reference, so addFbAdData's inserts are visible to the
        // caller, and outside changes need a notify call.
        this.Models = Models;
        this.mContext = context;
        this.mAds = mAds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns ITEM_TYPE_NORMAL or ITEM_TYPE_AD, so one of the two
        // branches always assigns the holder.
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        if (viewType == ITEM_TYPE_NORMAL)
        {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_list_item, parent, false);
            viewHolder = new MViewHolder(itemView);
        }
        else if (viewType == ITEM_TYPE_AD)
        {
            if (AD_FORM == 2) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_unit, parent, false);
            }else{
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_unit, parent, false);
            }
            viewHolder = new AdHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MViewHolder) {
            Picasso.with(mContext).load("file:///android_asset/images/" + ((SkinModel) Models.get(position)).getIcon_URL()).into(((MViewHolder) holder).image);
            ((MViewHolder)holder).text.setText(((SkinModel)Models.get(position)).getName());
        } else if (holder.getItemViewType() == ITEM_TYPE_AD) {
            // ITEM_TYPE_AD is returned only for elements that are a NativeAd, so this cast holds
            // for every ad row.
            mAd =  (NativeAd) Models.get(position);
            if (mAd != null) {
                ((AdHolder)holder).bindView(mAd);
            }else {
                if (mAds != null && mAds.isLoaded()) {
                    mAd = mAds.nextNativeAd();
                    Models.set(position, mAd);
                    ((AdHolder)holder).bindView(mAd);
                } else {
                    ((AdHolder)holder).bindView(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return Models.size();
    }
    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = Models.get(position);
        if (recyclerViewItem instanceof NativeAd) {
            return ITEM_TYPE_AD;
        }
        return ITEM_TYPE_NORMAL;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    public static class AdHolder extends RecyclerView.ViewHolder {
        /**
         * Set to true only when the non-2 form binds a real ad.
         */
        boolean loaded;

        public AdHolder(View view) {
            super(view);

            if (AD_FORM == 2) {
                nativeAdContainer = (LinearLayout)view.findViewById(R.id.ad_unit);
                nativeAdIcon = (ImageView)view.findViewById(R.id.native_ad_icon);
                nativeAdBody = (TextView)view.findViewById(R.id.native_ad_body);
                nativeAdTitle = (TextView)view.findViewById(R.id.native_ad_title);
                nativeAdMedia = (MediaView)view.findViewById(R.id.native_ad_media);
                nativeAdSocialContext = (TextView)view.findViewById(R.id.native_ad_social_context);
                nativeAdCallToAction = (Button)view.findViewById(R.id.native_ad_call_to_action);
                adChoicesContainer = (LinearLayout)view.findViewById(R.id.ad_choices_container);
            }else{
                nativeAdContainer = (LinearLayout)view.findViewById(R.id.ad_unit);
                nativeAdIcon = (ImageView)view.findViewById(R.id.native_ad_icon);
                nativeAdBody = (TextView)view.findViewById(R.id.native_ad_body);
                nativeAdTitle = (TextView)view.findViewById(R.id.native_ad_title);
                nativeAdMedia = (MediaView)view.findViewById(R.id.native_ad_media);
                nativeAdSocialContext = (TextView)view.findViewById(R.id.native_ad_social_context);
                nativeAdCallToAction = (Button)view.findViewById(R.id.native_ad_call_to_action);
                adChoicesContainer = (LinearLayout)view.findViewById(R.id.ad_choices_container);
                loaded = false;
            }
        }

        LinearLayout nativeAdContainer;
        ImageView nativeAdIcon;
        TextView nativeAdBody;
        TextView nativeAdTitle;
        MediaView nativeAdMedia;
        TextView nativeAdSocialContext;
        Button nativeAdCallToAction;
        LinearLayout adChoicesContainer;

        public Context getContext() {
            // Relies on R.id.ad_unit existing in the inflated layout; otherwise nativeAdContainer
            // is null and this throws.
            return nativeAdContainer.getContext();
        }

        public void bindView(NativeAd ad) {
            // With no ad, form 2 writes only the social-context text, and the other form writes
            // title and body. Views not written keep what a recycled holder last showed.
            if (ad == null) {
                if (AD_FORM == 2) {
                    nativeAdSocialContext.setText("No Ad");
                }else{
                    nativeAdTitle.setText("No Ad");
                    nativeAdBody.setText("Ad is not loaded.");
                }
            } else {
                if (AD_FORM ==  2) {
                    nativeAdTitle.setText(ad.getAdTitle());
                    nativeAdBody.setText(ad.getAdBody());
                    nativeAdSocialContext.setText(ad.getAdSocialContext());
                    nativeAdCallToAction.setText(ad.getAdCallToAction());
                    nativeAdMedia.setNativeAd(ad);
                    // Download and display the ad icon.
                    NativeAd.Image adIcon = ad.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);


                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);


                    // Registers the whole container, so taps on it and its child views are
                    // reported to the ad as clicks.
                    ad.registerViewForInteraction(nativeAdContainer);
                }else {
                    nativeAdTitle.setText(ad.getAdTitle());
                    nativeAdBody.setText(ad.getAdBody());
                    nativeAdSocialContext.setText(ad.getAdSocialContext());
                    nativeAdCallToAction.setText(ad.getAdCallToAction());
                    nativeAdMedia.setNativeAd(ad);

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = ad.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    ad.registerViewForInteraction(nativeAdContainer);
                    loaded = true;
                }

            }
        }
    }

    /**
     * Holds the icon and name views for a skin row; both are looked up once per inflated view.
     */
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

}
