package com.transsion.resource;

/**
 * Color resource ids. Non-final static fields are never inlined into callers.
 */
public final class R$color {
    public static int black = 2131099682;
    public static int black_15 = 2131099683;
    public static int black_35 = 2131099684;
    public static int black_50 = 2131099685;

    private R$color() {
    }
}
