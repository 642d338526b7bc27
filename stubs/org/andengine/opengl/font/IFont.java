// Stand-in for AndEngine's IFont: a font's line height and letter metrics.
package org.andengine.opengl.font;

public interface IFont {
	public void load();

	public float getLineHeight();

	public Letter getLetter(final char pChar) throws LetterNotFoundException;
}
