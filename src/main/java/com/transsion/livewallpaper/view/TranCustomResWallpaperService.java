/*
 * Custom-image wallpaper service whose engine keeps two sets of settings in SPRepository, preview
 * and applied, each with a filter index, AOD style index, image path, AOD position and AOD scale.
 * Commands from the preview UI change the director's filter, style or template and store the
 * choice under the preview keys; setWallpaper copies the preview values to the applied keys and
 * renames the preview image. On engine creation the matching set is read into a WallpaperBean for
 * the director, and color extraction reads the image from the same set.
 */
package com.transsion.livewallpaper.view;

import android.app.WallpaperColors;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.transsion.common.repository.SPRepository;
import com.transsion.common.utils.TranLog;
import com.transsion.resource.bean.WallpaperBean;
import com.transsion.resource.custom.TranSetAodActivity;
import com.transsion.resource.utils.BitmapUtils;
import com.transsion.resource.utils.FileUtil;
import com.transsion.resource.utils.LogUtils;

public class TranCustomResWallpaperService extends TranWallpaperServiceCommon {
    public String TAG = TranCustomResWallpaperService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
    }

   public class CustomResWallpaperEngine extends TranWallpaperServiceCommon.WallpaperEngine {
       /**
        * These hold the last filter and AOD style chosen on this engine; setWallpaper persists
        * them, so they must track every change made during preview.
        */
       public int mFilterIndex;
       public int mAodStyleIndex;

           /**
            * onCommand and onCreate both hold this lock, so on this engine a command never runs
            * while resources are being loaded and two commands never interleave.
            */
           public final Object mAnimLock = new Object();

       @Override
       public Bundle onCommand(String pAction, int pX, int pY, int pZ, Bundle pExtras, boolean pResultRequested) {
           synchronized (mAnimLock) {
               LogUtils.d(TAG, "onCommand, pAction=" + pAction + ",pY=" + pY);
               if (pAction.equalsIgnoreCase("setFilter")) {
                   tranDirector.setCurrentFilter(pY);
                   mFilterIndex = pY;
                   SPRepository.getInstance().putInt(WallpaperBean.PREVIEW_FILTER_INDEX, mFilterIndex);
               } else if (pAction.equalsIgnoreCase("setStyle")) {
                   mWallpaperLifeCycle.onCommand("stopAutoPreview", 0);
                   tranDirector.setAodStyle(pY);
                   mAodStyleIndex = pY;
                   SPRepository.getInstance().putInt(WallpaperBean.PREVIEW_AOD_STYLE_INDEX, mAodStyleIndex);
               } else if (pAction.equalsIgnoreCase("setTemplate")) {
                   mWallpaperLifeCycle.onCommand(pAction, pY);
                   tranDirector.setTemplate(pY);
                   // A template sets filter and style to the same index, so both preview keys get
                   // pY.
                   mAodStyleIndex = pY;
                   mFilterIndex = pY;
                   SPRepository.getInstance().putInt(WallpaperBean.PREVIEW_FILTER_INDEX, mFilterIndex);
                   SPRepository.getInstance().putInt(WallpaperBean.PREVIEW_AOD_STYLE_INDEX, mAodStyleIndex);
               } else if (pAction.equalsIgnoreCase("setState")) {
                   mWallpaperLifeCycle.onCommand(pAction, pY);
               } else if (pAction.equalsIgnoreCase("setWallpaper")) {
                   // Promote the preview settings and image to the applied wallpaper
                   SPRepository.getInstance().putInt(WallpaperBean.FILTER_INDEX, mFilterIndex);
                   SPRepository.getInstance().putInt(WallpaperBean.AOD_STYLE_INDEX, mAodStyleIndex);
                   String imagePath = SPRepository.getInstance().getString(WallpaperBean.PREVIEW_WALLPAPER_PATH, "");
                   // Example: /a/b/img_preview.jpg loses its extension, every "preview" substring
                   // is removed, and final.jpg is appended, giving /a/b/img_final.jpg.
                   String finalImagePath = imagePath.substring(0, imagePath.lastIndexOf(".")).replace("preview", "") + "final.jpg";
                   FileUtil.renameFile(imagePath, finalImagePath);
                   // Missing preview AOD values fall back to 0.5,0.5 for the position and 0.7 for
                   // the scale before being applied.
                   String aodPosition = SPRepository.getInstance().getString(WallpaperBean.PREVIEW_AOD_POSITION,
                           "0.5,0.5");
                   String aodScale = SPRepository.getInstance().getString(WallpaperBean.PREVIEW_AOD_SCALE,
                           "0.7");
                   SPRepository.getInstance().putString(WallpaperBean.WALLPAPER_PATH, finalImagePath);
                   SPRepository.getInstance().putString(WallpaperBean.AOD_POSITION, aodPosition);
                   SPRepository.getInstance().putString(WallpaperBean.AOD_SCALE, aodScale);
               }
               return super.onCommand(pAction, pX, pY, pZ, pExtras, pResultRequested);
           }
       }

       @Override
       public WallpaperColors onComputeColors() {
           // Colors come from the preview image on a preview engine and from the applied image
           // otherwise; an empty path or a bitmap that fails to load falls back to the base
           // colors.
           String imagePath = SPRepository.getInstance().getString(isPreview() ? WallpaperBean.PREVIEW_WALLPAPER_PATH :
                   WallpaperBean.WALLPAPER_PATH, "");
           if (!TextUtils.isEmpty(imagePath)) {
               Bitmap bitmap = BitmapUtils.getBitmapFromPath(TranCustomResWallpaperService.this, imagePath);
               if (bitmap != null) {
                   return WallpaperColors.fromBitmap(bitmap);
               }
           }
           return super.onComputeColors();
       }

       @Override
       public void onCreate(SurfaceHolder surfaceHolder) {
           synchronized (mAnimLock) {
               // The base onCreate builds the presenter and lifecycle first, and then resources
               // are read from the preview or applied keys to match this engine.
               super.onCreate(surfaceHolder);
               WallpaperBean wallpaperBean = getCurrentWallpaperBean(isPreview());
               tranDirector.setWallpaperRes(wallpaperBean);
           }
       }

       /**
        * Builds the bean from the preview keys or the applied keys. Applied engines also read the
        * saved indices. Preview engines either restore the preview indices once, when the RESTORE
        * flag is set, or reset them to 0 for a fresh preview.
        */
       private WallpaperBean getCurrentWallpaperBean(boolean isPreview) {
           WallpaperBean wallpaperBean = new WallpaperBean();
           wallpaperBean.imagePath = SPRepository.getInstance().getString(isPreview ? WallpaperBean.PREVIEW_WALLPAPER_PATH :
                   WallpaperBean.WALLPAPER_PATH, "");
           wallpaperBean.aodScale = SPRepository.getInstance().getString(isPreview ? WallpaperBean.PREVIEW_AOD_SCALE :
                   WallpaperBean.AOD_SCALE, "");
           String aodPosition = SPRepository.getInstance().getString(isPreview ? WallpaperBean.PREVIEW_AOD_POSITION :
                   WallpaperBean.AOD_POSITION, "");
           if (!TextUtils.isEmpty(aodPosition)) {
               // Only a value with exactly two comma-separated parts is used: "0.3,0.6" gives aodX
               // 0.3 and aodY 0.6, and other shapes leave the bean's defaults. A non-numeric part
               // throws NumberFormatException, which is not caught here.
               String[] separated = aodPosition.split(",");
               if (separated != null && separated.length == 2) {
                   wallpaperBean.aodX = Float.parseFloat(separated[0]);
                   wallpaperBean.aodY = Float.parseFloat(separated[1]);
               }
           }
           TranLog.d(TAG, "getCurrentWallpaperBean, imagePath=" + wallpaperBean.imagePath +
                   ", aodPosition=" + aodPosition + ", aodScale=" + wallpaperBean.aodScale);
           if (!isPreview) {
               wallpaperBean.filterIndex = SPRepository.getInstance().getInt(WallpaperBean.FILTER_INDEX, 0);
               wallpaperBean.aodStyleIndex = SPRepository.getInstance().getInt(WallpaperBean.AOD_STYLE_INDEX, 0);
               return wallpaperBean;
           }
           if (TranSetAodActivity.RESTORE) {
               // The flag is cleared at once, so only the next preview engine restores and later
               // ones reset.
               TranSetAodActivity.RESTORE = false;
               wallpaperBean.filterIndex = SPRepository.getInstance().getInt(WallpaperBean.PREVIEW_FILTER_INDEX, 0);
               wallpaperBean.aodStyleIndex = SPRepository.getInstance().getInt(WallpaperBean.PREVIEW_AOD_STYLE_INDEX, 0);
               // setWallpaper saves these fields, so they must hold the restored choice too.
               mFilterIndex = wallpaperBean.filterIndex;
               mAodStyleIndex = wallpaperBean.aodStyleIndex;
           } else {
               // The engine's index fields keep their default 0 here, matching the stored preview
               // values.
               SPRepository.getInstance().putInt(WallpaperBean.PREVIEW_FILTER_INDEX, 0);
               SPRepository.getInstance().putInt(WallpaperBean.PREVIEW_AOD_STYLE_INDEX, 0);
           }
           return wallpaperBean;
       }
   }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new CustomResWallpaperEngine();
    }
}
