/*
 * Holds animation settings for a sprite: target alpha, offset, position, pivot, rotation and
 * scale, with separate delay, time and interpolator values for alpha, move, rotate and scale. It
 * also carries an overall duration, a play delay, a reverse int and a start and stop frame state
 * time. Values are stored exactly as set. clone produces a shallow copy whose fields can be
 * changed one by one without touching the original, except for the shared interpolator arrays.
 */
package com.transsion.common.bean.module;

public class SpriteAnimInfo implements Cloneable {

    /**
     * Unset float fields read as 0, and unset arrays and strings as null. Nothing here supplies
     * non-zero defaults such as a scale of 1.
     */
    private float alpha;

    /**
     * alphaDelay, alphaInterpolator and alphaTime form one group. Move, rotate and scale below
     * follow the same delay, interpolator and time pattern, while interpolator, which has no
     * prefix, stands apart from all four.
     */
    private float alphaDelay;

    private float[] alphaInterpolator;

    private float alphaTime;

    private float duration; // 动画总时长

    private float[] interpolator;

    private float moveDelay;

    private float[] moveInterpolator;

    private float moveTime;

    private float offsetX;

    private float offsetY;

    private float pivotX;

    private float pivotY;

    /**
     * positionX and positionY are Strings, while relativeX, relativeY, offsetX and offsetY are
     * floats, and nothing in this class parses or relates them.
     */
    private String positionX;

    private String positionY;

    private float relativeX;

    private float relativeY;

    /**
     * An int rather than a boolean, so any value can be stored, and this class gives no meaning to
     * particular numbers.
     */
    private int reverse;

    private float rotateDegrees;

    private float rotateDelay;

    private float[] rotateInterpolator;

    private float rotateTime;

    private float scaleDelay;

    private float[] scaleInterpolator;

    private float scaleTime;

    private float scaleX;

    private float scaleY;

    /**
     * There is no check that startFrameStateTime is at most stopFrameStateTime; both are stored as
     * given.
     */
    private float startFrameStateTime;

    private float stopFrameStateTime;

    private float playDelay;

    /**
     * Works only because the class implements Cloneable; otherwise Object.clone would throw
     * CloneNotSupportedException. The copy is shallow: primitives and String references are
     * copied, but all five float arrays stay shared, so writing clone.getMoveInterpolator()[0] =
     * 0.5f also changes the original. Replace an array through its setter on the clone to keep the
     * two apart. The declared return type is Object, so callers must cast to SpriteAnimInfo.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public float getAlpha() {
        return alpha;
    }

    public float getAlphaDelay() {
        return alphaDelay;
    }

    /**
     * Array getters return the stored array itself, so element writes change this object and any
     * clone that shares the array.
     */
    public float[] getAlphaInterpolator() {
        return alphaInterpolator;
    }

    public float getAlphaTime() {
        return alphaTime;
    }

    public float getDuration() {
        return duration;
    }

    public float[] getInterpolator() {
        return interpolator;
    }

    public float getMoveDelay() {
        return moveDelay;
    }

    public float[] getMoveInterpolator() {
        return moveInterpolator;
    }

    public float getMoveTime() {
        return moveTime;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPlayDelay() {
        return playDelay;
    }

    public String getPositionX() {
        return positionX;
    }

    public String getPositionY() {
        return positionY;
    }

    public float getRelativeX() {
        return relativeX;
    }

    public float getRelativeY() {
        return relativeY;
    }

    public int getReverse() {
        return reverse;
    }

    public float getRotateDegrees() {
        return rotateDegrees;
    }

    public float getRotateDelay() {
        return rotateDelay;
    }

    public float[] getRotateInterpolator() {
        return rotateInterpolator;
    }

    public float getRotateTime() {
        return rotateTime;
    }

    public float getScaleDelay() {
        return scaleDelay;
    }

    public float[] getScaleInterpolator() {
        return scaleInterpolator;
    }

    public float getScaleTime() {
        return scaleTime;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getStartFrameStateTime() {
        return startFrameStateTime;
    }

    public float getStopFrameStateTime() {
        return stopFrameStateTime;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setAlphaDelay(float alphaDelay) {
        this.alphaDelay = alphaDelay;
    }

    /**
     * Array setters keep the caller's array without copying, so editing it afterwards changes this
     * object's curve too.
     */
    public void setAlphaInterpolator(float[] alphaInterpolator) {
        this.alphaInterpolator = alphaInterpolator;
    }

    public void setAlphaTime(float alphaTime) {
        this.alphaTime = alphaTime;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setInterpolator(float[] interpolator) {
        this.interpolator = interpolator;
    }

    public void setMoveDelay(float moveDelay) {
        this.moveDelay = moveDelay;
    }

    public void setMoveInterpolator(float[] moveInterpolator) {
        this.moveInterpolator = moveInterpolator;
    }

    public void setMoveTime(float moveTime) {
        this.moveTime = moveTime;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public void setPlayDelay(float playDelay) {
        this.playDelay = playDelay;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }

    public void setRelativeX(float relativeX) {
        this.relativeX = relativeX;
    }

    public void setRelativeY(float relativeY) {
        this.relativeY = relativeY;
    }

    public void setReverse(int reverse) {
        this.reverse = reverse;
    }

    public void setRotateDegrees(float rotateDegrees) {
        this.rotateDegrees = rotateDegrees;
    }

    public void setRotateDelay(float rotateDelay) {
        this.rotateDelay = rotateDelay;
    }

    public void setRotateInterpolator(float[] rotateInterpolator) {
        this.rotateInterpolator = rotateInterpolator;
    }

    public void setRotateTime(float rotateTime) {
        this.rotateTime = rotateTime;
    }

    public void setScaleDelay(float scaleDelay) {
        this.scaleDelay = scaleDelay;
    }

    public void setScaleInterpolator(float[] scaleInterpolator) {
        this.scaleInterpolator = scaleInterpolator;
    }

    public void setScaleTime(float scaleTime) {
        this.scaleTime = scaleTime;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setStartFrameStateTime(float startFrameStateTime) {
        this.startFrameStateTime = startFrameStateTime;
    }

    public void setStopFrameStateTime(float stopFrameStateTime) {
        this.stopFrameStateTime = stopFrameStateTime;
    }
}
