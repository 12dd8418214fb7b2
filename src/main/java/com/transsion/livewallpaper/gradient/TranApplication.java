package com.transsion.livewallpaper.gradient;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * The libGDX host activity of the gradient editor: it runs the editor's renderer on a GL view and
 * hands it the GL thread through postRunnable and getGraphics.
 */
public class TranApplication extends AndroidApplication {
}
