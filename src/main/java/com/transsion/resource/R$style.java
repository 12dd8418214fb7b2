package com.transsion.resource;

/**
 * Style resource ids. Non-final, so the values are read at run time.
 */
public final class R$style {
    public static int Theme_TranslucentStyle = 2131755764;
    public static int WallpaperThemeHios = 2131755865;
    public static int WallpaperThemeItel = 2131755866;
    public static int WallpaperThemeXos = 2131755867;

    private R$style() {
    }
}
