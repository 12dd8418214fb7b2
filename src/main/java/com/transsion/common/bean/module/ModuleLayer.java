/*
 * Describes one layer of a module and holds the actor that renders it. The type string picks which
 * actor class getActor builds on first use, and that instance is returned from then on until
 * setActor replaces it. The remaining placement, AOD, touch, movement, filter, texture path,
 * low-power, stencil and video settings are stored and returned as they are, with maps and lists
 * shared by reference rather than copied. getActor guards creation with double-checked locking on
 * this object, while the plain setters take no lock.
 */
package com.transsion.common.bean.module;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.transsion.common.actor.BackwardVideoActor;
import com.transsion.common.actor.Base2dActor;
import com.transsion.common.actor.BaseActor;
import com.transsion.common.actor.CubeActor;
import com.transsion.common.actor.ImageActor;
import com.transsion.common.actor.ImageAnim;
import com.transsion.common.actor.ImageVideo;
import com.transsion.common.actor.MaskAnimationEffectActor;
import com.transsion.common.actor.SingleEffectActor;
import com.transsion.common.utils.TranLog;

import java.util.HashMap;
import java.util.List;

public class ModuleLayer {

    /**
     * Volatile, so a thread that reads a non-null actor in getActor's unlocked check also sees the
     * actor's constructed state. Without it, the double-checked locking could hand out a partly
     * built object.
     */
    private volatile BaseActor actor;

    /**
     * aodScale is a String while aodX and aodY are floats, and this class does no parsing.
     */
    private String aodScale;
    private float aodX;
    private float aodY;
    private boolean isAbsoluteXY;

    private String externalPath;
    private int fps;
    private int modelWidth;
    private int modelHeight;
    private String name;
    private String type;


    /**
     * Marked transient, which keeps the live wallpaper reference out of Java serialization and out
     * of any serializer that honors the modifier. After such a round trip it is null until setApp
     * is called again.
     */
    private transient AndroidLiveWallpaper app;

    private boolean invisible;

    private boolean touch;

    private String filter;

    private int filterIndex;

    private float touchSpeed;

    /**
     * The Integer-keyed maps filters, secondTexturePaths and timePath are stored and returned by
     * reference. filterIndex and secondTexturePathsIndex are separate ints, and nothing in this
     * class ties them to the map keys.
     */
    private HashMap<Integer, String> filters;

    private LayerAnimation animation;

    private String path;

    private boolean rootMove;

    private int rootMoveID;

    /**
     * baseMovePosition and the two X limits are floats stored without any ordering check, so
     * limitXLeftMove may exceed limitXRightMove.
     */
    private float baseMovePosition;

    private float limitXLeftMove;

    private float limitXRightMove;

    /**
     * Holds Sequence entries with the same four path fields this layer also carries directly.
     * sequenceIndex is an independent int that this class never checks against the list size.
     */
    private List<Sequence> sequence;

    private int sequenceIndex;


    private boolean forceUsePath;

    private HashMap<Integer, String> secondTexturePaths;

    private int secondTexturePathsIndex;

    private String lowPowerPath;

    /**
     * Both bounds are plain ints stored without comparison, so a min greater than max, or negative
     * levels, pass through unchanged.
     */
    private int lowPowerLevelMin;

    private int lowPowerLevelMax;

    private float anchorX;

    private float anchorY;

    private boolean anchor;


    private String pathFileName;

    private String pathSuffix;

    /**
     * Unlike Sequence, which boxes these as Integer, pathNumber and startIndex here default to 0
     * when unset.
     */
    private int pathNumber;

    private int startIndex;

    private HashMap<Integer, String> timePath;

    private boolean fillStencil;

    private boolean testStencil;

    private int videoHeight;
    private int videoWidth;
    private int videoTimems;

    /**
     * The field carries an is prefix, and its accessors are isChargeStatus and setChargeStatus,
     * just as isAbsoluteXY pairs with setAbsoluteXY.
     */
    private boolean isChargeStatus;

    /** Lazily creates the actor matching the layer type; unknown types leave it null. */
    public BaseActor getActor() {
        // The first check runs without the lock, so calls made after creation return at once.
        if (actor == null) {
            // Locking on this layer object means any other code synchronizing on the same instance
            // contends with actor creation.
            synchronized (this) {
                // This second check runs under the lock. A thread that waited here while another
                // created the actor must reuse it, or two actors would be built and one lost.
                if (actor == null) {
                    // Logs the type on each creation attempt, so an unmatched type logs again on
                    // every call.
                    TranLog.e("xxx", "type " + type);
                    // Matching ignores case, so "Frame" or "FRAME" both build an ImageAnim. A null
                    // type fails every comparison because equalsIgnoreCase returns false for null,
                    // which leaves actor null. The same holds for any unlisted type, and each
                    // later call then takes the lock and tries again.
                    if ("image".equalsIgnoreCase(type)) {
                        actor = new ImageActor();
                    } else if ("frame".equalsIgnoreCase(type)) {
                        actor = new ImageAnim();
                    } else if ("video".equalsIgnoreCase(type)) {
                        actor = new ImageVideo();
                    } else if ("shader".equalsIgnoreCase(type)) {
                        actor = new SingleEffectActor();
                    } else if ("cube".equalsIgnoreCase(type)) {
                        actor = new CubeActor();
                    } else if ("backvideo".equalsIgnoreCase(type)) {
                        actor = new BackwardVideoActor();
                    } else if ("maskAnimation".equalsIgnoreCase(type)) {
                        actor = new MaskAnimationEffectActor();
                    }
                }
            }
        }
        // Once an actor exists, changing type through setType does not rebuild it, and the earlier
        // instance is still returned.
        return actor;
    }


    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }


    public LayerAnimation getAnimation() {
        return animation;
    }

    public String getAodScale() {
        return aodScale;
    }

    public float getAodX() {
        return aodX;
    }

    public float getAodY() {
        return aodY;
    }

    public AndroidLiveWallpaper getApp() {
        return app;
    }

    public float getBaseMovePosition() {
        return baseMovePosition;
    }

    public String getExternalPath() {
        return externalPath;
    }

    public String getFilter() {
        return filter;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public HashMap<Integer, String> getFilters() {
        return filters;
    }

    public int getFps() {
        return fps;
    }

    /**
     * A boolean getter with a get prefix, unlike the is-prefixed ones below.
     */
    public boolean getInvisible() {
        return invisible;
    }

    public float getLimitXLeftMove() {
        return limitXLeftMove;
    }

    public float getLimitXRightMove() {
        return limitXRightMove;
    }

    public int getLowPowerLevelMax() {
        return lowPowerLevelMax;
    }

    public int getLowPowerLevelMin() {
        return lowPowerLevelMin;
    }

    public String getLowPowerPath() {
        return lowPowerPath;
    }

    public int getModelHeight() {
        return modelHeight;
    }

    public int getModelWidth() {
        return modelWidth;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getPathFileName() {
        return pathFileName;
    }

    public int getPathNumber() {
        return pathNumber;
    }

    public String getPathSuffix() {
        return pathSuffix;
    }

    public int getRootMoveID() {
        return rootMoveID;
    }

    public HashMap<Integer, String> getSecondTexturePaths() {
        return secondTexturePaths;
    }

    public int getSecondTexturePathsIndex() {
        return secondTexturePathsIndex;
    }

    public List<Sequence> getSequence() {
        return sequence;
    }

    public int getSequenceIndex() {
        return sequenceIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public HashMap<Integer, String> getTimePath() {
        return timePath;
    }

    public float getTouchSpeed() {
        return touchSpeed;
    }

    public String getType() {
        return type;
    }


    public int getVideoHeight() {
        return videoHeight;
    }


    public int getVideoTimems() {
        return videoTimems;
    }


    public int getVideoWidth() {
        return videoWidth;
    }

    public boolean isAbsoluteXY() {
        return isAbsoluteXY;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public boolean isChargeStatus() {
        return isChargeStatus;
    }

    public boolean isFillStencil() {
        return fillStencil;
    }

    public boolean isForceUsePath() {
        return forceUsePath;
    }

    public boolean isRootMove() {
        return rootMove;
    }

    public boolean isTestStencil() {
        return testStencil;
    }

    public boolean isTouch() {
        return touch;
    }

    public void setAbsoluteXY(boolean absoluteXY) {
        isAbsoluteXY = absoluteXY;
    }


    /**
     * Accepts only a Base2dActor, which is narrower than the BaseActor field, and writes without
     * the lock. A non-null value skips lazy creation, while null makes the next getActor build a
     * fresh actor from the current type.
     */
    public void setActor(Base2dActor actor) {
        this.actor = actor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }


    public void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    public void setAnimation(LayerAnimation animation) {
        this.animation = animation;
    }

    public void setAodScale(String aodScale) {
        this.aodScale = aodScale;
    }

    public void setAodX(float aodX) {
        this.aodX = aodX;
    }

    public void setAodY(float aodY) {
        this.aodY = aodY;
    }

    public void setApp(AndroidLiveWallpaper app) {
        this.app = app;
    }

    public void setBaseMovePosition(float baseMovePosition) {
        this.baseMovePosition = baseMovePosition;
    }

    public void setChargeStatus(boolean chargeStatus) {
        isChargeStatus = chargeStatus;
    }

    public void setExternalPath(String externalPath) {
        this.externalPath = externalPath;
    }

    public void setFillStencil(boolean fillStencil) {
        this.fillStencil = fillStencil;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public void setFilters(HashMap<Integer, String> filters) {
        this.filters = filters;
    }

    public void setForceUsePath(boolean forceUsePath) {
        this.forceUsePath = forceUsePath;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public void setLimitXLeftMove(float limitXLeftMove) {
        this.limitXLeftMove = limitXLeftMove;
    }

    public void setLimitXRightMove(float limitXRightMove) {
        this.limitXRightMove = limitXRightMove;
    }

    public void setLowPowerLevelMax(int lowPowerLevelMax) {
        this.lowPowerLevelMax = lowPowerLevelMax;
    }

    public void setLowPowerLevelMin(int lowPowerLevelMin) {
        this.lowPowerLevelMin = lowPowerLevelMin;
    }

    public void setLowPowerPath(String lowPowerPath) {
        this.lowPowerPath = lowPowerPath;
    }


    public void setModelHeight(int modelHeight) {
        this.modelHeight = modelHeight;
    }

    public void setModelWidth(int modelWidth) {
        this.modelWidth = modelWidth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathFileName(String pathFileName) {
        this.pathFileName = pathFileName;
    }

    public void setPathNumber(int pathNumber) {
        this.pathNumber = pathNumber;
    }

    public void setPathSuffix(String pathSuffix) {
        this.pathSuffix = pathSuffix;
    }

    public void setRootMove(boolean rootMove) {
        this.rootMove = rootMove;
    }

    public void setRootMoveID(int rootMoveID) {
        this.rootMoveID = rootMoveID;
    }

    /**
     * Stores the map reference, so a caller that keeps and edits the map changes what this layer
     * reports.
     */
    public void setSecondTexturePaths(HashMap<Integer, String> secondTexturePaths) {
        this.secondTexturePaths = secondTexturePaths;
    }

    public void setSecondTexturePathsIndex(int secondTexturePathsIndex) {
        this.secondTexturePathsIndex = secondTexturePathsIndex;
    }

    public void setSequence(List<Sequence> sequence) {
        this.sequence = sequence;
    }

    public void setSequenceIndex(int sequenceIndex) {
        this.sequenceIndex = sequenceIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setTestStencil(boolean testStencil) {
        this.testStencil = testStencil;
    }

    public void setTimePath(HashMap<Integer, String> timePath) {
        this.timePath = timePath;
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public void setTouchSpeed(float touchSpeed) {
        this.touchSpeed = touchSpeed;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoTimems(int videoTimems) {
        this.videoTimems = videoTimems;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
