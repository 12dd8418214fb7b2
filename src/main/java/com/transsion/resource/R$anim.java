package com.transsion.resource;

/**
 * Animation resource ids. The fields are not final, so callers read them at run time.
 */
public final class R$anim {
    public static int fade_out = 2130771997;

    private R$anim() {
    }
}
