// Stand-in for AndEngine's LetterNotFoundException: thrown when a font has no letter for a character.
package org.andengine.opengl.font;

public class LetterNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public LetterNotFoundException(final String pMessage) {
		super(pMessage);
	}
}
