/*
 * Gives every row view one shared click listener as the RecyclerView attaches it, and turns a
 * click into the row's adapter position for a single OnItemClickListener. The instance stores
 * itself under the item_click_support tag, so addTo returns the same object for a RecyclerView
 * rather than adding a second attach listener.
 */
package com.wellaza.chairaddon.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellaza.chairaddon.R;

/**
 * Row clicks for a RecyclerView: each row that is attached gets a click listener that reports the
 * row's adapter position. One instance per RecyclerView, kept in its tags.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    /**
     * Clicks are ignored while this is null; setting it again replaces the previous listener.
     */
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                int position = mRecyclerView.getChildAdapterPosition(v);
                // NO_POSITION comes back when the row was removed or the adapter changed and has
                // not been laid out again, so such clicks are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
                }
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Set again on each attach because views are recycled; nothing needs undoing on
                // detach since the same listener stays.
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        // Reuses the instance already tagged on this RecyclerView, or creates and tags a new one.
        return support != null ? support : new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
