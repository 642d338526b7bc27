/*
 * Controls the player's panda as a scene entity. It owns one sprite per pose, a shield, a hat that
 * flies off during a fall, three particle systems and a pool of ghost-trail copies, and setState
 * shows one pose sprite at a time. Each frame, onManagedUpdate moves the particle emitter with the
 * panda, spawns trail copies when they are enabled, and tests the visible pose against pooled
 * items, enemies and enemy bullets, which scores points, toggles the shield or calls fall().
 * jump() plays a 0.6 s arc to the opposite wall, and its finish listener reads mState, so a bonus
 * state set by setBonus during the flight turns the landing into a ghost, storm or savage sequence
 * that ends in climbing with a short invincible window. Game-over, bonus checks and speed changes
 * go out through three listeners that the code calls unconditionally, so they need to be set
 * before play starts.
 */
package com.zensarel.game.jump.actor;

import android.opengl.GLES20;
import android.util.FloatMath;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.gui.HUD;
import com.zensarel.game.jump.hander.SpawnHandler;
import com.zensarel.game.jump.pool.PoolBulletEnemy;
import com.zensarel.game.jump.pool.PoolEnemy;
import com.zensarel.game.jump.pool.PoolExplosion;
import com.zensarel.game.jump.pool.PoolItem;
import com.zensarel.game.jump.pool.PoolShadow;
import com.zensarel.game.jump.pool.PoolTextAlert;
import com.zensarel.game.jump.sprite.MyAnimatedSprite;
import com.zensarel.game.jump.sprite.MySprite;
import com.zensarel.game.jump.sprite.MyTiledSprite;
import com.zensarel.game.jump.util.GraphicsUtils;
import com.zensarel.game.jump.util.MUtil;
import com.zensarel.game.jump.util.SoundUtils;

import java.util.Iterator;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.QuadraticBezierCurveMoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadInOut;

/**
 * The entity's own position is the panda's anchor. Every pose sprite and the shield are children
 * centred on its origin, so moving this entity moves whichever pose is visible. The hat, the
 * particle systems and the shadow layer are attached to the parent instead, so they keep their own
 * scene coordinates.
 */
public class PandaSprite extends Entity {
	/*
	 * STATE
	 */
	public static final int STATE_GHOST = 0;
	/**
	 * These values are stored in mState, and setState and the collision switches in
	 * onManagedUpdate branch on them. The two falling states are left out of every collision
	 * check.
	 */
	public static final int STATE_SAVAGE = 1;
	public static final int STATE_FALLING_RIGHT = 2;
	public static final int STATE_CLIMBING = 3;
	public static final int STATE_JUMPING_LEFT = 4;
	public static final int STATE_JUMPING_RIGHT = 5;
	public static final int STATE_STORM = 6;
	public static final int STATE_FALLING_LEFT = 7;
	/**
	 * Eight frames at 80 ms each give one climbing cycle every 640 ms, looped by
	 * setState(STATE_CLIMBING).
	 */
	private static final long[] CLIMBING_TIMES = { 80, 80, 80, 80, 80, 80, 80,
			80 };
	private static final int[] CLIMBING_FRAMES = { 0, 1, 2, 3, 4, 5, 6, 7 };

	/**
	 * The jump cycle is 8 × 50 ms = 400 ms and is started with a finite loop count on every
	 * takeoff.
	 */
	private static final long[] JUMPING_TIMES = { 50, 50, 50, 50, 50, 50, 50,
			50 };
	private static final int[] JUMPING_FRAMES = { 0, 1, 2, 3, 4, 5, 6, 7 };

	/**
	 * Frames 0, 1, 2, 1 run forward and back over the three panfall_ tiles, so one pass takes 480
	 * ms.
	 */
	private static final long[] FALLING_TIMES = { 120, 120, 120, 120 };
	private static final int[] FALLING_FRAMES = { 0, 1, 2, 1 };

	/**
	 * A two-frame ghost flicker of 300 ms per pass, restarted by the finish listener of each ghost
	 * hop.
	 */
	private static final long[] BONUS_GHOST_TIMES = { 150, 150 };
	private static final int[] BONUS_GHOST_FRAMES = { 0, 1 };

	/**
	 * The storm pose cycle is 6 × 80 ms = 480 ms and loops while the storm bonus runs.
	 */
	private static final long[] BONUS_THROWER_TIMES = { 80, 80, 80, 80, 80, 80 };
	private static final int[] BONUS_THROWER_FRAMES = { 0, 1, 2, 3, 4, 5 };

	/**
	 * Savage frames have uneven timing, and one pass over the nine frames totals 860 ms before
	 * looping.
	 */
	private static final long[] BONUS_SAVAGE_TIMES = { 100, 120, 100, 80, 60,
			100, 120, 100, 80 };
	private static final int[] BONUS_SAVAGE_FRAMES = { 0, 1, 2, 3, 4, 5, 6, 7,
			8 };
	/*
	 * FALLING
	 */
	public static final int FALL_START = 0;
	/**
	 * Status codes passed to IOnGameOverListener. FALL_START is sent by the collision that knocks
	 * the panda off, and FALL_FINISH when the falling animation ends.
	 */
	public static final int FALL_FINISH = 1;
	/*
	 * other Variable
	 */
	public static float xLeft;
	/**
	 * Wall anchor points, filled once by the static block below. jump(), resetData and the bonus
	 * paths read them as the landing spots on each wall. They are public and mutable, so any write
	 * changes every later jump.
	 */
	public static float yLeft;
	public static float xRight;
	public static float yRight;

	/**
	 * Accumulates frame time while mInvincible is set, and is cleared once it passes 0.5 s.
	 */
	private float mSecondsElapsed;
	/**
	 * Three systems share one emitter. setEnableParticle lets at most one of them spawn at a time,
	 * chosen by index 0, 1 or 2.
	 */
	private SpriteParticleSystem[] mPSystem;
	/**
	 * A single emitter that is moved every frame to just beside the panda, so whichever particle
	 * system is spawning follows it.
	 */
	private PointParticleEmitter mPointEmitter;
	private IOnCheckBonusListener mListenerCheckBonus;
	private SpawnHandler.IOnChangeSpeedGameListener mListenerChangeSpeedGame;
	private IOnGameOverListener mListenerGameOver;
	/**
	 * Set when a bonus sequence ends. While set, enemy and bullet collisions are skipped for about
	 * half a second after the panda is back on a wall.
	 */
	private boolean mInvincible;
	/**
	 * Counts kills made during the current jump. jump() resets it, and the collision code awards
	 * the multi-kill achievements when it reaches 2 or 3.
	 */
	private int mCountKill;
	/**
	 * Ghost trail switch, and mTotalSecondsElapsed is its timer.
	 */
	private boolean isCreateShadow = false;
	/**
	 * Reset to zero both when a trail copy spawns and when the trail is toggled, so each copy
	 * waits a fresh interval.
	 */
	private float mTotalSecondsElapsed;
	/**
	 * Holds the trail sprites, which are drawn in the parent's first child and freed back to the
	 * pool when their fade finishes.
	 */
	private PoolShadow mPoolShadow;

	/**
	 * One sprite per pose, all attached to this entity. setState makes one visible and sets the
	 * rest to ignore updates, so hidden animations do not advance.
	 */
	private MyAnimatedSprite mStateClimbing;
	private MyAnimatedSprite mStateJumping;
	private MyAnimatedSprite mStateFalling;
	private MyAnimatedSprite mStateGhost;
	private MyAnimatedSprite mStateSavage;
	private MyAnimatedSprite mStateStorm;
	/**
	 * The shield is a child of this entity and follows it. Its spin and pulse modifiers are
	 * rebuilt whenever the pose or the wall changes.
	 */
	private MySprite mShield;
	/**
	 * Attached to the parent rather than to this entity, so it can fly free of the panda during a
	 * fall.
	 */
	private MySprite mHat;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	/**
	 * Decides whether the next enemy or bullet hit is absorbed instead of knocking the panda off.
	 * Only setEnableShield and resetData change it.
	 */
	private boolean isShieldEnable;
	/**
	 * True while the panda clings to, or last left, the left wall. It picks the jump direction,
	 * the emitter offset, the sprite flips and, for climbing hits, the side the panda falls to.
	 */
	private boolean isLeftWall;
	/**
	 * The current pose. setState writes it only after its switch, so code inside that switch still
	 * sees the previous pose.
	 */
	private int mState;
	/**
	 * The scene layer that receives the hat, the particle systems and the shadow layer.
	 */
	private IEntity mParent;
	static {
		// HD uses a 64-unit wall inset and a base 150 above the bottom; otherwise the values are
		// 43 and 100. With a camera 720 wide in HD, xRight is 720 − 64 = 656. The left and right y
		// values are always equal.
		if (JumpActivity.HD) {
			xLeft = 64;
			yLeft = JumpActivity.CAMERA_HEIGHT - 150;
			xRight = JumpActivity.CAMERA_WIDTH - xLeft;
			yRight = JumpActivity.CAMERA_HEIGHT - 150;
		} else {
			xLeft = 43;
			yLeft = JumpActivity.CAMERA_HEIGHT - 100;
			xRight = JumpActivity.CAMERA_WIDTH - xLeft;
			yRight = JumpActivity.CAMERA_HEIGHT - 100;
		}
	}

	/**
	 * Builds the poses, shield and hat on the HD path, then attaches them, sets up the particles,
	 * starts climbing on the left wall and creates the shadow pool. The order matters: mParent
	 * must be assigned before initParticles attaches systems to it, and the shield and hat must
	 * exist before setState touches them.
	 */
	public PandaSprite(JumpActivity pGame, IEntity pParent) {

		mParent = pParent;
		// A blank layer is added first. The shadow pool later takes the parent's child at index 0,
		// which is this layer when the parent starts empty, so trail copies draw behind everything
		// attached afterwards.
		mParent.attachChild(new Entity());
		mVertexBufferObjectManager = pGame.getVertexBufferObjectManager();

		if (JumpActivity.HD) {
			// Each tiledregion call asks the chars atlas for a tile prefix and a count. The count
			// must cover the highest frame index the pose's animation uses; for example, 8 tiles
			// cover climbing frames 0 to 7.
			TiledTextureRegion tiles = GraphicsUtils.getInstance().tiledregion(
					"chars", "panclimb_", 8);
			mStateClimbing = new MyAnimatedSprite(tiles,
					mVertexBufferObjectManager);
			// Eight values read as four x,y corner pairs in sprite space, here a box from (10,20)
			// to (60,55).
			mStateClimbing.setBorderVertices(new float[] { 10, 20, 60, 20, 60,
					55, 10, 55 });

			tiles = GraphicsUtils.getInstance().tiledregion("chars",
					"panfall_", 3);
			mStateFalling = new MyAnimatedSprite(tiles,
					mVertexBufferObjectManager);

			tiles = GraphicsUtils.getInstance().tiledregion("chars",
					"panjump_", 8);
			mStateJumping = new MyAnimatedSprite(tiles,
					mVertexBufferObjectManager);
			mStateJumping.setBorderVertices(new float[] { 15, 15, 78, 15, 78,
					78, 15, 78 });

			tiles = GraphicsUtils.getInstance().tiledregion("chars",
					"panghost_", 3);
			mStateGhost = new MyAnimatedSprite(tiles,
					mVertexBufferObjectManager);
			mStateGhost.setBorderVertices(new float[] { 15, 10, 55, 10, 55, 80,
					15, 80 });

			tiles = GraphicsUtils.getInstance().tiledregion("chars",
					"panstorm_", 6);
			mStateStorm = new MyAnimatedSprite(tiles,
					mVertexBufferObjectManager);
			mStateStorm.setBorderVertices(new float[] { 4, 5, 80, 5, 80, 95, 4,
					95 });

			tiles = GraphicsUtils.getInstance().tiledregion("chars",
					"pansavage_", 9);
			mStateSavage = new MyAnimatedSprite(tiles,
					mVertexBufferObjectManager);
			mStateSavage.setBorderVertices(new float[] { 10, 10, 70, 10, 70,
					110, 10, 110 });

			// The shield and the hat are single-image sprites, unlike the tiled pose sprites.
			mShield = new MySprite(GraphicsUtils.region("shield.png"),
					mVertexBufferObjectManager);
			mHat = new MySprite(GraphicsUtils.region("hat.png"),
					mVertexBufferObjectManager);
		}

		// Each pose is centred on this entity's (0,0), so switching poses does not shift the
		// panda. The ghost alone sits 5 units lower.
		MUtil.centerEntityWithPoint(mStateClimbing, 0, 0);
		this.attachChild(mStateClimbing);

		MUtil.centerEntityWithPoint(mStateStorm, 0, 0);
		this.attachChild(mStateStorm);

		MUtil.centerEntityWithPoint(mStateJumping, 0, 0);
		this.attachChild(mStateJumping);

		MUtil.centerEntityWithPoint(mStateFalling, 0, 0);
		this.attachChild(mStateFalling);

		MUtil.centerEntityWithPoint(mStateGhost, 0, 5);
		this.attachChild(mStateGhost);

		MUtil.centerEntityWithPoint(mStateSavage, 0, 0);
		this.attachChild(mStateSavage);

		// The shield also starts centred. setEnableShield and setState re-centre it and raise it
		// 30 units for the savage pose.
		MUtil.centerEntityWithPoint(mShield, 0, 0);
		this.attachChild(mShield);

		// A negative Y scale turns the hat upside down. setState hides it and gives it a new
		// position when a fall starts, so this starting position is never seen.
		mParent.attachChild(mHat);
		mHat.setScaleY(-1);
		mHat.setPosition(100, 100);

		// Particle systems go onto the parent after the blank layer, so they draw above the trail
		// copies.
		initParticles(pGame);
		// The left wall is the starting side, and setPosition below puts the panda on its anchor.
		isLeftWall = true;
		setState(STATE_CLIMBING);
		setPosition(xLeft, yLeft);

		TiledTextureRegion shadowRegion = GraphicsUtils.getInstance()
				.tiledregion("chars", "panghost_", 3);
		// The ghost tiles are requested again for the pool, so trail copies can show the same tile
		// index as mStateGhost.
		mPoolShadow = PoolShadow.newInstance(mParent.getChildByIndex(0),
				shadowRegion, mVertexBufferObjectManager);
	}

	/**
	 * This listener is asked for a result after jump kills and shield hits. Where the code reads
	 * the returned int, a value of 3 selects obtainKill or getKilled(1), and any other value
	 * selects the plain variant.
	 */
	public void setCheckBonusListener(IOnCheckBonusListener pCheckBonusListener) {
		mListenerCheckBonus = pCheckBonusListener;
	}

	/**
	 * Called with GameData.SPEED_NORMAL when any bonus sequence finishes.
	 */
	public void setChangeSpeedGameListener(
			SpawnHandler.IOnChangeSpeedGameListener pChangeSpeedGameListener) {
		mListenerChangeSpeedGame = pChangeSpeedGameListener;
	}

	/**
	 * Called with FALL_START when a hit knocks the panda off, and with FALL_FINISH when the
	 * falling animation ends.
	 */
	public void setGameOverListener(IOnGameOverListener pGameOverListener) {
		mListenerGameOver = pGameOverListener;
	}

	/**
	 * The engine update runs first, applying modifiers and children, so the positions tested below
	 * already include this frame's movement.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// The emitter sits 30 units left of the anchor on the left wall and 10 units right of it
		// on the right wall.
		if (isLeftWall) {
			mPointEmitter.setCenter(mX - 30, mY);
		} else {
			mPointEmitter.setCenter(mX + 10, mY);
		}

		// At 60 fps a frame lasts about 0.0167 s. Four frames sum to 0.0667 and the fifth crosses
		// 0.075, so a copy appears every fifth frame. Each copy fades for 0.8 s, so about nine or
		// ten are alive at once.
		if (isCreateShadow) {
			mTotalSecondsElapsed += pSecondsElapsed;
			if (mTotalSecondsElapsed > 0.075f) {
				// The copy takes the ghost's current tile and flip, freezing the pose at this
				// instant, and is centred 10 units below the anchor.
				final MyTiledSprite shadow = mPoolShadow.obtain(mStateGhost
						.getCurrentTileIndex());
				shadow.setFlippedHorizontal(mStateGhost.isFlippedHorizontal());
				MUtil.centerEntityWithPoint(shadow, mX, mY + 10);
				// Fades alpha from 0.8 to 0 over 0.8 s. Freeing the copy in the finish listener
				// returns it to the pool for reuse.
				shadow.registerEntityModifier(new AlphaModifier(0.8f, 0.8f,
						0f, new IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
							}
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								mPoolShadow.free(shadow);
							}
						}));
				mTotalSecondsElapsed = 0;
			}
		}

		// Falling poses skip every pickup and collision, so nothing can hit the panda again while
		// it falls.
		if(mState != STATE_FALLING_RIGHT && mState != STATE_FALLING_LEFT){
			// Items are tested against a pose sprite chosen by state. Any collected item turns the
			// shield on, or replays its sound if it is already on. It also scores the item's
			// value, advances achievement 3 and shows a style-0 text alert at the item's centre.
			final Iterator<ItemSprite> eItersItems = PoolItem.getInstance()
					.getUsedItems().iterator();
			while (eItersItems.hasNext()) {
				final ItemSprite itemSprite = eItersItems.next();
				switch (mState) {
				case STATE_GHOST:
					if (itemSprite.collidesWith(mStateGhost)) {
						int score = itemSprite.getScore();
						setEnableShield(true);
						itemSprite.getKilled();
						GameData.getInstance().getMyAchievement()
								.increaseProgress(3, 1);
						PoolExplosion.getInstance().obtainShield(
								itemSprite.getXCenter(),
								itemSprite.getYCenter());
						GameData.getInstance().increaseScore(score);
						PoolTextAlert.getInstance().obtain(score,
								itemSprite.getXCenter(),
								itemSprite.getYCenter(), 0);
					}
					break;
				case STATE_SAVAGE:
					if (itemSprite.collidesWith(mStateClimbing)) {
						int score = itemSprite.getScore();
						setEnableShield(true);
						itemSprite.getKilled();
						GameData.getInstance().getMyAchievement()
								.increaseProgress(3, 1);
						PoolExplosion.getInstance().obtainShield(
								itemSprite.getXCenter(),
								itemSprite.getYCenter());
						GameData.getInstance().increaseScore(score);
						PoolTextAlert.getInstance().obtain(score,
								itemSprite.getXCenter(),
								itemSprite.getYCenter(), 0);
					}
					break;
				case STATE_JUMPING_LEFT:
				case STATE_JUMPING_RIGHT:
					if (itemSprite.collidesWith(mStateJumping)) {
						int score = itemSprite.getScore();
						setEnableShield(true);
						itemSprite.getKilled();
						GameData.getInstance().getMyAchievement()
								.increaseProgress(3, 1);
						PoolExplosion.getInstance().obtainShield(
								itemSprite.getXCenter(),
								itemSprite.getYCenter());
						GameData.getInstance().increaseScore(score);
						PoolTextAlert.getInstance().obtain(score,
								itemSprite.getXCenter(),
								itemSprite.getYCenter(), 0);
					}
					break;
				case STATE_CLIMBING:
					if (itemSprite.collidesWith(mStateClimbing)) {
						int score = itemSprite.getScore();
						setEnableShield(true);
						itemSprite.getKilled();
						GameData.getInstance().getMyAchievement()
								.increaseProgress(3, 1);
						PoolExplosion.getInstance().obtainShield(
								itemSprite.getXCenter(),
								itemSprite.getYCenter());
						GameData.getInstance().increaseScore(score);
						PoolTextAlert.getInstance().obtain(score,
								itemSprite.getXCenter(),
								itemSprite.getYCenter(), 0);
					}
					break;
				case STATE_STORM:
					if (itemSprite.collidesWith(mStateStorm)) {
						int score = itemSprite.getScore();
						setEnableShield(true);
						itemSprite.getKilled();
						GameData.getInstance().getMyAchievement()
								.increaseProgress(3, 1);
						PoolExplosion.getInstance().obtainShield(
								itemSprite.getXCenter(),
								itemSprite.getYCenter());
						GameData.getInstance().increaseScore(score);
						PoolTextAlert.getInstance().obtain(score,
								itemSprite.getXCenter(),
								itemSprite.getYCenter(), 0);
					}
					break;
				}
			}
			// while invincible, enemies and bullets are not checked
			if (mInvincible) {
				// Each frame adds its time, and once the total passes 0.5 s the flag and the timer
				// clear; at 60 fps that takes about 30 frames. The return skips only the enemy and
				// bullet loops, because items were already checked above.
				mSecondsElapsed += pSecondsElapsed;
				if (mSecondsElapsed > 0.5f) {
					mSecondsElapsed = 0;
					mInvincible = false;
				}
				return;
			}
			// The outcome of an enemy hit depends on the pose. Ghost, savage and storm always
			// destroy the enemy. Climbing needs the shield. Jumping destroys birds and foxes
			// outright, but other types need the shield.
			final Iterator<EnemySprite> eIters = PoolEnemy.getInstance()
					.getAliveEnemy().iterator();
			while (eIters.hasNext()) {
				final EnemySprite enemy = eIters.next();
				switch (mState) {
				// Bonus poses kill on contact with the kill explosion and add the score. They
				// advance the achievement for the enemy type (fox 4, bird 0, anything else 7),
				// then pass the new total score to resetProgress.
				case STATE_GHOST:
					if (enemy.collidesWith(mStateGhost)) {
						final int type = enemy.getType();
						PoolExplosion.getInstance().obtainKill(
								enemy.getXCenter(), enemy.getYCenter(), type);
						enemy.getKilled(true);
						GameData.getInstance().increaseScore(enemy.getScore());
						switch (type) {
						case EnemySprite.FOX_ID:
							GameData.getInstance().getMyAchievement()
									.increaseProgress(4, 1);
							break;
						case EnemySprite.BIRD_ID:
							GameData.getInstance().getMyAchievement()
									.increaseProgress(0, 1);
							break;
						default:
							GameData.getInstance().getMyAchievement()
									.increaseProgress(7, 1);
							break;
						}
						GameData.getInstance().getMyAchievement()
								.resetProgress(GameData.getInstance().getScore());
					}
					break;

				case STATE_SAVAGE:

					if (enemy.collidesWith(mStateSavage)) {

						final int type = enemy.getType();
						PoolExplosion.getInstance().obtainKill(
								enemy.getXCenter(), enemy.getYCenter(), type);
						enemy.getKilled(true);
						GameData.getInstance().increaseScore(enemy.getScore());

						switch (type) {
						case EnemySprite.FOX_ID:
							GameData.getInstance().getMyAchievement()
									.increaseProgress(4, 1);
							break;
						case EnemySprite.BIRD_ID:
							GameData.getInstance().getMyAchievement()
									.increaseProgress(0, 1);
							break;
						default:
							GameData.getInstance().getMyAchievement()
									.increaseProgress(7, 1);
							break;
						}
						GameData.getInstance().getMyAchievement()
								.resetProgress(GameData.getInstance().getScore());
					}
					break;

				// A climbing hit without a shield drops the panda off the wall it is on. Once
				// fall() switches mState, later enemies in this loop and every bullet below match
				// no case, so only one hit is handled.
				case STATE_CLIMBING:
					if (enemy.collidesWith(mStateClimbing)) {
						if (!isShieldEnable) {
							if (isLeftWall) {
								fall(STATE_FALLING_LEFT);
							} else {
								fall(STATE_FALLING_RIGHT);
							}
							// FALL_START is sent at once, and FALL_FINISH follows later from
							// fall()'s animation listener.
							mListenerGameOver.onGameOver(FALL_START);
						} else {
							// With the shield, the enemy is destroyed instead and the shield is
							// spent. onCheckBonus is called with -1 rather than the enemy type,
							// and its result is not read.
							final int type = enemy.getType();
							PoolExplosion.getInstance().obtain(
									enemy.getXCenter(), enemy.getYCenter(),
									type);
							mListenerCheckBonus.onCheckBonus(-1);
							setEnableShield(false);
							enemy.getKilled(true);
							GameData.getInstance().increaseScore(
									enemy.getScore());
							// achievement
							if (type == EnemySprite.BIRD_ID) {
								// Unlike the bonus poses, a shielded climbing hit also counts
								// bullet-type enemies, under achievement 1.
								GameData.getInstance().getMyAchievement()
										.increaseProgress(0, 1);
							} else if (type == EnemySprite.FOX_ID) {
								GameData.getInstance().getMyAchievement()
										.increaseProgress(4, 1);
							} else if (type == EnemySprite.BULLET_ID) {
								GameData.getInstance().getMyAchievement()
										.increaseProgress(1, 1);
							} else {
								GameData.getInstance().getMyAchievement()
										.increaseProgress(7, 1);
							}
						}
						// This runs after either outcome, the fall or the shielded kill.
						GameData.getInstance().getMyAchievement()
								.resetProgress(GameData.getInstance().getScore());
					}
					break;
				case STATE_JUMPING_LEFT:
					// Jumping into a bird or a fox kills it without needing the shield.
					if (enemy.collidesWith(mStateJumping)) {
						final int score = enemy.getScore();
						final int type = enemy
								.getType();
						switch (type) {
						case EnemySprite.BIRD_ID:
							enemy.getKilled(true);
							GameData.getInstance().increaseScore(score);

							// The bonus listener is consulted after the kill and the score. A
							// return of 3 picks obtainKill, and any other value picks the plain
							// explosion.
							if (mListenerCheckBonus
									.onCheckBonus(type) != 3) {
								PoolExplosion.getInstance().obtain(
										enemy.getXCenter(), enemy.getYCenter(),
										type);
							} else {
								PoolExplosion.getInstance().obtainKill(
										enemy.getXCenter(), enemy.getYCenter(),
										type);
							}
							// The second kill within one jump awards achievement 8 with alert
							// style 1, and the third awards achievement 9 with style 2. A fourth
							// or later kill gets no alert. The alert uses the enemy's getX/getY,
							// not its centre.
							mCountKill++;
							if (mCountKill == 2) {
								GameData.getInstance().getMyAchievement()
										.increaseProgress(8, 1);
								PoolTextAlert.getInstance().obtain(score,
										enemy.getX(), enemy.getY(), 1);
							} else if (mCountKill == 3) {
								GameData.getInstance().getMyAchievement()
										.increaseProgress(9, 1);
								PoolTextAlert.getInstance().obtain(score,
										enemy.getX(), enemy.getY(), 2);
							}
							GameData.getInstance().getMyAchievement()
									.increaseProgress(0, 1);
							break;
						case EnemySprite.FOX_ID:
							enemy.getKilled(true);
							GameData.getInstance().increaseScore(score);
							if (mListenerCheckBonus.onCheckBonus(type) != 3) {
								PoolExplosion.getInstance().obtain(
										enemy.getXCenter(), enemy.getYCenter(),
										type);
							} else {
								PoolExplosion.getInstance().obtainKill(
										enemy.getXCenter(), enemy.getYCenter(),
										type);
							}
							mCountKill++;
							if (mCountKill == 2) {
								GameData.getInstance().getMyAchievement()
										.increaseProgress(8, 1);
								PoolTextAlert.getInstance().obtain(score,
										enemy.getX(), enemy.getY(), 1);
							} else if (mCountKill == 3) {
								GameData.getInstance().getMyAchievement()
										.increaseProgress(9, 1);
								PoolTextAlert.getInstance().obtain(score,
										enemy.getX(), enemy.getY(), 2);
							}
							GameData.getInstance().getMyAchievement()
									.increaseProgress(4, 1);
							break;
						// Any other enemy type is fatal in mid-jump without a shield. The fall
						// side comes from the enemy's isLeftSide(), not from isLeftWall.
						default:
							if (!isShieldEnable) {
								final boolean left = enemy
										.isLeftSide();
								fall(left ? STATE_FALLING_LEFT
										: STATE_FALLING_RIGHT);
								mListenerGameOver.onGameOver(FALL_START);
							} else {
								// The shield absorbs the hit: the type is passed to onCheckBonus
								// but the result is ignored, and the shield turns off with its off
								// sound.
								PoolExplosion.getInstance().obtain(
										enemy.getXCenter(), enemy.getYCenter(),
										type);
								mListenerCheckBonus.onCheckBonus(type);
								setEnableShield(false);
								enemy.getKilled(true);
								GameData.getInstance().increaseScore(score);
								GameData.getInstance().getMyAchievement()
										.increaseProgress(7, 1);
							}
							break;
						}
						GameData.getInstance().getMyAchievement()
								.resetProgress(GameData.getInstance().getScore());
					}
					break;
				// Same rules as the leftward jump, and both directions share mCountKill.
				case STATE_JUMPING_RIGHT:
					if (enemy.collidesWith(mStateJumping)) {
						final int type = enemy.getType();
						final int score = enemy.getScore();
						switch (type) {
						case EnemySprite.BIRD_ID:
							enemy.getKilled(true);
							GameData.getInstance().increaseScore(score);
							if (mListenerCheckBonus
									.onCheckBonus(type) != 3) {
								PoolExplosion.getInstance().obtain(
										enemy.getXCenter(), enemy.getYCenter(),
										type);
							} else {
								PoolExplosion.getInstance().obtainKill(
										enemy.getXCenter(), enemy.getYCenter(),
										type);
							}
							mCountKill++;
							if (mCountKill == 2) {
								GameData.getInstance().getMyAchievement()
										.increaseProgress(8, 1);
								PoolTextAlert.getInstance().obtain(score,
										enemy.getX(), enemy.getY(), 1);
							} else if (mCountKill == 3) {
								GameData.getInstance().getMyAchievement()
										.increaseProgress(9, 1);
								PoolTextAlert.getInstance().obtain(score,
										enemy.getX(), enemy.getY(), 2);
							}
							GameData.getInstance().getMyAchievement()
									.increaseProgress(0, 1);
							break;
						case EnemySprite.FOX_ID:
							enemy.getKilled(true);
							GameData.getInstance().increaseScore(score);
							if (mListenerCheckBonus
									.onCheckBonus(type) != 3) {
								PoolExplosion.getInstance().obtain(
										enemy.getXCenter(), enemy.getYCenter(),
										type);
							} else {
								PoolExplosion.getInstance().obtainKill(
										enemy.getXCenter(), enemy.getYCenter(),
										type);
							}
							mCountKill++;
							if (mCountKill == 2) {
								GameData.getInstance().getMyAchievement()
										.increaseProgress(8, 1);
								PoolTextAlert.getInstance().obtain(score,
										enemy.getX(), enemy.getY(), 1);
							} else if (mCountKill == 3) {
								GameData.getInstance().getMyAchievement()
										.increaseProgress(9, 1);
								PoolTextAlert.getInstance().obtain(score,
										enemy.getX(), enemy.getY(), 2);
							}
							GameData.getInstance().getMyAchievement()
									.increaseProgress(4, 1);
							break;
						default:
							if (!isShieldEnable) {
								final boolean left = enemy
										.isLeftSide();
								fall(left ? STATE_FALLING_LEFT
										: STATE_FALLING_RIGHT);
								mListenerGameOver.onGameOver(FALL_START);
							} else {
								PoolExplosion.getInstance().obtain(
										enemy.getXCenter(), enemy.getYCenter(),
										type);
								mListenerCheckBonus.onCheckBonus(type);
								setEnableShield(false);
								enemy.getKilled(true);
								GameData.getInstance().increaseScore(score);
								GameData.getInstance().getMyAchievement()
										.increaseProgress(7, 1);
							}
							break;
						}
						GameData.getInstance().getMyAchievement()
								.resetProgress(GameData.getInstance().getScore());
					}
					break;

				// Same outcome as the ghost pose, tested against the storm sprite.
				case STATE_STORM:
					if (enemy.collidesWith(mStateStorm)) {
						final int type = enemy.getType();
						PoolExplosion.getInstance().obtainKill(
								enemy.getXCenter(), enemy.getYCenter(), type);
						enemy.getKilled(true);
						GameData.getInstance().increaseScore(enemy.getScore());
						switch (type) {
						case EnemySprite.FOX_ID:
							GameData.getInstance().getMyAchievement()
									.increaseProgress(4, 1);
							break;
						case EnemySprite.BIRD_ID:
							GameData.getInstance().getMyAchievement()
									.increaseProgress(0, 1);
							break;
						default:
							GameData.getInstance().getMyAchievement()
									.increaseProgress(7, 1);
							break;
						}
						GameData.getInstance().getMyAchievement()
								.resetProgress(GameData.getInstance().getScore());
					}
					break;
				}
			}
			// Bullets follow the enemy rules. Bonus poses remove them with getKilled(1), climbing
			// needs the shield, and a jump removes them and counts toward mCountKill.
			final Iterator<WatermelonSprite> eItersBullet = PoolBulletEnemy
					.getInstance().getAliveBullet().iterator();
			while (eItersBullet.hasNext()) {
				final WatermelonSprite bullet = eItersBullet
						.next();
				switch (mState) {
				case STATE_GHOST:
					if (bullet.collidesWith(mStateGhost)) {
						bullet.getKilled(1);
						GameData.getInstance().increaseScore(bullet.getScore());
						GameData.getInstance().getMyAchievement()
								.increaseProgress(1, 1);
						GameData.getInstance().getMyAchievement()
								.resetProgress(GameData.getInstance().getScore());
					}
					break;
				case STATE_SAVAGE:
					if (bullet.collidesWith(mStateClimbing)) {
						bullet.getKilled(1);
						GameData.getInstance().increaseScore(bullet.getScore());
						GameData.getInstance().getMyAchievement()
								.increaseProgress(1, 1);
						GameData.getInstance().getMyAchievement()
								.resetProgress(GameData.getInstance().getScore());
					}
					break;
				case STATE_CLIMBING:
					if (bullet.collidesWith(mStateClimbing)) {
						// Without a shield, a bullet knocks the panda off its own wall exactly as
						// an enemy does.
						if (!isShieldEnable) {
							if (isLeftWall) {
								fall(STATE_FALLING_LEFT);
							} else {
								fall(STATE_FALLING_RIGHT);
							}
							mListenerGameOver.onGameOver(FALL_START);
						} else {
							// With the shield, the bullet is removed with getKilled(0),
							// onCheckBonus gets -1 and achievement 1 advances.
							mListenerCheckBonus.onCheckBonus(-1);
							setEnableShield(false);
							bullet.getKilled(0);
							GameData.getInstance().increaseScore(
									bullet.getScore());
							GameData.getInstance().getMyAchievement()
									.increaseProgress(1, 1);
						}
						GameData.getInstance().getMyAchievement()
								.resetProgress(GameData.getInstance().getScore());
					}
					break;
				case STATE_JUMPING_LEFT:
					if (bullet.collidesWith(mStateJumping)) {
						// A return of 3 from the bonus check with BULLET_ID selects getKilled(1);
						// otherwise getKilled(0) is used.
						int score = bullet.getScore();
						// check bonus
						if (mListenerCheckBonus
								.onCheckBonus(EnemySprite.BULLET_ID) != 3) {
							bullet.getKilled(0);
						} else {
							bullet.getKilled(1);
						}

						GameData.getInstance().increaseScore(score);
						// check bonus kill
						mCountKill++;
						if (mCountKill == 2) {
							GameData.getInstance().getMyAchievement()
									.increaseProgress(8, 1);
							// Multi-kill alerts for bullets appear at the panda's anchor rather
							// than at the bullet.
							PoolTextAlert.getInstance().obtain(score, mX, mY,
									1);
						} else if (mCountKill == 3) {
							GameData.getInstance().getMyAchievement()
									.increaseProgress(9, 1);
							PoolTextAlert.getInstance().obtain(score, mX, mY,
									2);
						}
						GameData.getInstance().getMyAchievement()
								.increaseProgress(1, 1);
						GameData.getInstance().getMyAchievement()
								.resetProgress(GameData.getInstance().getScore());
					}
					break;
				case STATE_JUMPING_RIGHT:
					if (bullet.collidesWith(mStateJumping)) {
						int score = bullet.getScore();
						// check bonus
						if (mListenerCheckBonus
								.onCheckBonus(EnemySprite.BULLET_ID) != 3) {
							bullet.getKilled(0);
						} else {
							bullet.getKilled(1);
						}
						GameData.getInstance().increaseScore(score);
						// check bonus kill
						mCountKill++;
						if (mCountKill == 2) {
							PoolTextAlert.getInstance().obtain(score, mX, mY,
									1);
							GameData.getInstance().getMyAchievement()
									.increaseProgress(8, 1);
						} else if (mCountKill == 3) {
							PoolTextAlert.getInstance().obtain(score, mX, mY,
									2);
							GameData.getInstance().getMyAchievement()
									.increaseProgress(9, 1);
						}
						GameData.getInstance().getMyAchievement()
								.increaseProgress(1, 1);
						GameData.getInstance().getMyAchievement()
								.resetProgress(GameData.getInstance().getScore());
					}
					break;
				case STATE_STORM:
					if (bullet.collidesWith(mStateStorm)) {
						bullet.getKilled(1);
						GameData.getInstance().increaseScore(bullet.getScore());
						GameData.getInstance().getMyAchievement()
								.increaseProgress(1, 1);
						GameData.getInstance().getMyAchievement()
								.resetProgress(GameData.getInstance().getScore());
					}
					break;
				}
			}
		}
	}
	/**
	 * Turns the shield on or off and plays its sound. Asking for the value it already has only
	 * replays SHIELD_ON when the shield is on, as when an item is collected while shielded;
	 * turning an already-off shield off does nothing. Turning it off plays SHIELD_OFF, hides it
	 * and stops its updates, but leaves its modifiers in place.
	 */
	public void setEnableShield(boolean pEnable) {
		if (isShieldEnable == pEnable) {
			if (isShieldEnable) {
				SoundUtils.getInstance().playSnd(SoundUtils.SHIELD_ON);
			}
		} else {
			isShieldEnable = pEnable;
			if (isShieldEnable) {
				SoundUtils.getInstance().playSnd(SoundUtils.SHIELD_ON);
				mShield.clearEntityModifiers();
				// Ghost and storm get a single swell from 0.75 to 1.25 and back over 1 s, followed
				// by a looping 0.75↔1 pulse. Every variant also spins a full turn per second with
				// loop count -1, which repeats indefinitely.
				if (mState == STATE_STORM || mState == STATE_GHOST) {
					MUtil.centerEntityWithPoint(mShield, 0, 0);
					mShield.registerEntityModifier(new ParallelEntityModifier(
							new LoopEntityModifier(new RotationModifier(1,
									mShield.getRotation(), mShield
											.getRotation() - 360), -1),
							new SequenceEntityModifier(new ScaleModifier(0.5f,
									0.75f, 1.25f), new ScaleModifier(0.5f,
									1.25f, 0.75f),
									new LoopEntityModifier(
											new SequenceEntityModifier(
													new ScaleModifier(0.5f,
															0.75f, 1f),
													new ScaleModifier(0.5f, 1f,
															0.75f)), -1))));
				} else if (mState == STATE_SAVAGE) {
					// Savage uses the same animation but centres the shield 30 units above the
					// anchor.
					MUtil.centerEntityWithPoint(mShield, 0, -30);
					mShield.registerEntityModifier(new ParallelEntityModifier(
							new LoopEntityModifier(new RotationModifier(1,
									mShield.getRotation(), mShield
											.getRotation() - 360), -1),
							new SequenceEntityModifier(new ScaleModifier(0.5f,
									0.75f, 1.25f), new ScaleModifier(0.5f,
									1.25f, 0.75f),
									new LoopEntityModifier(
											new SequenceEntityModifier(
													new ScaleModifier(0.5f,
															0.75f, 1f),
													new ScaleModifier(0.5f, 1f,
															0.75f)), -1))));
				} else {
					// Every other pose, climbing and jumping included, gets a smaller looping
					// 0.75↔0.5 pulse and a horizontally mirrored shield.
					MUtil.centerEntityWithPoint(mShield, 0, 0);
					mShield.registerEntityModifier(new ParallelEntityModifier(
							new LoopEntityModifier(new RotationModifier(1,
									mShield.getRotation(), mShield
											.getRotation() - 360), -1),
							new LoopEntityModifier(
									new SequenceEntityModifier(
											new ScaleModifier(0.5f, 0.75f,
													0.5f), new ScaleModifier(
													0.5f, 0.5f, 0.75f)), -1)));

					mShield.setFlippedHorizontal(true);
				}
				mShield.setVisible(true);
				mShield.setIgnoreUpdate(false);
			} else {
				SoundUtils.getInstance().playSnd(SoundUtils.SHIELD_OFF);
				mShield.setVisible(false);
				mShield.setIgnoreUpdate(true);
			}
		}
	}

	public int getState() {
		return mState;
	}

	public boolean isClimbing() {
		return mState == STATE_CLIMBING;
	}

	/**
	 * Creates three particle systems that share mPointEmitter and differ only in texture. All
	 * start with spawning off and are switched on one at a time through setEnableParticle. They
	 * must exist before the first onManagedUpdate, which moves the emitter unconditionally.
	 */
	public void initParticles(JumpActivity pGame) {
		mPointEmitter = new PointParticleEmitter(0, 0);
		mPSystem = new SpriteParticleSystem[3];
		// BIRD
		mPSystem[0] = new SpriteParticleSystem(mPointEmitter, 20, 40, 100,
				GraphicsUtils.region("pts_bird1.png"),
				pGame.getVertexBufferObjectManager());
		// Each system spawns 20–40 particles per second with at most 100 alive, using normal alpha
		// blending. Particles start with −40..40 sideways and 120..160 downward velocity, an extra
		// downward acceleration of 150 and a random angle. They live 0.3–0.5 s, and over the first
		// half second their scale grows from 0.2 to 2.5 while alpha falls from 1 to 0.
		mPSystem[0]
				.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
						GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA));
		mPSystem[0].addParticleInitializer(new VelocityParticleInitializer<Sprite>(
				-40, 40, 120, 160));
		mPSystem[0]
				.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(
						0, 150));
		mPSystem[0]
				.addParticleInitializer(new RotationParticleInitializer<Sprite>(
						0.0f, 360.0f));
		mPSystem[0].addParticleInitializer(new ExpireParticleInitializer<Sprite>(
				0.3f, 0.5f));
		mPSystem[0].addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.5f,
				0.2f, 2.5f));
		mPSystem[0].addParticleModifier(new AlphaParticleModifier<Sprite>(0, 0.5f,
				1f, 0f));

		// Attached to the parent, so emitted particles stay in scene coordinates instead of moving
		// with the panda.
		mParent.attachChild(mPSystem[0]);
		mPSystem[0].setParticlesSpawnEnabled(false);

		// FOX
		mPSystem[1] = new SpriteParticleSystem(mPointEmitter, 20, 40, 100,
				GraphicsUtils.region("pts_fox2.png"),
				pGame.getVertexBufferObjectManager());
		mPSystem[1]
				.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
						GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA));
		mPSystem[1].addParticleInitializer(new VelocityParticleInitializer<Sprite>(
				-40, 40, 120, 160));
		mPSystem[1]
				.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(
						0, 150));
		mPSystem[1]
				.addParticleInitializer(new RotationParticleInitializer<Sprite>(
						0.0f, 360.0f));
		mPSystem[1].addParticleInitializer(new ExpireParticleInitializer<Sprite>(
				0.3f, 0.5f));
		mPSystem[1].addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.5f,
				0.2f, 2.5f));
		mPSystem[1].addParticleModifier(new AlphaParticleModifier<Sprite>(0, 0.5f,
				1f, 0f));

		mParent.attachChild(mPSystem[1]);
		mPSystem[1].setParticlesSpawnEnabled(false);

		// MELANCIA
		mPSystem[2] = new SpriteParticleSystem(mPointEmitter, 20, 40, 100,
				GraphicsUtils.region("pts_bullet2.png"),
				pGame.getVertexBufferObjectManager());
		mPSystem[2]
				.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
						GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA));
		mPSystem[2].addParticleInitializer(new VelocityParticleInitializer<Sprite>(
				-40, 40, 120, 160));
		mPSystem[2]
				.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(
						0, 150));
		mPSystem[2]
				.addParticleInitializer(new RotationParticleInitializer<Sprite>(
						0.0f, 360.0f));
		mPSystem[2].addParticleInitializer(new ExpireParticleInitializer<Sprite>(
				0.3f, 0.5f));
		mPSystem[2].addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.5f,
				0.2f, 2.5f));
		mPSystem[2].addParticleModifier(new AlphaParticleModifier<Sprite>(0, 0.5f,
				1f, 0f));

		mParent.attachChild(mPSystem[2]);
		mPSystem[2].setParticlesSpawnEnabled(false);
	}

	/**
	 * Always returns the climbing sprite's size, whatever pose is showing. setState uses it to
	 * place the hat, and the savage path uses it to offset the panda.
	 */
	public float getHeight() {
		return mStateClimbing.getHeightScaled();
	}

	public float getWidth() {
		return mStateClimbing.getWidthScaled();
	}

	/**
	 * Shows the sprite for pState, hides the others and plays the state's sound, rebuilding the
	 * shield animation where needed. Shield visibility is first set from isShieldEnable, and the
	 * hat is hidden with its modifiers cleared, so a hat left swaying after a fall disappears on
	 * any later state change. mState is assigned last, so each case reads the previous state.
	 */
	public void setState(int pState) {
		if (isShieldEnable) {
			MUtil.centerEntityWithPoint(mShield, 0, 0);
			mShield.setVisible(true);
			mShield.setIgnoreUpdate(false);
		} else {
			mShield.setVisible(false);
			mShield.setIgnoreUpdate(true);
		}

		mHat.setVisible(false);
		mHat.clearEntityModifiers();

		switch (pState) {
		case STATE_SAVAGE:
			SoundUtils.getInstance().playSnd(SoundUtils.POWERUP2_ON);
			// A shield carried into savage moves 30 units up and restarts its swell-then-pulse
			// animation.
			if (isShieldEnable) {
				MUtil.centerEntityWithPoint(mShield, 0, -30);
				mShield.clearEntityModifiers();
				mShield.registerEntityModifier(new ParallelEntityModifier(
						new LoopEntityModifier(new RotationModifier(1,
								mShield.getRotation(), mShield.getRotation()
										- 360), -1),
						new SequenceEntityModifier(new ScaleModifier(0.5f,
								0.75f, 1.25f), new ScaleModifier(0.5f, 1.25f,
								0.75f), new LoopEntityModifier(
								new SequenceEntityModifier(new ScaleModifier(
										0.5f, 0.75f, 1f), new ScaleModifier(
										0.5f, 1f, 0.75f)), -1))));
			}
			mStateClimbing.setVisible(false);
			mStateClimbing.setIgnoreUpdate(true);
			mStateFalling.setVisible(false);
			mStateFalling.setIgnoreUpdate(true);
			mStateGhost.setVisible(false);
			mStateGhost.setIgnoreUpdate(true);
			mStateStorm.setVisible(false);
			mStateStorm.setIgnoreUpdate(true);
			mStateSavage.setVisible(true);
			mStateSavage.setIgnoreUpdate(false);
			// The savage sprite is mirrored on the left wall and left unmirrored on the right.
			if (isLeftWall) {
				mStateSavage.setFlippedHorizontal(true);
			} else {
				mStateSavage.setFlippedHorizontal(false);
			}
			mStateSavage.animate(BONUS_SAVAGE_TIMES, BONUS_SAVAGE_FRAMES, true);
			mStateJumping.setVisible(false);
			mStateJumping.setIgnoreUpdate(true);
			break;
		// The ghost pose starts no animation here. The ghost path's hop listeners set its tile and
		// run the BONUS_GHOST frames after each hop.
		case STATE_GHOST:
			SoundUtils.getInstance().playSnd(SoundUtils.POWERUP1_ON);
			if (isShieldEnable) {
				mShield.clearEntityModifiers();
				mShield.registerEntityModifier(new ParallelEntityModifier(
						new LoopEntityModifier(new RotationModifier(1,
								mShield.getRotation(), mShield.getRotation()
										- 360), -1),
						new SequenceEntityModifier(new ScaleModifier(0.5f,
								0.75f, 1.25f), new ScaleModifier(0.5f, 1.25f,
								0.75f), new LoopEntityModifier(
								new SequenceEntityModifier(new ScaleModifier(
										0.5f, 0.75f, 1f), new ScaleModifier(
										0.5f, 1f, 0.75f)), -1))));
			}
			mStateClimbing.setVisible(false);
			mStateClimbing.setIgnoreUpdate(true);
			mStateFalling.setVisible(false);
			mStateFalling.setIgnoreUpdate(true);
			mStateGhost.setVisible(true);
			mStateGhost.setIgnoreUpdate(false);
			mStateGhost.setFlippedHorizontal(isLeftWall);
			mStateStorm.setVisible(false);
			mStateStorm.setIgnoreUpdate(true);
			mStateSavage.setVisible(false);
			mStateSavage.setIgnoreUpdate(true);
			mStateJumping.setVisible(false);
			mStateJumping.setIgnoreUpdate(true);
			break;
		case STATE_STORM:
			SoundUtils.getInstance().playSnd(SoundUtils.POWERUP3_ON);
			if (isShieldEnable) {
				mShield.clearEntityModifiers();
				mShield.registerEntityModifier(new ParallelEntityModifier(
						new LoopEntityModifier(new RotationModifier(1,
								mShield.getRotation(), mShield.getRotation()
										- 360), -1),
						new SequenceEntityModifier(new ScaleModifier(0.5f,
								0.75f, 1.25f), new ScaleModifier(0.5f, 1.25f,
								0.75f), new LoopEntityModifier(
								new SequenceEntityModifier(new ScaleModifier(
										0.5f, 0.75f, 1f), new ScaleModifier(
										0.5f, 1f, 0.75f)), -1))));
			}
			mStateClimbing.setVisible(false);
			mStateClimbing.setIgnoreUpdate(true);
			mStateFalling.setVisible(false);
			mStateFalling.setIgnoreUpdate(true);
			mStateGhost.setVisible(false);
			mStateGhost.setIgnoreUpdate(true);
			mStateStorm.setVisible(true);
			mStateStorm.setIgnoreUpdate(false);
			mStateStorm.animate(BONUS_THROWER_TIMES, BONUS_THROWER_FRAMES, true);
			mStateSavage.setVisible(false);
			mStateSavage.setIgnoreUpdate(true);
			mStateJumping.setVisible(false);
			mStateJumping.setIgnoreUpdate(true);
			break;
		// Jump poses play the 400 ms cycle with a loop count of 1. The leftward jump shows the
		// sprite mirrored and the rightward jump unmirrored.
		case STATE_JUMPING_LEFT:
			SoundUtils.getInstance().playSnd(SoundUtils.JUMP);
			mStateClimbing.setVisible(false);
			mStateClimbing.setIgnoreUpdate(true);
			mStateFalling.setVisible(false);
			mStateFalling.setIgnoreUpdate(true);
			mStateGhost.setVisible(false);
			mStateGhost.setIgnoreUpdate(true);
			mStateStorm.setVisible(false);
			mStateStorm.setIgnoreUpdate(true);
			mStateSavage.setVisible(false);
			mStateSavage.setIgnoreUpdate(true);
			mStateJumping.setVisible(true);
			mStateJumping.setIgnoreUpdate(false);
			mStateJumping.animate(JUMPING_TIMES, JUMPING_FRAMES, 1);
			mStateJumping.setFlippedHorizontal(true);
			break;
		case STATE_JUMPING_RIGHT:
			SoundUtils.getInstance().playSnd(SoundUtils.JUMP);
			mStateClimbing.setVisible(false);
			mStateClimbing.setIgnoreUpdate(true);
			mStateFalling.setVisible(false);
			mStateFalling.setIgnoreUpdate(true);
			mStateGhost.setVisible(false);
			mStateGhost.setIgnoreUpdate(true);
			mStateStorm.setVisible(false);
			mStateStorm.setIgnoreUpdate(true);
			mStateSavage.setVisible(false);
			mStateSavage.setIgnoreUpdate(true);
			mStateJumping.setVisible(true);
			mStateJumping.setIgnoreUpdate(false);
			mStateJumping.animate(JUMPING_TIMES, JUMPING_FRAMES, 1);
			mStateJumping.setFlippedHorizontal(false);
			break;
		// The climbing case rebuilds the shield only when returning from a bonus pose with the
		// shield on. With isLeftWall set, the shield spins toward −360 and is mirrored; otherwise
		// it spins toward +360 unmirrored. After an ordinary jump, the landing listener has
		// already set the shield before calling here.
		case STATE_CLIMBING:
			if (isShieldEnable
					&& (mState == STATE_STORM || mState == STATE_GHOST || mState == STATE_SAVAGE)) {
				if (isLeftWall) {
					mShield.clearEntityModifiers();
					mShield.registerEntityModifier(new ParallelEntityModifier(
							new LoopEntityModifier(new RotationModifier(1,
									mShield.getRotation(), mShield
											.getRotation() - 360), -1),
							new LoopEntityModifier(
									new SequenceEntityModifier(
											new ScaleModifier(0.5f, 0.75f,
													0.5f), new ScaleModifier(
													0.5f, 0.5f, 0.75f)), -1)));
					mShield.setFlippedHorizontal(true);
				} else {
					mShield.setFlippedHorizontal(false);
					mShield.clearEntityModifiers();
					mShield.registerEntityModifier(new ParallelEntityModifier(
							new LoopEntityModifier(new RotationModifier(1,
									mShield.getRotation(), mShield
											.getRotation() + 360), -1),
							new LoopEntityModifier(
									new SequenceEntityModifier(
											new ScaleModifier(0.5f, 0.75f,
													0.5f), new ScaleModifier(
													0.5f, 0.5f, 0.75f)), -1)));
				}
			}
			mStateClimbing.setVisible(true);
			mStateClimbing.setIgnoreUpdate(false);
			mStateClimbing.animate(CLIMBING_TIMES, CLIMBING_FRAMES, true);
			mStateClimbing.setScale(1f);
			mStateFalling.setVisible(false);
			mStateFalling.setIgnoreUpdate(true);
			mStateGhost.setVisible(false);
			mStateGhost.setIgnoreUpdate(true);
			mStateStorm.setVisible(false);
			mStateStorm.setIgnoreUpdate(true);
			mStateSavage.setVisible(false);
			mStateSavage.setIgnoreUpdate(true);
			mStateJumping.setVisible(false);
			mStateJumping.setIgnoreUpdate(true);
			break;
		// Falling left shows the falling sprite unmirrored and starts the hat at −35°.
		case STATE_FALLING_LEFT:
			mStateClimbing.setVisible(false);
			mStateClimbing.setIgnoreUpdate(true);
			mStateGhost.setVisible(false);
			mStateGhost.setIgnoreUpdate(true);
			mStateStorm.setVisible(false);
			mStateStorm.setIgnoreUpdate(true);
			mStateSavage.setVisible(false);
			mStateSavage.setIgnoreUpdate(true);
			mStateFalling.setVisible(true);
			mStateFalling.setIgnoreUpdate(false);
			mStateFalling.setFlippedHorizontal(false);
			mStateJumping.setVisible(false);
			mStateJumping.setIgnoreUpdate(true);

			mHat.setPosition(1, mX + getWidth() * 0.5f);
			mHat.setVisible(true);
			mHat.clearEntityModifiers();
			mHat.setRotation(-35);

			// The hat flies for 1 s along a curve from (mX + 0.5·width, mY + 0.3·height), bending
			// through the screen centre at the same height. It ends at (centre + 180, mY +
			// 0.5·height − 200).
			mHat.registerEntityModifier(new QuadraticBezierCurveMoveModifier(
					1, mX + getWidth() * 0.5f, mY + getHeight() * 0.3f,
					JumpActivity.CAMERA_WIDTH * 0.5f, mY + getHeight() * 0.3f,
					JumpActivity.CAMERA_WIDTH * 0.5f + 180, mY + getHeight()
							* 0.5f - 200, new IEntityModifierListener() {
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							// When the flight ends, the hat sways indefinitely. Over 1 s it eases
							// to 30° while moving 100 units left, then over 1 s back to −35° and
							// its landing x, a 2 s cycle. mHat.getX() is read when this listener
							// runs, so the sway is anchored at the landing point.
							mHat.registerEntityModifier(new LoopEntityModifier(
									new SequenceEntityModifier(
											new ParallelEntityModifier(
													new RotationModifier(1,
															-35, 30,
															EaseQuadInOut
																	.getInstance()),
													new MoveXModifier(
															1,
															mHat.getX(),
															mHat.getX() - 100,
															EaseQuadInOut
																	.getInstance())),
											new ParallelEntityModifier(
													new RotationModifier(
															1,
															30,
															-35,
															EaseQuadInOut
																	.getInstance()),
													new MoveXModifier(
															1,
															mHat.getX() - 100,
															mHat.getX(),
															EaseQuadInOut
																	.getInstance()))),
									-1));
						}
					}));
			break;
		// Mirrors the left fall: the sprite is flipped, and the hat starts 0.8 widths left of the
		// anchor at 35° and lands 180 units left of the screen centre.
		case STATE_FALLING_RIGHT:
			mStateClimbing.setVisible(false);
			mStateClimbing.setIgnoreUpdate(true);
			mStateGhost.setVisible(false);
			mStateGhost.setIgnoreUpdate(true);
			mStateStorm.setVisible(false);
			mStateStorm.setIgnoreUpdate(true);
			mStateSavage.setVisible(false);
			mStateSavage.setIgnoreUpdate(true);
			mStateFalling.setVisible(true);
			mStateFalling.setIgnoreUpdate(false);
			mStateFalling.setFlippedHorizontal(true);
			mStateJumping.setVisible(false);
			mStateJumping.setIgnoreUpdate(true);
			mHat.setPosition(1, mX - getWidth() * 0.80f);
			mHat.setVisible(true);
			mHat.clearEntityModifiers();
			mHat.setRotation(35);

			mHat.registerEntityModifier(new QuadraticBezierCurveMoveModifier(
					1, mX - getWidth() * 0.80f, mY + getHeight() * 0.3f,
					JumpActivity.CAMERA_WIDTH * 0.5f, mY + getHeight() * 0.3f,
					JumpActivity.CAMERA_WIDTH * 0.5f - 180, mY + getHeight()
							* 0.5f - 200, new IEntityModifierListener() {
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							// The sway is mirrored, easing to −30° while moving 100 units right,
							// then back.
							mHat.registerEntityModifier(new LoopEntityModifier(
									new SequenceEntityModifier(
											new ParallelEntityModifier(
													new RotationModifier(1, 35,
															-30,
															EaseQuadInOut
																	.getInstance()),
													new MoveXModifier(
															1,
															mHat.getX(),
															mHat.getX() + 100,
															EaseQuadInOut
																	.getInstance())),
											new ParallelEntityModifier(
													new RotationModifier(
															1,
															-30,
															35,
															EaseQuadInOut
																	.getInstance()),
													new MoveXModifier(
															1,
															mHat.getX() + 100,
															mHat.getX(),
															EaseQuadInOut
																	.getInstance()))),
									-1));
						}
					}));
			break;
		}
		mState = pState;
	}

	/**
	 * Sends the panda on a 0.6 s quadratic curve to the opposite wall. The curve starts at the
	 * departing wall's x and the current y, bends through a fixed control point and ends on the
	 * other wall's anchor. On landing, the listener checks mState. A jump state means an ordinary
	 * landing into climbing. GHOST, STORM or SAVAGE, set by setBonus during the flight, start that
	 * bonus path.
	 */
	public void jump() {
		// The multi-kill count covers only the current jump.
		mCountKill = 0;
		// Removes any move still running on the panda, such as a bonus path or pending savage
		// delays, so that only this curve drives the position.
		this.clearEntityModifiers();

		float controlX;
		float controlY;
		// The arc's control point is x 240 and 250 above the bottom in HD, and the fixed point
		// (160, 333) otherwise.
		if (JumpActivity.HD) {
			controlX = 240;
			controlY = JumpActivity.CAMERA_HEIGHT - 250;
		} else {
			controlX = 160;
			controlY = 333;
		}

		if (isLeftWall) {
			setState(STATE_JUMPING_RIGHT);
			// The curve starts at xLeft regardless of the current x; only the y carries over.
			QuadraticBezierCurveMoveModifier modifier = new QuadraticBezierCurveMoveModifier(
					0.6f, xLeft, getY(), controlX, controlY, xRight, yRight,
					new IEntityModifierListener() {
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							// Ordinary landing on the right wall. The shield pulse is rebuilt
							// spinning toward −360 and mirrored, and the climbing sprite is
							// mirrored. isLeftWall is cleared before setState, so later logic sees
							// the new side.
							if (mState == STATE_JUMPING_RIGHT) {
								mShield.clearEntityModifiers();
								mShield.registerEntityModifier(new ParallelEntityModifier(
										new LoopEntityModifier(
												new RotationModifier(
														1,
														mShield.getRotation(),
														mShield.getRotation()
																- 360), -1),
										new LoopEntityModifier(
												new SequenceEntityModifier(
														new ScaleModifier(
																0.5f, 0.75f,
																0.5f),
														new ScaleModifier(
																0.5f, 0.5f,
																0.75f)), -1)));
								mShield.setFlippedHorizontal(true);
								mStateClimbing.setFlippedHorizontal(true);
								isLeftWall = false;
								setState(STATE_CLIMBING);
							} else if (mState == STATE_GHOST) {
								// four hops between the walls, each followed by a slide down
								IEntityModifier[] ghostPath = new IEntityModifier[8];

								// The ghost path from the right wall makes four arcs, going left,
								// right, left, right. Each arc is followed by a vertical slide
								// down to that wall's base, so the path ends on the right wall.
								// Each arc's peak is the chord midpoint raised by a random 200–300
								// units, or 100–200 on the last arc.
								float hop1StartX = xRight;
								float hop1StartY = yRight;
								float hop1EndX = xLeft;
								// Landing heights are random, and MathUtils.random(int,int)
								// includes both ends. The first hop lands 100–150 units above the
								// left base, the next two 100–200, and the last 50–150.
								float hop1EndY = yLeft
										- MathUtils.random(100, 150);
								float hop1PeakX = (hop1StartX + hop1EndX) / 2;
								float hop1PeakY = (hop1StartY + hop1EndY) / 2
										- MathUtils.random(200, 300);
								// The duration is the straight-line distance divided by 250, so
								// the arc covers 250 units of chord per second. For example, 592
								// across and 120 up gives sqrt(592² + 120²) ≈ 604, about 2.42 s.
								float hop1Length = FloatMath
										.sqrt((hop1StartX - hop1EndX)
												* (hop1StartX - hop1EndX)
												+ (hop1StartY - hop1EndY)
												* (hop1StartY - hop1EndY));
								ghostPath[0] = new QuadraticBezierCurveMoveModifier(
										hop1Length / 250, hop1StartX,
										hop1StartY, hop1PeakX, hop1PeakY,
										hop1EndX, hop1EndY,
										new IEntityModifierListener() {
											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												// At takeoff the ghost shows tile 0 and faces the
												// direction of travel. After the arc, the two-frame
												// flicker plays with loop count 0.
												mStateGhost
														.setCurrentTileIndex(0);
												mStateGhost
														.setFlippedHorizontal(false);
											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost.animate(
														BONUS_GHOST_TIMES,
														BONUS_GHOST_FRAMES, 0);
											}
										});
								// The slide takes the drop height divided by the game speed. A
								// 120-unit drop with getSpeedGame() at 200 takes 0.6 s.
								ghostPath[1] = new MoveYModifier(
										(yLeft - hop1EndY)
												/ GameData.getInstance()
														.getSpeedGame(),
										hop1EndY, yLeft);

								float hop2StartX = hop1EndX;
								float hop2StartY = yLeft;
								float hop2EndX = xRight;
								float hop2EndY = yRight
										- MathUtils.random(100, 200);
								float hop2PeakX = (hop2StartX + hop2EndX) / 2;
								float hop2PeakY = (hop2StartY + hop2EndY) / 2
										- MathUtils.random(200, 300);
								float hop2Length = FloatMath
										.sqrt((hop2StartX - hop2EndX)
												* (hop2StartX - hop2EndX)
												+ (hop1EndY - hop2EndY)
												* (hop1EndY - hop2EndY));
								ghostPath[2] = new QuadraticBezierCurveMoveModifier(
										hop2Length / 250, hop2StartX,
										hop2StartY, hop2PeakX, hop2PeakY,
										hop2EndX, hop2EndY,
										new IEntityModifierListener() {
											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												SoundUtils.getInstance()
														.playSnd(SoundUtils.JUMP);
												mStateGhost
														.setFlippedHorizontal(true);
												mStateGhost
														.setCurrentTileIndex(0);
											}
											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost.animate(
														BONUS_GHOST_TIMES,
														BONUS_GHOST_FRAMES, 0);
											}
										});
								ghostPath[3] = new MoveYModifier(
										(yRight - hop2EndY)
												/ GameData.getInstance()
														.getSpeedGame(),
										hop2EndY, yRight);

								float hop3StartX = hop2EndX;
								float hop3StartY = yRight;
								float hop3EndX = xLeft;
								float hop3EndY = yLeft
										- MathUtils.random(100, 200);
								float hop3PeakX = (hop3StartX + hop3EndX) / 2;
								float hop3PeakY = (hop3StartY + hop3EndY) / 2
										- MathUtils.random(200, 300);
								float hop3Length = FloatMath
										.sqrt((hop3StartX - hop3EndX)
												* (hop3StartX - hop3EndX)
												+ (hop3StartY - hop3EndY)
												* (hop3StartY - hop3EndY));
								ghostPath[4] = new QuadraticBezierCurveMoveModifier(
										hop3Length / 250, hop3StartX,
										hop3StartY, hop3PeakX, hop3PeakY,
										hop3EndX, hop3EndY,
										new IEntityModifierListener() {
											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost
														.setFlippedHorizontal(false);
												mStateGhost
														.setCurrentTileIndex(0);
												SoundUtils.getInstance()
														.playSnd(SoundUtils.JUMP);
											}
											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost.animate(
														BONUS_GHOST_TIMES,
														BONUS_GHOST_FRAMES, 0);
											}
										});
								ghostPath[5] = new MoveYModifier(
										(yLeft - hop3EndY)
												/ GameData.getInstance()
														.getSpeedGame(),
										hop3EndY, yLeft);

								float hop4StartX = hop3EndX;
								float hop4StartY = yLeft;
								float hop4EndX = xRight;
								float hop4EndY = yRight
										- MathUtils.random(50, 150);
								float hop4PeakX = (hop4StartX + hop4EndX) / 2;
								float hop4PeakY = (hop4StartY + hop4EndY) / 2
										- MathUtils.random(100, 200);
								float hop4Length = FloatMath
										.sqrt((hop4StartX - hop4EndX)
												* (hop4StartX - hop4EndX)
												+ (hop4StartY - hop4EndY)
												* (hop4StartY - hop4EndY));
								ghostPath[6] = new QuadraticBezierCurveMoveModifier(
										hop4Length / 250, hop4StartX,
										hop4StartY, hop4PeakX, hop4PeakY,
										hop4EndX, hop4EndY,
										new IEntityModifierListener() {
											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost
														.setFlippedHorizontal(true);
												mStateGhost
														.setCurrentTileIndex(0);
												SoundUtils.getInstance()
														.playSnd(SoundUtils.JUMP);
											}
											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost.animate(
														BONUS_GHOST_TIMES,
														BONUS_GHOST_FRAMES, 0);
											}
										});
								ghostPath[7] = new MoveYModifier(
										(yRight - hop4EndY)
												/ GameData.getInstance()
														.getSpeedGame(),
										hop4EndY, yRight);

								// Runs the eight steps in order. Its finish listener starts
								// climbing on the right wall, opens the invincibility window and
								// restores normal speed. It also turns off the trail and the
								// particles and resets the HUD bonus display.
								PandaSprite.this
										.registerEntityModifier(new SequenceEntityModifier(
												new IEntityModifierListener() {
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														// isLeftWall is cleared before setState, so the
														// climbing case picks the shield variant for the
														// wall the panda ends on.
														mStateClimbing
																.setFlippedHorizontal(true);
														mInvincible = true;
														isLeftWall = false;
														PandaSprite.this
																.setState(STATE_CLIMBING);
														mListenerChangeSpeedGame
																.onChangeSpeedGame(GameData.SPEED_NORMAL);
														PandaSprite.this
																.setEnableParticleShadow(false);
														PandaSprite.this
																.setEnableParticle(
																		false,
																		0);
														HUD.getInstance()
																.showBonus(0, 0);
													}
												}, ghostPath));
							} else if (mState == STATE_STORM) {
								// six straight dashes between the walls
								IEntityModifier[] stormPath = new IEntityModifier[6];
								// All six dashes share this one listener, which plays the bamboo
								// hit each time a dash ends.
								final IEntityModifierListener dashListener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										SoundUtils.getInstance()
												.playSnd(SoundUtils.HIT_BAMBOO);
									}
								};

								// The storm path from the right wall makes six straight eased
								// dashes, going left, right, left, right, left, right. Every dash
								// except the last stops 20 units inside the wall anchor, at a
								// random 100–350 units above the base (100–200 for the first). The
								// last dash lands exactly on the right anchor. Each duration is
								// the dash length divided by 250.
								float dash1StartX = xRight - 20;
								float dash1StartY = yRight;
								float dash1EndX = xLeft + 20;
								float dash1EndY = yLeft
										- MathUtils.random(100, 200);
								float dash1Length = FloatMath
										.sqrt((dash1StartX - dash1EndX)
												* (dash1StartX - dash1EndX)
												+ (dash1StartY - dash1EndY)
												* (dash1StartY - dash1EndY));
								// EaseQuadIn starts each dash slowly and speeds up into the wall.
								// The arguments run fromX, toX, fromY, toY.
								stormPath[0] = new MoveModifier(
										dash1Length / 250, dash1StartX,
										dash1EndX, dash1StartY, dash1EndY,
										dashListener, EaseQuadIn.getInstance());

								float dash2EndX = xRight - 20;
								float dash2EndY = yRight
										- MathUtils.random(100, 350);
								float dash2Length = FloatMath
										.sqrt((dash1EndX - dash2EndX)
												* (dash1EndX - dash2EndX)
												+ (dash1EndY - dash2EndY)
												* (dash1EndY - dash2EndY));
								stormPath[1] = new MoveModifier(
										dash2Length / 250, dash1EndX,
										dash2EndX, dash1EndY, dash2EndY,
										dashListener, EaseQuadIn.getInstance());

								float dash3EndX = xLeft + 20;
								float dash3EndY = yLeft
										- MathUtils.random(100, 350);
								float dash3Length = FloatMath
										.sqrt((dash2EndX - dash3EndX)
												* (dash2EndX - dash3EndX)
												+ (dash2EndY - dash3EndY)
												* (dash2EndY - dash3EndY));
								stormPath[2] = new MoveModifier(
										dash3Length / 250, dash2EndX,
										dash3EndX, dash2EndY, dash3EndY,
										dashListener, EaseQuadIn.getInstance());

								float dash4EndX = xRight - 20;
								float dash4EndY = yRight
										- MathUtils.random(100, 350);
								float dash4Length = FloatMath
										.sqrt((dash3EndX - dash4EndX)
												* (dash3EndX - dash4EndX)
												+ (dash3EndY - dash4EndY)
												* (dash3EndY - dash4EndY));
								stormPath[3] = new MoveModifier(
										dash4Length / 250, dash3EndX,
										dash4EndX, dash3EndY, dash4EndY,
										dashListener, EaseQuadIn.getInstance());

								float dash5EndX = xLeft + 20;
								float dash5EndY = yLeft
										- MathUtils.random(100, 350);
								float dash5Length = FloatMath
										.sqrt((dash4EndX - dash5EndX)
												* (dash4EndX - dash5EndX)
												+ (dash4EndY - dash5EndY)
												* (dash4EndY - dash5EndY));
								stormPath[4] = new MoveModifier(
										dash5Length / 250, dash4EndX,
										dash5EndX, dash4EndY, dash5EndY,
										dashListener, EaseQuadIn.getInstance());

								float dash6EndX = xRight;
								float dash6EndY = yRight;
								float dash6Length = FloatMath
										.sqrt((dash5EndX - dash6EndX)
												* (dash5EndX - dash6EndX)
												+ (dash5EndY - dash6EndY)
												* (dash5EndY - dash6EndY));
								stormPath[5] = new MoveModifier(
										dash6Length / 250, dash5EndX,
										dash6EndX, dash5EndY, dash6EndY,
										dashListener, EaseQuadIn.getInstance());

								// On completion the panda climbs the right wall with the
								// invincibility window, normal speed, no particles and a reset HUD
								// bonus display. The trail flag is not touched here.
								PandaSprite.this
										.registerEntityModifier(new SequenceEntityModifier(
												new IEntityModifierListener() {
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														mStateClimbing
																.setFlippedHorizontal(true);
														isLeftWall = false;
														mInvincible = true;
														setState(STATE_CLIMBING);
														mListenerChangeSpeedGame
																.onChangeSpeedGame(GameData.SPEED_NORMAL);
														setEnableParticle(
																false, 0);
														HUD.getInstance()
																.showBonus(0, 0);
													}
												}, stormPath));
							} else if (mState == STATE_SAVAGE) {
								// The savage bonus stays in place. A breath sound plays now and
								// again at 2.5, 5 and 7.5 s, each from its own DelayModifier
								// running in parallel on this entity.
								SoundUtils.getInstance().playSnd(SoundUtils.BREATH);
								PandaSprite.this
										.registerEntityModifier(new DelayModifier(
												2.5f,
												new IEntityModifierListener() {
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														SoundUtils
																.getInstance()
																.playSnd(SoundUtils.BREATH);
													}
												}));
								PandaSprite.this
										.registerEntityModifier(new DelayModifier(
												5,
												new IEntityModifierListener() {
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														SoundUtils
																.getInstance()
																.playSnd(SoundUtils.BREATH);
													}
												}));
								PandaSprite.this
										.registerEntityModifier(new DelayModifier(
												7.5f,
												new IEntityModifierListener() {
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														SoundUtils
																.getInstance()
																.playSnd(SoundUtils.BREATH);
													}
												}));
								// In the left-wall branch the panda is mirrored and placed 15% of
								// the climbing width inside the right anchor. After 8 s it snaps
								// to the right anchor and climbs there with isLeftWall cleared. It
								// then gets the invincibility window, normal speed, no particles
								// and a reset HUD bonus display.
								if (isLeftWall) {
									mStateClimbing.setFlippedHorizontal(true);
									PandaSprite.this
											.setPosition(
													xRight
															- mStateClimbing
																	.getWidthScaled()
															* 0.15f, yRight);
									PandaSprite.this
											.registerEntityModifier(new DelayModifier(
													8f,
													new IEntityModifierListener() {
														@Override
														public void onModifierStarted(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
														}

														@Override
														public void onModifierFinished(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
															isLeftWall = false;
															setState(STATE_CLIMBING);
															PandaSprite.this
																	.setPosition(
																			xRight,
																			yRight);
															mInvincible = true;
															mListenerChangeSpeedGame
																	.onChangeSpeedGame(GameData.SPEED_NORMAL);
															setEnableParticle(
																	false, 0);
															HUD.getInstance()
																	.showBonus(
																			0, 0);
														}
													}));
								} else {
									// The other branch mirrors this onto the left wall and snaps
									// to xLeft after 8 s.
									mStateClimbing.setFlippedHorizontal(false);
									PandaSprite.this
											.setPosition(
													xLeft
															+ mStateClimbing
																	.getWidthScaled()
															* 0.15f, yLeft);
									PandaSprite.this
											.registerEntityModifier(new DelayModifier(
													8f,
													new IEntityModifierListener() {
														@Override
														public void onModifierStarted(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
														}

														@Override
														public void onModifierFinished(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
															isLeftWall = true;
															setState(STATE_CLIMBING);
															PandaSprite.this
																	.setPosition(
																			xLeft,
																			yLeft);
															mInvincible = true;
															mListenerChangeSpeedGame
																	.onChangeSpeedGame(GameData.SPEED_NORMAL);
															setEnableParticle(
																	false, 0);
															HUD.getInstance()
																	.showBonus(
																			0, 0);
														}
													}));
								}
							}
						}
					});
			registerEntityModifier(modifier);
		} else {
			setState(STATE_JUMPING_LEFT);
			// The leftward jump uses the same arc, from xRight to the left anchor.
			QuadraticBezierCurveMoveModifier modifier = new QuadraticBezierCurveMoveModifier(
					0.6f, xRight, getY(), controlX, controlY, xLeft, yLeft,
					new IEntityModifierListener() {
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							// Landing on the left wall. isLeftWall is set first, then the shield
							// spins toward +360 unmirrored and the climbing sprite is unmirrored.
							if (mState == STATE_JUMPING_LEFT) {
								isLeftWall = true;
								mShield.setFlippedHorizontal(false);
								mShield.clearEntityModifiers();
								mShield.registerEntityModifier(new ParallelEntityModifier(
										new LoopEntityModifier(
												new RotationModifier(
														1,
														mShield.getRotation(),
														mShield.getRotation()
																+ 360), -1),
										new LoopEntityModifier(
												new SequenceEntityModifier(
														new ScaleModifier(
																0.5f, 0.75f,
																0.5f),
														new ScaleModifier(
																0.5f, 0.5f,
																0.75f)), -1)));
								mStateClimbing.setFlippedHorizontal(false);
								setState(STATE_CLIMBING);
							} else if (mState == STATE_GHOST) {
								// four hops between the walls, each followed by a slide down
								IEntityModifier[] ghostPath = new IEntityModifier[8];

								// The mirrored ghost path from the left wall hops right, left,
								// right, left and ends on the left wall. Landing heights are
								// 100–200 units up for the first three hops and 50–150 for the
								// last.
								float hop1StartX = xLeft;
								float hop1StartY = yLeft;
								float hop1EndX = xRight;
								float hop1EndY = yRight
										- MathUtils.random(100, 200);
								float hop1PeakX = (hop1StartX + hop1EndX) / 2;
								float hop1PeakY = (hop1StartY + hop1EndY) / 2
										- MathUtils.random(200, 300);
								float hop1Length = FloatMath
										.sqrt((hop1StartX - hop1EndX)
												* (hop1StartX - hop1EndX)
												+ (hop1StartY - hop1EndY)
												* (hop1StartY - hop1EndY));
								ghostPath[0] = new QuadraticBezierCurveMoveModifier(
										hop1Length / 250, hop1StartX,
										hop1StartY, hop1PeakX, hop1PeakY,
										hop1EndX, hop1EndY,
										new IEntityModifierListener() {
											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost
														.setCurrentTileIndex(0);
												mStateGhost
														.setFlippedHorizontal(true);
											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost.animate(
														BONUS_GHOST_TIMES,
														BONUS_GHOST_FRAMES, 0);
											}
										});
								ghostPath[1] = new MoveYModifier(
										(yRight - hop1EndY)
												/ GameData.getInstance()
														.getSpeedGame(),
										hop1EndY, yRight,
										new IEntityModifierListener() {
											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
											}
										});

								float hop2StartX = hop1EndX;
								float hop2StartY = yRight;
								float hop2EndX = xLeft;
								float hop2EndY = yLeft
										- MathUtils.random(100, 200);
								float hop2PeakX = (hop2StartX + hop2EndX) / 2;
								float hop2PeakY = (hop2StartY + hop2EndY) / 2
										- MathUtils.random(200, 300);
								float hop2Length = FloatMath
										.sqrt((hop2StartX - hop2EndX)
												* (hop2StartX - hop2EndX)
												+ (hop1EndY - hop2EndY)
												* (hop1EndY - hop2EndY));
								ghostPath[2] = new QuadraticBezierCurveMoveModifier(
										hop2Length / 250, hop2StartX,
										hop2StartY, hop2PeakX, hop2PeakY,
										hop2EndX, hop2EndY,
										new IEntityModifierListener() {
											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost
														.setCurrentTileIndex(0);
												mStateGhost
														.setFlippedHorizontal(false);
												SoundUtils.getInstance()
														.playSnd(SoundUtils.JUMP);
											}
											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost.animate(
														BONUS_GHOST_TIMES,
														BONUS_GHOST_FRAMES, 0);
											}
										});
								ghostPath[3] = new MoveYModifier(
										(yLeft - hop2EndY)
												/ GameData.getInstance()
														.getSpeedGame(),
										hop2EndY, yLeft,
										new IEntityModifierListener() {
											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
											}
										});

								float hop3StartX = hop2EndX;
								float hop3StartY = yLeft;
								float hop3EndX = xRight;
								float hop3EndY = yRight
										- MathUtils.random(100, 200);
								float hop3PeakX = (hop3StartX + hop3EndX) / 2;
								float hop3PeakY = (hop3StartY + hop3EndY) / 2
										- MathUtils.random(200, 300);
								float hop3Length = FloatMath
										.sqrt((hop3StartX - hop3EndX)
												* (hop3StartX - hop3EndX)
												+ (hop3StartY - hop3EndY)
												* (hop3StartY - hop3EndY));
								ghostPath[4] = new QuadraticBezierCurveMoveModifier(
										hop3Length / 250, hop3StartX,
										hop3StartY, hop3PeakX, hop3PeakY,
										hop3EndX, hop3EndY,
										new IEntityModifierListener() {
											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost
														.setFlippedHorizontal(true);
												mStateGhost
														.setCurrentTileIndex(0);
												SoundUtils.getInstance()
														.playSnd(SoundUtils.JUMP);
											}
											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost.animate(
														BONUS_GHOST_TIMES,
														BONUS_GHOST_FRAMES, 0);
											}
										});
								ghostPath[5] = new MoveYModifier(
										(yRight - hop3EndY)
												/ GameData.getInstance()
														.getSpeedGame(),
										hop3EndY, yRight);

								float hop4StartX = hop3EndX;
								float hop4StartY = yRight;
								float hop4EndX = xLeft;
								float hop4EndY = yLeft
										- MathUtils.random(50, 150);
								float hop4PeakX = (hop4StartX + hop4EndX) / 2;
								float hop4PeakY = (hop4StartY + hop4EndY) / 2
										- MathUtils.random(100, 200);
								float hop4Length = FloatMath
										.sqrt((hop4StartX - hop4EndX)
												* (hop4StartX - hop4EndX)
												+ (hop4StartY - hop4EndY)
												* (hop4StartY - hop4EndY));
								ghostPath[6] = new QuadraticBezierCurveMoveModifier(
										hop4Length / 250, hop4StartX,
										hop4StartY, hop4PeakX, hop4PeakY,
										hop4EndX, hop4EndY,
										new IEntityModifierListener() {
											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost
														.setFlippedHorizontal(false);
												mStateGhost
														.setCurrentTileIndex(0);
												SoundUtils.getInstance()
														.playSnd(SoundUtils.JUMP);
											}
											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												mStateGhost.animate(
														BONUS_GHOST_TIMES,
														BONUS_GHOST_FRAMES, 0);
											}
										});
								ghostPath[7] = new MoveYModifier(
										(yLeft - hop4EndY)
												/ GameData.getInstance()
														.getSpeedGame(),
										hop4EndY, yLeft);

								// Completion of the left-wall ghost path: the panda climbs on the
								// left with normal speed and the invincibility window, particles
								// and trail are off, and the HUD bonus display is reset.
								PandaSprite.this
										.registerEntityModifier(new SequenceEntityModifier(
												new IEntityModifierListener() {
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														mStateClimbing
																.setFlippedHorizontal(false);
														isLeftWall = true;
														setState(STATE_CLIMBING);
														mListenerChangeSpeedGame
																.onChangeSpeedGame(GameData.SPEED_NORMAL);
														mInvincible = true;
														setEnableParticle(
																false, 0);
														setEnableParticleShadow(false);
														HUD.getInstance()
																.showBonus(0, 0);
													}
												}, ghostPath));
							} else if (mState == STATE_STORM) {
								// six straight dashes between the walls
								IEntityModifier[] stormPath = new IEntityModifier[6];
								final IEntityModifierListener dashListener = new IEntityModifierListener() {
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										SoundUtils.getInstance()
												.playSnd(SoundUtils.HIT_BAMBOO);
									}
								};

								// The mirrored storm path from the left wall. The first dash ends
								// at xRight − 20, and the sixth lands exactly on xLeft, yLeft.
								float dash1StartX = xLeft + 20;
								float dash1StartY = yLeft;
								float dash1EndX = xRight - 20;
								float dash1EndY = yRight
										- MathUtils.random(100, 200);
								float dash1Length = FloatMath
										.sqrt((dash1StartX - dash1EndX)
												* (dash1StartX - dash1EndX)
												+ (dash1StartY - dash1EndY)
												* (dash1StartY - dash1EndY));
								stormPath[0] = new MoveModifier(
										dash1Length / 250, dash1StartX,
										dash1EndX, dash1StartY, dash1EndY,
										dashListener, EaseQuadIn.getInstance());

								float dash2EndX = xLeft + 20;
								float dash2EndY = yLeft
										- MathUtils.random(100, 350);
								float dash2Length = FloatMath
										.sqrt((dash1EndX - dash2EndX)
												* (dash1EndX - dash2EndX)
												+ (dash1EndY - dash2EndY)
												* (dash1EndY - dash2EndY));
								stormPath[1] = new MoveModifier(
										dash2Length / 250, dash1EndX,
										dash2EndX, dash1EndY, dash2EndY,
										dashListener, EaseQuadIn.getInstance());

								float dash3EndX = xRight - 20;
								float dash3EndY = yRight
										- MathUtils.random(100, 350);
								float dash3Length = FloatMath
										.sqrt((dash2EndX - dash3EndX)
												* (dash2EndX - dash3EndX)
												+ (dash2EndY - dash3EndY)
												* (dash2EndY - dash3EndY));
								stormPath[2] = new MoveModifier(
										dash3Length / 250, dash2EndX,
										dash3EndX, dash2EndY, dash3EndY,
										dashListener, EaseQuadIn.getInstance());

								float dash4EndX = xLeft + 20;
								float dash4EndY = yLeft
										- MathUtils.random(100, 350);
								float dash4Length = FloatMath
										.sqrt((dash3EndX - dash4EndX)
												* (dash3EndX - dash4EndX)
												+ (dash3EndY - dash4EndY)
												* (dash3EndY - dash4EndY));
								stormPath[3] = new MoveModifier(
										dash4Length / 250, dash3EndX,
										dash4EndX, dash3EndY, dash4EndY,
										dashListener, EaseQuadIn.getInstance());

								float dash5EndX = xRight - 20;
								float dash5EndY = yRight
										- MathUtils.random(100, 350);
								float dash5Length = FloatMath
										.sqrt((dash4EndX - dash5EndX)
												* (dash4EndX - dash5EndX)
												+ (dash4EndY - dash5EndY)
												* (dash4EndY - dash5EndY));
								stormPath[4] = new MoveModifier(
										dash5Length / 250, dash4EndX,
										dash5EndX, dash4EndY, dash5EndY,
										dashListener, EaseQuadIn.getInstance());

								float dash6EndX = xLeft;
								float dash6EndY = yLeft;
								float dash6Length = FloatMath
										.sqrt((dash5EndX - dash6EndX)
												* (dash5EndX - dash6EndX)
												+ (dash5EndY - dash6EndY)
												* (dash5EndY - dash6EndY));
								stormPath[5] = new MoveModifier(
										dash6Length / 250, dash5EndX,
										dash6EndX, dash5EndY, dash6EndY,
										dashListener, EaseQuadIn.getInstance());

								PandaSprite.this
										.registerEntityModifier(new SequenceEntityModifier(
												new IEntityModifierListener() {
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}
													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														mStateClimbing
																.setFlippedHorizontal(false);
														isLeftWall = true;
														mInvincible = true;
														setState(STATE_CLIMBING);
														mListenerChangeSpeedGame
																.onChangeSpeedGame(GameData.SPEED_NORMAL);
														setEnableParticle(
																false, 0);
														HUD.getInstance()
																.showBonus(0, 0);
													}
												}, stormPath));
							} else if (mState == STATE_SAVAGE) {
								// Savage after a leftward jump uses the same breaths, but holds
								// for 10 s before the snap instead of 8 s.
								SoundUtils.getInstance().playSnd(SoundUtils.BREATH);
								PandaSprite.this
										.registerEntityModifier(new DelayModifier(
												2.5f,
												new IEntityModifierListener() {
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														SoundUtils
																.getInstance()
																.playSnd(SoundUtils.BREATH);
													}
												}));
								PandaSprite.this
										.registerEntityModifier(new DelayModifier(
												5,
												new IEntityModifierListener() {
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														SoundUtils
																.getInstance()
																.playSnd(SoundUtils.BREATH);
													}
												}));
								PandaSprite.this
										.registerEntityModifier(new DelayModifier(
												7.5f,
												new IEntityModifierListener() {
													@Override
													public void onModifierStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
													}

													@Override
													public void onModifierFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem) {
														SoundUtils
																.getInstance()
																.playSnd(SoundUtils.BREATH);
													}
												}));
								// Branches as in the rightward jump: the left-wall case ends on
								// the right anchor, and the other ends on the left anchor.
								if (isLeftWall) {
									mStateClimbing.setFlippedHorizontal(true);
									PandaSprite.this
											.setPosition(
													xRight
															- mStateClimbing
																	.getWidthScaled()
															* 0.15f, yRight);
									PandaSprite.this
											.registerEntityModifier(new DelayModifier(
													10f,
													new IEntityModifierListener() {
														@Override
														public void onModifierStarted(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
														}

														@Override
														public void onModifierFinished(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
															isLeftWall = false;
															setState(STATE_CLIMBING);
															PandaSprite.this
																	.setPosition(
																			xRight,
																			yRight);
															mInvincible = true;
															mListenerChangeSpeedGame
																	.onChangeSpeedGame(GameData.SPEED_NORMAL);
															setEnableParticle(
																	false, 0);
															HUD.getInstance()
																	.showBonus(
																			0, 0);
														}
													}));
								} else {
									mStateClimbing.setFlippedHorizontal(false);
									PandaSprite.this
											.setPosition(
													xLeft
															+ mStateClimbing
																	.getWidthScaled()
															* 0.15f, yLeft);
									PandaSprite.this
											.registerEntityModifier(new DelayModifier(
													10f,
													new IEntityModifierListener() {
														@Override
														public void onModifierStarted(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
														}

														@Override
														public void onModifierFinished(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
															isLeftWall = true;
															setState(STATE_CLIMBING);
															PandaSprite.this
																	.setPosition(
																			xLeft,
																			yLeft);
															mInvincible = true;
															mListenerChangeSpeedGame
																	.onChangeSpeedGame(GameData.SPEED_NORMAL);
															setEnableParticle(
																	false, 0);
															HUD.getInstance()
																	.showBonus(
																			0, 0);
														}
													}));
								}
							}
						}
					});
			registerEntityModifier(modifier);
		}
	}

	/**
	 * Knocks the panda off. It stops the particles and clears every running modifier, so no
	 * pending jump or bonus finish listener fires later. It then switches to the given falling
	 * pose, which also launches the hat, and plays the game-over sound. The falling frames run
	 * with a loop count of 5 before reporting FALL_FINISH, while a 1.35 s curve carries the panda
	 * to the screen centre and 100 units up.
	 */
	public void fall(int pState) {
		// The index is only read when enabling, so -1 here selects no system.
		setEnableParticle(false, -1);
		clearEntityModifiers();
		setState(pState);
		SoundUtils.getInstance().playSnd(SoundUtils.GAMEOVER);
		mStateFalling.animate(FALLING_TIMES, FALLING_FRAMES, 5,
				new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
					}

					@Override
					public void onAnimationFinished(
							AnimatedSprite pAnimatedSprite) {
						// This is the second game-over report, sent once the falling animation
						// finishes.
						mListenerGameOver.onGameOver(FALL_FINISH);
					}
				});
		float half = JumpActivity.CAMERA_WIDTH * 0.5f;
		registerEntityModifier(new QuadraticBezierCurveMoveModifier(1.35f, mX,
				mY, half, mY, half, mY - 100));
	}

	/**
	 * Starts a bonus pose. It turns the particles off, advances achievement 2 and calls setState,
	 * which plays the sound and shows the sprite; the ghost bonus also starts the trail. No
	 * movement starts here. The bonus path runs only if this state is still set when a jump lands,
	 * because jump()'s landing listener reads mState.
	 */
	public void setBonus(int pState) {
		setEnableParticle(false, -1);
		GameData.getInstance().getMyAchievement().increaseProgress(2, 1);
		setState(pState);
		if (pState == STATE_GHOST) {
			setEnableParticleShadow(true);
		}
	}

	/**
	 * Turns all three systems off, then at most one back on. pType must be 0, 1 or 2 when pEnable
	 * is true, or the array access throws.
	 */
	public void setEnableParticle(boolean pEnable, int pType) {
		mPSystem[0].setParticlesSpawnEnabled(false);
		mPSystem[1].setParticlesSpawnEnabled(false);
		mPSystem[2].setParticlesSpawnEnabled(false);
		if (pEnable) {
			mPSystem[pType].setParticlesSpawnEnabled(true);
		}
	}

	/**
	 * Toggles the ghost trail that onManagedUpdate spawns. Restarting the timer means the first
	 * copy appears a little over 0.075 s after enabling.
	 */
	public void setEnableParticleShadow(boolean pEnable) {
		isCreateShadow = pEnable;
		mTotalSecondsElapsed = 0;
	}

	/**
	 * Returns the panda to its start: left wall, climbing, unmirrored, with no shield, particles,
	 * trail, running modifiers or update handlers. The shield flag is written directly rather than
	 * through setEnableShield, so no shield-off sound plays. isShieldEnable is cleared before
	 * setState runs, so the climbing case leaves the shield hidden.
	 */
	public void resetData() {
		clearEntityModifiers();
		clearUpdateHandlers();
		this.reset();
		// Trail copies and live particles are cleared before the state is rebuilt, so nothing from
		// the previous run stays on screen.
		mPoolShadow.killAllShadow();
		mPSystem[0].reset();
		mPSystem[1].reset();
		mPSystem[2].reset();

		isShieldEnable = false;
		mShield.setVisible(false);
		mShield.setIgnoreUpdate(true);

		setEnableParticle(false, 0);
		setEnableParticleShadow(false);
		isLeftWall = true;
		mStateClimbing.setFlippedHorizontal(false);
		setState(STATE_CLIMBING);
		setPosition(xLeft, yLeft);
	}

	/**
	 * The returned int is compared with 3 by the collision code. pType is an enemy type,
	 * EnemySprite.BULLET_ID for bullets, or -1 from a shielded hit while climbing.
	 */
	public interface IOnCheckBonusListener {
		int onCheckBonus(int pType);
	}

	/**
	 * pStatus is FALL_START or FALL_FINISH.
	 */
	public interface IOnGameOverListener {
		void onGameOver(int pStatus);
	}
}
