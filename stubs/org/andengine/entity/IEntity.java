// Stand-in for AndEngine's IEntity: a node of the scene tree with position, scale, rotation, colour, children, update handlers and modifiers.
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.adt.transformation.Transformation;

public interface IEntity
{
	public float getX();

	public float getY();

	public void setX(float pX);

	public void setY(float pY);

	public void setPosition(float pX, float pY);

	public float getRotation();

	public void setRotation(float pRotation);

	public void setScale(float pScale);

	public void setAlpha(float pAlpha);

	public boolean isVisible();

	public void setVisible(boolean pVisible);

	public void setIgnoreUpdate(boolean pIgnoreUpdate);

	public void attachChild(IEntity pEntity);

	public IEntity getChildByIndex(int pIndex);

	public void sortChildren();

	public void registerEntityModifier(IEntityModifier pEntityModifier);

	public Transformation getLocalToSceneTransformation();

	public void onUpdate(float pSecondsElapsed);
}
