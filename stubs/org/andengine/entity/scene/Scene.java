// Stand-in for AndEngine's Scene: the root of an entity tree with a background, an optional child scene (modal for update and touch as asked), touch areas and a scene touch listener.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity
{
	private Background mBackground = new Background(0, 0, 0);
	private boolean mBackgroundEnabled = true;

	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mOnAreaTouchTraversalFrontToBack;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;
	private boolean mOnSceneTouchListenerBindingOnActionDownEnabled;
	/**
	 * Pointer id to the area or listener that took the touch, kept until the touch ends.
	 */
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
	private final HashMap<Integer, IOnSceneTouchListener> mOnSceneTouchListenerBindings = new HashMap<Integer, IOnSceneTouchListener>();
	private IOnSceneTouchListener mOnSceneTouchListener;

	public void setBackground(final Background pBackground)
	{
		mBackground = pBackground;
	}

	/**
	 * A disabled background is neither drawn nor updated.
	 */
	public void setBackgroundEnabled(final boolean pEnabled)
	{
		mBackgroundEnabled = pEnabled;
	}

	/**
	 * Modal draw only matters when drawing. With modal update this scene (its background,
	 * modifiers, handlers and children) stands still while the child scene runs; with modal touch
	 * a touch the child scene does not use goes no further.
	 */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch)
	{
		// Unlike AndEngine, whose setChildScene also makes this scene the child scene's parent,
		// this stub only stores the child scene and its modal update and touch flags.
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public boolean hasChildScene()
	{
		return mChildScene != null;
	}

	public void clearChildScene()
	{
		mChildScene = null;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed)
	{
		if (mChildScene == null || !mChildSceneModalUpdate)
		{
			super.onUpdate(pSecondsElapsed);
		}
		final Scene childScene = mChildScene;
		if (childScene != null)
		{
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		if (mBackgroundEnabled && mBackground != null)
		{
			mBackground.onUpdate(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	public void registerTouchArea(final ITouchArea pTouchArea)
	{
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea)
	{
		return mTouchAreas.remove(pTouchArea);
	}

	/**
	 * Front to back: the area registered last is asked first. The default is back to front.
	 */
	public void setOnAreaTouchTraversalFrontToBack()
	{
		mOnAreaTouchTraversalFrontToBack = true;
	}

	/**
	 * When on, an area that uses a touch's down gets the rest of that touch (moves and up)
	 * first, wherever it goes.
	 */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled)
	{
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	/**
	 * When on, an area that uses a move of a touch gets the rest of that touch first.
	 */
	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled)
	{
		mTouchAreaBindingOnActionMoveEnabled = pEnabled;
	}

	/**
	 * When on, a scene touch listener that uses a touch's down gets the rest of that touch first.
	 */
	public void setOnSceneTouchListenerBindingOnActionDownEnabled(final boolean pEnabled)
	{
		mOnSceneTouchListenerBindingOnActionDownEnabled = pEnabled;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener)
	{
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/**
	 * Order: what this touch is bound to, then the child scene (a modal one ends the search),
	 * then the touch areas that contain the point in traversal order, then the scene touch
	 * listener. Returns true when something used the touch.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent)
	{
		final Integer pointerID = Integer.valueOf(pSceneTouchEvent.getPointerID());
		final boolean actionDown = pSceneTouchEvent.isActionDown();
		final boolean actionEnd = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel();

		ITouchArea boundTouchArea = null;
		if (actionDown)
		{
			mTouchAreaBindings.remove(pointerID);
			mOnSceneTouchListenerBindings.remove(pointerID);
		}
		else
		{
			final IOnSceneTouchListener boundListener = actionEnd ? mOnSceneTouchListenerBindings.remove(pointerID) : mOnSceneTouchListenerBindings.get(pointerID);
			if (boundListener != null && boundListener.onSceneTouchEvent(this, pSceneTouchEvent))
			{
				return true;
			}
			boundTouchArea = actionEnd ? mTouchAreaBindings.remove(pointerID) : mTouchAreaBindings.get(pointerID);
			if (boundTouchArea != null && onAreaTouchEvent(pSceneTouchEvent, boundTouchArea))
			{
				return true;
			}
		}

		final Scene childScene = mChildScene;
		if (childScene != null)
		{
			if (childScene.onSceneTouchEvent(pSceneTouchEvent))
			{
				return true;
			}
			if (mChildSceneModalTouch)
			{
				return false;
			}
		}

		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final ITouchArea[] touchAreas = mTouchAreas.toArray(new ITouchArea[0]);
		final int count = touchAreas.length;
		for (int i = 0; i < count; i++)
		{
			final ITouchArea touchArea = touchAreas[mOnAreaTouchTraversalFrontToBack ? count - 1 - i : i];
			if (touchArea != boundTouchArea && touchArea.contains(x, y) && onAreaTouchEvent(pSceneTouchEvent, touchArea))
			{
				if ((actionDown && mTouchAreaBindingOnActionDownEnabled) || (pSceneTouchEvent.isActionMove() && mTouchAreaBindingOnActionMoveEnabled))
				{
					mTouchAreaBindings.put(pointerID, touchArea);
				}
				return true;
			}
		}

		if (mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent))
		{
			if (actionDown && mOnSceneTouchListenerBindingOnActionDownEnabled)
			{
				mOnSceneTouchListenerBindings.put(pointerID, mOnSceneTouchListener);
			}
			return true;
		}
		return false;
	}

	private boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea)
	{
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
