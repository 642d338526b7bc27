/*
 * Checks that the game's sprite subclasses collide by their border outlines rather than by their
 * full picture boxes. A horizontal flip mirrors the whole outline across the sprite's width,
 * whatever its vertex count. An invisible sprite reports no collision when it is the one asking.
 * Sprites are built on texture-less regions sharing one VertexBufferObjectManager, and item()
 * makes a 20x20 MySprite with no outline at a given position.
 */
package com.zensarel.game.jump;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.jump.sprite.MyAnimatedSprite;
import com.zensarel.game.jump.sprite.MySprite;
import com.zensarel.game.jump.sprite.MyTiledSprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collision checks of MySprite, MyTiledSprite and MyAnimatedSprite: outlines, not boxes. */
@RunWith(RobolectricTestRunner.class)
public class CollisionTest {
	private static final VertexBufferObjectManager VBO = new VertexBufferObjectManager();

	private static TextureRegion region(float pWidth, float pHeight) {
		// A null texture is enough because only the region's width and height set the sprite's
		// size.
		return new TextureRegion(null, 0, 0, pWidth, pHeight);
	}

	private static MySprite item(float pX, float pY) {
		MySprite item = new MySprite(region(20, 20), VBO);
		item.setPosition(pX, pY);
		return item;
	}

	@Test
	public void outlinesCollideNotBoxes() {
		// The climbing panda's outline: x 10..60, y 20..55 of a 70x76 picture.
		MyAnimatedSprite panda = new MyAnimatedSprite(new TiledTextureRegion(null, region(70, 76)), VBO);
		panda.setBorderVertices(new float[] { 10, 20, 60, 20, 60, 55, 10, 55 });
		panda.setPosition(100, 100);
		MySprite corner = item(95, 95);
		// The panda's outline lies at world x 110..160 and y 120..155; the corner item covers
		// 95..115 on both axes, so x overlaps but y ends before 120.
		assertFalse(corner.collidesWith(panda));
		assertFalse(panda.collidesWith(corner));
		MySprite inside = item(120, 125);
		// The item spans x 120..140 and y 125..145, inside the outline, so the test holds from
		// either side.
		assertTrue(inside.collidesWith(panda));
		assertTrue(panda.collidesWith(inside));

		// Without an outline the whole picture counts.
		MyTiledSprite tiled = new MyTiledSprite(new TiledTextureRegion(null, region(70, 76)), VBO);
		tiled.setPosition(100, 100);
		// Without border vertices the whole 100..170 box counts, and it overlaps the corner item's
		// 100..115.
		assertTrue(tiled.collidesWith(corner));
	}

	@Test
	public void aFlippedOutlineIsMirroredAndAHiddenSpriteNeverCollides() {
		MySprite bar = new MySprite(region(100, 10), VBO);
		bar.setBorderVertices(new float[] { 0, 0, 20, 0, 20, 10, 0, 10 });
		bar.setPosition(0, 0);
		MyTiledSprite right = new MyTiledSprite(new TiledTextureRegion(null, region(10, 10)), VBO);
		right.setPosition(85, 0);
		// The outline covers x 0..20 of the 100-wide bar and misses the sprite at 85..95; flipped,
		// it covers 80..100 and overlaps.
		assertFalse(bar.collidesWith(right));
		bar.setFlippedHorizontal(true);
		assertTrue(bar.collidesWith(right));
		assertTrue(right.collidesWith(bar));

		// Only the asking sprite must show: items are tested against the hidden climbing panda.
		right.setVisible(false);
		// The hidden sprite as asker answers false, yet the visible bar still hits it, so only the
		// asker's visibility matters.
		assertFalse(right.collidesWith(bar));
		assertTrue(bar.collidesWith(right));
	}

	@Test
	public void flippedOutlinesOfThreeAndFiveVerticesAreMirroredWhole() {
		// Both items span y -10..10, reaching into the bar's 0..10; left covers x 0..20 and right
		// covers 85..105.
		MySprite left = item(0, -10), right = item(85, -10);
		// A triangle and a pentagon, both spanning x 0..20: every vertex must be mirrored, giving
		// 80..100, which meets right but not left.
		for (float[] outline : new float[][] { { 0, 0, 20, 0, 0, 10 }, { 0, 0, 10, 0, 20, 5, 10, 10, 0, 10 } }) {
			MySprite sprite = new MySprite(region(100, 10), VBO);
			sprite.setBorderVertices(outline);
			MyTiledSprite tiled = new MyTiledSprite(new TiledTextureRegion(null, region(100, 10)), VBO);
			tiled.setBorderVertices(outline);
			MyAnimatedSprite animated = new MyAnimatedSprite(new TiledTextureRegion(null, region(100, 10)), VBO);
			animated.setBorderVertices(outline);
			// All three sprite classes must mirror their outlines alike.
			for (Sprite bar : new Sprite[] { sprite, tiled, animated }) {
				bar.setPosition(0, 0);
				bar.setFlippedHorizontal(true);
				assertTrue(right.collidesWith(bar));
				assertFalse(left.collidesWith(bar));
			}
		}
	}
}
