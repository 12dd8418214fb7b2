/*
 * Holds one list of SpriteAnimInfo entries for each of eleven named transitions between screen
 * states, such as AOD to keyguard or launcher to AOD. Each list is read and replaced whole through
 * its getter and setter pair, and nothing here builds, checks or copies a list. A transition that
 * was never set stays null rather than empty, so a caller must check for null before iterating.
 */
package com.transsion.common.bean.module;

import java.util.ArrayList;

public class LayerAnimation {
    /**
     * Field names read source-to-target. applicationToLauncher is the only list whose source state
     * appears in no other field, and it has no reverse list here.
     */
    private ArrayList<SpriteAnimInfo> aodToKeyguard;
    private ArrayList<SpriteAnimInfo> aodToLauncher;
    private ArrayList<SpriteAnimInfo> aodToScreenOff;
    private ArrayList<SpriteAnimInfo> applicationToLauncher;
    private ArrayList<SpriteAnimInfo> keyguardToAod;
    private ArrayList<SpriteAnimInfo> keyguardToLauncher;
    private ArrayList<SpriteAnimInfo> launcherToAod;
    private ArrayList<SpriteAnimInfo> launcherToKeyguard;
    private ArrayList<SpriteAnimInfo> screenOffToAod;
    private ArrayList<SpriteAnimInfo> screenOffToKeyguard;
    private ArrayList<SpriteAnimInfo> screenOffToLauncher;

    /**
     * Getters return the stored list itself, so adding or removing entries through the result
     * changes this object's animation for that transition.
     */
    public ArrayList<SpriteAnimInfo> getAodToKeyguard() {
        return aodToKeyguard;
    }

    public ArrayList<SpriteAnimInfo> getAodToLauncher() {
        return aodToLauncher;
    }

    public ArrayList<SpriteAnimInfo> getAodToScreenOff() {
        return aodToScreenOff;
    }

    public ArrayList<SpriteAnimInfo> getApplicationToLauncher() {
        return applicationToLauncher;
    }

    public ArrayList<SpriteAnimInfo> getKeyguardToAod() {
        return keyguardToAod;
    }

    public ArrayList<SpriteAnimInfo> getKeyguardToLauncher() {
        return keyguardToLauncher;
    }

    public ArrayList<SpriteAnimInfo> getLauncherToAod() {
        return launcherToAod;
    }

    public ArrayList<SpriteAnimInfo> getLauncherToKeyguard() {
        return launcherToKeyguard;
    }

    public ArrayList<SpriteAnimInfo> getScreenOffToAod() {
        return screenOffToAod;
    }

    public ArrayList<SpriteAnimInfo> getScreenOffToKeyguard() {
        return screenOffToKeyguard;
    }

    public ArrayList<SpriteAnimInfo> getScreenOffToLauncher() {
        return screenOffToLauncher;
    }

    /**
     * Setters keep the caller's list reference as it is. Later changes the caller makes to that
     * list show through here, and passing null clears the transition.
     */
    public void setAodToKeyguard(ArrayList<SpriteAnimInfo> aodToKeyguard) {
        this.aodToKeyguard = aodToKeyguard;
    }

    public void setAodToLauncher(ArrayList<SpriteAnimInfo> aodToLauncher) {
        this.aodToLauncher = aodToLauncher;
    }

    public void setAodToScreenOff(ArrayList<SpriteAnimInfo> aodToScreenOff) {
        this.aodToScreenOff = aodToScreenOff;
    }

    public void setApplicationToLauncher(ArrayList<SpriteAnimInfo> applicationToLauncher) {
        this.applicationToLauncher = applicationToLauncher;
    }

    public void setKeyguardToAod(ArrayList<SpriteAnimInfo> keyguardToAod) {
        this.keyguardToAod = keyguardToAod;
    }

    public void setKeyguardToLauncher(ArrayList<SpriteAnimInfo> keyguardToLauncher) {
        this.keyguardToLauncher = keyguardToLauncher;
    }

    public void setLauncherToAod(ArrayList<SpriteAnimInfo> launcherToAod) {
        this.launcherToAod = launcherToAod;
    }

    public void setLauncherToKeyguard(ArrayList<SpriteAnimInfo> launcherToKeyguard) {
        this.launcherToKeyguard = launcherToKeyguard;
    }

    public void setScreenOffToAod(ArrayList<SpriteAnimInfo> screenOffToAod) {
        this.screenOffToAod = screenOffToAod;
    }

    public void setScreenOffToKeyguard(ArrayList<SpriteAnimInfo> screenOffToKeyguard) {
        this.screenOffToKeyguard = screenOffToKeyguard;
    }

    public void setScreenOffToLauncher(ArrayList<SpriteAnimInfo> screenOffToLauncher) {
        this.screenOffToLauncher = screenOffToLauncher;
    }
}
