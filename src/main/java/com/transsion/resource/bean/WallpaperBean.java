/*
 * Holds one wallpaper's image data, name and paths, its mirror and filter settings, and its AOD
 * placement. It also holds string keys for storing those settings; each PREVIEW_ key is its base
 * key with "preview_" in front, such as "preview_aod_position". Equality and hashing compare
 * content, not identity.
 */
package com.transsion.resource.bean;

import java.util.Arrays;
import java.util.Objects;

public class WallpaperBean {
    public static String AOD_POSITION = "aod_position";
    public static String AOD_SCALE = "aod_scale";
    public static String AOD_STYLE_INDEX = "aod_style_index";
    public static String FILTER_INDEX = "filter_index";
    public static String PREVIEW = "preview_";
    public static String WALLPAPER_PATH = "wallpaper_path";
    /**
     * Built once when the class loads. The static keys are not final, so reassigning a base key
     * later leaves these unchanged.
     */
    public static String PREVIEW_AOD_POSITION = (PREVIEW + AOD_POSITION);
    public static String PREVIEW_AOD_SCALE = (PREVIEW + AOD_SCALE);
    public static String PREVIEW_AOD_STYLE_INDEX = (PREVIEW + AOD_STYLE_INDEX);
    public static String PREVIEW_FILTER_INDEX = (PREVIEW + FILTER_INDEX);
    public static String PREVIEW_WALLPAPER_PATH = (PREVIEW + WALLPAPER_PATH);
    public float aodX;
    public float aodY;
    public String aodScale;
    public int aodStyleIndex;
    public byte[] imageData;
    public String imageName;
    public String imagePath;
    public String iconPath;
    public int mirrorType;
    public int filterIndex;

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WallpaperBean)) {
            return false;
        }
        WallpaperBean that = (WallpaperBean) o;
        // aodScale and aodStyleIndex are ignored. Null names and paths equal only null. Float.compare
        // treats NaN as equal to NaN and 0.0 as unequal to -0.0.
        if (this.mirrorType == that.mirrorType && this.filterIndex == that.filterIndex && Float.compare(that.aodX, this.aodX) == 0 && Float.compare(that.aodY, this.aodY) == 0 && Objects.equals(this.imageName, that.imageName) && Objects.equals(this.imagePath, that.imagePath) && Objects.equals(this.iconPath, that.iconPath) && Arrays.equals(this.imageData, that.imageData)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal beans always hash alike.
        // imageData is hashed by content to match Arrays.equals.
        int result = Objects.hash(this.imageName, this.imagePath, this.mirrorType, this.filterIndex);
        return (result * 31) + Arrays.hashCode(this.imageData);
    }
}
