package com.transsion.widgetsbottomsheet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.widgetsbottomsheet.R;

/**
 * View binding of the layout os_bottom_sheet_title, as the Android build generates it: the title
 * bar of a bottom sheet page with its back icon, title and close icon.
 */
public final class OsBottomSheetTitleBinding {
    private final LinearLayout rootView;

    public final ImageView imgBack;

    public final ImageView imgClose;

    public final TextView tvTitle;

    private OsBottomSheetTitleBinding(LinearLayout rootView, ImageView imgBack, ImageView imgClose,
            TextView tvTitle) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.imgClose = imgClose;
        this.tvTitle = tvTitle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static OsBottomSheetTitleBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.os_bottom_sheet_title, null, false));
    }

    /**
     * Binds the views of an inflated os_bottom_sheet_title; a view missing from it is an error
     * naming its id.
     */
    public static OsBottomSheetTitleBinding bind(View rootView) {
        int id = R.id.img_back;
        ImageView imgBack = rootView.findViewById(id);
        if (imgBack != null) {
            id = R.id.img_close;
            ImageView imgClose = rootView.findViewById(id);
            if (imgClose != null) {
                id = R.id.tv_title;
                TextView tvTitle = rootView.findViewById(id);
                if (tvTitle != null) {
                    return new OsBottomSheetTitleBinding((LinearLayout) rootView, imgBack, imgClose, tvTitle);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
