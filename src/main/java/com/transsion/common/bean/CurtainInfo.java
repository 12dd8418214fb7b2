/*
 * Draws a stack of full-screen texture layers with its own SpriteBatch, and can slide the top
 * FitHeight layer sideways while an up action is stored. A caller first runs load(), which builds
 * textures directly, or preLoad(), which queues them on an AssetManager; both go through init(),
 * which creates the batch, manager, arrays and curve that the other methods need. After preLoad,
 * each draw call first advances loading and fills in each finished layer's texture and position.
 * reset(action) stores the action that draw reads, setAlpha sets the batch alpha, and dispose
 * releases textures, batch and manager.
 */
package com.transsion.common.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.transsion.common.utils.TranLog;

public class CurtainInfo {
    private static final String TAG =  CurtainInfo.class.getName();

    /**
     * This value is subtracted from x and added to y in the rotated landscape draw; portrait draws
     * do not use it.
     */
    private static final int SCALE_HORIZONTAL_SIZE = 48;

    public enum ResType {
        Normal,
        Curtain,
        Material
    }
    /**
     * Only FitHeight changes the layout in draw; every other value takes the default branch and
     * fills the screen from the origin.
     */
    public enum ScaleType {
        Normal,
        FitHeight,
        FitStart,
        FitCenter,
        CenterCrop
    }

    /**
     * Per-layer draw rectangle: x and y start at 0, width and height start at the texture's size,
     * and draw overwrites them each frame.
     */
    public static class SpritePosition {
        public float x;
        public float y;
        public float width;
        public float height;

        public SpritePosition(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    public String[] mRes;
    public String mName;
    public Vector2[] mTimes;
    public ScaleType mScaleType;
    public ResType mResType;

    private SpriteBatch mSprite;
    private AssetManager mAssetManager;

    public Texture[] mTextures;
    public SpritePosition[] mPosition;
    private String mAction;

    public boolean played;
    public boolean preview;

    /**
     * Raw Array of curve paths; init clears it and adds one cubic Bezier, and draw reads element 0
     * and casts it to Path.
     */
    Array mPaths = new Array();

    /**
     * Constructors only store their arguments; no texture, batch or manager exists until load or
     * preLoad runs.
     */
    public CurtainInfo(String name, String[] res, Vector2[] times) {
        this(name, res, times, ScaleType.Normal);
    }

    public CurtainInfo(String name,  String[] res, Vector2[] times, ResType type) {
        this(name, res, times, ScaleType.Normal, type);
    }

    public CurtainInfo(String name, String[] res, Vector2[] times, ScaleType type) {
        this(name, res, times, type, ResType.Normal);
    }

    public CurtainInfo(String name, String[] res, Vector2[] times, ScaleType type, ResType resType) {
        mName = name;
        mRes = res;
        mTimes = times;
        mScaleType = type;
        mResType = resType;
    }

    /**
     * Runs on every load or preLoad and creates a new batch, manager and empty arrays. It also
     * sets mAction back to "", so reset must follow load or preLoad to take effect.
     */
    private void init() {
        mSprite = new SpriteBatch();
        mTextures = new Texture[mRes.length];
        mPosition = new SpritePosition[mRes.length];
        mAssetManager = new AssetManager();
        // With a listener set, the manager reports a failed asset here instead of throwing from
        // update, and that layer keeps a null texture.
        mAssetManager.setErrorListener((assetDescriptor, e) -> TranLog.e(TAG, e.getMessage()));
        mAction = "";
        mZoom = 1.0f;
        mPaths.clear();
        mPaths.add(new Bezier(new Vector2(0, 0), new Vector2(0.57f, 0.14f), new Vector2(0.17f, 0.94f), new Vector2(1f, 1f)));
    }

    /**
     * Does nothing after load(), because that manager has nothing queued and reports finished.
     * After preLoad, each call advances the queue with one update and copies every newly loaded
     * texture into its slot; the null test keeps a slot from being reassigned on later frames.
     */
    private void loadTexture() {
        if (mAssetManager == null || isFinished()) {
            return;
        }
        mAssetManager.update();
        for (int i = 0; i < mRes.length; i++) {
            if (mAssetManager.isLoaded(mRes[i]) && mTextures[i] == null) {
                mTextures[i] = mAssetManager.get(mRes[i], Texture.class);
                mPosition[i] = new SpritePosition(mTextures[i].getWidth(), mTextures[i].getHeight());
            }
        }
    }

    public void dispose() {
        // Only what preLoad queued is unloaded: load() makes its textures without the manager.
        for (int i = 0; i < mRes.length; i++) {
            if (mAssetManager.contains(mRes[i])) {
                mAssetManager.unload(mRes[i]);
            }
        }
        // A layer preLoad has not finished yet has no texture.
        for (Texture texture : mTextures) {
            if (texture != null) {
                texture.dispose();
            }
        }
        mSprite.dispose();
        mAssetManager.dispose();
        TranLog.e(TAG, " dispose");
    }

    /**
     * Every overload ends in draw(offsetX, offsetY, delta), and those without a delta pass 0.
     */
    public void draw() {
        draw(0f, 0f);
    }

    public void draw(float delta) {
        draw(0f, 0f, delta);
    }

    public void draw(float offsetX, float offsetY) {
        draw(offsetX, offsetY, 0);
    }

    //move animation
    private float mMoveProgress;
    private boolean mStartMove;
    //zoom animation
    private float mZoom;
    private float mDelayTime;

    public void draw(float offsetX, float offsetY, float delta) {
        loadTexture();
        // Returns before drawing if init has not run, so there is no batch, or if setAlpha(0) made
        // the batch fully transparent.
        if (mSprite == null || mSprite.getColor().a == 0) {
            return;
        }
        for (int i = 0; i < mTextures.length; i++) {
            Texture texture = mTextures[i];
            SpritePosition position = mPosition[i];
            // Stops at the first layer without a texture or position, so later layers are not
            // drawn even if they have already loaded.
            if (texture == null || position == null) {
                break;
            }
            // Each layer gets its own begin/end pair, and the default shader is restored before
            // each one.
            mSprite.setShader(null);
            mSprite.begin();
            // Starts as the screen size; only FitHeight replaces the width with the texture's own
            // width and keeps the screen height.
            float textureWidth = Gdx.graphics.getWidth();
            float textureHeight = Gdx.graphics.getHeight();
            TextureRegion textureRegion = new TextureRegion(texture);
            switch (mScaleType) {
                case FitHeight:
                    Vector2 tmpV = new Vector2();
                    textureWidth = texture.getWidth();
                    // Only the last layer reacts to the action; earlier FitHeight layers are only
                    // clamped.
                    if (i == mTextures.length - 1) {
                        if (mAction.equalsIgnoreCase(AnimationInfo.ANIMATION_ACTION_SCREEN_ON)) {
                            mZoom = 1.0f;
                        } else if(mAction.equalsIgnoreCase(AnimationInfo.ANIMATION_ACTION_UP)) {
                            // mPlayTime goes down by 0.016 per frame and wraps to 1 when it would
                            // drop below 0: from its initial 0 the first frame gives 1, then
                            // 0.984, 0.968 and so on. All four control points have x between 0 and
                            // 1, so the curve's x does too, and position.x grows by at most 3 *
                            // delta; with delta 0 it stays put.
                            mPlayTime = (mPlayTime - 0.016f) < 0 ? 1f : mPlayTime - 0.016f;
                            ((Path) mPaths.get(0)).valueAt(tmpV, mPlayTime);
                            position.x = position.x +(3 * tmpV.x) * delta;
                        }
                        TranLog.e(TAG, " mBezier tmpV.x = " + tmpV.x + " tmpV.y = " + tmpV.y + " position.x = "+ position.x);
                    }
                    // Clamps x so the scaled texture still reaches the screen's right edge: a
                    // 1440-wide texture on a 1080-wide screen with mZoom 1 keeps x between -360
                    // and 0.
                    if (position.x >= 0) {
                        position.x = 0;
                    } else if (position.x <= -(mZoom * textureWidth - Gdx.graphics.getWidth())) {
                        position.x = -(mZoom * textureWidth - Gdx.graphics.getWidth());
                    }
                    // init sets mZoom to 1, and the only other write also sets 1, so here the
                    // width equals the texture width.
                    position.width = mZoom * textureWidth;
                    position.height = mZoom * textureHeight;
                    TranLog.e(TAG, " mZoom = " + mZoom +" mAction = " + mAction + " mDelayTime = " +mDelayTime + " position.x = "+ position.x + " width = " +position.width + " position.y = "+ position.y);
                    break;
                case FitCenter:
                case FitStart:
                case CenterCrop:
                case Normal:
                default:
                    // These modes fill the whole screen from the origin and overwrite any x set on
                    // an earlier frame.
                    position.x = 0;
                    position.y = 0;
                    position.width = textureWidth;
                    position.height = textureHeight;
                    break;
            }
            // on a landscape screen the content is drawn rotated by 90 degrees
            if(Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
                // The landscape draw uses textureWidth and textureHeight rather than position, so
                // the clamped FitHeight x has no effect here.
                mSprite.draw(textureRegion, -SCALE_HORIZONTAL_SIZE, SCALE_HORIZONTAL_SIZE, textureWidth/4, textureHeight/2, textureWidth,
                        textureHeight, 1, 1, 90);
            } else {
                mSprite.draw(texture, position.x, position.y, position.width, position.height);
            }
            mSprite.end();
        }
    }

    public void draw(Vector2 point) {
        draw(point.x, point.y);
    }

    /**
     * Delegates to the manager, so init must have run first; after load() it is true at once
     * because nothing was queued.
     */
    public boolean isFinished() {
        return mAssetManager.isFinished();
    }

    public CurtainInfo load() {
        init();
        for (int i = 0; i < mRes.length; i++) {
            mTextures[i] = new Texture(Gdx.files.internal(mRes[i]));
        }
        return this;
    }

    public CurtainInfo preLoad() {
        init();
        // Texture.setAssetManager is a static, global libGDX setting, so the manager from the
        // latest preLoad replaces any earlier one.
        Texture.setAssetManager(mAssetManager);
        for (String s : mRes) {
            // The contains check keeps a path listed twice in mRes from being queued twice.
            if (!mAssetManager.contains(s)) {
                mAssetManager.load(s, Texture.class);
            }
        }
        return this;
    }

    /**
     * action must be non-null, because equalsIgnoreCase is called on it. An up action clears
     * mStartMove and a move action sets it; any other action changes only the stored action,
     * mMoveProgress and mDelayTime.
     */
    public CurtainInfo reset(String action) {
        TranLog.e(TAG, " action = "+action);
        mAction = action;
        mMoveProgress = 1.5f;
        mDelayTime = 1.0f;
        if (action.equalsIgnoreCase(AnimationInfo.ANIMATION_ACTION_UP)) {
            mStartMove = false;
        } else if (action.equalsIgnoreCase(AnimationInfo.ANIMATION_ACTION_MOVE) && !mStartMove) {
            mStartMove = true;
        } else if(action.equalsIgnoreCase(AnimationInfo.ANIMATION_ACTION_SCREEN_OFF)) {
            // nothing to do on screen off
        }
        return this;
    }

    /**
     * Keeps the batch's red, green and blue and changes only alpha; an alpha of 0 makes draw skip
     * everything. init must have run first, or mSprite is null.
     */
    public CurtainInfo setAlpha(float alpha) {
        final Color color = mSprite.getColor();
        mSprite.setColor(color.r, color.g, color.b, alpha);
        return this;
    }

    private static final float LERP_PROGRESS = 0.02f;
    private float mPlayTime;
}
