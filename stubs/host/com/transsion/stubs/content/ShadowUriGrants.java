package com.transsion.stubs.content;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Host stand-in: the system's table of URI grants, which Robolectric drops. Each context keeps the
 * read/write grants made through it, so that a run or test can see which package may open which
 * URI.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowUriGrants extends ShadowContextImpl {
    private static final int MODES = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    private final Map<String, Integer> mGrants = new HashMap<>();

    @Implementation
    protected void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
        mGrants.merge(toPackage + " " + uri, modeFlags & MODES, (a, b) -> a | b);
    }

    /**
     * Returns the grant flags (read, write) given to the package on the URI, 0 when none.
     */
    public int getGrantedModes(String toPackage, Uri uri) {
        return mGrants.getOrDefault(toPackage + " " + uri, 0);
    }
}
