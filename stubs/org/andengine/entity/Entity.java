// Stand-in for AndEngine's Entity: the scene-tree node; keeps its children, runs modifiers, update handlers and children each frame, and builds the local-to-scene transform.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.adt.transformation.Transformation;

public class Entity implements IEntity
{
	private static final Comparator<IEntity> Z_INDEX_COMPARATOR = new Comparator<IEntity>()
	{
		@Override
		public int compare(final IEntity pA, final IEntity pB)
		{
			return Integer.compare(((Entity) pA).mZIndex, ((Entity) pB).mZIndex);
		}
	};

	protected float mX;
	protected float mY;
	private float mRotation;
	protected float mRotationCenterX;
	protected float mRotationCenterY;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX;
	protected float mScaleCenterY;
	private float mRed = 1;
	private float mGreen = 1;
	private float mBlue = 1;
	private float mAlpha = 1;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private int mZIndex;
	private Entity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final Transformation mLocalToSceneTransformation = new Transformation();
	private final Transformation mSceneToLocalTransformation = new Transformation();
	private final float[] mSceneToLocalPoint = new float[2];

	@Override
	public float getX()
	{
		return mX;
	}

	@Override
	public float getY()
	{
		return mY;
	}

	@Override
	public void setX(final float pX)
	{
		mX = pX;
	}

	@Override
	public void setY(final float pY)
	{
		mY = pY;
	}

	@Override
	public void setPosition(final float pX, final float pY)
	{
		mX = pX;
		mY = pY;
	}

	@Override
	public float getRotation()
	{
		return mRotation;
	}

	@Override
	public void setRotation(final float pRotation)
	{
		mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY)
	{
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override
	public void setScale(final float pScale)
	{
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScale(final float pScaleX, final float pScaleY)
	{
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public void setScaleX(final float pScaleX)
	{
		mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY)
	{
		mScaleY = pScaleY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY)
	{
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	/**
	 * Stored only; nothing is drawn.
	 */
	public void setColor(final float pRed, final float pGreen, final float pBlue)
	{
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	@Override
	public void setAlpha(final float pAlpha)
	{
		mAlpha = pAlpha;
	}

	public boolean isVisible()
	{
		return mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible)
	{
		mVisible = pVisible;
	}

	@Override
	public void setIgnoreUpdate(final boolean pIgnoreUpdate)
	{
		mIgnoreUpdate = pIgnoreUpdate;
	}

	public void setZIndex(final int pZIndex)
	{
		mZIndex = pZIndex;
	}

	/**
	 * An entity has one parent at a time: attaching one that is still attached elsewhere fails.
	 */
	@Override
	public void attachChild(final IEntity pEntity)
	{
		// Children must be Entity instances here, or the cast throws. AndEngine's Entity accepts
		// any IEntity.
		final Entity child = (Entity) pEntity;
		if (child.mParent != null)
		{
			throw new IllegalStateException("The entity already has a parent.");
		}
		child.mParent = this;
		mChildren.add(child);
	}

	public boolean detachChild(final IEntity pEntity)
	{
		if (mChildren.remove(pEntity))
		{
			((Entity) pEntity).mParent = null;
			return true;
		}
		return false;
	}

	@Override
	public IEntity getChildByIndex(final int pIndex)
	{
		return mChildren.get(pIndex);
	}

	/**
	 * Stable sort by z-index: children with equal z-index keep their attach order.
	 */
	@Override
	public void sortChildren()
	{
		Collections.sort(mChildren, Z_INDEX_COMPARATOR);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler)
	{
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void clearUpdateHandlers()
	{
		mUpdateHandlers.clear();
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier)
	{
		mEntityModifiers.add(pEntityModifier);
	}

	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier)
	{
		return mEntityModifiers.remove(pEntityModifier);
	}

	public void clearEntityModifiers()
	{
		mEntityModifiers.clear();
	}

	/**
	 * Maps this entity's local coordinates to the scene's. The returned object is reused by the
	 * next call.
	 */
	public Transformation getLocalToSceneTransformation()
	{
		fillLocalToScene(mLocalToSceneTransformation);
		return mLocalToSceneTransformation;
	}

	/**
	 * Scene point to this entity's local coordinates. The returned array is reused by the next
	 * call.
	 */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY)
	{
		fillLocalToScene(mSceneToLocalTransformation);
		mSceneToLocalTransformation.invert();
		mSceneToLocalPoint[0] = pX;
		mSceneToLocalPoint[1] = pY;
		mSceneToLocalTransformation.transform(mSceneToLocalPoint);
		return mSceneToLocalPoint;
	}

	private void fillLocalToScene(final Transformation pTransformation)
	{
		pTransformation.setToIdentity();
		for (Entity entity = this; entity != null; entity = entity.mParent)
		{
			entity.appendLocalToParent(pTransformation);
		}
	}

	/**
	 * Local to parent: scale about the scale centre, rotate about the rotation centre, then move
	 * to the position.
	 */
	private void appendLocalToParent(final Transformation pTransformation)
	{
		if (mScaleX != 1 || mScaleY != 1)
		{
			pTransformation.postTranslate(-mScaleCenterX, -mScaleCenterY);
			pTransformation.postScale(mScaleX, mScaleY);
			pTransformation.postTranslate(mScaleCenterX, mScaleCenterY);
		}
		if (mRotation != 0)
		{
			pTransformation.postTranslate(-mRotationCenterX, -mRotationCenterY);
			pTransformation.postRotate(mRotation);
			pTransformation.postTranslate(mRotationCenterX, mRotationCenterY);
		}
		pTransformation.postTranslate(mX, mY);
	}

	/**
	 * Back to the start state: visible, updating, no rotation, scale 1, white and opaque; its
	 * modifiers and update handlers are rewound, and its children reset too. Position is kept.
	 */
	public void reset()
	{
		mVisible = true;
		mIgnoreUpdate = false;
		mRotation = 0;
		mScaleX = 1;
		mScaleY = 1;
		mRed = 1;
		mGreen = 1;
		mBlue = 1;
		mAlpha = 1;
		for (final IEntityModifier modifier : mEntityModifiers)
		{
			modifier.reset();
		}
		for (final IUpdateHandler handler : mUpdateHandlers)
		{
			handler.reset();
		}
		for (final IEntity child : mChildren)
		{
			((Entity) child).reset();
		}
	}

	@Override
	public void onUpdate(final float pSecondsElapsed)
	{
		if (!mIgnoreUpdate)
		{
			onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Runs the modifiers, then the update handlers, then the children. Each list is walked over a
	 * copy, so callbacks may register, unregister or clear entries (and attach or detach
	 * children) while it runs; what they remove is skipped, what they add runs from the next
	 * frame.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		if (!mEntityModifiers.isEmpty())
		{
			for (final IEntityModifier modifier : mEntityModifiers.toArray(new IEntityModifier[0]))
			{
				if (mEntityModifiers.contains(modifier))
				{
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished())
					{
						mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if (!mUpdateHandlers.isEmpty())
		{
			for (final IUpdateHandler handler : mUpdateHandlers.toArray(new IUpdateHandler[0]))
			{
				if (mUpdateHandlers.contains(handler))
				{
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if (!mChildren.isEmpty())
		{
			for (final IEntity child : mChildren.toArray(new IEntity[0]))
			{
				if (((Entity) child).mParent == this)
				{
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}
}
