/*
 * Plays a video file through a MediaPlayer into a SurfaceTexture bound to an external OES texture,
 * then copies each new frame into a framebuffer whose colour texture is what the image actor
 * shows. init builds the framebuffer, opens and prepares the player, and sets up the actor's
 * origin, easing curve and image state. Each render pass, updateTexture starts the player when the
 * state allows, draws the latest frame into the framebuffer, and reports completion to the
 * listener once. The onFrameAvailable callback raises a frame flag and pauses the player once it
 * reaches mTimeMidMillis. The player, that flag and the state are shared between the callbacks and
 * the render pass under mLock.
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
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.transsion.common.Constant;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.image.TranImage;
import com.transsion.common.utils.BezierCubic;
import com.transsion.common.utils.DpUtil;
import com.transsion.common.utils.TranLog;

import java.io.IOException;

public class ImageVideo extends Base2dActor implements
		SurfaceTexture.OnFrameAvailableListener {

	public String mVideoPath;
	public FileHandle mVideofile;
	public SurfaceTexture mVideoTexture;
	public MediaPlayer mMediaPlayer;
	public Texture mTexture;

	/**
	 * Offscreen target the video frames are copied into; it is sized from the layer's video size
	 * in init, or from the player's video size if still null when the first frame is drawn.
	 */
	public FrameBuffer fbo;
	public Matrix4 transform;

	/**
	 * Vertex stage maps positions by u_projModelView; fragment stage samples the SurfaceTexture
	 * through samplerExternalOES, which an ordinary 2D texture cannot be bound to.
	 */
	public final ShaderProgram mShader = new ShaderProgram("#define highp\n"
			+ "attribute highp vec4 a_position; \n"
			+ "attribute highp vec2 a_texCoord0;"
			+ "uniform highp mat4 u_projModelView;" + "varying highp vec2 v_texCoord0;"
			+ "void main() \n" + "{ \n" + " gl_Position = u_projModelView * a_position; \n"
			+ " v_texCoord0 = a_texCoord0;\n" + "} \n", "#extension GL_OES_EGL_image_external : require\n"
			+ "uniform samplerExternalOES u_sampler0;"
			+ "varying highp vec2 v_texCoord0;" + "void main()" + "                 \n"
			+ "{                           \n"

			+ "  gl_FragColor = texture2D(u_sampler0, v_texCoord0);    \n" + "}");
	public ImmediateModeRenderer20 mRenderer;
	/**
	 * Holds the one GL texture name generated for the SurfaceTexture and deleted in dispose.
	 */
	public final int[] mTextures = new int[1];
	/**
	 * Guards the player, the frame flag and the SurfaceTexture against concurrent use by the frame
	 * callback, the render pass and release.
	 */
	public final Object mLock = new Object();
	/**
	 * Set by onFrameAvailable and cleared by updateTexture before it latches the frame, so each
	 * frame is copied once.
	 */
	public boolean mFrameAvailable = false;
	public boolean mPrepared = false;
	public boolean mFinished = false;
	/**
	 * Volatile so the render pass sees state written from player callbacks such as onCompletion.
	 */
	public volatile VideoState mVideoState;
	public String mCurrentTextureName;
	public boolean mUserPresent = false;
	public boolean mIsPreview = false;
	public Handler mHandler;

	/**
	 * Playback position at which onFrameAvailable pauses the player; it starts as the layer's
	 * video time and is replaced by the full duration once onPrepared runs.
	 */
	public int mTimeMidMillis;

	@Override
	public void init(ModuleLayer layer, Context context) {
		this.mLayerInfo = layer;
		if ( fbo == null ) {
			fbo = new FrameBuffer(Pixmap.Format.RGB888,
					layer.getVideoWidth(),
					layer.getVideoHeight(), false);
		}
		mVideoPath = layer.getPathFileName();
		mVideofile = Gdx.files.internal(mVideoPath);
		mTimeMidMillis = layer.getVideoTimems();

		initializeMediaPlayer();
		// The actor displays the framebuffer's colour texture, which can be sampled normally,
		// rather than the external video texture.
		mTexture = fbo.getColorBufferTexture();
		mTexture.setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		mActor = new TranImage(mTexture);
		mCurrentTextureName = mTexture.toString();
		// The easing curve is built from the four interpolator values of the first AodToScreenOff
		// entry, only when that list is non-empty.
		if (layer.getAnimation().getAodToScreenOff() != null && layer.getAnimation().getAodToScreenOff().size() > 0) {
			mBezier = new BezierCubic(layer.getAnimation().getAodToScreenOff()
					.get(0).getInterpolator()[0], layer.getAnimation()
					.getAodToScreenOff().get(0).getInterpolator()[1], layer
					.getAnimation().getAodToScreenOff().get(0)
					.getInterpolator()[2], layer.getAnimation()
					.getAodToScreenOff().get(0).getInterpolator()[3]);
		}
		mType = layer.getType();
		mName = layer.getName();
		mActor.setName(mName);
		mContext = context;
		TranLog.e(mType, "" + layer.getPathFileName());
		// A model width or height of zero or less falls back to the current screen size.
		mModelWidth = layer.getModelWidth() > 0 ? layer.getModelWidth() : Gdx.graphics.getWidth();
		mModelHeight = layer.getModelHeight() > 0 ? layer.getModelHeight() : Gdx.graphics.getHeight();
		mTextureWidth = mTexture.getWidth();
		mTextureHeight = mTexture.getHeight();

		if (layer.isAnchor()) {
			mActor.setOriginSelf(Align.top);
			mActor.setAnchor(DpUtil.dip2px(mContext, layer.getAnchorX()), DpUtil.dip2px(mContext, layer.getAnchorY()));
		} else {
			mActor.setOrigin(Align.center);
		}

		// Only the first non-null list, in the order AodToScreenOff, LauncherToAod, KeyguardToAod,
		// sets the image state.
		if (layer.getAnimation().getAodToScreenOff()!=null)
			setImageState(layer.getAnimation().getAodToScreenOff());
		else if (layer.getAnimation().getLauncherToAod()!=null) {
			setImageState(layer.getAnimation().getLauncherToAod());
		}else if (layer.getAnimation().getKeyguardToAod()!=null) {
			setImageState(layer.getAnimation().getKeyguardToAod());
		}
	}

	public enum VideoState {IDLE,
		WAITING_START, // not started
		STARTED,
		PAUSED,
		FINISHED,
		RELEASED;    // mediaplayer released
	}

	/**
	 * The argument is not read; the playMode field decides whether the video rewinds.
	 */
	@Override public void setFrameIndex(int playMode) {
		if (mPlayMode == 1) {
			TranLog.e("VideoLayer", "setFrameIndex reset mediaplay");
			resetPlay();
		}
	}

	public boolean playFinish() {
		return  mVideoState == VideoState.FINISHED;
	}

	private void setupRenderTexture() {

		if (mRenderer == null) {
			mRenderer = new ImmediateModeRenderer20(4, false, false, 1);
			mRenderer.setShader(mShader);
		}
		// An orthographic range of 0 to 1 on both axes makes the unit quad drawn in updateTexture
		// cover the whole framebuffer.
		transform = new Matrix4().setToOrtho2D(0, 0, 1, 1);
		if (mVideoTexture == null) {
			// Create the SurfaceTexture that will feed this textureID, generated here
			GLES20.glGenTextures(1, mTextures, 0);
			mVideoTexture = new SurfaceTexture(mTextures[0]);
			mVideoTexture.setOnFrameAvailableListener(this);
		}

	}

	private void initializeMediaPlayer() {
		synchronized ( mLock ) {
			TranLog.i("VideoLayer", "initMediaPlayer old is " + mMediaPlayer);
			if (mMediaPlayer == null) {
				setupRenderTexture();
				try {
					mMediaPlayer = new MediaPlayer();
					// classpath files and internal files missing on disk are read from the assets
					if ( mVideofile.type() == Files.FileType.Classpath
							|| (mVideofile.type() == Files.FileType.Internal
							&& !mVideofile.file().exists()) ) {
						AssetFileDescriptor fd = ((AndroidApplicationBase)Gdx.app).getContext().getAssets()
								.openFd(mVideofile.path());
						mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
						// MediaPlayer allows the caller to close the descriptor once setDataSource
						// returns.
						fd.close();
					} else {
						mMediaPlayer.setDataSource(mVideofile.file().getAbsolutePath());
					}
					mMediaPlayer.setLooping(false);

					// Create a surface for the MediaPlayer
					Surface surface = new Surface(mVideoTexture);
					mMediaPlayer.setSurface(surface);
					surface.release();

					// prepare() blocks until the player is ready, so WAITING_START below is set
					// only on a player that can be started.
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
					public void onPrepared(MediaPlayer mediaPlayer) {
						TranLog.i("VideoLayer", "onPrepared start video player");
						mPrepared = true;
						// The state stays as it is: the prepared event comes after prepare() returned,
						// maybe after updateTexture already started or rewound the player, and
						// STARTED would keep a rewound player from being started again.
						mTimeMidMillis = mediaPlayer.getDuration();
					}
				});
				mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
						TranLog.e("VideoLayer", String.format("Error occured: %d, %d\n", what, extra));
						// Returning false makes MediaPlayer go on to call the completion listener,
						// which marks the layer FINISHED.
						return false;
					}
				});
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						TranLog.i("VideoLayer", "onCompletion");
						mFinished = true;
						mVideoState = VideoState.FINISHED;
					}
				});
				mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mediaPlayer) {
						TranLog.i("VideoLayer", "onSeekComplete");
					}
				});
			}
		}
		// Message 1 seeks to mTimeMidMillis on the main thread; message 2 releases the player and
		// sets WAITING_START.
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 1:
							if ( mMediaPlayer != null ) {
								TranLog.e("VideoLayer", "seek to lock screen last frame");
								mMediaPlayer.seekTo(mTimeMidMillis,MediaPlayer.SEEK_CLOSEST_SYNC);
							}
							break;
						case 2:
							//need to release resource
							releaseMediaPlayer();
							mVideoState = VideoState.WAITING_START;
							break;
						default:
							break;
					}
				}
			};
		}
		// Reached when a player was opened here or already existed; a failed open has already
		// returned with FINISHED.
		mVideoState = VideoState.WAITING_START;
	}


	/**
	 * Rewinding to 0 and setting WAITING_START makes the next updateTexture call start playback
	 * from the beginning.
	 */
	private void resetPlay() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying() ) {
				mMediaPlayer.pause();
			}
			mMediaPlayer.seekTo(0);
		}
		mVideoState = VideoState.WAITING_START;
	}

	private void startPlay() {
		if (mMediaPlayer!=null && !mMediaPlayer.isPlaying()) {
			TranLog.d("VideoLayer", "startPlay current position is " + mMediaPlayer.getCurrentPosition());
			mMediaPlayer.start();
			mVideoState = VideoState.STARTED;
		} else if (mMediaPlayer == null) {
			// No player, as the video could not be opened: there is nothing to play.
			mVideoState = VideoState.FINISHED;
		}
	}

	/**
	 * PAUSED counts as ready in readyToDraw, so the next updateTexture call will call startPlay
	 * again.
	 */
	private void pauseMediaPlayer() {
		TranLog.i("VideoLayer", "pauseMediaPlayer " + mVideoState);
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		mVideoState = VideoState.PAUSED;
	}

	/**
	 * RELEASED is neither ready nor finished, so after this updateTexture starts nothing and shows
	 * the last copied frame.
	 */
	private void releaseMediaPlayer() {
		synchronized (mLock) {
			TranLog.d("VideoLayer", "releaseMediaPlayer " + mMediaPlayer);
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
					if (mVideoTexture != null && !mVideoTexture.isReleased()) {
						mVideoTexture.release();
					}
					mVideoTexture = null;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	@Override
	public synchronized void changeTimeAnimation() {

	}

	/**
	 * Returns the actor unchanged until it has been added, and while less than mPlayDelay ms have
	 * passed since mPreFrameTime; with mPlayDelay 500 and mPreFrameTime 1000, a call at 1300
	 * returns early.
	 */
	@Override
	public Image updateTexture() {
		if ( !isInitAddAction )
			return mActor;
		long curFrameTime = System.currentTimeMillis();
		if (mPlayDelay > 0 && (curFrameTime - mPreFrameTime) < mPlayDelay) {
			return mActor;
		}
		synchronized ( mLock ) {
			if (readyToDraw()) {//need to playback.
				startPlay();
			} else if (playFinish()) {
				// isFinish makes the listener hear about completion once, however many more render
				// passes follow.
				if (!isFinish) {//inform finish
					TranLog.e("VideoLayer", mType + " updateTexture alpha = " + mActor.getColor().a
							+ ",mediaplay status= " + mVideoState);
					isFinish = true;
					if (listener != null) {
						TranLog.i("VideoLayer", "call onFinish");
						listener.onFinish(ImageVideo.this);
					}
				}
				return mActor;
			}
			if (mFrameAvailable) {
				//rendering
				mFrameAvailable = false;
				// updateTexImage latches the newest decoded frame into the external texture and
				// must run on the thread owning the GL context.
				mVideoTexture.updateTexImage();
				if ( fbo == null ) {
					fbo = new FrameBuffer(Pixmap.Format.RGB888,
							mMediaPlayer.getVideoWidth(),
							mMediaPlayer.getVideoHeight(), false);
				}
				fbo.begin();
				mShader.bind();
				Gdx.gl.glActiveTexture(GLES20.GL_TEXTURE0);
				Gdx.gl.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextures[0]);
				mShader.setUniformi("u_sampler0", 0);

				// Four vertices in strip order, bottom-left, bottom-right, top-left, top-right,
				// with texture coordinates equal to positions, copy the frame unscaled onto the
				// full framebuffer.
				mRenderer.begin(transform, GLES20.GL_TRIANGLE_STRIP);
				mRenderer.texCoord(0, 0);
				mRenderer.vertex(0, 0, 0);
				mRenderer.texCoord(1, 0);
				mRenderer.vertex(1, 0, 0);
				mRenderer.texCoord(0, 1);
				mRenderer.vertex(0, 1, 0);
				mRenderer.texCoord(1, 1);
				mRenderer.vertex(1, 1, 0);
				mRenderer.end();
				fbo.end();
			} else {
				return mActor;
			}
		}
		return mActor;
	}

	@Override
	public void switchScreenDirection(boolean enterLandscape, int w) {
		TranLog.w(mName, "switchScreenDirection  landscape "
				+ enterLandscape + ",w " + w + " mPositionX "
				+ mPositionX + " mPositionY " + mPositionY + " enterLandscape "
				+ mEnterLandscape +" aodStatus "+mCurrentAodStatus);

		if(mActor == null)return;
		if(enterLandscape){
			if(mActor.hasActions()){
				mActor.clearActions();
			}
			mActor.setBLimitMoveX(false);
			switchToLandscape();
			mEnterLandscape = true;
		}else{
			if (mEnterLandscape) {//上一次进入手机状态等于横屏
				switchToPortrait();
			}
			mEnterLandscape = false;
			mActor.setBLimitMoveX(true);
		}
	}

	@Override
	public void moveAnimation(float deltaXFromTouch, float duration, Constant.MoveDir direction) {
		mActor.getTouchInfo();
	}

	public boolean readyToDraw() {
		return  mVideoState == VideoState.IDLE
				|| mVideoState == VideoState.WAITING_START
				|| mVideoState == VideoState.PAUSED;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		synchronized (mLock) {
			if (mMediaPlayer != null) {
				mFrameAvailable = true;
				try {
					if (mMediaPlayer.getCurrentPosition() >= mTimeMidMillis) {
						TranLog.i("VideoLayer", "onFrameAvailable will pause ,pos=" + mMediaPlayer.getCurrentPosition()
								+ ",mTimeMidMillis =" + mTimeMidMillis);
						pauseMediaPlayer();
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

	@Override
	public void dispose() {
		TranLog.d("VideoLayer", "dispose");
		try {
			releaseMediaPlayer();
			if (mVideoTexture != null) {
				mVideoTexture.release();
				mVideoTexture.detachFromGLContext();
				mVideoTexture = null;
			}
			GLES20.glDeleteTextures(1, mTextures, 0);
			mShader.dispose();
		} catch (Throwable t) {
			t.printStackTrace();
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
