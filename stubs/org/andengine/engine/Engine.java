// Stand-in for AndEngine's Engine: holds the camera, scene and managers, ticks the scene on the main Looper and hands it the render view's touches in camera units.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final long mFrameLengthMillis;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;
	/**
	 * Ticks run on the main thread here, so scene updates share that thread with the views.
	 * AndEngine runs updates on its own update thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final long elapsedMillis = now - Engine.this.mLastTickMillis;
			Engine.this.mLastTickMillis = now;
			Engine.this.onUpdate(elapsedMillis * 1000000L);
			if (Engine.this.mRunning) {
				Engine.this.mHandler.postDelayed(this, Engine.this.mFrameLengthMillis);
			}
		}
	};

	/**
	 * The engine ticks pFramesPerSecond times a second of the main Looper's clock once started.
	 */
	protected Engine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		// The integer division makes 60 fps a 16 ms delay, so ticks come slightly more often than
		// asked for. A value of 0 throws ArithmeticException.
		this.mFrameLengthMillis = 1000 / pFramesPerSecond;
		this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
		this.mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() {
		if (this.mSoundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions.");
		}
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		if (this.mMusicManager == null) {
			throw new IllegalStateException("To enable the MusicManager, check the EngineOptions.");
		}
		return this.mMusicManager;
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMillis = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, this.mFrameLengthMillis);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	/**
	 * One frame: the scene (and through it its child scenes and entities) is updated by the
	 * elapsed time.
	 */
	public void onUpdate(final long pNanosecondsElapsed) {
		if (this.mScene != null) {
			this.mScene.onUpdate(pNanosecondsElapsed / 1000000000f);
		}
	}

	/**
	 * Converts a touch on the render view from view pixels to camera units and gives it to the
	 * scene. Returns whether the scene handled it.
	 */
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (this.mScene == null || pView.getWidth() == 0 || pView.getHeight() == 0) {
			return false;
		}
		final float x = this.mCamera.getXMin() + pMotionEvent.getX() * this.mCamera.getWidth() / pView.getWidth();
		final float y = this.mCamera.getYMin() + pMotionEvent.getY() * this.mCamera.getHeight() / pView.getHeight();
		final TouchEvent touchEvent = TouchEvent.obtain(x, y, pMotionEvent.getActionMasked(), pMotionEvent.getPointerId(0), pMotionEvent);
		final boolean handled = this.mScene.onSceneTouchEvent(touchEvent);
		touchEvent.recycle();
		return handled;
	}
}
