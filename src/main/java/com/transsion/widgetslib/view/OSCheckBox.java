package com.transsion.widgetslib.view;

/**
 * The library's check box; its log tag is shared with the check box drawable, which logs its
 * animation under it.
 */
public class OSCheckBox {
    public static final String TAG = "OSCheckBox";
}
