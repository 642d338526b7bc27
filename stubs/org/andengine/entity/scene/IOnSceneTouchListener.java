// Stand-in for AndEngine's IOnSceneTouchListener: hears the touches on a scene that no touch area used up.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener
{
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
