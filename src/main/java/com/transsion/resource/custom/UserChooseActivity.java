/*
 * Starts a system mirror-wallpaper editor to create a new image or video wallpaper or to re-edit
 * an existing one, and records what it returns. onCreate chooses the mode from the intent action;
 * an action matching neither keeps the EDIT default. EDIT offers the editor two new empty outputs,
 * a .jpg and a .mp4, while REEDIT offers the existing media as input plus one output of the same
 * kind. onActivityResult removes empty outputs, checks that the returned file lies in the crop
 * folder, renames it and writes an icon. It then inserts a provider row for EDIT or updates the
 * existing one for REEDIT.
 */
package com.transsion.resource.custom;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.transsion.resource.provider.WallpaperProvider;
import com.transsion.resource.utils.BitmapUtils;
import com.transsion.resource.utils.FileUtil;
import com.transsion.resource.utils.LogUtils;
import com.transsion.resource.utils.ResolverHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * //用于编辑的Action
 * ACTION_EDIT_RESOURCE = "com.transsion.intent.action.live_wallpaper.ACTION_EDIT_RESOURCE";
 * /<p>
 * //用于重新编辑已有资源的Action
 * ACTION_REEDIT_RESOURCE = "com.transsion.intent.action.live_wallpaper.ACTION_REEDIT_RESOURCE";
 */
public class UserChooseActivity extends AppCompatActivity {

    private static final String TAG = "UserChooseActivity";

    /**
     * Stays EDIT unless the action is the re-edit one; it steers the renaming and the
     * insert-or-update choice in onActivityResult.
     */
    public ActionType mActionType = ActionType.ACTION_TYPE_EDIT;

    private static final int REQUEST_CODE = 1;

    /**
     * Mode chosen from the launching action: EDIT adds a new resource, REEDIT replaces an existing
     * resource's media.
     */
    public enum ActionType {
        ACTION_TYPE_EDIT,
        ACTION_TYPE_REEDIT
    }

    /**
     * The ordinal is stored as filter_type: IMAGE is 0 and VIDEO is 1, so reordering the constants
     * changes the stored values.
     */
    public enum MirrorType {
        MIRROR_TYPE_IMAGE,
        MIRROR_TYPE_VIDEO
    }

    /**
     * Name from the "image_path" extra, set only for REEDIT and passed to ResolverHelper to find
     * the media file.
     */
    public String mImageName = null;
    /**
     * Path of the media being re-edited; the editor's output is renamed onto it so the record
     * keeps its path.
     */
    public String mOldMediaPath = null;
    /** The output files offered to the editor, so the ones it leaves empty can be removed. */
    public List<File> mSaveFiles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mImageName = null;
        Intent intent = getIntent();
        String action = intent.getAction();

        // Actions are compared ignoring case.
        if (action.equalsIgnoreCase("com.transsion.intent.action.live_wallpaper.ACTION_EDIT_RESOURCE")) {
            mActionType = ActionType.ACTION_TYPE_EDIT;
        } else if (action.equalsIgnoreCase("com.transsion.intent.action.live_wallpaper.ACTION_REEDIT_RESOURCE")) {
            mActionType = ActionType.ACTION_TYPE_REEDIT;
            //这里后续考虑接口调用是否需要提供input路径
            mImageName = intent.getStringExtra("image_path");
        }

        initView();
    }

    private void initView() {
        LogUtils.d(TAG, "requestPermission");
        if (mActionType == ActionType.ACTION_TYPE_EDIT) {
            addWallpaper();
        } else {
            editWallpaper(mImageName);
        }

    }

    private void addWallpaper() {
        // Both outputs are offered since the editor may return an image or a video; a URI whose
        // file could not be created goes out as a null extra.
        Uri outputImageUri = getSaveUri(".jpg");
        Uri outputVideoUri = getSaveUri(".mp4");
        if (outputVideoUri != null) {
            LogUtils.d(TAG, "outputVideoUri=" + outputVideoUri.getPath());
        }

        // The read and write grants let the editor open the offered content URIs.
        Intent intent = new Intent("android.intent.action.SET_MIRROR_WALLPAPER");
        // 给系统授权
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("outputImage", outputImageUri);
        intent.putExtra("outputVideo", outputVideoUri);
        intent.putExtra("fps", 60);

        // Permission is granted only for outputs that were created.
        if (outputImageUri != null) {
            FileUtil.grantCropUriPermission(this, outputImageUri, intent);
        }
        if (outputVideoUri != null) {
            FileUtil.grantCropUriPermission(this, outputVideoUri, intent);
        }

        startActivityForResult(intent, REQUEST_CODE);
    }

    private void editWallpaper(String imageName) {
        String mediaPath = ResolverHelper.getWallpaperPath(this, imageName);
        mOldMediaPath = mediaPath;
        Uri outputUri;
        // Matches on "mp4" without a dot; any other media path gets a .jpg output.
        if (mediaPath.endsWith("mp4")) {
            outputUri = getSaveUri(".mp4");
        } else {
            outputUri = getSaveUri(".jpg");
        }

        // The existing media is handed over as a content URI under the app's FileProvider
        // authority, not as a file path.
        Uri imagePathUri = FileProvider.getUriForFile(this, "com.transsion.livewallpaper.custom.fileprovider", new File(mediaPath));
        Intent intent = new Intent("android.intent.action.EDIT_MIRROR_WALLPAPER");
        // 给系统授权
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("input", imagePathUri);
        intent.putExtra("output", outputUri);
        intent.putExtra("fps", 60);

        FileUtil.grantCropUriPermission(this, imagePathUri, intent);
        if (outputUri != null) {
            FileUtil.grantCropUriPermission(this, outputUri, intent);
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Names the file after the current time plus ext, so a .jpg and a .mp4 made in the same
     * millisecond still differ. It is added to mSaveFiles before creation, so a file that failed
     * to create is listed too; File.length() gives 0 for it and the cleanup delete does nothing.
     * Returns null when createNewFile returns false or throws.
     */
    private Uri getSaveUri(String ext) {
        String cropPath = FileUtil.getCropFileRootPath(UserChooseActivity.this);
        String cropImageName = "temp_image_" + System.currentTimeMillis() + ext;
        File file = new File(cropPath, cropImageName);
        mSaveFiles.add(file);
        if (file.exists()) {
            Uri outputUri = FileProvider.getUriForFile(this,
                    "com.transsion.livewallpaper.custom.fileprovider", file);
            return outputUri;
        } else {
            boolean result = false;
            try {
                result = file.createNewFile();
            } catch (Exception ex) {
                LogUtils.d(TAG, "getTempUri error= " + ex.getMessage());
            }
            if (result) {
                Uri outputUri = FileProvider.getUriForFile(this,
                        "com.transsion.livewallpaper.custom.fileprovider", file);
                return outputUri;
            } else {
                return null;
            }
        }
    }

    /**
     * Resolves both paths canonically, which removes ".." segments and symbolic links, then checks
     * the prefix with a trailing separator so a sibling folder whose name merely starts the same,
     * such as /a/crop2 against /a/crop, does not pass. Any IOException counts as outside.
     */
    private boolean isInCropDir(String path) {
        try {
            String base = new File(FileUtil.getCropFileRootPath(UserChooseActivity.this)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays 0 when the result type is neither image nor video.
        int index = 0;
        if (requestCode == REQUEST_CODE) {
            // The editor writes one output at most. The ones left empty (all of them on a cancel)
            // are removed, so they do not pile up in the crop folder.
            for (File file : mSaveFiles) {
                if (file.length() == 0) {
                    file.delete();
                }
            }
            // With no result data the activity finishes with the default RESULT_CANCELED.
            if (data == null || data.getData() == null) {
                finish();
            } else {
                String mirrorImagePath = null;
                String fileName = null;
                ContentResolver contentResolver = getContentResolver();
                ContentValues contentValues = new ContentValues();

                LogUtils.d(TAG, "*************" + data.getData() + ";" + data.getType());
                // A missing type or path finishes without setting a result, like a cancel.
                if (TextUtils.isEmpty(data.getType()) || data.getData()==null || TextUtils.isEmpty(data.getData().getPath())) {
                    finish();
                    return;
                }
                LogUtils.d(TAG, "*************path=" + data.getData().getPath());
                Intent resultIntent = new Intent();
                // The type picks the branch; a type that is neither leaves fileName and
                // mirrorImagePath null.
                if (data.getType().startsWith("image/")) {
                    LogUtils.d(TAG, "111*************path=" + data.getData().getPath());
                    // The returned URI path begins with the provider's "/external_files" segment.
                    // It is mapped back to the cache directory, that root's folder, before the
                    // directory check.
                    String imagePath = data.getData().getPath().replace("/external_files", getCacheDir().getAbsolutePath());
                    if (!isInCropDir(imagePath)) {
                        LogUtils.d(TAG, "result path outside crop dir: " + imagePath);
                        finish();
                        return;
                    }
                    if (mActionType == ActionType.ACTION_TYPE_REEDIT){
                        // REEDIT replaces the old media with the new output under the old path, so
                        // the stored record keeps its name and path.
                        FileUtil.renameFile(imagePath, mOldMediaPath);
                        imagePath = mOldMediaPath;
                    }
                    BitmapUtils.imageNeedRotate(imagePath);

                    if (mActionType == ActionType.ACTION_TYPE_EDIT) {
                        // EDIT appends "_0" before the extension: temp_image_123.jpg becomes
                        // temp_image_123_0.jpg.
                        String pathWithoutExt = imagePath.substring(0, imagePath.lastIndexOf("."));
                        String fileNewPath = pathWithoutExt + "_0.jpg";
                        FileUtil.renameFile(imagePath, fileNewPath);
                        imagePath = fileNewPath;

                        contentValues.put("image_path", imagePath);
                    }

                    // The index is the text between the last underscore and the last dot:
                    // "temp_image_123_0.jpg" gives 0, and a re-edited "..._2.jpg" gives 2.
                    String pathIndex = imagePath.substring(imagePath.lastIndexOf("_") + 1, imagePath.lastIndexOf("."));
                    index = Integer.parseInt(pathIndex);

                    String mirrorIconPath = FileUtil.getWallpaperIconsRootPath(getApplicationContext());
                    int start = imagePath.lastIndexOf("/");
                    // The icon takes the same file name in the icons folder, and the caller
                    // receives just that name.
                    fileName = imagePath.substring(start+1);
                    resultIntent.putExtra("image_path", fileName);
                    mirrorImagePath = mirrorIconPath + File.separator + fileName;
                    LogUtils.d(TAG, "imagePath=" + imagePath + "mirrorImagePath=" + mirrorImagePath);
                    BitmapUtils.genIcon(imagePath, mirrorImagePath);

                    if (mActionType == ActionType.ACTION_TYPE_EDIT) {
                        contentValues.put("image_name", fileName);
                        contentValues.put("filter_type", MirrorType.MIRROR_TYPE_IMAGE.ordinal());
                    }


                } else if (data.getType().startsWith("video/")) {
                    // Same path mapping and directory check as for images.
                    String videoPath = data.getData().getPath().replace("/external_files", getCacheDir().getAbsolutePath());
                    if (!isInCropDir(videoPath)) {
                        LogUtils.d(TAG, "result path outside crop dir: " + videoPath);
                        finish();
                        return;
                    }
                    if (mActionType == ActionType.ACTION_TYPE_REEDIT){
                        FileUtil.renameFile(videoPath, mOldMediaPath);
                        videoPath = mOldMediaPath;
                    }

                    // A frame taken from the video is the source of the icon.
                    Bitmap bitmap = BitmapUtils.getIconFromVideo(videoPath);
                    // scale
                    int mirrorScreenWidth = bitmap.getWidth();
                    int mirrorScreenHeight = bitmap.getHeight();

                    if (mActionType == ActionType.ACTION_TYPE_EDIT) {
                        // EDIT appends "_0": temp_image_123.mp4 becomes temp_image_123_0.mp4.
                        String pathWithoutExt = videoPath.substring(0, videoPath.lastIndexOf("."));
                        String fileNewPath = pathWithoutExt + "_0.mp4";
                        FileUtil.renameFile(videoPath, fileNewPath);
                        videoPath = fileNewPath;
                        contentValues.put("image_path", videoPath);
                    }

                    String pathIndex = videoPath.substring(videoPath.lastIndexOf("_") + 1, videoPath.lastIndexOf("."));
                    index = Integer.parseInt(pathIndex);

                    String mirrorIconPath = FileUtil.getWallpaperIconsRootPath(getApplicationContext());
                    int start = videoPath.lastIndexOf("/");
                    // The icon is a JPEG, so ".mp4" becomes ".jpg": temp_image_123_0.mp4 gives
                    // temp_image_123_0.jpg.
                    fileName = videoPath.substring(start + 1).replace(".mp4", ".jpg");
                    resultIntent.putExtra("image_path", fileName);
                    mirrorImagePath = mirrorIconPath + File.separator + fileName;

                    // Shrink the video frame until both sides are at most 600 px
                    Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, 0.2f);
                    while(scaledBitmap.getWidth() >600 ||scaledBitmap.getHeight()>600){
                        Bitmap newBitmap = BitmapUtils.scaleBitmap(scaledBitmap,0.2f);
                        // Each further pass recycles the bitmap it replaces.
                        scaledBitmap.recycle();
                        scaledBitmap = newBitmap;
                    }
                    BitmapUtils.mirrorIconWithBitmap(scaledBitmap, mirrorImagePath);
                    if (mActionType == ActionType.ACTION_TYPE_EDIT) {
                        contentValues.put("image_name", fileName);
                        contentValues.put("filter_type", MirrorType.MIRROR_TYPE_VIDEO.ordinal());
                    }

                    // Both bitmaps are released after the icon is written.
                    bitmap.recycle();
                    scaledBitmap.recycle();
                    LogUtils.d(TAG, "videoPath=" + videoPath + ", mirrorImagePath=" + mirrorImagePath);

                }

                // Icon bytes are read back from the written icon file in both modes.
                byte[]imgData = BitmapUtils.getImageData(mirrorImagePath);
                // EDIT inserts a full new row, adding defaults of 0 to the path, name and type put
                // earlier.
                if (mActionType == ActionType.ACTION_TYPE_EDIT){
                    contentValues.put("filter_index" , 0);
                    contentValues.put("image_data", imgData);
                    contentValues.put("icon_path", mirrorImagePath);
                    contentValues.put("current_preview", 0);
                    contentValues.put("current_wallpaper", 0);
                    contentResolver.insert(WallpaperProvider.NOTIFY_URI,contentValues);
                } else{
                    // REEDIT updates the row with this file name with new icon data only; the
                    // media path stayed the same through the rename.
                    ResolverHelper.updateWallpaper(getApplicationContext(), fileName,imgData);
                }
                
                // The caller receives the file name under "image_path" and the parsed index.
                resultIntent.putExtra("index", index);
                setResult(RESULT_OK, resultIntent);
                finish();
                // Called after finish with zero animations, so the screen closes without a
                // transition.
                overridePendingTransition(0, 0);

            }
        }
    }
}
