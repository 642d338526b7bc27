/*
 * Runs the main play scene of a vertical jumping game: it scales frame time for slow and fast
 * motion, reacts to the panda's bonus, fall and game-over events, and routes between the menu and
 * overlay scenes by attaching them as child scenes. The constructor prepares only the splash and
 * promote scenes, so loadGameScene has to run before any other scene id is passed to
 * setCurrentScene or resetGame is called. setCurrentScene is the single switch that sets isPlay,
 * the spawn handler's state and which child scene is shown. resetGame then rebuilds pools,
 * background and panda for a new run.
 */
package com.zensarel.game.jump.scene;

import android.app.ProgressDialog;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Collections;
import com.heyzap.sdk.HeyzapLib;
import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.actor.EnemySprite;
import com.zensarel.game.jump.actor.HighscoreFlag;
import com.zensarel.game.jump.actor.ItemSprite;
import com.zensarel.game.jump.actor.KNotSprite;
import com.zensarel.game.jump.actor.LaundrySprite;
import com.zensarel.game.jump.actor.PandaSprite;
import com.zensarel.game.jump.actor.UnlockAchievementFlag;
import com.zensarel.game.jump.actor.WatermelonSprite;
import com.zensarel.game.jump.data.Achievement;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.data.GameRef;
import com.zensarel.game.jump.gui.HUD;
import com.zensarel.game.jump.hander.SpawnHandler;
import com.zensarel.game.jump.parallaxbackground.CustomAutoParallaxBackground;
import com.zensarel.game.jump.parallaxbackground.CustomParallaxBackground;
import com.zensarel.game.jump.pool.PoolBulletEnemy;
import com.zensarel.game.jump.pool.PoolEnemy;
import com.zensarel.game.jump.pool.PoolExplosion;
import com.zensarel.game.jump.pool.PoolItem;
import com.zensarel.game.jump.pool.PoolKNot;
import com.zensarel.game.jump.pool.PoolLaundry;
import com.zensarel.game.jump.pool.PoolTextAlert;
import com.zensarel.game.jump.sprite.MySprite;
import com.zensarel.game.jump.util.AdMobUtils;
import com.zensarel.game.jump.util.AsyncTaskLoader;
import com.zensarel.game.jump.util.DataSaver;
import com.zensarel.game.jump.util.GraphicsUtils;
import com.zensarel.game.jump.util.IAsyncCallback;
import com.zensarel.game.jump.util.SoundUtils;

import java.util.Iterator;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class GameScene extends Scene implements SpawnHandler.IOnChangeSpeedGameListener,
		PandaSprite.IOnCheckBonusListener, PandaSprite.IOnGameOverListener, HUD.IOnGetHighscoreListener,
		Achievement.IOnAchievementUnlockListener {
	/**
	 * Indices into this scene's children, valid only because loadGameScene attaches the three
	 * layer entities in exactly this order before anything else.
	 */
	public static final int LAYER_ENEMY = 0;
	public static final int LAYER_NINJA = 1;
	public static final int LAYER_FOREGROUND = 2;

	/**
	 * Ids accepted by setCurrentScene; ids 1 to 10 select the child scene that is attached, and id
	 * 0 clears the child scene so play shows through.
	 */
	public static final int ID_GAME_SCENE = 0;
	public static final int ID_PAUSE_SCENE = 1;
	public static final int ID_HOME_SCENE = 2;
	public static final int ID_GAME_OVER_SCENE = 3;
	public static final int ID_SPLASH_SCENE = 4;
	public static final int ID_PROMOTE_SCENE = 5;
	public static final int ID_CREDIT_SCENE = 6;
	public static final int ID_HELP_SCENE = 7;
	public static final int ID_REVIEW_SCENE = 8;
	public static final int ID_HIGHSCORE_SCENE = 9;
	public static final int ID_PROMOTION_SCENE = 10;

	private JumpActivity mContext;
	private HUD mHUD;
	private SpawnHandler mSpawnHandler;
	/**
	 * Seconds since the matching motion mode was switched on; onManagedUpdate grows them until a
	 * cap to ramp the time scale gradually.
	 */
	private float mSlowMotionTime;
	private float mFastMotionTime;
	private boolean mSlowMotion;
	private boolean mFastMotion;
	private CustomAutoParallaxBackground mParallaxBackground;
	private MySprite mForeGround;
	private PauseScene mPauseScene;
	private HomeScene mHomeScene;
	private GameOverScene mGameOverScene;
	private AboutScene mCreditScene;
	private HelpScene mHelpScene;
	private ReviewScene mReviewScene;
	private HighscoreScene mHighscoreScene;
	private PromotionScene mPromotionScene;
	private HighscoreFlag mHighscoreFlag;
	private PandaSprite mNinja;
	private UnlockAchievementFlag mUnlockAchievementFlag;
	/**
	 * Both counters live per GameScene instance and are never reset here, so their caps apply for
	 * the scene's lifetime.
	 */
	private int mPromotionCount = 0;
	private int mHeyzapAdCount = 0;
	/**
	 * Starts at 0, which equals ID_GAME_SCENE, before any scene has been set.
	 */
	private int mIdCurrentScene = 0;
	private GameData mGameData;
	private ProgressDialog mProgressDialog;

	/**
	 * Returns the id stored by the last setCurrentScene call; after a game over that chose the
	 * review, this is ID_REVIEW_SCENE, because the nested call stores it.
	 */
	public int getIdCurrentScene() {
		return mIdCurrentScene;
	}

	public PromoteScene getPromoteScene() {
		return mPromoteScene;
	}

	/**
	 * The splash scene hands over to the promote scene when loading finishes, and the promote
	 * scene's play button leads to the home scene with music.
	 */
	public GameScene(JumpActivity pGame) {
		// libGDX reuses one iterator per Array and throws when a walk starts inside another walk
		// of the same Array, as onGameOver does from within the panda's enemy loop.
		Collections.allocateIterators = true;
		mGameData = GameData.newInstance(pGame);
		mSplashScene = new SplashScene() {
			@Override
			protected void onLoadCompleted() {
				setCurrentScene(ID_PROMOTE_SCENE);
			}
		};
		mSplashScene.loadAssets(pGame);
		mPromoteScene = new PromoteScene(pGame, JumpActivity.CAMERA_WIDTH,
				JumpActivity.CAMERA_HEIGHT, 0, false) {

			@Override
			public void onPlayClicked() {
				setCurrentScene(GameScene.ID_HOME_SCENE);
				SoundUtils.getInstance().playMusic(SoundUtils.BG);
			}
		};
		// Play stays off until setCurrentScene(ID_GAME_SCENE), so no distance is counted while
		// menus are shown.
		isPlay = false;
	}

	private SplashScene mSplashScene;
	private PromoteScene mPromoteScene;
	private boolean isPlay;

	/**
	 * Scales each frame's elapsed time before passing it to the entity tree, so every child,
	 * modifier and the spawn handler runs faster or slower together; slow motion wins if both
	 * flags are set.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		float scaledSecondsElapsed;
		// The factor falls from 1 toward about 0.5 as mSlowMotionTime climbs to 0.25; for example,
		// at 0.1 s in, a 16 ms frame is passed on as 16 × 0.8 = 12.8 ms.
		if (mSlowMotion) {
			scaledSecondsElapsed = pSecondsElapsed
					* (1 - mSlowMotionTime * 2);
			super.onManagedUpdate(scaledSecondsElapsed);
			if (mSlowMotionTime < 0.25) {
				mSlowMotionTime += pSecondsElapsed;
			}

		} else if (mFastMotion) {
			// The factor rises from 1 toward about 2 as mFastMotionTime approaches 0.5; the timer
			// grows by real, unscaled seconds, so the ramp length doesn't depend on the scale.
			scaledSecondsElapsed = pSecondsElapsed
					* (1 + mFastMotionTime * 2);
			super.onManagedUpdate(scaledSecondsElapsed);
			if (mFastMotionTime < 0.5f) {
				mFastMotionTime += pSecondsElapsed;
			}

		} else {
			scaledSecondsElapsed = pSecondsElapsed;
			super.onManagedUpdate(scaledSecondsElapsed);
		}

		// Distance grows with the scaled time, so it advances more slowly in slow motion and
		// faster in fast motion.
		if (isPlay) {
			mGameData.increaseDistance(scaledSecondsElapsed);
		}
	}

	/**
	 * Only SPEED_BONUS turns fast motion on; any other speed turns it off, and each call restarts
	 * the ramp from 1.
	 */
	@Override
	public void onChangeSpeedGame(int speed) {
		if (speed == GameData.SPEED_BONUS) {
			setFastMotion(true);
		} else {
			setFastMotion(false);
		}
	}

	/**
	 * The timer is reset even when the mode is switched off, so the next activation ramps from
	 * factor 1 again.
	 */
	public void setSlowMotion(boolean pSlowMotion) {
		this.mSlowMotion = pSlowMotion;
		mSlowMotionTime = 0;
	}

	public void setFastMotion(boolean pFastMotion) {
		this.mFastMotion = pFastMotion;
		mFastMotionTime = 0;
	}

	/**
	 * Returns the kill count that GameData reports for the three shootable enemy ids, shows it in
	 * the HUD and sets particles; any other id resets the count, shows 0 and turns particles off.
	 */
	@Override
	public int onCheckBonus(int pId) {
		int count = 0;
		switch (pId) {
		case EnemySprite.BIRD_ID:
			count = mGameData.increaseEnemyKill(pId);
			mNinja.setEnableParticle(true, 0);
			mHUD.showBonus(EnemySprite.BIRD_ID, count);
			// On the third counted kill the count is cleared, the panda gets the matching bonus
			// state and fast motion begins, so the next kill of that id starts again from the
			// count GameData returns after a reset.
			if (count == 3) {
				mGameData.resetKillEnemy();
				mNinja.setBonus(PandaSprite.STATE_GHOST);
				setFastMotion(true);
			}
			break;
		case EnemySprite.FOX_ID:
			count = mGameData.increaseEnemyKill(pId);
			mNinja.setEnableParticle(true, 1);
			mHUD.showBonus(EnemySprite.FOX_ID, count);
			if (count == 3) {
				mGameData.resetKillEnemy();
				mNinja.setBonus(PandaSprite.STATE_SAVAGE);
				setFastMotion(true);
			}
			break;
		case EnemySprite.BULLET_ID:
			count = mGameData.increaseEnemyKill(pId);
			mNinja.setEnableParticle(true, 2);
			mHUD.showBonus(EnemySprite.BULLET_ID, count);
			if (count == 3) {
				mGameData.resetKillEnemy();
				mNinja.setBonus(PandaSprite.STATE_STORM);
				setFastMotion(true);
			}
			break;
		default:
			mGameData.resetKillEnemy();
			mHUD.showBonus(pId, count);
			mNinja.setEnableParticle(false, 0);
			break;
		}
		return count;
	}

	/**
	 * FALL_START freezes play and makes the scene scroll at the fall velocity; any other type
	 * opens the game-over scene.
	 */
	@Override
	public void onGameOver(int pType) {
		if (pType == PandaSprite.FALL_START) {
			isPlay = false;
			mHUD.setEnable(false);
			mSpawnHandler.setState(0);
			// One velocity from GameData is applied to the background and to each live enemy,
			// laundry item, shield item, knot and the visible high-score flag, so they all move
			// together during the fall.
			float velocity = mGameData.setVelocityWhenFall();
			mParallaxBackground.setParallaxChangePerSecond(velocity);
			Iterator<EnemySprite> eIters = PoolEnemy.getInstance()
					.getAliveEnemy().iterator();
			while (eIters.hasNext()) {
				EnemySprite enemy = eIters.next();
				enemy.setVelocityY(velocity);
			}

			Iterator<LaundrySprite> iteratorLaundry = PoolLaundry
					.getInstance().getAliveLaundry().iterator();
			while (iteratorLaundry.hasNext()) {
				LaundrySprite laundrySprite = iteratorLaundry.next();
				laundrySprite.setVelocityY(velocity);
			}

			Iterator<ItemSprite> iteratorItems = PoolItem.getInstance()
					.getUsedItems().iterator();
			while (iteratorItems.hasNext()) {
				ItemSprite itemSprite = iteratorItems.next();
				itemSprite.setVelocityY(velocity);
			}
			
			Iterator<KNotSprite> iteratorKNot = PoolKNot.getInstance()
					.getUsedItems().iterator();
			while (iteratorKNot.hasNext()) {
				KNotSprite knot = iteratorKNot.next();
				knot.setVelocityY(velocity);
			}
			
			if (mHighscoreFlag.isVisible()) {
				mHighscoreFlag.setVelocityY(velocity);
			}

		} else {
			setCurrentScene(ID_GAME_OVER_SCENE);
		}
	}

	/**
	 * Runs only if the flag reports that it was shown: spawning stops, the screen is cleared, and
	 * slow motion runs while the flag is on screen.
	 */
	@Override
	public void onGetHighscore() {
		if (mHighscoreFlag.show()) {
			mHighscoreFlag.setVelocityY(mGameData.getSpeedGame());
			mSpawnHandler.setState(0);
			clearAllObstacles();
			// Registered on this scene, the 1.5 s delay ticks with the scaled time passed to
			// super.onManagedUpdate, so under slow motion it lasts longer in real time.
			registerEntityModifier(new DelayModifier(1.5f,
					new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							mHighscoreFlag.fadeToHide();
							setSlowMotion(false);
							// Spawning resumes only if the run is still going; a fall during the
							// delay has already cleared isPlay.
							if (isPlay) {
								mSpawnHandler
										.setState(3);
							}
						}
					}));
			setSlowMotion(true);
		}
	}

	/**
	 * Builds every child scene, the three layers, the object pools, the background, the tap area,
	 * the panda and the HUD, and wires this scene in as their listener; it ends idle, with
	 * spawning stopped.
	 */
	public void loadGameScene(JumpActivity pGame) {
		this.mContext = pGame;
		mPauseScene = new PauseScene();
		mHomeScene = new HomeScene();
		mGameOverScene = new GameOverScene();
		mCreditScene = new AboutScene();
		mHelpScene = new HelpScene();
		mReviewScene = new ReviewScene();
		mHighscoreScene = new HighscoreScene();
		mPromotionScene = new PromotionScene(pGame);
		setSlowMotion(false);
		setFastMotion(false);
		// The order of attachChild calls fixes the LAYER_* indices used by every getChildByIndex
		// below and by the pools.
		attachChild(new Entity()); // LAYER_ENEMY
		attachChild(new Entity()); // LAYER_NINJA
		attachChild(new Entity()); // LAYER_FOREGROUND
		// Child 0 of the enemy layer holds the knots and the achievement flag, so those share one
		// sub-entity inside the enemy layer.
		getChildByIndex(LAYER_ENEMY).attachChild(new Entity());
		mSpawnHandler = new SpawnHandler();
		VertexBufferObjectManager pVertexBufferObjectManager = pGame
				.getVertexBufferObjectManager();
		// The pools, the parallax background, the foreground and both flags are created only
		// inside this branch.
		if (JumpActivity.HD) {
			ITiledTextureRegion trBird = GraphicsUtils.tiledregion("chars",
					"bird_", 6);
			ITiledTextureRegion trFox = GraphicsUtils.tiledregion("chars",
					"squirrel_", 7);
			ITiledTextureRegion trMonkey = GraphicsUtils.tiledregion("chars",
					"monkey_", 8);
			ITiledTextureRegion trOrangutan = GraphicsUtils.tiledregion(
					"chars", "turtle_", 12);
			ITextureRegion rEgg = GraphicsUtils.region("bacony.png");
			// A tiled region with two identical frames from one plain region, so the egg can go
			// where the enemy pool expects a tiled region.
			ITiledTextureRegion trEgg = new TiledTextureRegion(
					rEgg.getTexture(), new ITextureRegion[] { rEgg, rEgg });
			ITiledTextureRegion trSnake = GraphicsUtils.tiledregion("chars",
					"snake_", 4);

			PoolEnemy.newInstance(getChildByIndex(LAYER_ENEMY), trBird, trFox,
					trMonkey, trOrangutan, trEgg, trSnake,
					pVertexBufferObjectManager);
			PoolLaundry.newInstance(getChildByIndex(LAYER_ENEMY),
					GraphicsUtils.region("laundry.png"),
					pVertexBufferObjectManager);
			PoolKNot.newInstance(getChildByIndex(LAYER_ENEMY)
					.getChildByIndex(0), pVertexBufferObjectManager);

			ITextureRegion trShield = GraphicsUtils.region("shieldpack.png");
			PoolItem.newInstance(getChildByIndex(LAYER_ENEMY), trShield,
					pVertexBufferObjectManager);

			ITextureRegion trBullet = GraphicsUtils.region("watermelon.png");
			PoolBulletEnemy.newInstance(getChildByIndex(LAYER_ENEMY),
					trBullet, pVertexBufferObjectManager);

			mParallaxBackground = new CustomAutoParallaxBackground(0, 0, 0,
					mGameData.getSpeedGame());

			// Anchored to the bottom of the camera with a parallax factor of 0.01, so it barely
			// moves while the bamboo walls, at factor 1, scroll at full speed.
			Sprite bg = new Sprite(0, 0, GraphicsUtils.region("background.png"),
					pGame.getVertexBufferObjectManager());
			bg.setPosition(0, JumpActivity.CAMERA_HEIGHT - bg.getHeight());
			mParallaxBackground
					.attachParallaxEntity(new CustomParallaxBackground.ParallaxEntityVertically(
							0.01f, bg, false));

			mParallaxBackground
					.attachParallaxEntity(new CustomParallaxBackground.ParallaxEntityVertically(
							1f, new Sprite(0, 0, GraphicsUtils
									.region("bamboo_left.png"),
									pVertexBufferObjectManager)));

			Sprite wall = new Sprite(0, 0, GraphicsUtils
					.region("bamboo_right.png"), pVertexBufferObjectManager);
			wall.setPosition(JumpActivity.CAMERA_WIDTH - wall.getWidth(), 0);
			mParallaxBackground
					.attachParallaxEntity(new CustomParallaxBackground.ParallaxEntityVertically(
							1f, wall));

			PoolExplosion.newInstance(getChildByIndex(LAYER_ENEMY),
					pVertexBufferObjectManager);

			setBackground(mParallaxBackground);

			// Hidden and not updated until resetGame shows it and gives it a velocity.
			mForeGround = new MySprite(GraphicsUtils.region("foreground.png"),
					pVertexBufferObjectManager);
			getChildByIndex(LAYER_FOREGROUND).attachChild(mForeGround);
			mForeGround.setVisible(false);
			mForeGround.setIgnoreUpdate(true);

			mHighscoreFlag = new HighscoreFlag(
					GraphicsUtils.region("new_high_score.png"),
					pVertexBufferObjectManager);
			getChildByIndex(LAYER_FOREGROUND).attachChild(mHighscoreFlag);
			mHighscoreFlag.hide();

			// flag
			mUnlockAchievementFlag = new UnlockAchievementFlag(
					GraphicsUtils.region("bar_alert.png"),
					pVertexBufferObjectManager);
			getChildByIndex(LAYER_ENEMY).getChildByIndex(0).attachChild(
					mUnlockAchievementFlag);

			// The text-alert pool gets the scene itself rather than a layer as its parent.
			PoolTextAlert.newInstance(this, pVertexBufferObjectManager);

		}

		/* Register the touch area for the game scene */
		RectangularShape recTap = new Rectangle(0, 0,
				JumpActivity.CAMERA_WIDTH, JumpActivity.CAMERA_HEIGHT,
				pVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Every touch-down is consumed, but the panda jumps only while it is climbing;
				// other actions fall through.
				if (pSceneTouchEvent.isActionDown()) {
					if (mNinja.isClimbing()) {
						mNinja.jump();
					}
					return true;
				}
				return false;
			}
		};
		// Invisible but full-screen; attached after the layers and traversed front to back, it
		// takes taps anywhere on the screen.
		recTap.setAlpha(0);
		registerTouchArea(recTap);
		attachChild(recTap);

		// add Ninja
		mNinja = new PandaSprite(pGame, getChildByIndex(LAYER_NINJA));
		// The panda reports speed changes, bonus checks and falls back to this scene through these
		// three listeners.
		mNinja.setChangeSpeedGameListener(this);
		mNinja.setCheckBonusListener(this);
		mNinja.setGameOverListener(this);
		getChildByIndex(LAYER_NINJA).attachChild(mNinja);

		// HUD
		mHUD = HUD.newInstance(this, pGame);
		mHUD.setGetHighscoreListener(this);
		// GameData pushes distance changes to the HUD and high-score events to this scene, which
		// shows the flag in onGetHighscore.
		mGameData.setListenerChangeDistance(HUD.getInstance());
		mGameData.setListenerGetHighScore(this);
		mGameData.getMyAchievement().setListener(this);

		// The spawn handler runs inside this scene's update, so it receives the scaled time from
		// onManagedUpdate.
		registerUpdateHandler(mSpawnHandler);
		// Must follow the construction of the child scenes above, because loadAssets calls into
		// each of them.
		loadAssets(pGame);

		// With binding on action down and not on move, a touch stays with the area that took its
		// down event.
		this.setOnAreaTouchTraversalFrontToBack();
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(false);
		isPlay = false;
		mSpawnHandler.setState(0);
	}

	/**
	 * Passes this scene to each child scene except the promotion scene, which got the activity in
	 * its constructor.
	 */
	public void loadAssets(JumpActivity pGame) {
		this.mPauseScene.loadAssets(pGame, this);
		this.mHomeScene.loadAssets(pGame, this);
		this.mGameOverScene.loadAssets(pGame, this);
		this.mCreditScene.loadAssets(pGame, this);
		this.mHelpScene.loadAssets(pGame, this);
		this.mReviewScene.loadAssets(pGame, this);
		this.mHighscoreScene.loadAssets(pGame, this);
		this.mPromotionScene.loadAssets(pGame);
	}

	/**
	 * Each id sets isPlay and the spawn state and swaps the attached child scene; overlays for
	 * high score and credits hang off the home scene, and review and promotion hang off the
	 * game-over scene.
	 */
	public void setCurrentScene(int pIdScene) {
		mIdCurrentScene = pIdScene;
		// Cleared first so that only ID_GAME_SCENE leaves play running.
		isPlay = false;
		switch (pIdScene) {
		case ID_GAME_SCENE:
			isPlay = true;
			GameRef.addPlayedTime();
			clearChildScene();
			SoundUtils.getInstance().volume(SoundUtils.BG, 0.25f);
			mSpawnHandler.setState(3);
			break;
		case ID_PAUSE_SCENE:
			clearChildScene();
			mSpawnHandler.setState(0);
			setChildScene(mPauseScene, false, true, true);
			break;
		case ID_HOME_SCENE:

			SoundUtils.getInstance().volume(SoundUtils.BG, 1f);
			AdMobUtils.showAd(AdMobUtils.TOP_CENTER);
			// For unpaid users, up to 3 ads per instance: random(0, 99) includes both ends, so 40
			// of 100 values pass.
			if (!mContext.isPaid() && mHeyzapAdCount < 3) {
				int r = MathUtils.random(0, 99);
				if (r < 40) {
					HeyzapLib.showAd(mContext);
					mHeyzapAdCount++;
				}
			}				

			clearChildScene();
			mHomeScene.clearChildScene();
			mSpawnHandler.setState(0);
			setChildScene(mHomeScene, true, true, true);
			mHomeScene.show();
			break;
		case ID_GAME_OVER_SCENE:
			clearChildScene();
			boolean showScores = true;
			// A game-over scene that already has a child is being returned to from review or
			// promotion; the child is dropped and no new review or promotion is tried.
			if (mGameOverScene.hasChildScene()) {
				mGameOverScene.clearChildScene();
			} else {
				if (GameRef.willShowReview()
						&& !DataSaver.getBoolean(GameRef.KEY_REVIEW, false)) {
					// random(0, 10) includes both ends, so 5 of its 11 values open the review.
					int r = MathUtils.random(0, 10);
					if (r < 5) {
						showScores = false;
						// The nested call attaches the review to the game-over scene and stores
						// ID_REVIEW_SCENE; this case then goes on to attach the game-over scene
						// and show it without scores.
						setCurrentScene(ID_REVIEW_SCENE);
					}
				}
				// Promotion is tried only when no review was shown, has a 40 in 100 chance, and is
				// offered at most twice per GameScene instance. Setting showScores to false is passed
				// to mGameOverScene.show below.
				if (showScores && mPromotionCount < 2 && MathUtils.random(0, 99) < GameRef.POSSIBILITY_SHOW_PROMOTION) {				
					final int idApp = mPromotionScene.getIDApp();
					if (idApp != -1) {
						mPromotionCount++;
						showScores = false;
						// The spinner dialog is created once, on the UI thread, and reused on
						// later promotions.
						mContext.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (mProgressDialog == null) {
									mProgressDialog = new ProgressDialog(
											mContext);
									mProgressDialog
											.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								}
								mProgressDialog.show();
							}
						});

						// Once the app data has loaded, the dialog is dismissed and the promotion
						// is attached over the game-over scene.
						final IAsyncCallback callback = new IAsyncCallback() {

							@Override
							public void doJob() {
								mPromotionScene.loadApp(idApp, GameScene.this);
							}

							@Override
							public void onComplete() {
								mProgressDialog.dismiss();
								setCurrentScene(ID_PROMOTION_SCENE);
							}
						};
						// Posted after the dialog runnable, so the dialog is shown before the
						// loader starts.
						mContext.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								new AsyncTaskLoader().execute(callback);
							}
						});

					}
				}
			}
			mSpawnHandler.setState(0);
			setChildScene(mGameOverScene, false, true, true);
			mGameOverScene.show(mGameData.getScore(), mGameData.getHighScore(),
					showScores);

			break;
		case ID_SPLASH_SCENE:
			AdMobUtils.hideAd();
			setChildScene(mSplashScene, false, true, true);
			mSplashScene.show();
			break;
		// Attached under the home scene, which keeps its own child, so returning to home clears it
		// via mHomeScene.clearChildScene.
		case ID_HIGHSCORE_SCENE:
			mSpawnHandler.setState(0);
			mHomeScene.setChildScene(mHighscoreScene, false, true, true);
			mHighscoreScene.show(GameRef.getHighScore());
			break;
		case ID_CREDIT_SCENE:
			mSpawnHandler.setState(0);
			mHomeScene.setChildScene(mCreditScene, false, true, true);
			break;
		case ID_HELP_SCENE:
			SoundUtils.getInstance().volume(SoundUtils.BG, 0.25f);
			clearChildScene();
			mSpawnHandler.setState(0);
			setChildScene(mHelpScene, false, true, true);
			break;
		case ID_REVIEW_SCENE:
			mSpawnHandler.setState(0);
			mGameOverScene.setChildScene(mReviewScene, false, true, true);
			break;
		case ID_PROMOTION_SCENE:
			mSpawnHandler.setState(0);
			mGameOverScene.setChildScene(mPromotionScene,
					false, true, true);
			break;
		case ID_PROMOTE_SCENE:
			AdMobUtils.hideAd();
			setChildScene(mPromoteScene,
					false, true, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns every pool, the HUD, the data, the panda and the spawner to a start state and sets
	 * all moving parts to the base game speed; it needs loadGameScene's HD branch to have built
	 * these objects.
	 */
	public void resetGame() {
		mHUD.resetAll();
		mGameData.resetData();
		PoolEnemy.getInstance().freeAll();

		PoolLaundry.getInstance().killAllLaundry();
		PoolItem.getInstance().killAllItems();
		PoolKNot.getInstance().killAllItems();
		PoolTextAlert.getInstance().killAllItems();
		PoolBulletEnemy.getInstance().killAllBullet();
		PoolExplosion.getInstance().killAll();

		mParallaxBackground.resetOffset();
		mForeGround.setVisible(true);
		mForeGround.setPosition(0, JumpActivity.CAMERA_HEIGHT
				- mForeGround.getHeight());
		mForeGround.setVelocityY(GameData.getInstance().getSpeedGame());

		this.mHighscoreFlag.resetSelf();
		mUnlockAchievementFlag.resetSelf();

		mParallaxBackground.setParallaxChangePerSecond(mGameData
				.getSpeedGame());
		mNinja.resetData();
		mSpawnHandler.reset();
		setSlowMotion(false);
		setFastMotion(false);

		// Two starting knots at x 0; with a camera height of 800, the first gets a y from 400 to
		// about 533 and the second from about 266 to 400.
		float velocity = GameData.getInstance().getSpeedGame();
		KNotSprite k = PoolKNot.getInstance().obtain(true);
		k.setPosition(0, MathUtils.random(JumpActivity.CAMERA_HEIGHT/2, 2*JumpActivity.CAMERA_HEIGHT/3));
		k.setVelocityY(velocity);
		
		k = PoolKNot.getInstance().obtain(false);
		k.setPosition(0, MathUtils.random(JumpActivity.CAMERA_HEIGHT/3, JumpActivity.CAMERA_HEIGHT/2));
		k.setVelocityY(velocity);
				
	}

	/**
	 * Explodes and kills every live enemy, bullet and shield item, as when the high-score flag is
	 * shown.
	 */
	private void clearAllObstacles() {
		int len = PoolEnemy.getInstance().getAliveEnemy().size;
		// Walking from the last index down and reading the list each step keeps the remaining
		// indices valid if a kill removes the entry.
		for (int i = len - 1; i >= 0; i--) {
			EnemySprite enemy = PoolEnemy.getInstance().getAliveEnemy().get(i);
			PoolExplosion.getInstance().obtainKill(enemy.getX(), enemy.getY(),
					enemy.getType());
			enemy.getKilled(true);
		}

		len = PoolBulletEnemy.getInstance().getAliveBullet().size;
		for (int i = len - 1; i >= 0; i--) {
			WatermelonSprite bullet = PoolBulletEnemy.getInstance().getAliveBullet()
					.get(i);
			PoolExplosion.getInstance().obtainKill(bullet.getX(),
					bullet.getY(), EnemySprite.BULLET_ID);
			bullet.getKilled(1);
		}

		len = PoolItem.getInstance().getUsedItems().size;
		for (int i = len - 1; i >= 0; i--) {
			ItemSprite itemSprite = PoolItem.getInstance().getUsedItems().get(i);
			// The item is killed before its explosion is placed, so the explosion uses the
			// position read after the kill.
			itemSprite.getKilled();
			PoolExplosion.getInstance().obtainKill(itemSprite.getX(),
					itemSprite.getY(), 6);
		}

	}

	/**
	 * Called when an achievement unlocks; the flag displays it during play.
	 */
	@Override
	public void show(Achievement pAchievement) {
		mUnlockAchievementFlag.show(pAchievement);
	}
}
