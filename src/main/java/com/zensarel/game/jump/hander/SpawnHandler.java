/*
 * Drives the timed spawning of laundry, enemies, shields and side knots, as an AndEngine update
 * handler. Each frame in the spawning state advances three clocks. Two randomized knot timers
 * handle the left and right sides. A two-second clock calls levelUp, which raises the stage,
 * shortens every type's delay and widens the mix of types. A clock since the last spawn is
 * compared with the head of a FIFO queue of DataObjectSpawn entries; when that delay has passed,
 * the type is spawned from the pools, recorded in a three-slot history and removed, and removal
 * refills an emptied queue. reset() must run before spawning starts, since only it reads the game
 * speed and sets the knot timing.
 */
package com.zensarel.game.jump.hander;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.actor.BirdSprite;
import com.zensarel.game.jump.actor.EggSprite;
import com.zensarel.game.jump.actor.EnemySprite;
import com.zensarel.game.jump.actor.FoxSprite;
import com.zensarel.game.jump.actor.ItemSprite;
import com.zensarel.game.jump.actor.KNotSprite;
import com.zensarel.game.jump.actor.LaundrySprite;
import com.zensarel.game.jump.actor.MonkeySprite;
import com.zensarel.game.jump.actor.OrangutanSprite;
import com.zensarel.game.jump.actor.SnakeSprite;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.pool.PoolEnemy;
import com.zensarel.game.jump.pool.PoolItem;
import com.zensarel.game.jump.pool.PoolKNot;
import com.zensarel.game.jump.pool.PoolLaundry;

import org.andengine.engine.handler.IUpdateHandler;

public class SpawnHandler implements IUpdateHandler {

	/**
	 * Time since the last level-up, compared with 2 seconds in onUpdate.
	 */
	private float mSecondsElapsed;
	/**
	 * Time since the last spawn from the queue, so each queued delay counts from the previous
	 * spawn, not from the start of play.
	 */
	private float mTotalSecondsElapsed;

	public final static int STAGE_IDLE = 0;
	public final static int STAGE_READY = 1;
	public final static int STAGE_STARTED = 2;
	public final static int STAGE_SPAWNING = 3;
	public final static int STAGE_COMPLETED = 4;
	public final static int STAGE_FINISHED = 5;

	// enemy types
	public static final int TYPE_LAUNDRY = 0;
	public static final int TYPE_BIRD = 1;
	public static final int TYPE_FOX = 2;
	public static final int TYPE_MONKEY = 3;

	/**
	 * TYPE_TORTOISE entries are spawned as orangutans by onUpdate.
	 */
	public static final int TYPE_SHIELD = 4;
	public static final int TYPE_EGG = 5;
	public static final int TYPE_TORTOISE = 6;
	public static final int TYPE_SNAKE = 7;
	/**
	 * Per-type bounds in seconds on the delay before a spawn: mSpawnDuration starts at MAX_SPAWN
	 * and levelUp moves it toward MIN_SPAWN in 90 equal steps, e.g. bird (1.8 to 0.9) drops by
	 * 0.01 per stage.
	 */
	public static final float[] MIN_SPAWN = new float[] { 1.0f, 0.9f, 1.0f, 0.7f, 1.0f, 0.7f, 0.9f, 0.7f };
	public static final float[] MAX_SPAWN = new float[] { 2.0f, 1.8f, 2.0f, 1.4f, 2.0f, 1.4f, 1.8f, 1.4f };

	/**
	 * The stage-20 refill in removeFromSpawnPool queues nothing while this is true, and only the
	 * below-20 refill sets it to false.
	 */
	private boolean isTrick = true;

	

	/**
	 * Cumulative thresholds for a 0..99 roll: the first index whose value exceeds the roll is
	 * picked, so type i's chance is its value minus the previous one. levelUp rewrites them at
	 * stages 1, 2, 5, 9, 14 and 20; index 7 is only ever 100, so every roll matches some index.
	 */
	private float[] mETypePossibilities = { 100, 100, 100, 100, 100, 100, 100, 100 };
	private float[] mSpawnDuration = { 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Mean seconds between knots on each side, set only in reset().
	 */
	private float mBaseTimeKnot;
	private float mSecondsElapsedKnotLeft;
	private float mSecondsElapsedKnotRight;

	private float mTotalSecondsElapsedKnotLeft;
	private float mTotalSecondsElapsedKnotRight;

	/**
	 * Types of the last three spawns, oldest first, -1 for empty; getTypeEnemySpawn reads it to
	 * avoid four of a kind in a row and to follow a shield with laundry.
	 */
	private int[] mStack = new int[3];

	private int mState = STAGE_IDLE;

	/**
	 * Only the head of this queue is checked, so later entries wait until every earlier one has
	 * spawned.
	 */
	private Array<DataObjectSpawn> mSpawnPool = new Array<DataObjectSpawn>();

	/**
	 * Raised by one on each levelUp call, i.e. every two seconds spent spawning.
	 */
	private int mStage = 0;

	/**
	 * One queued spawn: its type, its delay after the previous spawn, and its side, where -1 lets
	 * the spawn method choose left or right at random.
	 */
	public class DataObjectSpawn {
		public int mType;
		public float mTimeCountdown;
		public int mSide;

		public DataObjectSpawn(int pType, float pTime) {
			mType = pType;
			mTimeCountdown = pTime;
			mSide = -1;
		}

		public DataObjectSpawn(int pType, float pTime, int pSide) {
			mTimeCountdown = pTime;
			mType = pType;
			mSide = pSide;
		}
	}

	/**
	 * Calls levelUp once, reaching stage 1, and queues a first type; mSpeed and mBaseTimeKnot stay
	 * 0 until reset().
	 */
	public SpawnHandler() {
		for (int i = 0; i < 8; i++) {
			mSpawnDuration[i] = MAX_SPAWN[i];
		}

		mSecondsElapsed = 0;

		for (int i = 0; i < mStack.length; i++) {
			mStack[i] = -1;
		}

		levelUp();

		addToSpawnPool(getTypeEnemySpawn());
	}

	/**
	 * Only STAGE_SPAWNING has a case in onUpdate; in every other state all clocks stand still.
	 */
	public void setState(int pState) {
		mState = pState;
	}

	/**
	 * Downward speed given to spawned objects, read from GameData in reset() and not changed by
	 * level-ups.
	 */
	private float mSpeed;

	@Override
	public void onUpdate(float pSecondsElapsed) {
		switch (mState) {
		case STAGE_SPAWNING:
			mSecondsElapsed += pSecondsElapsed;
			mTotalSecondsElapsed += pSecondsElapsed;

			mSecondsElapsedKnotLeft += pSecondsElapsed;
			mSecondsElapsedKnotRight += pSecondsElapsed;

			// When a side's timer passes its target, a knot is obtained for that side and a new
			// target of base ± one third is drawn; e.g. a 2.7 s base gives the next gap between
			// 1.8 and 3.6 s.
			if (mSecondsElapsedKnotLeft > mTotalSecondsElapsedKnotLeft) {
				KNotSprite obj = PoolKNot.getInstance().obtain(true);
				obj.setVelocityY(mSpeed);
				mSecondsElapsedKnotLeft = 0;
				float devTime = mBaseTimeKnot / 3;
				mTotalSecondsElapsedKnotLeft = mBaseTimeKnot + MathUtils.random(-devTime, devTime);
			}

			if (mSecondsElapsedKnotRight > mTotalSecondsElapsedKnotRight) {
				KNotSprite obj = PoolKNot.getInstance().obtain(false);
				obj.setVelocityY(mSpeed);
				mSecondsElapsedKnotRight = 0;

				float devTime = mBaseTimeKnot / 3;
				mTotalSecondsElapsedKnotRight = mBaseTimeKnot + MathUtils.random(-devTime, devTime);
			}

			// A level-up frame skips the queue check, but the spawn clock keeps running, so a due
			// spawn simply fires on the next frame.
			if (mSecondsElapsed > 2f) {
				mSecondsElapsed = 0;
				levelUp();
			} else {
				DataObjectSpawn objectSpawn = getFromSpawnPool();

				if (objectSpawn != null) {
					// E.g. a head entry with a 1.5 s delay fires on the first frame at least 1.5 s
					// after the previous spawn.
					if (mTotalSecondsElapsed >= objectSpawn.mTimeCountdown) {

						// Shift the history left and put the newest type in the last slot,
						// dropping the oldest.
						for (int i = 0; i < mStack.length - 1; i++) {
							mStack[i] = mStack[i + 1];
						}
						mStack[2] = objectSpawn.mType;

						if (objectSpawn.mType == TYPE_BIRD) {
							spawnBird(objectSpawn.mSide);
						} else if (objectSpawn.mType == TYPE_FOX) {
							spawnFox(objectSpawn.mSide);
						} else if (objectSpawn.mType == TYPE_MONKEY) {
							spawnMonkey(objectSpawn.mSide);
						} else if (objectSpawn.mType == TYPE_TORTOISE) {
							spawnOrangutan(objectSpawn.mSide);
						} else if (objectSpawn.mType == TYPE_EGG) {
							spawnEgg(objectSpawn.mSide);
						} else if (objectSpawn.mType == TYPE_SNAKE) {
							spawnSnake(objectSpawn.mSide);
						} else if (objectSpawn.mType == TYPE_SHIELD) {
							spawnShield(objectSpawn.mSide);
						} else if (objectSpawn.mType == TYPE_LAUNDRY) {
							spawnLaundry();
						}

						// Restart the clock so the next entry's delay counts from this spawn.
						mTotalSecondsElapsed = 0;
						removeFromSpawnPool();
					}
				}
			}
			break;
		}
	}

	@Override
	public void reset() {
		// Thresholds are not restored here, but stage 1 sets index 0 to 100, so every weighted
		// roll yields laundry until stage 2.
		mSpawnPool.clear();
		mStage = 0;
		for (int i = 0; i < 8; i++) {
			mSpawnDuration[i] = MAX_SPAWN[i];
		}

		for (int i = 0; i < mStack.length; i++) {
			mStack[i] = -1;
		}

		levelUp();

		clearSpawnPool();

		addToSpawnPool(getTypeEnemySpawn());

		mTotalSecondsElapsed = 0;
		
		mSecondsElapsedKnotLeft = 0;
		mSecondsElapsedKnotRight = 0;
		
		mSpeed = GameData.getInstance().getSpeedGame();
		// E.g. a CAMERA_HEIGHT of 800 at speed 200 gives 800 / 300 ≈ 2.67 s between knots.
		mBaseTimeKnot = JumpActivity.CAMERA_HEIGHT / (mSpeed * 1.5f);
		
		
		// A left target of 0 spawns a left knot on the first spawning frame; the right target of
		// 0..base/3 staggers the right side.
		mTotalSecondsElapsedKnotLeft = 0;
		mTotalSecondsElapsedKnotRight = MathUtils.random(0, mBaseTimeKnot / 3);
	}

	/**
	 * Each call shortens every type's delay by one ninetieth of its MAX-MIN range while it is
	 * still above MIN, so it can end at most one step below MIN; stages not listed in the switch
	 * keep the previous table.
	 */
	private void levelUp() {
		mStage++;

		for (int i = 0; i < MAX_SPAWN.length; i++) {
			if (mSpawnDuration[i] > MIN_SPAWN[i]) {
				float dev = (MAX_SPAWN[i] - MIN_SPAWN[i]) / 90f;
				mSpawnDuration[i] -= dev;
			}
		}

		switch (mStage) {
		case 1:
			mETypePossibilities[0] = 100;
			break;
		// Stage 2: laundry 10% and bird, fox and monkey 30% each.
		case 2:
			mETypePossibilities[0] = 10;
			mETypePossibilities[1] = 40;
			mETypePossibilities[2] = 70;
			mETypePossibilities[3] = 100;
			break;

		// Stage 5 adds shields: laundry 5, bird, fox and monkey 30 each, shield 5.
		case 5:
			mETypePossibilities[0] = 5;
			mETypePossibilities[1] = 35;
			mETypePossibilities[2] = 65;
			mETypePossibilities[3] = 95;
			mETypePossibilities[4] = 100;
			break;

		// Stage 9 adds eggs: 5, 23, 23, 22, shield 5, egg 22.
		case 9:
			mETypePossibilities[0] = 5;
			mETypePossibilities[1] = 28;
			mETypePossibilities[2] = 51;
			mETypePossibilities[3] = 73;
			mETypePossibilities[4] = 78;
			mETypePossibilities[5] = 100;
			break;

		// Stage 14 adds orangutans: 5, 18, 18, 18, 5, 18, 18.
		case 14:
			mETypePossibilities[0] = 5;
			mETypePossibilities[1] = 23;
			mETypePossibilities[2] = 41;
			mETypePossibilities[3] = 59;
			mETypePossibilities[4] = 64;
			mETypePossibilities[5] = 82;
			mETypePossibilities[6] = 100;
			break;

		// Stage 20 adds snakes: 5, 19, 19, 16, 5, 4, 18, 14.
		case 20:
			mETypePossibilities[0] = 5;
			mETypePossibilities[1] = 24;
			mETypePossibilities[2] = 43;
			mETypePossibilities[3] = 59;
			mETypePossibilities[4] = 64;
			mETypePossibilities[5] = 68;
			mETypePossibilities[6] = 86;
			mETypePossibilities[7] = 100;
			break;

		default:
			break;
		}

	}

	/**
	 * Delay is the type's current duration ± 20% with side -1; e.g. laundry at 2.0 s gets 1.6 to
	 * 2.4 s.
	 */
	private void addToSpawnPool(int pType) {
		float dev = mSpawnDuration[pType] * 0.2f;
		float time = mSpawnDuration[pType] + MathUtils.random(-dev, dev);
		mSpawnPool.add(new DataObjectSpawn(pType, time));
	}

	private DataObjectSpawn getFromSpawnPool() {
		if (mSpawnPool.size > 0) {
			return mSpawnPool.get(0);
		}
		return null;
	}

	/**
	 * Refills only when removal empties the queue, so a multi-entry trick pattern plays out fully
	 * before anything new is queued.
	 */
	private void removeFromSpawnPool() {
		if (!mSpawnPool.isEmpty()) {
			mSpawnPool.removeIndex(0);
			if (mSpawnPool.isEmpty()) {
				if (mStage < 20) {
					addToSpawnPool(getTypeEnemySpawn());
					isTrick = false;
				} else {
					// Below stage 20 one random type is always queued. From stage 20 on, a 0..99
					// roll below the stage's threshold queues a trick pattern instead: 3 below
					// stage 30, one more each ten stages, and 9 from stage 80 on.
					if (!isTrick) {
						int rand = MathUtils.random(0, 99);
						if (mStage < 30 && rand < 3) {
							trick();
						} else {
							if (mStage >= 30 && mStage < 40 && rand < 4) {
								trick();
							} else {
								if (mStage >= 40 && mStage < 50 && rand < 5) {
									trick();
								} else {
									if (mStage >= 50 && mStage < 60 && rand < 6) {
										trick();
									} else {
										if (mStage >= 60 && mStage < 70 && rand < 7) {
											trick();
										} else {
											if (mStage >= 70 && mStage < 80 && rand < 8) {
												trick();
											} else {
												if (mStage >= 80 && rand < 9) {
													trick();
												} else {

													addToSpawnPool(getTypeEnemySpawn());
												}
											}
										}
									}
								}
							}
						}
					}
				}

			}
		}
	}

	private void clearSpawnPool() {
		mSpawnPool.clear();
	}

	private void spawnLaundry() {
		LaundrySprite laundry = PoolLaundry.getInstance().obtain();
		laundry.setPositionFollowBottomLeft();
		laundry.setVelocity(0, mSpeed);
	}

	// PoolEnemy indices: 0 bird, 1 fox, 2 monkey, 3 orangutan, 4 egg, 5 snake; sides: 0 left, 1 right
	private void spawnEgg(int pSide) {
		// Side -1 picks left or right with equal chance; a 0 or 1 from a trick pattern is passed
		// straight to setSide.
		EggSprite obj = (EggSprite) PoolEnemy.getInstance().obtain(EnemySprite.EGG_ID);

		if (pSide == -1) {
			if (MathUtils.randomBoolean()) {
				obj.setSide(EnemySprite.LEFT_SIDE);
			} else {
				obj.setSide(EnemySprite.RIGHT_SIDE);
			}
		} else {
			obj.setSide(pSide);
		}
		obj.setVelocity(0, mSpeed);
	}

	private void spawnSnake(int pSide) {
		SnakeSprite obj = (SnakeSprite) PoolEnemy.getInstance().obtain(EnemySprite.SNAKE_ID);
		if (pSide == -1) {
			if (MathUtils.randomBoolean()) {
				obj.setSide(EnemySprite.LEFT_SIDE);
			} else {
				obj.setSide(EnemySprite.RIGHT_SIDE);
			}
		} else {
			obj.setSide(pSide);
		}
		obj.setVelocity(0, mSpeed);
	}

	private void spawnBird(int pSide) {
		BirdSprite obj = (BirdSprite) PoolEnemy.getInstance().obtain(EnemySprite.BIRD_ID);
		if (pSide == -1) {
			if (MathUtils.randomBoolean()) {
				obj.setSide(EnemySprite.LEFT_SIDE);
			} else {
				obj.setSide(EnemySprite.RIGHT_SIDE);
			}
		} else {
			obj.setSide(pSide);
		}

		// Birds are started with flyIn instead of being given the scroll speed.
		obj.flyIn();
	}

	/**
	 * Each fox brings its own laundry and is placed at the laundry's y minus 0.8 of the fox's
	 * height, then given the same vertical speed so the two move together; a random side uses the
	 * follow-bottom positions instead of setSide.
	 */
	private void spawnFox(int pSide) {
		LaundrySprite laundry = PoolLaundry.getInstance().obtain();
		laundry.setPositionFollowBottomLeft();
		laundry.setVelocity(0, mSpeed);

		FoxSprite obj = (FoxSprite) PoolEnemy.getInstance().obtain(EnemySprite.FOX_ID);
		if (pSide == -1) {
			if (MathUtils.randomBoolean()) {
				obj.setPositionFollowBottomLeft();
			} else {
				obj.setPositionFollowBottomRight();
			}
		} else {
			obj.setSide(pSide);
		}
		obj.setPosition(obj.getX(), laundry.getY() - obj.getHeight() * 0.8f);
		obj.setVelocityY(mSpeed);
	}

	private void spawnMonkey(int pSide) {
		MonkeySprite obj = (MonkeySprite) PoolEnemy.getInstance().obtain(EnemySprite.MONKEY_ID);
		if (pSide == -1) {
			if (MathUtils.randomBoolean()) {
				obj.setSide(EnemySprite.LEFT_SIDE);
			} else {
				obj.setSide(EnemySprite.RIGHT_SIDE);
			}
		} else {
			obj.setSide(pSide);
		}

		// Monkeys may get a double attack: 8% at stages 31–39, 12% at 40–49, 16% at 50–59 and 20%
		// from 60; stage 30 itself never does.
		if (mStage > 30) {
			int rand = MathUtils.random(0, 99);

			if (mStage < 40 && rand < 8) {
				obj.setDoubleAttack(true);
			} else {
				if (mStage >= 40 && mStage < 50 && rand < 12) {
					obj.setDoubleAttack(true);
				} else {
					if (mStage >= 50 && mStage < 60 && rand < 16) {
						obj.setDoubleAttack(true);
					} else {
						if (mStage >= 60 && rand < 20) {
							obj.setDoubleAttack(true);
						}
					}
				}
			}
		}

		obj.setVelocity(0, mSpeed);
	}

	private void spawnOrangutan(int pSide) {
		OrangutanSprite obj = (OrangutanSprite) PoolEnemy.getInstance().obtain(EnemySprite.ORANGUTAN_ID);

		if (pSide == -1) {
			if (MathUtils.randomBoolean()) {
				obj.setSide(EnemySprite.LEFT_SIDE);
			} else {
				obj.setSide(EnemySprite.RIGHT_SIDE);
			}
		} else {
			obj.setSide(pSide);
		}
		// Orangutans move faster than the scroll speed by a random 25 to 75.
		float extraSpeed = MathUtils.random(25, 75);
		obj.setVelocity(0, mSpeed + extraSpeed);
	}

	/**
	 * Shields come from the item pool but use the enemy side constants.
	 */
	private void spawnShield(int pSide) {
		ItemSprite obj = PoolItem.getInstance().obtain(ItemSprite.SHIELD_ID);
		
		if (pSide == -1) {
			if (MathUtils.randomBoolean()) {
				obj.setSide(EnemySprite.LEFT_SIDE);
			} else {
				obj.setSide(EnemySprite.RIGHT_SIDE);
			}
		} else {
			obj.setSide(pSide);
		}
		
		obj.setVelocity(0, mSpeed);
	}

	/**
	 * The kill-count shortcut skips the history checks below; otherwise a roll walks the
	 * cumulative thresholds.
	 */
	private int getTypeEnemySpawn() {
		// occasionally repeat the current kill-streak enemy type when the kill count is 2
		if (GameData.getInstance().getCountEnemyKill() == 2 && MathUtils.random(0, 99) < 5) {
			// Kill ids are EnemySprite ids (6 a watermelon, thrown by monkeys), not spawn types.
			int id = GameData.getInstance().getIdEnemyKillCurrent();
			return id == EnemySprite.BIRD_ID ? TYPE_BIRD : id == EnemySprite.FOX_ID ? TYPE_FOX : TYPE_MONKEY;
		}

		// E.g. at stage 5 a roll of 62 passes 5 and 35 but is below 65, so fox is picked.
		int rand = MathUtils.random(0, 99);

		for (int i = 0; i < 8; i++) {
			if (rand < mETypePossibilities[i]) {

				// check the recent spawns stack before picking a non-laundry type
				if (i != TYPE_LAUNDRY) {
					int count = 0;
					boolean exist = false;
					// Count the picked type in the last three spawns and note whether any of them
					// was a shield.
					for (int j = 0; j < mStack.length; j++) {
						if (mStack[j] == i) {
							count++;
						}

						if (mStack[j] == TYPE_SHIELD) {
							exist = true;
						}
					}

					// if stack has shield, clear it and spawn laundry
					if (exist) {
						for (int j = 0; j < mStack.length; j++) {
							mStack[j] = -1;
						}
						return TYPE_LAUNDRY;
					}

					// if the whole stack is this type, clear it and spawn laundry
					if (count == mStack.length) {
						for (int j = 0; j < mStack.length; j++) {
							mStack[j] = -1;
						}
						return TYPE_LAUNDRY;
					}

					return i;

				} else {
					return i;
				}
			}
		}

		return TYPE_LAUNDRY;
	}
 

	/**
	 * Queues a patterned group with fixed sides, chosen by a 0..99 roll: under 20 a chain of one
	 * type alternating sides; otherwise a pair on opposite sides led by monkey (20–39), fox
	 * (40–59), orangutan (60–79) or bird (80–99). It is reached only from stage 20, so the
	 * below-30 branches cover stages 20–29.
	 */
	private void trick() {
		int rand = MathUtils.random(0, 99);
		if (rand < 20) {
			int side = MathUtils.random(0, 1);
			int typeS;
			int num;

			// Chain: eggs twice below stage 30; snake or egg 2–3 times at 30–49; snakes 2–4 times
			// at 50–59 and 2–5 from 60.
			if (mStage < 30) {
				typeS = TYPE_EGG;
				num = 2;
			} else {
				if (mStage < 50) {
					typeS = MathUtils.random(0, 99) < 50 ? TYPE_SNAKE : TYPE_EGG;
					num = MathUtils.random(2, 3);
				} else {
					if (mStage < 60) {
						typeS = TYPE_SNAKE;
						num = MathUtils.random(2, 4);
					} else {
						typeS = TYPE_SNAKE;
						num = MathUtils.random(2, 5);
					}
				}
			}

			// Each link is shortened by up to 20–25%; e.g. egg at stage 20 is 1.4 − 20 × 0.7/90 ≈
			// 1.244 s, so its delays fall between about 0.93 and 1.244 s.
			float time = mSpawnDuration[typeS];
			float dev = time * MathUtils.random(0.2f, 0.25f);
			for (int i = 0; i < num; i++) {
				mSpawnPool.add(new DataObjectSpawn(typeS, time - MathUtils.random(0, dev), side));

				// Flip between 0 and 1 so consecutive links alternate sides; e.g. side 1 and num 3
				// give 1, 0, 1.
				side = 1 - side;
			}
		} else if (rand < 40) {
			int side = MathUtils.random(0, 1);
			int typeS;
			if (mStage < 30) {
				typeS = new int[] { TYPE_EGG, TYPE_MONKEY, TYPE_TORTOISE, TYPE_FOX }[MathUtils.random(0, 3)];
			} else {
				typeS = new int[] { TYPE_MONKEY, TYPE_SNAKE, TYPE_TORTOISE, TYPE_FOX }[MathUtils.random(0, 3)];
			}
			float time = mSpawnDuration[TYPE_MONKEY];
			float dev = time * MathUtils.random(0.2f, 0.3f);
			// The lead entry takes the chosen side and its partner the opposite one, each with its
			// own duration shortened by up to 20–30%.
			mSpawnPool.add(new DataObjectSpawn(TYPE_MONKEY, time - MathUtils.random(0, dev), side));

			time = mSpawnDuration[typeS];
			dev = time * MathUtils.random(0.2f, 0.3f);

			mSpawnPool.add(new DataObjectSpawn(typeS, time - MathUtils.random(0, dev), 1 - side));
		} else if (rand < 60) {
			int side = MathUtils.random(0, 1);
			int typeS;

			typeS = new int[] { TYPE_MONKEY, TYPE_TORTOISE, TYPE_FOX }[MathUtils.random(0, 2)];

			float time = mSpawnDuration[TYPE_FOX];
			float dev = time * MathUtils.random(0.2f, 0.3f);
			mSpawnPool.add(new DataObjectSpawn(TYPE_FOX, time - MathUtils.random(0, dev), side));

			time = mSpawnDuration[typeS];
			dev = time * MathUtils.random(0.2f, 0.3f);
			mSpawnPool.add(new DataObjectSpawn(typeS, time - MathUtils.random(0, dev), 1 - side));
		} else if (rand < 80) {
			int side = MathUtils.random(0, 1);
			int typeS;
			if (mStage < 30) {
				typeS = new int[] { TYPE_EGG, TYPE_MONKEY, TYPE_FOX }[MathUtils.random(0, 2)];
			} else {
				typeS = new int[] { TYPE_MONKEY, TYPE_SNAKE, TYPE_FOX }[MathUtils.random(0, 2)];
			}
			float time = mSpawnDuration[TYPE_TORTOISE];
			float dev = time * MathUtils.random(0.2f, 0.3f);
			mSpawnPool.add(new DataObjectSpawn(TYPE_TORTOISE, time - MathUtils.random(0, dev), side));

			time = mSpawnDuration[typeS];
			dev = time * MathUtils.random(0.2f, 0.3f);

			mSpawnPool.add(new DataObjectSpawn(typeS, time - MathUtils.random(0, dev), 1 - side));
		} else {
			int side = MathUtils.random(0, 1);
			int typeS;

			if (mStage < 30) {
				typeS = new int[] { TYPE_EGG, TYPE_MONKEY, TYPE_TORTOISE, TYPE_FOX }[MathUtils.random(0, 3)];
			} else {
				typeS = new int[] { TYPE_MONKEY, TYPE_SNAKE, TYPE_TORTOISE, TYPE_FOX }[MathUtils.random(0, 3)];
			}

			float time = mSpawnDuration[TYPE_BIRD];
			float dev = time * MathUtils.random(0.2f, 0.3f);
			// Unlike the other leads, the bird's delay is lengthened by up to 20–30% rather than
			// shortened.
			mSpawnPool.add(new DataObjectSpawn(TYPE_BIRD, time + MathUtils.random(0, dev), side));

			time = mSpawnDuration[typeS];
			dev = time * MathUtils.random(0.2f, 0.3f);
			mSpawnPool.add(new DataObjectSpawn(typeS, time - MathUtils.random(0, dev), 1 - side));
		}
	}

	public interface IOnChangeSpeedGameListener {
		public void onChangeSpeedGame(int speed);
	}
}
