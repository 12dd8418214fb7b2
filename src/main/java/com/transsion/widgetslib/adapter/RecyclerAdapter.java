package com.transsion.widgetslib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items: a subclass binds each item into its holder, and a
 * tap on a row whose holder asked for clicks reaches the item click listener.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.Holder> {
    public List mDataList;
    public AdapterView.OnItemClickListener mOnItemClickListener;

    public RecyclerAdapter(List list) {
        mDataList = list;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        onBindViewHolder(holder, position, mDataList.get(position));
    }

    /**
     * Binds the item at position into the holder's views.
     */
    public abstract void onBindViewHolder(Holder holder, int position, Object item);

    /**
     * A row inflated from a layout into its list.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(ViewGroup parent, int layoutRes) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        }

        /**
         * With true, a tap on the row reports its position to the adapter's item click listener
         * (with no AdapterView); with false the row takes no taps.
         */
        public void setSetOnClickListener(boolean clickable) {
            if (!clickable) {
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
                return;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView list = (RecyclerView) itemView.getParent();
                    int position = getAdapterPosition();
                    if (list == null || position == RecyclerView.NO_POSITION
                            || !(list.getAdapter() instanceof RecyclerAdapter)) {
                        return;
                    }
                    AdapterView.OnItemClickListener listener = ((RecyclerAdapter) list.getAdapter()).mOnItemClickListener;
                    if (listener != null) {
                        listener.onItemClick(null, itemView, position, getItemId());
                    }
                }
            });
        }
    }
}
