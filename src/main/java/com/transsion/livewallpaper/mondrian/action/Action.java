/*
 * Eases a single float, mProgress, from mStart to mEnd along a cosine curve, and reads mStart from
 * the attached Mondrian on the first act call. Each act call advances time by one fixed
 * frameDuration only when the frame index derived from its argument changes, so progress follows
 * distinct frame indices rather than the size of the delta. Set mondrian, mEnd and the duration
 * (setDuration also sizes frameCount) before calling act each frame. restart rewinds for a replay,
 * and reverse plays the curve backwards.
 */
package com.transsion.livewallpaper.mondrian.action;

import android.util.Log;

import com.badlogic.gdx.math.Interpolation;
import com.transsion.common.utils.TranLog;
import com.transsion.livewallpaper.mondrian.Mondrian;

public class Action {

    public Mondrian mondrian;
    public Interpolation interpolation;
    /**
     * Caps the frame index; only setDuration computes it, e.g. a duration of 1.0 gives (int)(1.0 /
     * 0.016) + 1 = 63.
     */
    public int frameCount;
    public float time;
    public float duration;
    public float frameDuration = 0.016f;

    public boolean reverse;
    public boolean complete;
    public boolean began;

    public float mProgress;
    public float mStart;
    public float mEnd;

    /**
     * Starts at 0; restart sets it to -1, so the first act after a restart always advances.
     */
    public int lastFrameIndex;

    public Action() {
    }

    public Action(float t) {
        duration = t;
    }

    public Action(float t, Interpolation i) {
        duration = t;
        interpolation = i;
    }

    /**
     * E.g. delta 0.05 gives index 3: if the last index differs, time gains 0.016, and a repeat of
     * 0.05 adds nothing.
     */
    private float addDeltaByFrameIndex(float delta){
        float timeStep = delta;
        int currentFrameIndex = getFrameIndex(delta);
        if (lastFrameIndex != currentFrameIndex ) {
            TranLog.d("Actime","addDeltaByFrameIndex stateTime " + delta + ",currentFrameIndex " + currentFrameIndex + ",lastFrameIndex " + lastFrameIndex);
            timeStep = frameDuration;
            lastFrameIndex = currentFrameIndex;
        }else{
            timeStep = 0;
        }
        return timeStep;
    }

    /**
     * An exception is printed and the current flag is returned; if begin threw, began stays false
     * and begin is tried again on the next call.
     */
    public boolean act(float delta) {
        if (complete) {
            Log.e("==zhou action","action complete");
            return true;
        }
        try {
            if (!began) {
                begin();
                began = true;
            }
            float timeStep = addDeltaByFrameIndex(delta);
            time += timeStep;
            complete = time >= duration;
            float alpha = complete ? 1 : time / duration;
            // cosine ease-in-out
            float percent = (float) (Math.cos((alpha + 1) * Math.PI) / 2) + 0.5f;
            Log.d("==zhou action","action total time=" + time + ", delta time=" + timeStep +
                    ",percent=" + percent);
            update(reverse ? 1 - percent : percent);
            if (complete) end();
        }catch (Exception e){
            e.printStackTrace();
        }
        return complete;
    }

    public void begin() {
        // mondrian must be set before the first act.
        mStart = mondrian.mProgress;
    }

    public void end() {
    }

    /**
     * Sets only time, so isFinish turns true at once while complete waits for the next act.
     */
    public void finish() {
        time = duration;
    }

    public float getDuration() {
        return duration;
    }

    public int getFrameIndex(float delta){
        int frameIndex = (int)(delta / frameDuration);
        return Math.min(frameCount, frameIndex);
    }

    public Interpolation getInterpolation() {
        return interpolation;
    }

    public Mondrian getMondrian() {
        return mondrian;
    }

    public float getProgress() {
        return mProgress;
    }

    public float getTime() {
        return time;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isFinish() {
        return time >= duration;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void reset() {
        reverse = false;
        interpolation = null;
    }

    public void restart() {
        time = 0;
        began = false;
        complete = false;
        lastFrameIndex = -1;
    }

    public void setDuration(float duration) {
        this.duration = duration;
        frameCount = (int)(duration / frameDuration) + 1;
        TranLog.e("Action","setDuration duration:" + duration + ",frameCount:" + frameCount);
    }

    public void setEnd(float end) {
        mEnd = end;
    }

    public void setInterpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
    }

    public void setMondrian(Mondrian mondrian) {
        this.mondrian = mondrian;
    }

    public void setProgress(float progress) {
        mProgress = progress;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void update(float percent) {
        // The ends are pinned exactly and the values between are linear, e.g. start 0.2, end 1 and
        // percent 0.5 give 0.6.
        if (percent == 0) mProgress = mStart;
        else if (percent == 1) mProgress = mEnd;
        else mProgress = mStart + (mEnd - mStart) * percent;
    }
}
