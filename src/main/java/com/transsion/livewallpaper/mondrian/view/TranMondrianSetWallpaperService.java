/*
 * Reuses the Mondrian wallpaper service unchanged under a second service class.
 */
package com.transsion.livewallpaper.mondrian.view;

public class TranMondrianSetWallpaperService extends TranMondrianWallpaperService {

}
