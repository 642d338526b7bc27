/*
 * A sprite with a text label attached as a child just below its bottom edge. setText replaces the
 * label and recenters it horizontally under the sprite.
 */
package com.zensarel.game.jump.sprite;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MySpriteText extends MySprite
{
	private Text mText;

	public MySpriteText(ITextureRegion pTextureRegion, IFont pFont, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pTextureRegion, pVertexBufferObjectManager);
		mText = new Text(0, 0, pFont, "", 20, pVertexBufferObjectManager);
		mText.setY(mHeight);
		this.attachChild(mText);
	}

	public void setText(String pText)
	{
		mText.setText(pText);
		// Recentered after each change because the label's width follows its text.
		mText.setX(mWidth * 0.5f - mText.getWidth() * 0.5f);
	}

}
