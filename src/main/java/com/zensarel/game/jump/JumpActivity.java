/*
 * Sets up the game's Android activity on the AndEngine lifecycle: it sizes a portrait camera from
 * the display, sets asset folders and creates the shared helpers, then shows a splash scene while
 * a background job loads the remaining textures, sounds and music and builds the game scene. The
 * current scene id in GameScene drives the rest of the behaviour: the back key moves between
 * scenes, and losing window focus pauses play and music. The static camera sizes are written
 * during engine setup and read later when textures are loaded, so engine options must be created
 * first.
 */
package com.zensarel.game.jump;

import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdSize;
import com.heyzap.sdk.HeyzapLib;
import com.zensarel.game.jump.data.GameRef;
import com.zensarel.game.jump.scene.GameScene;
import com.zensarel.game.jump.util.AdMobUtils;
import com.zensarel.game.jump.util.AsyncTaskLoader;
import com.zensarel.game.jump.util.FontsUtils;
import com.zensarel.game.jump.util.GraphicsUtils;
import com.zensarel.game.jump.util.IAsyncCallback;
import com.zensarel.game.jump.util.SoundUtils;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;

public class JumpActivity extends BaseGameActivity {
	/**
	 * Set in onCreateEngineOptions; the width always equals the default width, and the height
	 * follows the display's aspect ratio.
	 */
	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;
	/**
	 * Start at 320x480 but are replaced with 480x720 during engine setup, before any texture is
	 * sized from them.
	 */
	public static int DEFAULT_CAMERA_WIDTH = 320;
	public static int DEFAULT_CAMERA_HEIGHT = 480;

	public static boolean HD = false;

	private Camera mCamera;
	private GameScene mGameScene;
	private RelativeLayout mRootLayout;
	/**
	 * Never changed in this class, so the ad setup in onSetContentView always runs.
	 */
	private boolean isPaid = false;

	@Override
	public EngineOptions onCreateEngineOptions() {
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();

		// Always switches to the HD size, so the 320x480 starting values are never used for the
		// camera.
		HD = true;
		DEFAULT_CAMERA_WIDTH = 480;
		DEFAULT_CAMERA_HEIGHT = 720;

		CAMERA_WIDTH = DEFAULT_CAMERA_WIDTH;

		// On this one device model, 20 pixels are taken off the display height before scaling.
		if (android.os.Build.MODEL.equals("Kindle Fire")) {
			CAMERA_HEIGHT = (d.getHeight() - 20) * CAMERA_WIDTH / d.getWidth();
		} else {
			// Multiplying before dividing keeps integer precision; a 720x1280 display gives
			// 1280*480/720 = 853.
			CAMERA_HEIGHT = d.getHeight() * CAMERA_WIDTH / d.getWidth();
		}
		// Keeps the camera at least 720 tall; a landscape-reported 1280x800 display would give
		// 800*480/1280 = 300, which is raised to 720.
		if (CAMERA_HEIGHT < DEFAULT_CAMERA_HEIGHT) {
			CAMERA_HEIGHT = DEFAULT_CAMERA_HEIGHT;
		}

		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// RatioResolutionPolicy keeps the camera's aspect ratio on screen, adding borders instead
		// of stretching.
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// Base paths must be set before any factory loads assets, since later file names such as
		// "chars.xml" are given relative to them.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		FontFactory.setAssetBasePath("fonts/");

		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");

		GameRef.newInstance(this);

		GraphicsUtils.newInstance();

		FontsUtils.newInstance(this);

		// SoundUtils must exist here, because loadResources later calls getInstance on it without
		// a null check.
		SoundUtils.newInstance(this);

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {

		// The chars pack is loaded on this thread, before the scene is built, unlike the textures
		// loaded in the background job.
		TexturePackTextureRegionLibrary charsPacker = GraphicsUtils.packer(this,
				"gfx/", "chars.xml");
		GraphicsUtils.addPacker("chars", charsPacker);

		mGameScene = new GameScene(this);
		pOnCreateSceneCallback.onCreateSceneFinished(mGameScene);
		// The splash scene shows while the other assets load.
		mGameScene.setCurrentScene(GameScene.ID_SPLASH_SCENE);

		IAsyncCallback callback = new IAsyncCallback() {

			@Override
			public void doJob() {
				// Resources must be loaded before loadGameScene builds the scenes that use them.
				loadResources();
				mGameScene.loadGameScene(JumpActivity.this);
			}

			@Override
			public void onComplete() {
				// Runs after loading finishes and gives the promote scene a 4-second loading time.
				mGameScene.getPromoteScene().setLoadingTime(4f);
			}
		};

		// The loader is started from the UI thread instead of the thread that calls onCreateScene.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AsyncTaskLoader().execute(callback);
			}
		});
	}

	@Override
	protected void onSetContentView() {
		super.setContentView(R.layout.activity_mp);

		// The root layout holds the render view and any ad views; other code reaches it through
		// getRootLayout.
		mRootLayout = (RelativeLayout) this.findViewById(R.id.rootlayout);

		mRenderSurfaceView = (RenderSurfaceView) this
				.findViewById(R.id.RenderSurfaceView_Main);
		mRenderSurfaceView.setRenderer(mEngine, this);

		if (isPaid == false) {
			AdMobUtils.add(this, AdSize.SMART_BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			HeyzapLib.load(this, false);
			HeyzapLib.enableAds(this);
		}
	}

	public RelativeLayout getRootLayout() {
		return mRootLayout;
	}

	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		// Caps the engine's update rate at 50 frames per second.
		return new LimitedFPSEngine(pEngineOptions, 50);
	}

	@Override
	public void onWindowFocusChanged(boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);

		// On focus loss, only a running game moves to the pause scene, but music is paused on any
		// scene.
		if (!pHasWindowFocus && mGameScene != null) {
			if (mGameScene.getIdCurrentScene() == GameScene.ID_GAME_SCENE) {
				mGameScene.setCurrentScene(GameScene.ID_PAUSE_SCENE);
			}

			if (SoundUtils.getInstance() != null)
				SoundUtils.getInstance().pauseMusic();
		} else {
			// Also reached on focus loss before the scene exists; the null check then stops any
			// action. Music does not resume while the splash or promote scene is showing.
			if (mGameScene != null && SoundUtils.getInstance() != null) {
				int sceneId = mGameScene.getIdCurrentScene();
				if (sceneId != GameScene.ID_SPLASH_SCENE
						&& sceneId != GameScene.ID_PROMOTE_SCENE)
					SoundUtils.getInstance().resumeMusic();
			}
		}
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// The back key is always consumed, even with no scene or an unlisted one, so the system
		// never handles it; only the home scene closes the activity.
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			if (mGameScene != null) {
				switch (mGameScene.getIdCurrentScene()) {
				// Back switches between play and pause in both directions.
				case GameScene.ID_GAME_SCENE:
					mGameScene.setCurrentScene(GameScene.ID_PAUSE_SCENE);
					break;

				case GameScene.ID_PAUSE_SCENE:
					mGameScene.setCurrentScene(GameScene.ID_GAME_SCENE);
					break;

				case GameScene.ID_HOME_SCENE:
					finish();
					break;

				case GameScene.ID_GAME_OVER_SCENE:
					mGameScene.setCurrentScene(GameScene.ID_HOME_SCENE);
					break;

				case GameScene.ID_CREDIT_SCENE:
					mGameScene.setCurrentScene(GameScene.ID_HOME_SCENE);
					break;

				// Leaving help goes back to the game, not to home.
				case GameScene.ID_HELP_SCENE:
					mGameScene.setCurrentScene(GameScene.ID_GAME_SCENE);
					break;

				case GameScene.ID_REVIEW_SCENE:
					mGameScene.setCurrentScene(GameScene.ID_GAME_OVER_SCENE);
					break;
				case GameScene.ID_HIGHSCORE_SCENE:
					mGameScene.setCurrentScene(GameScene.ID_HOME_SCENE);
					break;
				case GameScene.ID_PROMOTION_SCENE:
					mGameScene.setCurrentScene(GameScene.ID_GAME_OVER_SCENE);
					break;
				default:
					break;
				}
			}
			// Any key other than back returns false, so the default handling runs.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs on the background loader thread. Texture sizes come from the 480x720 defaults, not the
	 * display-based camera height, so bg_menu is 480x864, background is 480x1024 and foreground is
	 * 480x550.
	 */
	private void loadResources() {
		
		//Textures
		TexturePackTextureRegionLibrary uiPacker = GraphicsUtils.packer(this,
				"gfx/", "ui.xml");
		TexturePackTextureRegionLibrary ui2Packer = GraphicsUtils.packer(this,
				"gfx/", "ui2.xml");
		GraphicsUtils.addPacker("ui", uiPacker);
		GraphicsUtils.addPacker("ui2", ui2Packer);
		GraphicsUtils.addRegion(
				"bg_menu.png",
				GraphicsUtils.region(this, "bg_menu.png",
						JumpActivity.DEFAULT_CAMERA_WIDTH,
						JumpActivity.DEFAULT_CAMERA_HEIGHT + 144));
		GraphicsUtils.addRegion(
				"background.png",
				GraphicsUtils.region(this, "background.png",
						JumpActivity.DEFAULT_CAMERA_WIDTH,
						JumpActivity.DEFAULT_CAMERA_HEIGHT + 304));
		GraphicsUtils.addRegion(
				"foreground.png",
				GraphicsUtils.region(this, "foreground.png",
						JumpActivity.DEFAULT_CAMERA_WIDTH,
						JumpActivity.DEFAULT_CAMERA_HEIGHT - 170));
		GraphicsUtils.addRegion(
				"d_credit.png",
				GraphicsUtils.region(this, "d_credit.png",
						JumpActivity.DEFAULT_CAMERA_WIDTH,
						JumpActivity.DEFAULT_CAMERA_HEIGHT));
		GraphicsUtils.addRegion(
				"d_help.png",
				GraphicsUtils.region(this, "d_help.png",
						JumpActivity.DEFAULT_CAMERA_WIDTH,
						JumpActivity.DEFAULT_CAMERA_HEIGHT));	
	

		// Sounds
		SoundUtils.getInstance().addSound(SoundUtils.CLICK, "click.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.JUMP, "jump.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.GAMEOVER,
				"gameover.ogg");

		SoundUtils.getInstance().addSound(SoundUtils.SHIELD_ON,
				"shield_on.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.SHIELD_OFF,
				"shield_off.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.POWERUP1_ON,
				"powerup1_on.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.POWERUP2_ON,
				"powerup2_on.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.POWERUP3_ON,
				"powerup3_on.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.HIT_EGGSNAKE,
				"hit_eggsnake.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.HIT_BIRD,
				"hit_bird.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.HIT_FOX,
				"hit_fox.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.HIT_WATERMELON,
				"hit_watermelon.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.THROW,
				"throw.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.HIGHSCORE,
				"highscore.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.BREATH,
				"breath.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.HIT_MONKEY,
				"hit_monkey.ogg");

		SoundUtils.getInstance().addSound(SoundUtils.HIT_TORTOISE,
				"hit_tortoise.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.HIT_BAMBOO,
				"hit_bamboo.ogg");
		
		SoundUtils.getInstance().addSound(SoundUtils.MISSION_COMPLETE,
				"mission_complete.ogg");

		// The background track is loaded as music rather than as a short sound effect.
		SoundUtils.getInstance().addMusic(SoundUtils.BG,
				"background.ogg");

	}

	/**
	 * Always returns false here, since no code in this class sets the flag.
	 */
	public boolean isPaid() {
		return isPaid;
	}
}
