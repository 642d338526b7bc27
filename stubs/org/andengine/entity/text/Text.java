// Stand-in for AndEngine's Text: a string in a bitmap font; its width is the widest line (sum of the letters' advances) and its height the line count times the font's line height.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.font.LetterNotFoundException;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape
{
	private final IFont mFont;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(pX, pY, pFont, pText, pCharactersMaximum, null, pVertexBufferObjectManager);
	}

	/**
	 * The options (line alignment) only matter when drawing, so they are not kept.
	 */
	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		// pCharactersMaximum is ignored here; AndEngine rejects a longer text with an
		// OutOfCharactersException.
		super(pX, pY, 0, 0);
		mFont = pFont;
		setText(pText);
		// Scale and rotation turn about the middle of the first text.
		mRotationCenterX = mWidth * 0.5f;
		mRotationCenterY = mHeight * 0.5f;
		mScaleCenterX = mRotationCenterX;
		mScaleCenterY = mRotationCenterY;
	}

	public void setText(final CharSequence pText)
	{
		final String[] lines = pText.toString().split("\n", -1);
		float width = 0;
		for (final String line : lines)
		{
			width = Math.max(width, measure(line));
		}
		mWidth = width;
		mHeight = lines.length * mFont.getLineHeight();
	}

	/**
	 * Sum of the letters' advances; a letter the font lacks counts 0.
	 */
	private float measure(final String pLine)
	{
		float width = 0;
		for (int i = 0; i < pLine.length(); i++)
		{
			try
			{
				width += mFont.getLetter(pLine.charAt(i)).mAdvance;
			}
			catch (final LetterNotFoundException e)
			{
				// counts 0
			}
		}
		return width;
	}
}
