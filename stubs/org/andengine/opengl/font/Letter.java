// Stand-in for AndEngine's Letter: one character's size, offsets and advance in a font, in pixels.
package org.andengine.opengl.font;

/**
 * Keeps no texture position or UV coordinates, unlike AndEngine's Letter.
 */
public class Letter {
	public final char mCharacter;
	public final int mWidth;
	public final int mHeight;
	public final float mOffsetX;
	public final float mOffsetY;
	public final float mAdvance;

	public Letter(final char pCharacter, final int pWidth, final int pHeight, final float pOffsetX, final float pOffsetY, final float pAdvance) {
		this.mCharacter = pCharacter;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mOffsetX = pOffsetX;
		this.mOffsetY = pOffsetY;
		this.mAdvance = pAdvance;
	}
}
