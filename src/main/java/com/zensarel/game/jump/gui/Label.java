/*
 * Shows a number or string centered over a background sprite, using a child Text that is
 * re-centered on the sprite's unscaled size whenever its content changes.
 */
package com.zensarel.game.jump.gui;

import com.zensarel.game.jump.util.MUtil;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Label extends Sprite {

	private Text mTextLabel;

	public Label(float pX, float pY, ITextureRegion pTBackground, IFont pFont,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTBackground, pVertexBufferObjectManager);
		// Capacity is 20 characters, so any text set later must not be longer than that.
		mTextLabel = new Text(0, 0, pFont, "0", 20, new TextOptions(HorizontalAlign.CENTER),
				pVertexBufferObjectManager);
		MUtil.centerEntity(mTextLabel, mWidth, mHeight);
		attachChild(mTextLabel);
	}

	public void setText(String pText) {
		mTextLabel.setText(pText);
		// Recentering is needed after each change because the text width depends on its content.
		MUtil.centerEntity(mTextLabel, mWidth, mHeight);
	}

	public void setText(int pText) {
		mTextLabel.setText(String.valueOf(pText));
		MUtil.centerEntity(mTextLabel, mWidth, mHeight);
	}
}
