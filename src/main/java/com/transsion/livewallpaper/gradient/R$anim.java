package com.transsion.livewallpaper.gradient;

/**
 * Animation resource IDs. The fields are not final, so they are not compile-time constants and are
 * read at run time.
 */
public final class R$anim {
    public static int fade_in_colorpickerview_skydoves = 2130771996;

    public static int fade_out_colorpickerview_skydoves = 2130771998;

    private R$anim() {
    }
}
