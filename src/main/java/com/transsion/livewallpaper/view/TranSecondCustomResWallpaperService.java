/*
 * Reuses the parent service's engine and behavior without any change.
 */
package com.transsion.livewallpaper.view;

public class TranSecondCustomResWallpaperService extends TranCustomResWallpaperService {
}
