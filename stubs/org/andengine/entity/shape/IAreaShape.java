// Stand-in for AndEngine's IAreaShape: a shape with a width and a height.
package org.andengine.entity.shape;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public interface IAreaShape extends IShape
{
	public float getWidthScaled();

	public float getHeightScaled();

	public void onDraw(GLState pGLState, Camera pCamera);
}
