/*
 * Holds the parameters of one animation event: an action string, which is either one of the
 * constants below or decimal text from setAction(int), motion values such as direction, speed,
 * offset and rotation limits, battery and AOD state, a callback and a list of curtain layers. Most
 * setters return this so calls can be chained, but setInit, setMoveDirection, setPreviewStatus and
 * setStyle return void and end a chain. No setter checks or limits its value, and every getter
 * returns the stored field itself.
 */
package com.transsion.common.bean;

import com.badlogic.gdx.math.Vector3;
import com.transsion.common.Constant;
import com.transsion.common.bean.module.ModuleData;
import com.transsion.common.contract.IAnimationCallBack;

import java.util.ArrayList;

/**
 * Object fields start null and primitives start at 0 or false, so getAction, getDirection,
 * getAodStatus, getModuleData, getMoveDirection and getCallBack return null until their setters
 * run; only curtainInfos starts non-null.
 */
public class AnimationInfo {
    public static final String ANIMATION_ACTION_GYROSCOPE = "tran.animation.action.gyroscope";
    public static final String ANIMATION_ACTION_ACCELEROMETER = "tran.animation.action.accelerometer";
    public static final String ANIMATION_ACTION_SCREEN_ON = "tran.animation.action.screen_on";
    public static final String ANIMATION_ACTION_SCREEN_OFF = "tran.animation.action.screen_off";
    public static final String ANIMATION_ACTION_USER_PRESENT = "tran.animation.action.user_present";
    public static final String ANIMATION_ACTION_WAKEUP_REASON = "com.transsion.livewallpaper.wakeup";
    public static final String ANIMATION_ACTION_WAKEUP_REASON_TAG = "reason";

    /**
     * Scene identifiers use their own tran.action.scene prefix, so none of them equals any of the
     * animation action strings, and an equality test against one group never matches the other.
     */
    public static final String ANIMATION_SCENE_MAIN = "tran.action.scene.main";
    public static final String ANIMATION_SCENE_PAUSE = "tran.action.scene.pause";
    public static final String ANIMATION_SCENE_RESUME = "tran.action.scene.resume";
    public static final String ANIMATION_SCENE_RIGHT_MOVE = "tran.action.scene.right_move";
    public static final String ANIMATION_SCENE_LEFT_MOVE = "tran.action.scene.left_move";
    public static final String ANIMATION_SCENE_INTRO = "tran.action.scene.intro";
    public static final String ANIMATION_SCENE_USER_PRESENT = "tran.action.scene.user_present";


    /**
     * CurtainInfo.reset and draw compare their stored action with ANIMATION_ACTION_UP,
     * ANIMATION_ACTION_MOVE, ANIMATION_ACTION_SCREEN_ON and ANIMATION_ACTION_SCREEN_OFF using
     * equalsIgnoreCase, so a difference in letter case still matches.
     */
    public static final String ANIMATION_ACTION_UP = "tran.animation.action.up";
    public static final String ANIMATION_ACTION_DOWN = "tran.animation.action.down";
    public static final String ANIMATION_ACTION_SLIDE_PAGE = "tran.animation.action.slide_page";
    public static final String ANIMATION_ACTION_CREATE = "tran.animation.action.create";
    public static final String ANIMATION_ACTION_MOVE = "tran.animation.action.move";
    public static final String ANIMATION_ACTION_ZOOM = "tran.animation.action.zoom";
    public static final String ANIMATION_ACTION_RESET = "tran.animation.action.reset";
    public static final String ANIMATION_ACTION_PAUSE = "tran.animation.action.pause";
    public static final String ANIMATION_ACTION_STOP = "tran.animation.action.stop";
    public static final String ANIMATION_ACTION_RESUME = "tran.animation.action.resume";
    /**
     * Equals the text of Android's standard power-connected broadcast action, so an action read
     * from that system intent can be stored and compared unchanged.
     */
    public static final String ANIMATION_ACTION_POWER_CONNECTED = "android.intent.action.ACTION_POWER_CONNECTED";
    public static final String ANIMATION_ACTION_WALLPAPER_STATE = "com.transsion.wallpaper.wallpaper_state";
    public static final String ANIMATION_ACTION_ALARM = "tran.action.pandora.alarm";

    public static final String ANIMATION_TYPE_CAMERA = "tran.animation.action.camera";
    public static final String ANIMATION_TYPE_MODEL = "tran.animation.action.model";

    /**
     * WAKE_REASON_UNKNOWN is 0, and the other three codes are distinct powers of two, 1, 2 and 4,
     * so each occupies a single bit.
     */
    public static final int WAKE_REASON_UNKNOWN = 0;
    public static final int WAKE_REASON_POWER_BUTTON = 1;
    public static final int WAKE_REASON_APPLICATION = 2;
    public static final int WAKE_REASON_GESTURE = 4;

    //action dir
    private Vector3 direction;
    private Constant.MoveDir moveDirection;
    private float maxAmount;
    private float maxRotate;
    private boolean touchable;
    private float offset;
    private float animSpeed;
    private boolean animAcc;
    private float duration;
    private boolean repeat;
    private boolean preview;
    private boolean init;
    //fps
    private int fps;
    private ModuleData moduleData;
    private boolean round;

    private int type;

    private AodStatus aodStatus;

    //battery
    private int batteryLevel;
    private int batteryType;

    //action style
    private int style;

    //callBack interface
    private IAnimationCallBack callBack;
    private String action;

    private int previewStatus;

    //curtain info
    private final ArrayList<CurtainInfo> curtainInfos = new ArrayList<>();
    private boolean curtainPreview;

    public String getAction() {
        return action;
    }

    public float getAnimSpeed() {
        return animSpeed;
    }

    public AodStatus getAodStatus() {
        return aodStatus;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public IAnimationCallBack getCallBack() {
        return callBack;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes to it show in this object.
     * Because the field is final, the same list instance is kept for the object's whole life.
     */
    public ArrayList<CurtainInfo> getCurtainInfos() {
        return curtainInfos;
    }

    public Vector3 getDirection() {
        return direction;
    }

    public float getDuration() {
        return duration;
    }

    public int getFps() {
        return fps;
    }

    public float getMaxAmount() {
        return maxAmount;
    }

    public float getMaxRotate() {
        return maxRotate;
    }

    public ModuleData getModuleData() {
        return moduleData;
    }

    public Constant.MoveDir getMoveDirection() {
        return moveDirection;
    }

    public float getOffset() {
        return offset;
    }

    public int getPreviewStatus() {
        return previewStatus;
    }

    public int getStyle() {
        return style;
    }

    public int getType() {
        return type;
    }

    public boolean isAnimAcc() {
        return animAcc;
    }

    public boolean isCurtainPreview() {
        return curtainPreview;
    }

    public boolean isInit() {
        return init;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isRound() {
        return round;
    }

    public boolean isTouchable() {
        return touchable;
    }

    /**
     * Stores the number as decimal text through string concatenation, so 5 becomes "5" and
     * getAction then returns digits that equal none of the string constants above.
     */
    public AnimationInfo setAction(int action) {
        this.action = action + "";
        return this;
    }

    /**
     * Stores the reference as given, null included; it is not compared with the action constants.
     */
    public AnimationInfo setAction(String action) {
        this.action = action;
        return this;
    }

    public AnimationInfo setAnimAcc(boolean animAcc) {
        this.animAcc = animAcc;
        return this;
    }

    public AnimationInfo setAnimSpeed(float animSpeed) {
        this.animSpeed = animSpeed;
        return this;
    }

    public AnimationInfo setAodStatus(AodStatus aodStatus) {
        this.aodStatus = aodStatus;
        return this;
    }

    public AnimationInfo setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        return this;
    }

    public AnimationInfo setBatteryType(int batteryType) {
        this.batteryType = batteryType;
        return this;
    }

    public AnimationInfo setCallBack(IAnimationCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Copies the entries, so later changes to curtains do not show here. A null argument throws
     * from addAll after the list has already been cleared. Passing getCurtainInfos() itself leaves
     * the list empty, because it is cleared before it is read.
     */
    public AnimationInfo setCurtainInfos(ArrayList<CurtainInfo> curtains) {
        this.curtainInfos.clear();
        this.curtainInfos.addAll(curtains);
        return this;
    }

    /**
     * Writes curtainPreview, not preview, despite the parameter name; preview, curtainPreview and
     * previewStatus are three separate fields and setting one leaves the others unchanged.
     */
    public AnimationInfo setCurtainPreview(boolean preview) {
        this.curtainPreview = preview;
        return this;
    }

    /**
     * Keeps the caller's Vector3 reference, so later changes to that vector show through
     * getDirection; unlike setCurtainInfos, nothing is copied here.
     */
    public AnimationInfo setDirection(Vector3 direction) {
        this.direction = direction;
        return this;
    }

    public AnimationInfo setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public AnimationInfo setFps(int fps) {
        this.fps = fps;
        return this;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public AnimationInfo setMaxAmount(float maxAmount) {
        this.maxAmount = maxAmount;
        return this;
    }

    public AnimationInfo setMaxRotate(float maxRotate) {
        this.maxRotate = maxRotate;
        return this;
    }

    public AnimationInfo setModuleData(ModuleData data) {
        this.moduleData = data;
        return this;
    }

    public void setMoveDirection(Constant.MoveDir moveDirection) {
        this.moveDirection = moveDirection;
    }

    public AnimationInfo setOffset(float offset) {
        this.offset = offset;
        return this;
    }

    public AnimationInfo setPreview(boolean preview) {
        this.preview = preview;
        return this;
    }

    public void setPreviewStatus(int previewStatus) {
        this.previewStatus = previewStatus;
    }

    public AnimationInfo setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    public AnimationInfo setRound(boolean round) {
        this.round = round;
        return this;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public AnimationInfo setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public AnimationInfo setType(int type) {
        this.type = type;
        return this;
    }
}
