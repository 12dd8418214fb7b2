/*
 * Holds a named group of texture resource paths with Vector2 timings; the constructor only stores
 * the given arrays and leaves mTextures null and played false.
 */
package com.transsion.common.bean;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

public class MaterialInfo {
    private static final String TAG =MaterialInfo.class.getName();

    public String mName;
    public String[] mRes;
    public Texture[] mTextures;

    public Vector2[] mTimes;

    public boolean played;

    public MaterialInfo(String name, String[] res, Vector2[] times) {
        mName = name;
        mRes = res;
        mTimes = times;
    }
}
