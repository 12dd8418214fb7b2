/*
 * Plays a video file through MediaPlayer into a SurfaceTexture and shows its frames as a stage
 * image. init builds a FrameBuffer, opens and prepares the player, wraps the buffer's color
 * texture in a TranImage and places it from the first animation state. On each updateTexture call,
 * the player is started when the state allows it, and onFinish is reported once when the state is
 * FINISHED. When onFrameAvailable has flagged a new frame, that frame is copied into the buffer as
 * a full quad, and once playback reaches mTimeMidMillis the player is paused. mLock guards the
 * player, the frame flag and the state that updateTexture shares with the player and frame
 * callbacks.
 */
package com.transsion.common.actor;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.transsion.common.Constant;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleData;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.bean.module.SpriteAnimInfo;
import com.transsion.common.image.TranImage;
import com.transsion.common.utils.BezierCubic;
import com.transsion.common.utils.DpUtil;
import com.transsion.common.utils.RandUtil;
import com.transsion.common.utils.TranLog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implementing OnFrameAvailableListener lets the SurfaceTexture created in setupRenderTexture
 * report each decoded frame to onFrameAvailable.
 */
public class BackwardVideoActor extends Base2dActor implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * The fragment shader needs the GL_OES_EGL_image_external extension because a SurfaceTexture
     * image can only be sampled through samplerExternalOES, not a plain sampler2D; the vertex
     * shader passes positions through u_projModelView and texture coordinates unchanged.
     */
    public final ShaderProgram mShader = new ShaderProgram("#define highp\n" +
            "attribute highp vec4 a_position; \n" +
            "attribute highp vec2 a_texCoord0;" +
            "uniform highp mat4 u_projModelView;" +
            "varying highp vec2 v_texCoord0;" +
            "void main() \n" +
            "{ \n" +
            " gl_Position = u_projModelView * a_position; \n" +
            " v_texCoord0 = a_texCoord0;\n" +
            "} \n",

            "#extension GL_OES_EGL_image_external : require\n" +
                    "uniform samplerExternalOES u_sampler0;" +
                    "varying highp vec2 v_texCoord0;" +
                    "void main()                 \n" +
                    "{                           \n" +
                    "  gl_FragColor = texture2D(u_sampler0, v_texCoord0);    \n" +
                    "}");

    /**
     * Created once in setupRenderTexture for a 4-vertex mesh without normals or colors and with
     * one texture coordinate set, exactly the quad drawn in updateTexture.
     */
    public ImmediateModeRenderer20 mRenderer;
    /**
     * Holds the single GL texture name that the SurfaceTexture writes into and that updateTexture
     * binds as GL_TEXTURE_EXTERNAL_OES.
     */
    public final int[] mTextures = new int[1];
    public MediaPlayer mMediaPlayer;
    public SurfaceTexture mVideoTexture;
    public final Object mLock = new Object();
    /**
     * Runs on the main looper: message 1 seeks to mTimeMidMillis, message 2 releases the player
     * and sets WAITING_START.
     */
    public Handler mHandler;

    public String mVideoPath;
    public FileHandle mVideofile;
    /**
     * Set by onFrameAvailable, cleared by updateTexture just before it latches the frame, so each
     * new frame is copied at most once.
     */
    public boolean mFrameAvailable = false;
    public boolean mPrepared = false;
    public boolean mFinished = false;

    /**
     * Written from player callbacks as well as from updateTexture, so volatile keeps each side's
     * writes visible to the other.
     */
    public volatile VideoState mVideoState;
    public boolean mUserPresent = false;

    public String mCurrentTextureName;
    /**
     * The copy target; its color texture is what mActor displays, so it has to live as long as the
     * actor.
     */
    public FrameBuffer fbo;
    public Texture mTexture;
    /**
     * Starts as the layer's configured time and is replaced by the duration in onPrepared;
     * onFrameAvailable pauses once the position reaches it, and message 1 seeks to it.
     */
    public int mTimeMidMillis;
    /**
     * A 0..1 orthographic projection, so the unit quad drawn in updateTexture fills the whole
     * frame buffer.
     */
    public Matrix4 transform;


    @Override
    public void switchScreenDirection(boolean landscape, int w) {
        TranLog.w(mName, "switchScreenDirection  landscape " + landscape + ",w " + w + " mPositionX " + mPositionX + " mPositionY " + mPositionY + " enterLandscape " + mEnterLandscape + " aodStatus " + this.mCurrentAodStatus);
        if (mActor == null) {
            return;
        }
        if (landscape) {
            if (mActor.hasActions()) {
                mActor.clearActions();
            }
            mActor.setBLimitMoveX(false);
            switchToLandscape();
            mEnterLandscape = true;
        } else {
            if (mEnterLandscape) {
                switchToPortrait();
            }
            mEnterLandscape = false;
            mActor.setBLimitMoveX(true);
        }
    }

    @Override
    public void animationTo(ModuleLayer layer, AodStatus newStatus, AnimationInfo info) {
        super.animationTo(layer, newStatus, info);
    }

    @Override
    public synchronized void changeTimeAnimation() {

    }

    @Override
    public void setRestore(ArrayList<SpriteAnimInfo> animInfos) {
        TranLog.e(mType, "setRestore--------------------------");
        mActor.clearActions();
        setImageState(animInfos);
    }

    @Override
    public void render() {

    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void moveAnimation(float deltaX, float duration, Constant.MoveDir dir) {
        mActor.getTouchInfo();
    }

    @Override
    public void setFrameIndex(int playMode) {
        if (mPlayMode == 1) {
            TranLog.e("BackwardVideoLayer", "setFrameIndex reset mediaplay");
            resetPlay();
        }
    }

    @Override
    public void init(ModuleData data, ModuleLayer moduleLayer, Context context) {
        super.init(data, moduleLayer, context);
    }

    /**
     * Runs from updateTexture under mLock; a player that is already playing keeps its state
     * unchanged.
     */
    private void startPlay() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            TranLog.d("BackwardVideoLayer", "startPlay current position is " + mMediaPlayer.getCurrentPosition());
            mMediaPlayer.start();
            mVideoState = VideoState.STARTED;
        } else if (mMediaPlayer == null) {
            // No player, as the video could not be opened: there is nothing to play.
            mVideoState = VideoState.FINISHED;
        }
    }

    /**
     * The state becomes PAUSED even with no player or a stopped one, and readyToDraw treats PAUSED
     * as ready, so the next updateTexture starts playback again.
     */
    private void pauseMediaPlayer() {
        TranLog.i("BackwardVideoLayer", "pauseMediaPlayer " + mVideoState);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
            mMediaPlayer.pause();

        mVideoState = VideoState.PAUSED;
    }

    /**
     * Pausing before seekTo(0) keeps the player from running on after the rewind; WAITING_START
     * then lets updateTexture restart it.
     */
    private void resetPlay() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            mMediaPlayer.seekTo(0);
        }
        mVideoState = VideoState.WAITING_START;
    }

    private void setVideoState(VideoState videoState) {
        synchronized (mLock) {
            mVideoState = videoState;
        }
    }

    /**
     * Clearing every flag and both the player and the SurfaceTexture lets a later
     * initializeMediaPlayer build them fresh; any throwable is only printed, which leaves the
     * fields not yet cleared as they were.
     */
    private void releaseMediaPlayer() {
        synchronized (mLock) {
            TranLog.d("BackwardVideoLayer", "releaseMediaPlayer " + mMediaPlayer);
            try {
                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mFinished = false;
                    mVideoState = VideoState.RELEASED;
                    mFrameAvailable = false;
                    mPrepared = false;
                    mMediaPlayer = null;
                    if (mVideoTexture != null && !mVideoTexture.isReleased())
                        mVideoTexture.release();
                    mVideoTexture = null;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * IDLE, WAITING_START and PAUSED make readyToDraw true, FINISHED makes playFinish true, and
     * STARTED and RELEASED only allow frame copies.
     */
    public enum VideoState {
        IDLE, WAITING_START, STARTED, PAUSED, FINISHED, RELEASED
    }

    @Override
    public void init(ModuleLayer moduleLayer, Context context) {

        // The buffer is sized from the layer's video size before the player exists; updateTexture
        // creates one from the decoded size only if this one is missing.
        if (fbo == null) {

            fbo = new FrameBuffer(Pixmap.Format.RGB888, moduleLayer.getVideoWidth(), moduleLayer.getVideoHeight(), false);
        }

        this.mVideoPath = moduleLayer.getPathFileName();
        mVideofile = Gdx.files.internal(moduleLayer.getPathFileName());
        this.mTimeMidMillis = moduleLayer.getVideoTimems();
        // The player must exist before the actor is used, because updateTexture reads its state on
        // the first frame.
        initializeMediaPlayer();
        mTexture = fbo.getColorBufferTexture();
        mTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The actor wraps the buffer's texture, so it shows whatever updateTexture last copied
        // into it.
        mActor = new TranImage(mTexture);

        mCurrentTextureName = mTexture.toString();
        if (moduleLayer.getAnimation().getAodToScreenOff() != null && moduleLayer.getAnimation().getAodToScreenOff().size() > 0) {
            // The curve takes the four interpolator values of the first aodToScreenOff entry, and
            // only when that list is non-empty.
            mBezier = new BezierCubic(moduleLayer.getAnimation().getAodToScreenOff().get(0).getInterpolator()[0], moduleLayer.getAnimation().getAodToScreenOff().get(0).getInterpolator()[1],
                    moduleLayer.getAnimation().getAodToScreenOff().get(0).getInterpolator()[2], moduleLayer.getAnimation().getAodToScreenOff().get(0).getInterpolator()[3]);
        }
        mType = moduleLayer.getPathFileName();

        mName = moduleLayer.getName();
        mActor.setName(mName);
        mContext = context;

        TranLog.e(mType, "" + moduleLayer.getPathFileName());

        // A model size of 0 or less falls back to the screen size, for example width 0 on a
        // 1080-pixel-wide screen gives 1080.
        mModelWidth = moduleLayer.getModelWidth() > 0 ? moduleLayer.getModelWidth() : Gdx.graphics.getWidth();

        mModelHeight = moduleLayer.getModelHeight() > 0 ? moduleLayer.getModelHeight() : Gdx.graphics.getHeight();
        mTextureWidth = mTexture.getWidth();
        mTextureHeight = mTexture.getHeight();
        if (moduleLayer.isAnchor()) {
            mActor.setOriginSelf(Align.top);
            mActor.setAnchor(DpUtil.dip2px(mContext, moduleLayer.getAnchorX()), DpUtil.dip2px(mContext, moduleLayer.getAnchorY()));
        } else {
            mActor.setOrigin(Align.center);
        }

        ArrayList<SpriteAnimInfo> infos = null;
        // The first non-null list is used in the order aodToScreenOff, launcherToAod,
        // keyguardToAod; with none, the actor keeps its default placement.
        if (moduleLayer.getAnimation().getAodToScreenOff() != null) {
            infos = moduleLayer.getAnimation().getAodToScreenOff();
        } else if (moduleLayer.getAnimation().getLauncherToAod() != null) {
            infos = moduleLayer.getAnimation().getLauncherToAod();
        } else if (moduleLayer.getAnimation().getKeyguardToAod() != null) {
            infos = moduleLayer.getAnimation().getKeyguardToAod();
        } else {
            return;
        }
        setImageState(infos);
    }

    /**
     * Creates the player once: it opens the file, binds it to the SurfaceTexture and prepares it
     * synchronously. Calling again while a player exists only sets the state back to
     * WAITING_START. A file that cannot be opened or prepared leaves no player, and FINISHED.
     */
    private void initializeMediaPlayer() {


        synchronized (mLock) {
            TranLog.i("BackwardVideoLayer", "initMediaPlayer old is " + mMediaPlayer);
            if (mMediaPlayer == null) {

                setupRenderTexture();

                try {

                    mMediaPlayer = new MediaPlayer();
                    // Classpath files, and Internal files not present on disk, are read from the
                    // application assets through an AssetFileDescriptor with its offset and
                    // length; any other file is opened by absolute path.
                    if (mVideofile.type() == Files.FileType.Classpath || (mVideofile.type() == Files.FileType.Internal && !mVideofile.file().exists())) {

                        AssetFileDescriptor afd = ((AndroidApplicationBase) Gdx.app).getContext().getAssets().openFd(mVideofile.path());

                        mMediaPlayer.setDataSource(
                                afd.getFileDescriptor(),
                                afd.getStartOffset(),
                                afd.getLength());
                        // The caller owns the descriptor and may close it once setDataSource
                        // returns.
                        afd.close();
                    } else {
                        mMediaPlayer.setDataSource(mVideofile.file().getAbsolutePath());
                    }
                    mMediaPlayer.setLooping(false);
                    Surface surface = new Surface(mVideoTexture);
                    mMediaPlayer.setSurface(surface);
                    surface.release();
                    // prepare() blocks until the player is ready and throws IOException on
                    // failure, which the catch below handles.
                    mMediaPlayer.prepare();

                } catch (IOException t) {
                    t.printStackTrace();
                    // A video that cannot be opened or prepared is dropped, so nothing starts an
                    // unprepared player, and the layer finishes at once.
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mVideoState = VideoState.FINISHED;
                    return;
                }

                mVideoState = VideoState.WAITING_START;
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        TranLog.i("BackwardVideoLayer", "onPrepared start video player");
                        mPrepared = true;
                        // The state stays as it is: the prepared event comes after prepare()
                        // returned, maybe after updateTexture already started or rewound the
                        // player, and STARTED would keep the player from being started at all.
                        mTimeMidMillis = mp.getDuration();
                    }
                });

                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        TranLog.e("BackwardVideoLayer", String.format("Error occured: %d, %d\n", what, extra));
                        return false;
                    }
                });

                // FINISHED makes updateTexture call onFinish on its next pass.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        TranLog.i("BackwardVideoLayer", "onCompletion");
                        mFinished = true;
                        mVideoState = VideoState.FINISHED;
                    }
                });

                mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        TranLog.i("BackwardVideoLayer", "onSeekComplete");
                    }
                });
            }
        }

        // Created only once per actor, on the main looper. After message 2 the player is null, so
        // the next updateTexture sees WAITING_START, startPlay sets FINISHED, and the pass after
        // that reports onFinish.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            if (mMediaPlayer != null) {
                                TranLog.e("BackwardVideoLayer", "seek to lock screen last frame");
                                mMediaPlayer.seekTo(mTimeMidMillis, MediaPlayer.SEEK_CLOSEST_SYNC);
                            }
                            break;
                        case 2:
                            releaseMediaPlayer();
                            mVideoState = VideoState.WAITING_START;
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        // Reached only when no IOException returned early, and also when a player already existed.
        mVideoState = VideoState.WAITING_START;
    }

    /**
     * Makes GL calls, so it needs a current GL context. The renderer and the texture name are made
     * once, while the projection is rebuilt on every call.
     */
    private void setupRenderTexture() {
        if (mRenderer == null) {
            mRenderer = new ImmediateModeRenderer20(4, false, false, 1);
            mRenderer.setShader(mShader);
        }
        transform = new Matrix4().setToOrtho2D(0, 0, 1, 1);
        if (mVideoTexture == null) {
            // Frames arrive in texture name mTextures[0], generated here, the same name that is
            // bound as GL_TEXTURE_EXTERNAL_OES when copying.
            GLES20.glGenTextures(1, mTextures, 0);
            mVideoTexture = new SurfaceTexture(mTextures[0]);
            mVideoTexture.setOnFrameAvailableListener(this);
        }

    }


    @Override
    public Image updateTexture() {
        // Until isInitAddAction is set, the actor is returned unchanged and playback never starts.
        if (!isInitAddAction) {
            return mActor;
        }
        long cur = System.currentTimeMillis();
        // Throttles frame handling: with mPlayDelay 40 and mPreFrameTime 1000, a call at 1030
        // returns at once.
        if (mPlayDelay > 0 && cur - mPreFrameTime < mPlayDelay) {
            return mActor;
        }

        synchronized (mLock) {
            // A ready state starts playback and then falls through to copy any pending frame;
            // FINISHED reports once and returns without copying.
            if (readyToDraw()) {
                startPlay();
            } else if (playFinish()) {                                 // 播放完成
                // isFinish keeps onFinish from firing again on later passes.
                if (!isFinish) {
                    TranLog.e("BackwardVideoLayer", mType + " updateTexture alpha = " + mActor.getColor().a + ",mediaplay status= " + mVideoState);
                    isFinish = true;
                    if (this.listener != null) {
                        TranLog.i("BackwardVideoLayer", "call onFinish");
                        this.listener.onFinish(this);
                    }
                }
                return mActor;
            }

            if (mFrameAvailable) {
                // The flag is cleared before updateTexImage latches the newest frame into the
                // external texture, which must happen on the GL thread.
                mFrameAvailable = false;
                mVideoTexture.updateTexImage();
                if(fbo ==null)
                {
                    fbo = new FrameBuffer(Pixmap.Format.RGB888, mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), false);
                }
                // Draws the unit quad as a triangle strip (0,0), (1,0), (0,1), (1,1), with texture
                // coordinates equal to its positions, so the whole video frame is copied into the
                // buffer.
                fbo.begin();
                mShader.bind();
                Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
                Gdx.gl.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextures[0]);
                mShader.setUniformi("u_sampler0", 0);
                mRenderer.begin(transform, GL20.GL_TRIANGLE_STRIP);
                mRenderer.texCoord(0f, 0);
                mRenderer.vertex(0f, 0f, 0f);
                mRenderer.texCoord(1f, 0);
                mRenderer.vertex(1f, 0f, 0f);
                mRenderer.texCoord(0f, 1f);
                mRenderer.vertex(0f, 1f, 0f);
                mRenderer.texCoord(1f, 1f);
                mRenderer.vertex(1f, 1f, 0f);
                mRenderer.end();
                fbo.end();
            }

        }
        return mActor;
    }

    @Override
    public void setImageState(ArrayList<SpriteAnimInfo> animInfos) {

        if (animInfos == null || animInfos.size() == 0) {
            return;
        }

        SpriteAnimInfo state = animInfos.get(0);
        float x = 0, y = 0;
        float zoomW = state.getScaleX();
        float zoomH = state.getScaleY();
        // Size is texture size times scale, for example 720 × 0.5 = 360.
        int w = (int) (mTexture.getWidth() * zoomW);
        int h = (int) (mTexture.getHeight() * zoomH);
        TranLog.e(mType, "zoomX" + zoomW + "w:" + mTexture.getWidth());
        if ("center".equalsIgnoreCase(state.getPositionX())) {
            // Centering X uses the smaller model side, for example a 1080×2400 model with w 360
            // gives 540 - 180 = 360.
            x = Math.min(mModelWidth, mModelHeight) / 2f - w / 2f;

        } else if ("rand".equalsIgnoreCase(state.getPositionX())) {
            x = RandUtil.getOriginX();
        } else if ("origin".equalsIgnoreCase(state.getPositionX())) {
            x = 0;
        }else {
            // Any other value must parse as a float, or NumberFormatException is thrown; the dp
            // value is where the image's center goes, hence minus half the width.
            x = DpUtil.dip2px(mContext, Float.parseFloat(state.getPositionX())) - w / 2f;
        }

        if ("center".equalsIgnoreCase(state.getPositionY())) {
            y = Math.max(mModelWidth, mModelHeight) / 2f - h / 2f;

        } else if ("rand".equalsIgnoreCase(state.getPositionY())) {
            y = RandUtil.getOriginY();
        } else if ("origin".equalsIgnoreCase(state.getPositionY())) {
            y = 0;
        } else {
            // Numeric Y counts down from the top of the larger side, for example 2400 - 300 (if
            // dip2px gives 300) - 100 for h 200 = 2000.
            y = Math.max(mModelWidth, mModelHeight) - DpUtil.dip2px(mContext, Float.parseFloat(state.getPositionY())) - h / 2f;
        }

        mActor.setColor(1f, 1f, 1f, state.getAlpha());
        mActor.setRotation(state.getRotateDegrees());
        TranLog.e(mType, "reSizeActor w" + w + ",hight " + h);
        mActor.setSize(w, h);
        TranLog.e(mType, "reSizeActor originX" + x + ",originY " + y);

        mPositionX = x;
        mPositionY = y;
        mActor.setPosition(x, y);
    }

    /**
     * 当视频帧绘制完成，会回调这个方法
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (mLock) {
            if (mMediaPlayer != null) {
                mFrameAvailable = true;
                try {
                    if (mMediaPlayer.getCurrentPosition() >= mTimeMidMillis) {

                        TranLog.i("BackwardVideoLayer", "onFrameAvailable will pause ,pos=" + mMediaPlayer.getCurrentPosition() + ",mTimeMidMillis =" + mTimeMidMillis);
                        pauseMediaPlayer();

                        return;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
        }
    }

    //开始播放的前置状态
    public boolean readyToDraw() {
        return mVideoState == VideoState.IDLE
                || mVideoState == VideoState.WAITING_START
                || mVideoState == VideoState.PAUSED;
    }

    public boolean playFinish() {
        return mVideoState == VideoState.FINISHED;
    }

    @Override
    public void dispose() {
        TranLog.d("BackwardVideoLayer", "dispose");
        try {
            releaseMediaPlayer();
            if (mVideoTexture != null) {
                mVideoTexture.release();
                mVideoTexture.detachFromGLContext();
                mVideoTexture = null;

            }
            GLES20.glDeleteTextures(1, mTextures, 0);
            mShader.dispose();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (fbo != null) {
            fbo.dispose();
        }
        mRenderer.dispose();

        mActor.remove();
        mActor.clear();
        mActor = null;


    }

}
