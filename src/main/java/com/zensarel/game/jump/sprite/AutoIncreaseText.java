/*
 * Displays a number that counts up over time. show starts a run from a start value to a target.
 * Each frame update then interpolates linearly by elapsed time, writes the value as text and
 * re-aligns it around an anchor x given through setAlign. Once the computed value passes the
 * target, it is clamped to the target and counting stops.
 */
package com.zensarel.game.jump.sprite;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AutoIncreaseText extends Text
{
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int CENTER = 2;

	private boolean mCounting = false;
	private int mStartNum;
	private int mMaxValue;
	private float mTimeElapsed;
	private float mProgressTime;
	private int mAlignMode;
	private float mAlignValue;

	public AutoIncreaseText(float pX, float pY, IFont pFont, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pFont, "", pCharactersMaximum, pVertexBufferObjectManager);
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		if (mCounting)
		{
			mTimeElapsed += pSecondsElapsed;
			// The value is truncated to int. Start 10, target 110 and time 2 s give, after 0.5 s,
			// 10 + 0.25 * 100 = 35.
			int num = (int) (mStartNum + (mTimeElapsed / mProgressTime) * (mMaxValue - mStartNum));

			if (num > mMaxValue)
			{
				num = mMaxValue;
				mCounting = false;
			}
			updateText(num);
		}
	}

	public void show(int pNum, float pTime, int pStartNum)
	{
		if (pNum == 0)
		{
			setText("0");
			align();
		}
		if (pStartNum == pNum)
		{
			align();
		}
		else
		{
			mMaxValue = pNum;
			mTimeElapsed = 0;
			mProgressTime = pTime;
			mStartNum = pStartNum;
			mCounting = true;
		}
	}

	private void updateText(int pNum)
	{
		int maxChar = String.valueOf(pNum).length();
		StringBuilder text = new StringBuilder(String.valueOf(pNum));
		while (text.length() < maxChar)
		{
			text.append(0);
		}
		setText(text.toString());
		align();
	}

	public void setAlign(int pMode, float pValue)
	{
		mAlignMode = pMode;
		mAlignValue = pValue;
	}

	private void align()
	{
		// Alignment runs after every text change because the width changes with it. Until setAlign
		// is called, the mode is LEFT and the value 0, so the text moves to x 0. Any other mode
		// leaves x unchanged.
		if (mAlignMode >= 0)
		{
			switch (mAlignMode)
			{
				case LEFT:
					setX(mAlignValue);
					break;
				case RIGHT:
					setX(mAlignValue - getWidthScaled());
					break;
				case CENTER:
					setX(mAlignValue - 0.5f * getWidthScaled());
					break;
			}
		}
	}
}
