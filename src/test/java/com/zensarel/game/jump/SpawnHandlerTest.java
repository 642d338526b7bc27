/*
 * Checks that two kills of one enemy kind, with the random generator seeded as AGAIN describes,
 * make the spawner's private pick return the spawn type for that same kind. The check runs for
 * three kinds in turn.
 */
package com.zensarel.game.jump;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.jump.actor.EnemySprite;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.data.GameRef;
import com.zensarel.game.jump.hander.SpawnHandler;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The spawner's pick after two kills of one kind. */
@RunWith(RobolectricTestRunner.class)
public class SpawnHandlerTest {
	/** A seed whose first MathUtils.random(0, 99) is below 5, the 5 % chance to send that kind again. */
	private static final long AGAIN = 13;

	@Test
	public void aStreakOfTwoMayBringTheSameKindAgain() throws ReflectiveOperationException {
		JumpActivity.HD = true;
		GameRef.newInstance(RuntimeEnvironment.getApplication());
		// The kill counts set below are kept in this one GameData, which all three cases share, so
		// each case clears them first with resetKillEnemy.
		GameData data = GameData.newInstance(null);
		SpawnHandler spawner = new SpawnHandler();
		// getTypeEnemySpawn is private, so the test reaches it by reflection. invoke returns the
		// int boxed as an Integer, and assertEquals compares it with the expected int, boxed the
		// same way.
		Method pick = SpawnHandler.class.getDeclaredMethod("getTypeEnemySpawn");
		pick.setAccessible(true);
		// Each row pairs an EnemySprite kind with the SpawnHandler type expected after a streak of
		// that kind. The bullet kind is paired with TYPE_MONKEY.
		int[][] kindsAndTypes = { { EnemySprite.BIRD_ID, SpawnHandler.TYPE_BIRD }, { EnemySprite.FOX_ID, SpawnHandler.TYPE_FOX },
				{ EnemySprite.BULLET_ID, SpawnHandler.TYPE_MONKEY } };
		for (int[] kindAndType : kindsAndTypes) {
			data.resetKillEnemy();
			data.increaseEnemyKill(kindAndType[0]);
			data.increaseEnemyKill(kindAndType[0]);
			// Reseeding before every pick gives each case the same first draw, whatever the
			// earlier cases took from the shared MathUtils.random.
			MathUtils.random.setSeed(AGAIN);
			assertEquals(kindAndType[1], pick.invoke(spawner));
		}
	}
}
