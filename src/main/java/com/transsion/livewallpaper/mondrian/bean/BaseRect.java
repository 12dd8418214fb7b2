/*
 * Mutable data holder for a rectangle: current and target corner and size, a color, a child list
 * and parent, prev, next and finals links.
 */
package com.transsion.livewallpaper.mondrian.bean;

import android.graphics.PointF;

import java.util.ArrayList;

public class BaseRect {

    public String axis;
    public ArrayList<BaseRect> children;
    public PointF corner;
    public PointF targetCorner;
    public int color;
    public PointF size;
    public PointF targetSize;
    public boolean left, right, main;

    public BaseRect parent, prev, next, finals;

}
