package com.transsion.common.controller;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.contract.IFinish;
import com.transsion.common.image.TranImage;
import com.transsion.common.utils.BezierCubic;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * Time of day pictures of an image layer: its timePath maps an hour to the picture shown from
 * that hour on, e.g. {6: day.png, 18: night.png} shows night.png from 18:00 to 5:59.
 */
public class TimeController {
    public final TreeMap<Integer, Texture> mTextures = new TreeMap<>();
    public Texture mCurrent;

    /**
     * Loads every picture of the layer's timePath (on the GL thread) and returns the one for now,
     * or null when the timePath names none.
     */
    public Texture init(ModuleLayer layer, IFinish finish) {
        for (Map.Entry<Integer, String> entry : layer.getTimePath().entrySet()) {
            Texture texture = new Texture(entry.getValue());
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            mTextures.put(entry.getKey(), texture);
        }
        updateTexture();
        return mCurrent;
    }

    /**
     * Picks the picture for the current hour.
     */
    public void updateTexture() {
        if (mTextures.isEmpty()) {
            return;
        }
        Map.Entry<Integer, Texture> entry = mTextures.floorEntry(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        mCurrent = entry != null ? entry.getValue() : mTextures.lastEntry().getValue();
    }

    /**
     * Shows the picture for the current hour on the image when the hour has passed into another
     * picture's range.
     */
    public void elapseAnimation(TranImage image, BezierCubic bezier) {
        Texture shown = mCurrent;
        updateTexture();
        if (mCurrent != shown) {
            image.setDrawable(new TextureRegionDrawable(mCurrent));
        }
    }

    public void dispose() {
        for (Texture texture : mTextures.values()) {
            texture.dispose();
        }
        mTextures.clear();
    }
}
