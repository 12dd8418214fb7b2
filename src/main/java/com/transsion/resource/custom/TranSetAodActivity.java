/*
 * Lets the user place a square AOD area over a chosen wallpaper image and then opens an external
 * live wallpaper preview with it. onCreate sizes a preview zone to the screen's aspect ratio,
 * decodes the image named by the "wallpaper_path" extra, computes a cover-fit scale and restores
 * the placement saved in SPRepository into the mask view. The Done button turns the mask's square
 * back into ratios of the fitted image, stores them with a scale, and calls goToPreview;
 * confirming the back dialog calls it without saving. goToPreview picks its component from the
 * list that getPreviewService fills at the end of onCreate.
 */
package com.transsion.resource.custom;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.wallpaperpicker.CoverDrawable;
import com.transsion.common.repository.SPRepository;
import com.transsion.common.utils.DpUtil;
import com.transsion.resource.R;
import com.transsion.resource.bean.WallpaperBean;
import com.transsion.resource.ui.TranMaskView;
import com.transsion.resource.utils.BitmapUtils;
import com.transsion.resource.utils.FileUtil;
import com.transsion.resource.utils.LogUtils;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class TranSetAodActivity extends AppCompatActivity {
    public String TAG = TranSetAodActivity.class.getSimpleName();

    public int mWallpaperWidth;
    public int mWallpaperHeight;
    /**
     * Scale that makes the wallpaper cover the whole zone: the larger of zone width over image
     * width and zone height over image height, so one axis overflows and is cropped equally on
     * both sides.
     */
    public float fitScreenRatio;

    public AppCompatImageView mWallpaperPreview;
    /**
     * Stays null when there is no path or the image fails to decode; the width, height and ratio
     * then keep their default 0.
     */
    public Bitmap mWallpaper;
    public Button mDone;

    public DisplayMetrics displayMetrics;
    public Uri imageUri;
    public String imagePath;
    /**
     * Static flag set to true on both ways out through goToPreview; it is never reset or read in
     * this class.
     */
    public static boolean RESTORE = false;
    public List<WallpaperInfo> wallpaperInfoList = new ArrayList<>();
    /**
     * Reference size in dp for the saved scale: the scale is dip2px(133) divided by the square's
     * width in pixels.
     */
    public static int AOD_SIZE = 133;

    /**
     * Collects this package's wallpaper services whose author text contains the AOD marker.
     * GET_META_DATA is what WallpaperInfo needs in order to read the service metadata.
     */
    private void getPreviewService() {
        Intent intent = new Intent("android.service.wallpaper.WallpaperService");
        // setPackage limits the query to wallpaper services declared by this app.
        intent.setPackage(this.getPackageName());
        Iterator<ResolveInfo> iterator = this.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA).iterator();

        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();
            WallpaperInfo info;
            try {
                info = new WallpaperInfo(this, resolveInfo);
            } catch (XmlPullParserException e) {
                Log.w(this.TAG, "Bad wallpaper " + resolveInfo.serviceInfo, e);
                // A service whose metadata fails to parse is skipped; the scan goes on.
                continue;
            } catch (IOException e) {
                Log.w(this.TAG, "Bad wallpaper " + resolveInfo.serviceInfo, e);
                continue;
            }

            // Stays empty when loadAuthor throws, and String.valueOf turns a null author into
            // "null"; neither contains the marker, so such services are left out.
            String author = "";
            try {
                author = String.valueOf(info.loadAuthor(getPackageManager()));
            } catch (Exception e) {
                LogUtils.e(TAG, "author exception:" + e.getMessage());
            }

            if (author.contains("Custom_AodSupport_Wallpaper"))
                wallpaperInfoList.add(info);
        }
    }

    /**
     * Returns the absolute path of the named file in the crop folder, creating it empty if it is
     * absent; returns null when creation returns false or throws.
     */
    private String getSavePath(String imageName) {
        String cropPath = FileUtil.getCropFileRootPath(TranSetAodActivity.this);
        File file = new File(cropPath, imageName);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            boolean result = false;
            try {
                result = file.createNewFile();
            } catch (Exception ex) {
                LogUtils.d(TAG, "getTempUri error= " + ex.getMessage());
            }
            if (result) {
                return file.getAbsolutePath();
            } else {
                return null;
            }
        }
    }

    private void goToPreview() {
        // With no matching service nothing is started, and both callers still finish the activity.
        if (wallpaperInfoList.size() == 0)
            return;
        ComponentName wallpaperComponent = wallpaperInfoList.get(0).getComponent();
        // If the first service is already the active wallpaper, preview with the second one
        if (wallpaperInfoList.size() > 1) {
            WallpaperInfo currentInfo = WallpaperManager.getInstance(this).getWallpaperInfo();
            // getWallpaperInfo returns null for a static wallpaper, which keeps the first service;
            // the name match ignores case.
            if (currentInfo != null && currentInfo.getServiceName().equalsIgnoreCase(wallpaperInfoList.get(0).getServiceName())) {
                wallpaperComponent = wallpaperInfoList.get(1).getComponent();
            } else {
                wallpaperComponent = wallpaperInfoList.get(0).getComponent();
            }
        }
        Intent intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_PREVIEW_CUSTOM");
        // An explicit package keeps the custom preview action from resolving to another app.
        intent.setPackage("com.transsion.livewallpaper.page");
        intent.putExtra("wallpaper_path", imagePath);
        // Style and filter indexes come from SPRepository, 0 when nothing is stored.
        intent.putExtra("aod_style", SPRepository.getInstance().getInt(WallpaperBean.PREVIEW_AOD_STYLE_INDEX, 0));
        intent.putExtra("filter_index", SPRepository.getInstance().getInt(WallpaperBean.PREVIEW_FILTER_INDEX, 0));
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", wallpaperComponent);
        startActivity(intent);
    }

    /**
     * Cancel only closes the dialog; confirming leaves through the preview without storing the
     * mask's placement.
     */
    private void showAskDialog() {
        new PromptDialog.Builder(this)
                .setMessage(R.string.ask_title)
                .setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> {
                })
                .setPositiveButton(getResources().getString(R.string.sure), (dialogInterface, i) -> {
                    RESTORE = true;
                    goToPreview();
                    finish();
                })
                .show();
    }
    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the activity stays until the dialog is confirmed.
        showAskDialog();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place when the window and layout are
        // created.
        Utils.setAppTheme(this,
                R.style.WallpaperThemeHios,
                R.style.WallpaperThemeXos,
                R.style.WallpaperThemeItel);
        super.onCreate(savedInstanceState);

        getWindow().setNavigationBarColor(getResources().getColor(android.R.color.black));
        setContentView(R.layout.activity_set_aod);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        mDone = findViewById(R.id.aod_done);
        mWallpaperPreview = findViewById(R.id.wallpaper_preview);
        View backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(v -> {
            showAskDialog();
        });

        // imageUri is only logged; the image itself comes from the path extra.
        imageUri = getIntent().getData();
        imagePath = getIntent().getStringExtra("wallpaper_path");
        LogUtils.d(TAG, "imageUri=" + imageUri + ", imagePath=" + imagePath);
        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        // The zone keeps the screen's height-to-width ratio at 80dp narrower. Example: 1080x2400
        // at density 3 gives ratio 2.222, width 1080 - 240 = 840 and height (int)(840 * 2.222) =
        // 1866.
        float wallpaperUIRatio = displayMetrics.heightPixels * 1.0f / displayMetrics.widthPixels;
        int screenViewWidth = displayMetrics.widthPixels - DpUtil.dip2px(this, 80f);
        int screenViewHeight = (int) (1.0f * screenViewWidth * wallpaperUIRatio);
        FrameLayout wallpaperZone = findViewById(R.id.wallpaper_zone);
        // The zone's parent must be a ConstraintLayout, or this cast throws.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) wallpaperZone.getLayoutParams();
        layoutParams.width = screenViewWidth;
        layoutParams.height = screenViewHeight;
        wallpaperZone.setLayoutParams(layoutParams);
        TranMaskView maskView = findViewById(R.id.aod_mask);
        // The Done handler reads this Rect's edges when it is clicked, not now.
        Rect rectSquare = maskView.getAodRect();

        ColorDrawable backgroundColorDrawable = new ColorDrawable(getResources().getColor(R.color.black_50));
        CoverDrawable dimFilter = new CoverDrawable(backgroundColorDrawable);
        maskView.setViewListener(dimFilter);
        maskView.setBackground(dimFilter);//mask area color filter

        // Without a path the image is not decoded and the mask keeps whatever position it starts
        // with.
        if (imagePath != null) {
            mWallpaper = BitmapUtils.getBitmapFromPath(this, imagePath);
            if (mWallpaper != null) {
                mWallpaperPreview.setImageBitmap(mWallpaper);
                mWallpaperWidth = mWallpaper.getWidth();
                mWallpaperHeight = mWallpaper.getHeight();
                // Cross-multiplied comparison of screenViewWidth/mWallpaperWidth and
                // screenViewHeight/mWallpaperHeight, keeping the larger. Example: zone 840x1866
                // and image 500x500: 840*500 is below 1866*500, so the ratio is 1866/500 = 3.732
                // and the scaled image is 1866 wide, wider than the zone.
                if ((screenViewWidth * mWallpaperHeight) >= (screenViewHeight * mWallpaperWidth)) {
                    fitScreenRatio = 1.0f * screenViewWidth / mWallpaperWidth;
                } else {
                    fitScreenRatio = 1.0f * screenViewHeight / mWallpaperHeight;
                }
            }
            // Position is stored as "x,y" ratios of the fitted image with y counted from the
            // bottom; the scale as a single number.
            String aodPosition = SPRepository.getInstance().getString(WallpaperBean.PREVIEW_AOD_POSITION, "");
            String aodScale = SPRepository.getInstance().getString(WallpaperBean.PREVIEW_AOD_SCALE, "");
            float aodX = 0;
            float aodY = 0;
            if(!TextUtils.isEmpty(aodPosition)) {
                String[] xy = aodPosition.split(",");
                // Only a value with exactly two parts is used; otherwise both coordinates stay 0
                // and the default square is used.
                if (xy != null && xy.length == 2){
                    aodX = Float.parseFloat(xy[0]);
                    aodY = Float.parseFloat(xy[1]);
                }
            }
            float scale = 0;
            if(!TextUtils.isEmpty(aodScale)) {
                scale = Float.parseFloat(aodScale);
            }
            float screenCenterX = screenViewWidth/2f;
            float screenCenterY = screenViewHeight/2f;

            int aodSize = DpUtil.dip2px(this, 130);
            // If either coordinate or the scale is 0, the saved placement is ignored and a square
            // of 130dp half side is centred in the zone.
            if(aodX != 0 && aodY != 0 && scale != 0) {
                // Inverse of the Done mapping: the ratio times the scaled size, minus the part
                // cropped off the left or top. Example: image 1080 wide, ratio 0.7778, zone 840:
                // aodX 0.5 gives 420 - (420 - 420) = 420, the zone centre. The y ratio is flipped
                // with 1 - aodY.
                screenCenterX = (aodX * mWallpaperWidth * fitScreenRatio) - (mWallpaperWidth * fitScreenRatio / 2f - screenViewWidth / 2);
                screenCenterY = ((1f-aodY) * mWallpaperHeight * fitScreenRatio) - (mWallpaperHeight * fitScreenRatio / 2f - screenViewHeight / 2);
                Log.d(TAG, "screenCenterX=" + screenCenterX + ", screenCenterY=" + screenCenterY + ", aodScale=" + aodScale);
                // Half side in pixels from the saved scale, undoing what Done stored. Example at
                // density 3: dip2px gives 399, integer halving gives 199, and with scale 1.995 (a
                // 200 px square) the result is (int)99.7 = 99.
                aodSize = (int) (DpUtil.dip2px(this, TranSetAodActivity.AOD_SIZE)/2/scale);
            }
            maskView.initPosition((int) screenCenterX, (int) screenCenterY, aodSize);
        }

        mDone.setOnClickListener(v -> {
            // Centre of the mask square in zone pixels.
            float aodX = (rectSquare.left + rectSquare.right) / 2.0f;
            float aodY = (rectSquare.top + rectSquare.bottom) / 2.0f;

            // Pixels cropped off the left and top edges when the scaled image is centred in the
            // zone; 0 on the axis that fits exactly.
            float left = (mWallpaperWidth * fitScreenRatio / 2f - screenViewWidth / 2f) ;
            float top = (mWallpaperHeight * fitScreenRatio / 2f - screenViewHeight / 2f);
            // Centre as a fraction of the scaled image, y counted from the bottom. Example: scaled
            // width 840 equal to the zone, left 0 and centre 420 give aodXRatio 0.5.
            float aodXRatio = (left + aodX) / (mWallpaperWidth * fitScreenRatio);
            float aodYRatio = 1f - (top + aodY) / (mWallpaperHeight * fitScreenRatio);
            LogUtils.d(TAG, "onViewReleased, aodView aodX=" + aodXRatio + ",aodY=" + aodYRatio);

            // Without a decoded wallpaper the ratios are not numbers; the stored placement stays.
            if (mWallpaper != null) {
                SPRepository.getInstance().putString(WallpaperBean.PREVIEW_AOD_POSITION, aodXRatio +"," + aodYRatio);
                // Scale stored as reference size over the square's width. Example: 399 px at
                // density 3 over a 200 px square gives 1.995.
                SPRepository.getInstance().putString(WallpaperBean.PREVIEW_AOD_SCALE, "" + DpUtil.dip2px(this, TranSetAodActivity.AOD_SIZE)*1.0f / (rectSquare.right-rectSquare.left));
            }
            // The preview is started and the activity finishes whether or not the placement was
            // saved.
            RESTORE = true;
            goToPreview();
            finish();
        });

        // Fills wallpaperInfoList after the listeners are set; clicks are delivered only after
        // onCreate returns, so goToPreview sees the filled list.
        getPreviewService();

    }

}
