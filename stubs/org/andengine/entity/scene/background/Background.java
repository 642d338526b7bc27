// Stand-in for AndEngine's Background: a scene's clear colour, updated with the scene; it is never drawn.
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Background
{
	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public Background(final float pRed, final float pGreen, final float pBlue)
	{
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void onUpdate(final float pSecondsElapsed)
	{
	}

	/**
	 * Empty here, whereas AndEngine's Background clears the screen to its colour when drawn.
	 */
	public void onDraw(final GLState pGLState, final Camera pCamera)
	{
	}
}
