/*
 * Shows a list of SkinModel entries as cards, each with an icon that Picasso loads from the app's
 * bundled assets and the entry's name beside it. The RecyclerView calls onCreateViewHolder to
 * inflate a card, then onBindViewHolder to fill it from mDataSet at the same position, and
 * getItemCount sets how many rows there are. remove, add and setFilter change mDataSet and then
 * notify the RecyclerView, so any other change to the list needs its own notify call before it
 * shows.
 */
package com.wellaza.chairaddon.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.models.SkinModel;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter
{

    /**
     * Holds the caller's list until setFilter swaps in a private copy. A null list is allowed and
     * shows as empty.
     */
    private List<SkinModel> mDataSet;
    private Context mContext;
    String mStatus;



    static class MViewHolder extends RecyclerView.ViewHolder
    {

        public TextView text;
        public ImageView image;
        public CardView cv;


        /**
         * Looks up the image and name views by id inside the card, so the layout must contain both
         * ids.
         */
        public MViewHolder(CardView itemView)
        {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            text = (TextView) itemView.findViewById(R.id.txt_name);
        }

    }


    public MainAdapter(Context context, List<SkinModel> dataSet,String mstatus)
    {
        mContext = context;
        mDataSet = dataSet;
		mStatus=mstatus;	
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)  {


        // The inflated layout's root must be a CardView, or this cast throws.
        CardView v = (CardView) LayoutInflater.from(mContext)
                .inflate(R.layout.layout_list_item, parent, false);

        return new MViewHolder(v);
    }

    /**
     * Takes a path relative to the assets root and returns null when that asset cannot be opened.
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

		if (holder instanceof MViewHolder) {

            // cast holder to MViewHolder and set data

            Picasso.with(mContext)
                    .load("file:///android_asset/images/" + mDataSet.get(position).getIcon_URL())
                    .into(((MViewHolder) holder).image);
            ((MViewHolder) holder).text.setText(mDataSet.get(position).getName());
		}
       
    }

    @Override
    public int getItemCount()
    {

        if (mDataSet!= null) {
			return mDataSet.size();
		}
        return (0);
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

   

    /**
     * position must be in 0..size-1. The item is removed before the notify call so the
     * RecyclerView sees the new size.
     */
    public  void remove(int position){
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }
	
	/**
	 * Copies skins into a fresh list, so later changes to the argument don't reach the adapter,
	 * and remove and add no longer touch the constructor's list.
	 */
	public void setFilter(List<SkinModel> skins) {
        mDataSet =new ArrayList<>();
        mDataSet.addAll(skins);
        notifyDataSetChanged();
    }

	/**
	 * Inserts a SkinModel with only its name set. position may be anywhere from 0 to size, and
	 * later items shift up by one.
	 */
	public  void add(String  text, int  position){
        SkinModel skin = new SkinModel();
        skin.setName(text);
        mDataSet.add(position, skin);
        notifyItemInserted(position);
    }

}
