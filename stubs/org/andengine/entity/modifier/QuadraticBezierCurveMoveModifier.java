// Stand-in for AndEngine's QuadraticBezierCurveMoveModifier: moves the entity along the quadratic Bezier curve from point 1 to point 3, pulled towards control point 2.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class QuadraticBezierCurveMoveModifier extends DurationEntityModifier
{
	private final float mX1, mY1, mX2, mY2, mX3, mY3;

	public QuadraticBezierCurveMoveModifier(final float pDuration, final float pX1, final float pY1, final float pX2, final float pY2, final float pX3, final float pY3)
	{
		this(pDuration, pX1, pY1, pX2, pY2, pX3, pY3, null);
	}

	public QuadraticBezierCurveMoveModifier(final float pDuration, final float pX1, final float pY1, final float pX2, final float pY2, final float pX3, final float pY3, final IEntityModifierListener pListener)
	{
		super(pDuration, pListener, null);
		mX1 = pX1;
		mY1 = pY1;
		mX2 = pX2;
		mY2 = pY2;
		mX3 = pX3;
		mY3 = pY3;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage)
	{
		// B(t) = (1-t)^2 P1 + 2(1-t)t P2 + t^2 P3
		final float u = 1 - pPercentage;
		final float a = u * u;
		final float b = 2 * u * pPercentage;
		final float c = pPercentage * pPercentage;
		pItem.setPosition(a * mX1 + b * mX2 + c * mX3, a * mY1 + b * mY2 + c * mY3);
	}
}
