package com.transsion.athena.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The config entries of an app id that one query read, and the token to pass to read on.
 */
public class AppIdResult {
    public final List<AppIdData> list = new ArrayList<>();
    public int token;
}
