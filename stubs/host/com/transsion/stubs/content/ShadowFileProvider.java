package com.transsion.stubs.content;

import android.content.Context;

import androidx.core.content.FileProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host stand-in: on a device FileProvider reads an authority's roots once, as the process's data
 * dirs never move; Robolectric gives every test new data dirs in the same process, so here the roots
 * are read from the paths XML on each use.
 */
@Implements(FileProvider.class)
public class ShadowFileProvider {
    @Implementation
    protected static Object getPathStrategy(Context context, String authority) {
        return ReflectionHelpers.callStaticMethod(FileProvider.class, "parsePathStrategy",
                ClassParameter.from(Context.class, context), ClassParameter.from(String.class, authority));
    }
}
