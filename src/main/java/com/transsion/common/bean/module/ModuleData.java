/*
 * Describes a whole module: frame rate, model size, name, an ordered list of ModuleLayer entries
 * and several feature switches. It is a plain holder with paired accessors and no logic, so every
 * value is exactly what was last set.
 */
package com.transsion.common.bean.module;

import java.util.List;

public class ModuleData {
    /**
     * Numeric fields default to 0 and the switches to false when never set, so a caller cannot
     * tell an unset value from an explicit zero or false.
     */
    private int fps;
    private int modelWidth;
    private int modelHeight;
    private String name;
    /**
     * Null until setLayer is called, and the getter hands back this same list, not a copy.
     */
    private List<ModuleLayer> layer;

    private boolean featureMove;

    private boolean featureAod;

    private boolean supportSlide;

    /**
     * Kept as a plain int; this class neither states nor converts a unit.
     */
    private int moveTime;

    private boolean supportBattery;

    public int getFps() {
        return fps;
    }

    public List<ModuleLayer> getLayer() {
        return layer;
    }

    public int getModelHeight() {
        return modelHeight;
    }

    public int getModelWidth() {
        return modelWidth;
    }

    public int getMoveTime() {
        return moveTime;
    }

    public String getName() {
        return name;
    }

    public boolean isFeatureAod() {
        return featureAod;
    }


    public boolean isFeatureMove() {
        return featureMove;
    }

    public boolean isSupportBattery() {
        return supportBattery;
    }

    public boolean isSupportSlide() {
        return supportSlide;
    }

    public void setFeatureAod(boolean featureAod) {
        this.featureAod = featureAod;
    }

    public void setFeatureMove(boolean featureMove) {
        this.featureMove = featureMove;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setLayer(List<ModuleLayer> layer) {
        this.layer = layer;
    }

    public void setModelHeight(int modelHeight) {
        this.modelHeight = modelHeight;
    }

    public void setModelWidth(int modelWidth) {
        this.modelWidth = modelWidth;
    }

    public void setMoveTime(int moveTime) {
        this.moveTime = moveTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSupportBattery(boolean supportBattery) {
        this.supportBattery = supportBattery;
    }

    public void setSupportSlide(boolean supportSlide) {
        this.supportSlide = supportSlide;
    }
}
