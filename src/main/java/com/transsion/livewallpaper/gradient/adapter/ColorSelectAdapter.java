/*
 * Binds a fixed array of color strings to circular swatches, each with a selection ring drawn only
 * while its flag in isNormalSelected is set. A click marks that swatch as the only selected one
 * through updataNormalBg, then reports type 1, its position and its current color to the listener.
 * updataColor replaces a stored color in place. A brightness slider, once set, is attached to
 * every swatch as it binds.
 */
package com.transsion.livewallpaper.gradient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.livewallpaper.gradient.R;
import com.transsion.livewallpaper.gradient.colorpicker.sliders.BrightnessSlideBar;
import com.transsion.livewallpaper.gradient.ui.CircleImageView;

public class ColorSelectAdapter extends RecyclerView.Adapter {
    public LayoutInflater mLayoutInflater;
    public String[] mColorList;
    /**
     * Overwritten on each bind with the color string of the row just bound.
     */
    public String colorValue = "";
    public OnColorClickListener colorSelectlistener;
    public int clickPosition = -1;
    /**
     * Parallel to mColorList and sized once from it, with one flag per swatch. After
     * updataNormalBg, at most one flag is set.
     */
    public boolean[] isNormalSelected;
    public Context context;
    public BrightnessSlideBar brightnessSlider;

    public ColorSelectAdapter(Context context, String[] list) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        mColorList = list;
        isNormalSelected = new boolean[list.length];

        initNormalColorState();
    }

    private void initNormalColorState() {
        for (int i = 0; i < mColorList.length; i++) {
            isNormalSelected[i] = false;
        }
    }

    @Override
    public int getItemCount() {
        return mColorList.length;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int pos = getRealPosition(holder);
        colorValue = mColorList[pos];

        ((NormalViewHolder) holder).mImageView.setCircleBackgroundColor(Color.parseColor(colorValue));

        ((NormalViewHolder) holder).mRingNormal.setImageDrawable(isNormalSelected[pos] ?
                context.getDrawable(R.drawable.color_normal_bg) : new ColorDrawable(Color.parseColor("#00000000")));

        // A slider set after a row is bound is attached to that row only when the row is bound
        // again.
        if (brightnessSlider != null) {
            ((NormalViewHolder) holder).mImageView.attachBrightnessSlider(brightnessSlider);
        }

        ((NormalViewHolder) holder).mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is fixed at bind time while the color is read from mColorList on click, so a
                // value replaced by updataColor is what gets reported.
                updataNormalBg(pos);

                if (colorSelectlistener != null) {
                    colorSelectlistener.OnColorClickCallBack(1, pos, mColorList[pos]);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_color_normal, parent, false);
        NormalViewHolder holder = new NormalViewHolder(view);
        return holder;
    }

    public void setColorSelectlistener(OnColorClickListener listener) {
        colorSelectlistener = listener;
    }

    public void setBrightnessSlideBar(BrightnessSlideBar brightnessSlider) {
        this.brightnessSlider = brightnessSlider;
    }

    public void updataNormalBg(int pos) {
        clickPosition = pos;
        Log.i("ColorSelectAdapter", "clickPosition:" + clickPosition);
        // Example: with row 2 selected, clicking row 5 sets flag 5 and refreshes row 5, then the
        // loop clears flag 2 and refreshes row 2. Clicking an already selected row refreshes only
        // that row.
        isNormalSelected[pos] = true;
        notifyItemChanged(pos);
        for (int i = 0; i < mColorList.length; i++) {
            if (i != pos) {
                if (isNormalSelected[i]) {
                    isNormalSelected[i] = false;
                    notifyItemChanged(i);
                }
            }
        }
    }

    public void resetNormalBg(int pos) {
        // Clears one flag but leaves clickPosition unchanged.
        isNormalSelected[pos] = false;
        notifyItemChanged(pos);
    }

    public void updataColor(int pos, String color) {
        // Replaces the stored color and records the position without touching any selection flag.
        // The array length stays fixed, so pos must be in range.
        clickPosition = pos;
        mColorList[pos] = color;
        notifyItemChanged(pos);
    }

    public interface OnColorClickListener {
        void OnColorClickCallBack(int type, int pos, String color);
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView mImageView;
        public ImageView mRingNormal;

        public NormalViewHolder(View itemview) {
            super(itemview);

            mImageView = itemview.findViewById(R.id.iv_normal_color);
            mRingNormal = itemview.findViewById(R.id.normal_select_ring);
        }

    }
}
