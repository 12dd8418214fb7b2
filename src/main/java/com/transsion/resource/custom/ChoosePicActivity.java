/*
 * Lets the user pick an image or video through an external picker and turns the choice into a
 * wallpaper preview with an AOD position and scale. onCreate sizes a preview box from the real
 * screen and launches the picker, but only for the system user. It also collects this package's
 * own live wallpaper services whose author text holds a fixed marker. onActivityResult accepts
 * only a result inside the device-protected cache and replaces a video with its first frame saved
 * as a jpg. It then runs region detection on the bitmap and maps the largest region into position
 * and scale strings stored through SPRepository. Finally it opens a preview on one of the
 * collected services and finishes.
 */
package com.transsion.resource.custom;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.transsion.common.repository.SPRepository;
import com.transsion.common.utils.DpUtil;
import com.transsion.resource.R;
import com.transsion.resource.bean.WallpaperBean;
import com.transsion.resource.utils.BitmapUtils;
import com.transsion.resource.utils.FileUtil;
import com.transsion.resource.utils.LogUtils;
import com.transsion.wallpaper.WallPaperHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ChoosePicActivity extends Activity {
    public static String TAG = "ChoosePicActivity";
    public DisplayMetrics displayMetrics;
    public WallPaperHelper mWallPaperHelper;
    /**
     * Filled in onCreate in the order the query returns; goToPreview reads only its first two
     * entries.
     */
    public List<WallpaperInfo> wallpaperInfoList = new ArrayList<>();
    /**
     * Size in pixels of the box the wallpaper is previewed in. Set in onCreate and used by the
     * detection callback to map regions into and out of the box.
     */
    public int wallpaperDisplayHeight;
    public int wallpaperDisplayWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(this.displayMetrics);
        float screenHeight = this.displayMetrics.heightPixels * 1.0f;
        // The box is the real screen width less 80 dp, keeping the screen's aspect ratio. For
        // example, on a 1080x2400 screen where 80 dp is 240 px, it is 840 wide and (int)(840 ×
        // 2400 / 1080) = 1866 high.
        this.wallpaperDisplayWidth = this.displayMetrics.widthPixels - DpUtil.dip2px(this, 80.0f);
        this.wallpaperDisplayHeight = (int) (this.wallpaperDisplayWidth * (screenHeight / this.displayMetrics.widthPixels));
        // Both steps run here in onCreate, so the service list is filled before any picker result
        // can be delivered.
        chooseWallpaper();
        getPreviewService();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy, release WallPaperHelper");
        super.onDestroy();
    }

    private void getPreviewService() {
        // Only wallpaper services declared in this same package are considered. GET_META_DATA is
        // needed so WallpaperInfo can parse their descriptions.
        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentServices(new Intent("android.service.wallpaper.WallpaperService").setPackage(getPackageName()), PackageManager.GET_META_DATA);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            WallpaperInfo wallpaperInfo;
            try {
                wallpaperInfo = new WallpaperInfo(this, resolveInfo);
            } catch (XmlPullParserException | IOException e) {
                Log.w(TAG, "Bad wallpaper " + resolveInfo.serviceInfo, e);
                // A service whose metadata fails to parse is skipped; the scan goes on.
                continue;
            }
            // Stays empty when loading the author fails, so the marker check below drops that
            // service.
            String author = "";
            try {
                author = String.valueOf(wallpaperInfo.loadAuthor(getPackageManager()));
            } catch (Exception e) {
                LogUtils.e(TAG, "author exception:" + e.getMessage());
            }
            if (author.contains("Custom_AodSupport_Wallpaper")) {
                wallpaperInfoList.add(wallpaperInfo);
            }
        }
    }

    private void chooseWallpaper() {
        UserManager um = (UserManager) getSystemService(Context.USER_SERVICE);
        // Other users get no picker and the activity closes at once. onCreate still goes on to
        // collect services afterward.
        if (!um.isSystemUser()){
            LogUtils.d(TAG, "not system user");
            finish();
            return;
        }

        //裁剪后保存到文件中
        Uri imageUri = getSaveUri("wallpaper_image_preview.jpg");
        Uri videoUri = getSaveUri("wallpaper_image_preview.mp4");

        Intent intent = new Intent("android.intent.action.SET_AOD");
        // The read and write grants let the picker open the FileProvider URIs passed below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("type", 3);
        intent.putExtra("outputImage", imageUri);
        intent.putExtra("outputVideo", videoUri);
        intent.putExtra("outputCrop", "9_16");

        // A URI is null when its file could not be created. It is still put in the intent but gets
        // no grant.
        if (imageUri != null) {
            FileUtil.grantCropUriPermission(this, imageUri, intent);
        }

        if (videoUri != null) {
            FileUtil.grantCropUriPermission(this, videoUri, intent);
        }

        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // No app handles the action, so a notice is shown and the activity closes.
            Toast.makeText(this, R.string.photos_disabled_info, Toast.LENGTH_LONG).show();
            finish();
        }
    }


    /**
     * Returns a FileProvider content URI for a file in the crop folder under device-protected
     * storage. An existing file is reused, and an empty one is created otherwise. Returns null
     * when creation fails or throws.
     */
    private Uri getSaveUri(String fileName) {
        String absolutePath = FileUtil.getCropFileRootPath(createDeviceProtectedStorageContext());
        File tempFile = new File(absolutePath, fileName);
        if (tempFile.exists()) {
            return FileProvider.getUriForFile(this, "com.transsion.livewallpaper.custom.fileprovider", tempFile);
        }
        boolean create = false;
        try {
            create = tempFile.createNewFile();
        } catch (Exception e) {
            LogUtils.d(TAG, "getTempUri error= " + e.getMessage());
        }
        if (create) {
            return FileProvider.getUriForFile(this, "com.transsion.livewallpaper.custom.fileprovider", tempFile);
        }
        return null;
    }


    private void goToCropAndAodSetting(Intent intentData) {
        intentData.setAction("android.service.wallpaper.CROP_AND_PREVIEW_WALLPAPER");
        intentData.setPackage(getPackageName());
        startActivity(intentData);

    }

    private void goToAodSetting(String path) {
        Intent intent = new Intent();
        intent.setAction("com.transsion.wallpaper.AodSetting");
        intent.setPackage(getPackageName());
        intent.putExtra("wallpaper_path", path);
        startActivity(intent);
    }

    private void goToAodSetting(Uri uri) {
        Intent intent = new Intent();
        intent.setAction("com.transsion.wallpaper.AodSetting");
        intent.setPackage(getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, "requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Any other request code, a cancel, or a result that fails the checks below falls through
        // to the finish() at the end.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null || data.getData() == null) {
                LogUtils.e(TAG, "data or getData is null");
                finish();
                return;
            }
            LogUtils.d(TAG, "onActivityResult:" + data.getData() + "," + data.getType());
            // Only image or video results with a non-empty path go on.
            if (!TextUtils.isEmpty(data.getType())
                    && data.getData() != null
                    && !TextUtils.isEmpty(data.getData().getPath())
                    && (data.getType().startsWith("image/") || data.getType().startsWith("video/"))) {

                LogUtils.d(TAG, "result path =" + data.getData().getPath());
                File cacheDir = createDeviceProtectedStorageContext().getCacheDir();
                // Maps the provider's "/root_path" prefix (the device's root) back to the file's
                // path, e.g. "/root_path/data/a.jpg" becomes "/data/a.jpg". replace rewrites every
                // occurrence.
                String path = data.getData().getPath().replace("/root_path", "");

                LogUtils.d(TAG, "imagePath=" + path);
                // Checked after the prefix is stripped, so a path that leaves the cache, for
                // example through "..", is refused before any file is read.
                if (!isInsideDir(cacheDir, path)) {
                    LogUtils.e(TAG, "path is outside cache dir");
                    finish();
                    return;
                }

                // a video is previewed through its first frame saved as a jpg
                if (data.getType().startsWith("video/")) {
                    Bitmap bitmap = getFirstFrame(path);
                    // Every ".mp4" in the path becomes ".jpg". That changes the path, so it is
                    // checked again before the frame is written there.
                    path = path.replace(".mp4", ".jpg");
                    if (!isInsideDir(cacheDir, path)) {
                        LogUtils.e(TAG, "path is outside cache dir");
                        finish();
                        return;
                    }
                    BitmapUtils.saveBitmap(path, bitmap);
                }

                // Stored first, so goToPreview can read the path back from SPRepository.
                SPRepository.getInstance().putString(WallpaperBean.PREVIEW_WALLPAPER_PATH, path);

                Bitmap wallpaperBitmap = BitmapUtils.getBitmapFromPath(this, path);
                // An unreadable file ends the flow with no detection and no preview.
                if (wallpaperBitmap == null) {
                    finish();
                    return;
                }
                int bitmapDisplayWidth = wallpaperBitmap.getWidth();
                int bitmapDisplayHeight = wallpaperBitmap.getHeight();

                // Takes the larger of the two scale factors so the bitmap covers the whole box,
                // with the overflow cropped evenly on both sides. For a 500x500 bitmap in an
                // 840x1866 box the factors are 1.68 and 3.732, so ratio is 3.732. The scaled image
                // is then 1866 wide and overhangs the box by 513 px on each side.
                float ratio = 1.0f * wallpaperDisplayWidth / bitmapDisplayWidth < 1.0f * wallpaperDisplayHeight / bitmapDisplayHeight ?
                        1.0f * wallpaperDisplayHeight / bitmapDisplayHeight : 1.0f * wallpaperDisplayWidth / bitmapDisplayWidth;

                mWallPaperHelper = new WallPaperHelper();
                // A helper is created for each result and closed on the UI thread after the
                // detection callback has stored its values.
                mWallPaperHelper.create(this);
                Log.d(TAG, "detect begin");
                mWallPaperHelper.detectSync(wallpaperBitmap, results -> {
                    Log.d(TAG, "detectSync callback...");
                    // pick the largest detected region
                    float size = 0;
                    RectF rectF = new RectF();
                    int label = 0;

                    for (WallPaperHelper.DetectResult result : results) {
                        RectF resultRect = result.rectF;
                        Log.d(TAG, "detect left=" + resultRect.left + ", top=" + resultRect.top + ", right=" + resultRect.right + ", bottom=" + resultRect.bottom);
                        // A region's size is its longer side. The strict > keeps the first of
                        // equal regions. A region with no positive extent never beats the starting
                        // 0, so size stays 0 when no region has any extent.
                        float tarSize = Math.max(resultRect.right - resultRect.left,
                                resultRect.bottom - resultRect.top);
                        if (tarSize > size) {
                            size = tarSize;
                            rectF = resultRect;
                            label = result.label;
                        }
                    }


                    // Size 0 means no usable region was found, and the fixed defaults in the else
                    // branch are stored.
                    if (size != 0) {
                        // Rect coordinates are read as fractions of the bitmap. The centre is
                        // scaled into the covering image, then shifted by the cropped overhang
                        // into box coordinates. In the example, a centre fraction of 0.5 gives 0.5
                        // × 1866 − (933 − 420) = 420, the middle of the 840-wide box.
                        float centerX = (rectF.right + rectF.left) / 2 * wallpaperBitmap.getWidth() * ratio - (wallpaperBitmap.getWidth() * ratio / 2 - wallpaperDisplayWidth / 2);
                        float centerY = (rectF.bottom + rectF.top) / 2 * wallpaperBitmap.getHeight() * ratio - (wallpaperBitmap.getHeight() * ratio / 2 - wallpaperDisplayHeight / 2);
                        size = Math.max((rectF.right - rectF.left) * wallpaperBitmap.getWidth() * ratio, (rectF.bottom - rectF.top) * wallpaperBitmap.getHeight() * ratio);
                        // Label 0 regions are enlarged three times and label 1 regions twice;
                        // other labels keep their size.
                        if (label == 0) {
                            size = size * 3;
                        } else if (label == 1) {
                            size = size * 2;
                        }
                        Log.d(TAG, "screenCenterX=" + centerX + ", screenCenterY=" + centerY +
                                ", size=" + size);

                        // The square's side is capped at the box width and floored at 373 px. If
                        // the box is narrower than 373 px, the floor wins.
                        size = Math.max(288 + 85, Math.min(size, wallpaperDisplayWidth));

                        // The centre is pushed inward so a square of that side stays inside the
                        // box; the left or top edge is checked first. For example, with size 400
                        // and centerX 100, centerX becomes 200.
                        if (centerX < size / 2) {
                            centerX = size / 2;
                        } else if (wallpaperDisplayWidth - centerX < size / 2) {
                            centerX = wallpaperDisplayWidth - size / 2;
                        }

                        if (centerY < size / 2) {
                            centerY = size / 2;
                        } else if (wallpaperDisplayHeight - centerY < size / 2) {
                            centerY = wallpaperDisplayHeight - size / 2;
                        }

                        // Converts the centre back into a fraction of the bitmap by undoing the
                        // crop shift and the scale. y is flipped so it counts from the bottom. In
                        // the example, centre 420 gives (933 − 420 + 420) / 1866 = 0.5.
                        float x = (wallpaperBitmap.getWidth() * ratio / 2 - wallpaperDisplayWidth / 2f + centerX) / (wallpaperBitmap.getWidth() * ratio);
                        float y = 1f - (wallpaperBitmap.getHeight() * ratio / 2 - wallpaperDisplayHeight / 2f + centerY) / (wallpaperBitmap.getHeight() * ratio);
                        SPRepository.getInstance().putString(WallpaperBean.PREVIEW_AOD_POSITION, x + "," + y);
                        // The stored scale is the AOD size in pixels divided by the square's side,
                        // so a larger region gives a smaller value.
                        SPRepository.getInstance().putString(WallpaperBean.PREVIEW_AOD_SCALE, "" + DpUtil.dip2px(this, TranSetAodActivity.AOD_SIZE) * 1.0f / size);
                    } else {
                        // Fallback: a fixed position, and a scale worked out from the AOD size
                        // alone.
                        SPRepository.getInstance().putString(WallpaperBean.PREVIEW_AOD_POSITION, "0.5,0.7");
                        SPRepository.getInstance().putString(WallpaperBean.PREVIEW_AOD_SCALE, "" + TranSetAodActivity.AOD_SIZE / 360f);
                    }

                    // The preview starts from inside the callback, after both values are stored.
                    goToPreview();
                    // close runs on the UI thread, and an IllegalStateException from it is only
                    // logged.
                    runOnUiThread(() -> {
                        if (mWallPaperHelper != null) {
                            Log.e(TAG, "detect end, release WallPaperHelper");
                            try {
                                mWallPaperHelper.close();
                            } catch (IllegalStateException e) {
                                LogUtils.e(TAG, e.getMessage());
                            }
                        }
                    });
                });
            }
        }
        // Reached on every path that did not return earlier, including right after detectSync
        // returns.
        finish();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. Appending the separator
     * means only entries beneath dir match, not dir itself or a sibling such as "cache2". Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, String path) {
        try {
            String base = dir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void goToPreview() {
        LogUtils.d(TAG, "goToPreview");
        // Nothing is started when no marked service was found.
        if (wallpaperInfoList.size() == 0) {
            return;
        }
        ComponentName componentName = wallpaperInfoList.get(0).getComponent();
        // With two or more services, the second one is chosen when the first is the wallpaper
        // currently set, so the preview uses a service other than the active one. Entries after
        // the second are never picked.
        if (wallpaperInfoList.size() > 1) {
            WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
            if (info != null && info.getServiceName().equalsIgnoreCase(wallpaperInfoList.get(0).getServiceName())) {
                componentName = wallpaperInfoList.get(1).getComponent();
            } else {
                componentName = wallpaperInfoList.get(0).getComponent();
            }
        }

        Intent intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_PREVIEW_CUSTOM");
        intent.setPackage("com.transsion.livewallpaper.page");
        // Passes the path stored in onActivityResult; it is empty if none was stored.
        intent.putExtra("wallpaper_path", SPRepository.getInstance().getString(WallpaperBean.PREVIEW_WALLPAPER_PATH, ""));
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentName);
        startActivity(intent);
    }

    /**
     * Returns null when the frame cannot be read; any Throwable is caught. The retriever is
     * released either way.
     */
    public Bitmap getFirstFrame(String localPath) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                if (localPath != null) {
                    media.setDataSource(localPath);
                }
                // 方法里面的参数是微秒，此处是获取视频第一帧的图片
                bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
            } finally {
                media.release();
                media.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return bitmap;
    }
}
