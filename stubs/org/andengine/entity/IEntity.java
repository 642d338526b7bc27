// Stand-in for AndEngine's IEntity: a node of the scene tree with position, rotation, scale, alpha, visibility and children, updated each frame.
package org.andengine.entity;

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

	public void setVisible(boolean pVisible);

	public void setIgnoreUpdate(boolean pIgnoreUpdate);

	public void attachChild(IEntity pEntity);

	public IEntity getChildByIndex(int pIndex);

	public void sortChildren();

	public void onUpdate(float pSecondsElapsed);
}
