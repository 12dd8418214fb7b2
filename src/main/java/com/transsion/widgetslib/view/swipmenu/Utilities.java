package com.transsion.widgetslib.view.swipmenu;

/**
 * Small number helpers of the swipe menu.
 */
public class Utilities {
    /**
     * Clamps value into [lowerBound, upperBound].
     */
    public static int boundToRange(int value, int lowerBound, int upperBound) {
        return Math.max(lowerBound, Math.min(value, upperBound));
    }
}
