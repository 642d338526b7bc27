/*
 * Plays whole runs through Player and an automated player, tapping the screen centre and stepping
 * the clock in 0.02 s frames. The runs check jumps between climbing spots, kills and streak
 * states, fast and slow motion, the best and mission flags, the shield, and enemy acceleration.
 * startGame seeds MathUtils so spawns repeat. playUntil records boxes and kinds, asks shouldJump
 * whether to tap, advances a frame and tests the goal. lastBoxes keeps the previous frame's boxes
 * for motion estimates, and seen collects every kind met.
 */
package com.zensarel.game.jump;

import static com.zensarel.game.jump.Player.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.jump.actor.BirdSprite;
import com.zensarel.game.jump.actor.EggSprite;
import com.zensarel.game.jump.actor.EnemySprite;
import com.zensarel.game.jump.actor.FoxSprite;
import com.zensarel.game.jump.actor.ItemSprite;
import com.zensarel.game.jump.actor.KNotSprite;
import com.zensarel.game.jump.actor.LaundrySprite;
import com.zensarel.game.jump.actor.MonkeySprite;
import com.zensarel.game.jump.actor.OrangutanSprite;
import com.zensarel.game.jump.actor.PandaSprite;
import com.zensarel.game.jump.actor.SnakeSprite;
import com.zensarel.game.jump.actor.WatermelonSprite;
import com.zensarel.game.jump.data.Achievement;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.data.GameRef;
import com.zensarel.game.jump.gui.HUD;
import com.zensarel.game.jump.pool.PoolBulletEnemy;
import com.zensarel.game.jump.pool.PoolEnemy;
import com.zensarel.game.jump.pool.PoolExplosion;
import com.zensarel.game.jump.pool.PoolItem;
import com.zensarel.game.jump.pool.PoolKNot;
import com.zensarel.game.jump.pool.PoolLaundry;
import com.zensarel.game.jump.pool.PoolTextAlert;
import com.zensarel.game.jump.scene.GameScene;
import com.zensarel.game.jump.util.FontsUtils;
import com.zensarel.game.jump.util.MUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game as a player plays it: from the home menu into the game, taps on the render view while the
 * clock runs. MathUtils is seeded before the home menu's play button, so each run meets the same
 * enemies; the player taps as a wary player does (see shouldJump).
 */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {
	private Player player;
	private PandaSprite panda;
	/**
	 * Replaced as a whole every frame; things missing from it count as still in shouldJump.
	 */
	private final Map<Object, float[]> lastBoxes = new HashMap<Object, float[]>();
	/** Kinds of things the player has met so far. */
	private final Set<Class<?>> seen = new HashSet<Class<?>>();

	@Test
	public void runJumpsKillsTakesABonusThenFallsToGameOver() {
		// The seeds in this class are the runs whose spawns let the checks below happen within
		// their time limits.
		startGame(15);
		assertTrue(panda.isClimbing());
		assertEquals(PandaSprite.xLeft, panda.getX(), 0);
		player.play(1);
		int score = data().getScore();
		// One second climbs about 10 points, give or take 1 for frame rounding.
		assertEquals(10, score, 1);
		// The HUD score text is exactly as wide as the score drawn in pandafont, so it shows that
		// number.
		assertEquals(width(String.valueOf(score)), ((Text) field(HUD.getInstance(), "mScore")).getWidth(), 0);

		// A centre tap from the left spot jumps right, and after the 0.6 s jump the panda climbs
		// at the right spot.
		player.tap(240, 360);
		assertEquals(PandaSprite.STATE_JUMPING_RIGHT, panda.getState());
		player.play(0.6f);
		assertTrue(panda.isClimbing());
		assertEquals(PandaSprite.xRight, panda.getX(), 0);
		assertEquals(PandaSprite.yRight, panda.getY(), 0);

		// A kill: points, an explosion, a score text and a streak of one.
		final int[] last = { data().getScore() };
		// A kill shows as a score rise of at least BIRD_SCORE in one frame; last is an array so
		// the lambda can update it.
		assertTrue(playUntil(20, true, () -> {
			boolean killed = data().getScore() - last[0] >= EnemySprite.BIRD_SCORE;
			last[0] = data().getScore();
			return killed;
		}));
		assertTrue(PoolExplosion.getInstance().getAliveExplosion().size > 0);
		assertTrue(((Array<?>) field(PoolTextAlert.getInstance(), "mInUsedText0")).size > 0);
		assertEquals(1, data().getCountEnemyKill());

		// Three kills of one kind: a bonus state and fast motion; the world passes by faster.
		assertTrue(playUntil(40, true, () -> (Boolean) field(player.game(), "mFastMotion")));
		assertTrue(panda.getState() == PandaSprite.STATE_GHOST || panda.getState() == PandaSprite.STATE_SAVAGE
				|| panda.getState() == PandaSprite.STATE_STORM);
		KNotSprite knot = topKnot();
		float knotY = knot.getY();
		playUntil(0.5f, true, () -> false);
		// In fast motion the newest knot moves more than SPEED_NORMAL × 0.625 in 0.5 s, that is,
		// over 1.25 times normal speed.
		assertTrue(knot.getY() - knotY > GameData.SPEED_NORMAL * 0.5f * 1.25f);
		// Fast motion ends by itself and the panda climbs again.
		assertTrue(playUntil(10, true, () -> panda.isClimbing() && !(Boolean) field(player.game(), "mFastMotion")));

		// Without taps a hit comes: the panda falls, the world scrolls back, then the game over.
		assertTrue(playUntil(30, false, () -> falling()));
		score = data().getScore();
		assertTrue(((Entity) field(panda, "mHat")).isVisible());
		knot = topKnot();
		knotY = knot.getY();
		player.play(2.5f);
		// While falling, the world scrolls back (the knot's y shrinks) and the score stays frozen.
		assertTrue(knot.getY() < knotY);
		assertEquals(score, data().getScore());
		assertEquals(GameScene.ID_GAME_SCENE, player.scene());
		// The game-over scene follows within one more second.
		assertTrue(playUntil(1, false, () -> player.scene() != GameScene.ID_GAME_SCENE));
		assertEquals(GameScene.ID_GAME_OVER_SCENE, player.scene());
	}

	@Test
	public void beatingTheSavedBestShowsTheFlagInSlowMotion() {
		// A saved best of 30 is soon passed, so the flag appears during this run.
		MenusTest.saved().edit().putInt(GameRef.KEY_HIGHSCORE, 30).commit();
		startGame(1);
		final Entity flag = (Entity) field(player.game(), "mHighscoreFlag");
		assertFalse(flag.isVisible());
		assertTrue(playUntil(10, true, () -> flag.isVisible()));
		assertTrue(data().getScore() > 30);
		assertTrue(slowMotion());
		float time = data().getTimeElapsed();
		player.play(1);
		// Passing the best turns on slow motion: one second of play advances the game clock by
		// less than 0.8 s.
		assertTrue(data().getTimeElapsed() - time < 0.8f);
		assertTrue(playUntil(3, true, () -> !slowMotion()));
		assertTrue(flag.isVisible());
		// The flag outlasts slow motion, then hides within 2 s.
		assertTrue(playUntil(2, true, () -> !flag.isVisible()));
	}

	@Test
	public void tenBirdsUnlockTheFirstMissionWhichStaysUnlockedAfterARestart() {
		startGame(36);
		final Achievement mission = data().getMyAchievement().getAchievementCurrent();
		assertEquals(Achievement.ACHIEVEMENT_ID_0, mission.getId());
		Entity flag = (Entity) field(player.game(), "mUnlockAchievementFlag");
		// The count rises before the unlock, and the unlock flag stays hidden until the mission
		// unlocks.
		assertTrue(playUntil(90, true, () -> mission.getCurrent() > 0));
		assertFalse(flag.isVisible());
		assertTrue(playUntil(90, true, () -> mission.isUnlocked()));
		assertEquals(10, mission.getCurrent());
		// Meanwhile the spawner has sent every kind of thing.
		assertEquals(Set.of(BirdSprite.class, FoxSprite.class, MonkeySprite.class, OrangutanSprite.class, EggSprite.class,
				SnakeSprite.class, WatermelonSprite.class, ItemSprite.class, LaundrySprite.class, KNotSprite.class), seen);
		assertTrue(flag.isVisible());
		playUntil(1.2f, true, () -> false);
		// 1.2 s after the unlock the flag rests at y 50.
		assertEquals(50, flag.getY(), 0);
		player.tap(PauseTest.PAUSE_X, PauseTest.PAUSE_Y);
		player.tap(PauseTest.HOME_X, PauseTest.BUTTONS_Y);
		assertEquals(GameScene.ID_HOME_SCENE, player.scene());

		// A full shutdown and a new Player show that the unlock was stored: the next mission is
		// current, its count is 0, and the bonus is 1.
		player.controller.pause().stop().destroy();
		player = new Player();
		player.play(7.1f);
		player.tap(JumpActivityStartTest.PLAY_X, JumpActivityStartTest.PLAY_Y);
		player.tap(MenusTest.PLAY_X, MenusTest.PLAY_Y);
		assertEquals(Achievement.ACHIEVEMENT_ID_1, data().getMyAchievement().getAchievementCurrent().getId());
		assertEquals(0, data().getMyAchievement().getAchievementCurrent().getCurrent());
		assertEquals(1, data().getBonusHs());
	}

	@Test
	public void aShieldItemTurnsTheShieldOnAndTakesOneHit() {
		startGame(1);
		// The item is centred on the panda so the next frame picks it up.
		ItemSprite item = PoolItem.getInstance().obtain(ItemSprite.SHIELD_ID);
		MUtil.centerEntityWithPoint(item, panda.getX(), panda.getY());
		player.play(0.02f);
		assertTrue(shield());
		assertEquals(0, PoolItem.getInstance().getUsedItems().size);
		// The shield adds SCORE_SHIELD, give or take 1 for that frame's distance points.
		assertEquals(ItemSprite.SCORE_SHIELD, data().getScore(), 1);
		assertTrue(PoolExplosion.getInstance().getAliveExplosion().size > 0);

		int score = data().getScore();
		EnemySprite monkey = PoolEnemy.getInstance().obtain(EnemySprite.MONKEY_ID);
		MUtil.centerEntityWithPoint(monkey, panda.getX(), panda.getY());
		player.play(0.02f);
		assertFalse(shield());
		// The shield takes the monkey's hit: the monkey is killed and scores, the shield goes off,
		// and the panda keeps climbing.
		assertFalse(PoolEnemy.getInstance().getAliveEnemy().contains(monkey, true));
		assertEquals(score + EnemySprite.MONKEY_SCORE, data().getScore(), 1);
		assertTrue(panda.isClimbing());

		monkey = PoolEnemy.getInstance().obtain(EnemySprite.MONKEY_ID);
		MUtil.centerEntityWithPoint(monkey, panda.getX(), panda.getY());
		player.play(0.02f);
		// Without the shield the next monkey knocks the panda off the left spot and turns game
		// speed negative.
		assertEquals(PandaSprite.STATE_FALLING_LEFT, panda.getState());
		assertTrue(data().getSpeedGame() < 0);
	}

	@Test
	public void birdsAndFoxesFromTheRightSpeedUpLeftwardAsBirdsFromTheLeftDoRightward() {
		startGame(1);
		// Two birds as the spawner sends them, one from each side, and a fox from the right.
		EnemySprite[] enemies = new EnemySprite[3];
		for (int i = 0; i < 3; i++) {
			// Enemies 0 and 1 are birds and 2 is a fox; bird 0 comes from the left, the others
			// from the right.
			enemies[i] = PoolEnemy.getInstance().obtain(i < 2 ? EnemySprite.BIRD_ID : EnemySprite.FOX_ID);
			enemies[i].setSide(i == 0 ? EnemySprite.LEFT_SIDE : EnemySprite.RIGHT_SIDE);
		}
		((BirdSprite) enemies[0]).flyIn();
		((BirdSprite) enemies[1]).flyIn();
		float[][] x = new float[3][200];
		int[] start = { -1, -1, -1 };
		for (int frame = 0; frame < 200; frame++) {
			player.play(0.02f);
			for (int i = 0; i < 3; i++) {
				x[i][frame] = enemies[i].getX();
			}
			// A bird starts its dive when it tilts; the fox leaves the right wall dashing once its
			// countdown has run (it starts at normal speed leftward, too slow to get there before).
			for (int i = 0; i < 2; i++) {
				// A bird's start is the first frame its rotation is non-zero.
				start[i] = start[i] < 0 && enemies[i].getRotation() != 0 ? frame : start[i];
			}
			boolean atRight = x[2][frame] == FoxSprite.RIGHT - enemies[2].getWidth();
			// The fox's start is the first frame where its x equals FoxSprite.RIGHT minus its
			// width and differs from the frame before.
			start[2] = start[2] < 0 && frame > 0 && atRight && x[2][frame - 1] != x[2][frame] ? frame : start[2];
		}
		assertEquals(GameScene.ID_GAME_SCENE, player.scene());
		for (int i = 0; i < 3; i++) {
			int s = start[i];
			// Each start must leave 20 more frames for the comparison.
			assertTrue(s >= 0 && s + 20 < 200);
			// Acceleration: frames 10 to 20 after the start cover more ground than frames 0 to 10.
			assertTrue(Math.abs(x[i][s + 20] - x[i][s + 10]) > Math.abs(x[i][s + 10] - x[i][s]));
		}
		assertTrue(x[0][start[0] + 20] > x[0][start[0]]);
		// Bird 0 moves rightward (x grows), while bird 1 and the fox move leftward.
		assertTrue(x[1][start[1] + 20] < x[1][start[1]] && x[2][start[2] + 20] < x[2][start[2]]);
	}

	/** The knot that came in last. */
	private static KNotSprite topKnot() {
		KNotSprite top = null;
		for (KNotSprite knot : PoolKNot.getInstance().getUsedItems()) {
			// The smallest y, highest on screen, is the knot that came in last.
			top = top == null || knot.getY() < top.getY() ? knot : top;
		}
		return top;
	}

	private boolean slowMotion() {
		return (Boolean) field(player.game(), "mSlowMotion");
	}

	private void startGame(long pSeed) {
		player = new Player();
		player.play(7.1f);
		player.tap(JumpActivityStartTest.PLAY_X, JumpActivityStartTest.PLAY_Y);
		// Seeding after the first menu tap and before play fixes the spawns from the game's first
		// frame.
		MathUtils.random.setSeed(pSeed);
		player.tap(MenusTest.PLAY_X, MenusTest.PLAY_Y);
		// The centre tap enters the game scene, checked next.
		player.tap(240, 360);
		assertEquals(GameScene.ID_GAME_SCENE, player.scene());
		// The panda is the game's private field mNinja.
		panda = (PandaSprite) field(player.game(), "mNinja");
	}

	private static GameData data() {
		return GameData.getInstance();
	}

	private boolean shield() {
		return (Boolean) field(panda, "isShieldEnable");
	}

	private boolean falling() {
		return panda.getState() == PandaSprite.STATE_FALLING_LEFT || panda.getState() == PandaSprite.STATE_FALLING_RIGHT;
	}

	/** Width of a text in the game's font. */
	private static float width(String pText) {
		// Room for 20 characters covers any score string here.
		Text text = new Text(0, 0, FontsUtils.font("pandafont.fnt"), pText, 20, null);
		return text.getWidth();
	}

	/**
	 * Plays frame by frame until pDone holds (true) or pSeconds pass (false); with pHunt the
	 * player taps when shouldJump says so.
	 */
	private boolean playUntil(float pSeconds, boolean pHunt, BooleanSupplier pDone) {
		// 50 frames per game second, so pSeconds 0.5 gives 25 frames.
		for (int frame = 0; frame < pSeconds * 50; frame++) {
			Map<Object, float[]> boxes = new HashMap<Object, float[]>();
			for (EnemySprite enemy : PoolEnemy.getInstance().getAliveEnemy()) {
				// Only enemies and watermelon bullets get boxes, so only they are weighed by
				// shouldJump.
				boxes.put(enemy, box(enemy.getBorderVertices()));
			}
			for (WatermelonSprite melon : PoolBulletEnemy.getInstance().getAliveBullet()) {
				boxes.put(melon, box(melon.getBorderVertices()));
			}
			if (pHunt && panda.isClimbing() && shouldJump(boxes)) {
				player.touch(0, 240, 360);
				// The two touch calls at the centre make one tap, sent only while the panda
				// climbs.
				player.touch(1, 240, 360);
			}
			lastBoxes.clear();
			// Stored before the frame advances, so the next frame's velocities span exactly one
			// 0.02 s step.
			lastBoxes.putAll(boxes);
			for (Object thing : boxes.keySet()) {
				seen.add(thing.getClass());
			}
			// Items, laundry and knots are only recorded as seen, never avoided.
			for (Array<?> things : new Array<?>[] { PoolItem.getInstance().getUsedItems(),
					PoolLaundry.getInstance().getAliveLaundry(), PoolKNot.getInstance().getUsedItems() }) {
				for (Object thing : things) {
					seen.add(thing.getClass());
				}
			}
			player.play(0.02f);
			// The goal is tested after the step, so true means it held right after that frame.
			if (pDone.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Jumps away from what would reach the climbing panda within 0.3 s, and at birds and foxes that
	 * the 0.6 s jump arc would meet, unless the arc meets any other enemy. Motion is guessed from
	 * the last frame.
	 */
	private boolean shouldJump(Map<Object, float[]> pBoxes) {
		// to is the other climbing spot: from the left half the jump goes to xRight, otherwise to
		// xLeft.
		float x = panda.getX(), y = panda.getY(), to = x < 240 ? PandaSprite.xRight : PandaSprite.xLeft;
		boolean threat = false, prey = false, deadly = false;
		for (Map.Entry<Object, float[]> entry : pBoxes.entrySet()) {
			float[] b = entry.getValue(), last = lastBoxes.containsKey(entry.getKey()) ? lastBoxes.get(entry.getKey()) : b;
			// Velocity in pixels per second from one frame's change; things new this frame get
			// zero.
			float vx = (b[0] - last[0]) / 0.02f, vy = (b[1] - last[1]) / 0.02f;
			// Watermelons are not EnemySprite and get type -1, so they count as neither prey nor
			// deadly.
			int type = entry.getKey() instanceof EnemySprite ? ((EnemySprite) entry.getKey()).getType() : -1;
			for (float s = 0.02f; s <= 0.6f; s += 0.02f) {
				float u = s / 0.6f, v = 1 - u;
				// Quadratic curve from x through 240 to the target: at s 0.3, u is 0.5 and jx =
				// 0.25x + 120 + 0.25to.
				float jx = v * v * x + 2 * u * v * 240 + u * u * to;
				// y starts and ends at the panda's y and bends toward CAMERA_HEIGHT - 250; at u
				// 0.5, jy = 0.5y + 0.5(CAMERA_HEIGHT - 250).
				float jy = v * v * y + 2 * u * v * (JumpActivity.CAMERA_HEIGHT - 250) + u * u * y;
				// A threat is anything overlapping the standing panda's box, x-25..x+25 by
				// y-18..y+17, within the first 0.3 s.
				threat |= s <= 0.3f && overlaps(b, vx * s, vy * s, x - 25, y - 18, x + 25, y + 17);
				// The jumping panda is taken as a 63 × 63 box around each point of the curve.
				if (overlaps(b, vx * s, vy * s, jx - 32, jy - 32, jx + 31, jy + 31)) {
					prey |= type == EnemySprite.BIRD_ID || type == EnemySprite.FOX_ID;
					// Every type numbered above FOX_ID counts as deadly on the arc.
					deadly |= type > EnemySprite.FOX_ID;
				}
			}
		}
		// && binds before ||: jump for a threat, or for prey only when nothing deadly crosses the
		// arc.
		return threat || prey && !deadly;
	}

	/** Bounding box (x1, y1, x2, y2) of an outline. */
	private static float[] box(float[] pVertices) {
		// The box starts at the first vertex and widens over the rest, so at least one x, y pair
		// is required.
		float[] box = { pVertices[0], pVertices[1], pVertices[0], pVertices[1] };
		for (int i = 2; i < pVertices.length; i += 2) {
			box[0] = Math.min(box[0], pVertices[i]);
			box[1] = Math.min(box[1], pVertices[i + 1]);
			box[2] = Math.max(box[2], pVertices[i]);
			box[3] = Math.max(box[3], pVertices[i + 1]);
		}
		return box;
	}

	private static boolean overlaps(float[] pBox, float pDx, float pDy, float pX1, float pY1, float pX2, float pY2) {
		// The box is shifted by pDx, pDy first; comparisons are strict, so boxes that only share
		// an edge do not overlap.
		return pBox[0] + pDx < pX2 && pX1 < pBox[2] + pDx && pBox[1] + pDy < pY2 && pY1 < pBox[3] + pDy;
	}
}
