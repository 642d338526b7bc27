// Stand-in for AndEngine's IRendererListener: told by the render view when its surface exists.
package org.andengine.opengl.view;

public interface IRendererListener {
	public void onSurfaceCreated();
}
