// Stand-in for AndEngine's GLState: the GL state handed to draw code; nothing is ever drawn here, so its calls do nothing.
package org.andengine.opengl.util;

public class GLState
{
	public void enableDither()
	{
	}

	public void pushModelViewGLMatrix()
	{
	}

	public void popModelViewGLMatrix()
	{
	}

	public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ)
	{
	}
}
