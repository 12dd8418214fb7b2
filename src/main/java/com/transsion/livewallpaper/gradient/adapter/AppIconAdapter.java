/*
 * Shows a list of AppIcon entries in a RecyclerView, with each row inflated from one item layout
 * and filled by its IconHolder. setDataList stores the list reference as is, without a change
 * notification, and a null list means zero rows. mIsDarkLabel is read during binding, so switching
 * it affects only rows bound afterwards.
 */
package com.transsion.livewallpaper.gradient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.livewallpaper.gradient.R;
import com.transsion.livewallpaper.gradient.data.AppIcon;

import java.util.ArrayList;

public class AppIconAdapter extends RecyclerView.Adapter<AppIconAdapter.IconHolder> {
    public LayoutInflater mLayoutInflater;
    /**
     * Raw type, so each element is cast to AppIcon when bound.
     */
    public ArrayList mDataList;

    public boolean mIsDarkLabel;

    public AppIconAdapter(Context context){
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return null != this.mDataList ? this.mDataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        // The size check skips binding for a position past the end of the current list, leaving
        // the holder as it was.
        if(this.mDataList != null && position < this.mDataList.size()) {
            holder.bindView((AppIcon)this.mDataList.get(position));
        }
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mLayoutInflater.inflate(R.layout.wallpaper_appicon_item, parent, false);
        return new IconHolder(view);
    }

    public void setDataList(ArrayList<AppIcon> appList){
        this.mDataList = appList;
    }

    public class IconHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public IconHolder(View itemview){
            super(itemview);
            icon = itemview.findViewById(R.id.app_image);
            label = itemview.findViewById(R.id.app_text);
        }

        public void bindView(AppIcon app){
            // A nonzero resource id wins and goes to the background, and each branch clears what
            // the other set on a recycled view. With neither an id nor a drawable, the recycled
            // view keeps its previous image.
            if (app.getResId() != 0){
                icon.setImageDrawable(null);
                icon.setBackgroundResource(app.getResId());
            } else if(app.getIcon() != null){
                icon.setBackground(null);
                icon.setImageDrawable(app.getIcon());
            }

            label.setText(app.getLabel());
            // Label text is black when mIsDarkLabel is set and white otherwise.
            label.setTextColor(this.itemView.getResources().getColor(mIsDarkLabel? android.R.color.black: android.R.color.white));
        }
    }
}
