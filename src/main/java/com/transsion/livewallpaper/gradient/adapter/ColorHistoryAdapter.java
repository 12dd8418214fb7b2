/*
 * Lists recent colors as circular swatches, each color a string parsed by Color.parseColor. The
 * constructor pads the given list with transparent placeholder entries up to six. Clicking a
 * swatch reports its position and color string to the listener unless it is a placeholder.
 * addHistoryColorData appends to the same list without notifying the view.
 */
package com.transsion.livewallpaper.gradient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.livewallpaper.gradient.R;
import com.transsion.livewallpaper.gradient.ui.CircleImageView;

import java.util.ArrayList;

public class ColorHistoryAdapter extends RecyclerView.Adapter {
    public LayoutInflater mLayoutInflater;
    public ArrayList<String> mColorList = new ArrayList<>();
    public Context mContext;
    public OnColorClickListener colorSelectlistener;

    public String defaultColor = "#00000000";

    public ColorHistoryAdapter(Context context, ArrayList<String> list) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        // The given list is kept by reference and padded in place, so the caller's list grows too.
        // A null list fails at the size check.
        mColorList = list;

        // Adds at most six entries and stops once the list holds six: two colors get four
        // placeholders, and eight colors get none.
        for (int i = 0; i < 6; i++) {
            if (mColorList.size() < 6) {
                mColorList.add(defaultColor);
            }
        }
    }

    public void addHistoryColorData(String color) {
        // Removal happens only when more than six entries are held before the add. Six entries
        // grow to seven, and from then on each add first drops the entry at index 0, keeping
        // seven.
        if (mColorList.size() > 6) {
            mColorList.remove(0);
        }
        mColorList.add(color);
    }

    @Override
    public int getItemCount() {
        return mColorList.size();
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The layout position is used instead of the position argument, and both it and the color
        // string are captured by the click listener at bind time.
        final int pos = getRealPosition(holder);
        final String color = mColorList.get(pos);
        if (!TextUtils.isEmpty(color)) {
            ((ViewHolder) holder).mImageView.setImageDrawable(new ColorDrawable(Color.parseColor(color)));
        }
        ((ViewHolder) holder).mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorSelectlistener != null) {
                    try {
                        // Clicks on a transparent placeholder, matched without regard to case, are
                        // ignored. A listener's IllegalAccessException is rethrown unchecked.
                        if (!defaultColor.equalsIgnoreCase(color)) {
                            colorSelectlistener.OnColorClickCallBack(pos, color);
                        }
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_color_history, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setColorSelectlistener(OnColorClickListener listener) {
        colorSelectlistener = listener;
    }

    public interface OnColorClickListener {
        void OnColorClickCallBack(int pos, String color) throws IllegalAccessException;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView mImageView;

        public ViewHolder(View itemview) {
            super(itemview);
            mImageView = itemview.findViewById(R.id.iv_history_color);
        }

    }
}
