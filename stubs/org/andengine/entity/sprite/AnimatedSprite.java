// Stand-in for AndEngine's AnimatedSprite: a tiled sprite that steps through frames (tile indices) with per-frame durations in ms, once, a number of extra times, or forever, telling an optional listener.
package org.andengine.entity.sprite;

import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite
{
	public interface IAnimationListener
	{
		public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		/**
		 * Frame indices are positions in the frame list given to animate.
		 */
		public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		public void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}

	private static final int LOOP_CONTINUOUS = -1;
	private static final long NANOS_PER_MILLI = 1000000L;

	private boolean mAnimationRunning;
	private boolean mAnimationStarted;
	/**
	 * Counts animate and stop calls, so a step can tell that a listener started or stopped another
	 * animation.
	 */
	private int mAnimationGeneration;
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mInitialLoopCount;
	private int mRemainingLoopCount;
	private int mCurrentFrame;
	private long mFrameProgress;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final ITiledSpriteVertexBufferObject pTiledSpriteVertexBufferObject)
	{
		super(pX, pY, pTiledTextureRegion, pTiledSpriteVertexBufferObject);
	}

	/**
	 * Every tile in order, each for pFrameDurationEach ms, forever.
	 */
	public void animate(final long pFrameDurationEach)
	{
		animate(pFrameDurationEach, true);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop)
	{
		final int count = getTileCount();
		final long[] durations = new long[count];
		final int[] frames = new int[count];
		for (int i = 0; i < count; i++)
		{
			durations[i] = pFrameDurationEach;
			frames[i] = i;
		}
		animate(durations, frames, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop)
	{
		animate(pFrameDurations, pFrames, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount)
	{
		animate(pFrameDurations, pFrames, pLoopCount, null);
	}

	/**
	 * pLoopCount is the number of runs after the first: 0 plays the frames once, -1 forever.
	 * Starts on the first frame; the listener hears of the start on the next update.
	 */
	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener)
	{
		mAnimationGeneration++;
		mFrameDurations = pFrameDurations;
		mFrames = pFrames;
		mInitialLoopCount = pLoopCount;
		mRemainingLoopCount = pLoopCount;
		mAnimationListener = pAnimationListener;
		mCurrentFrame = 0;
		mFrameProgress = 0;
		mAnimationStarted = false;
		mAnimationRunning = true;
		setCurrentTileIndex(pFrames[0]);
	}

	public void stopAnimation(final int pTileIndex)
	{
		mAnimationGeneration++;
		mAnimationRunning = false;
		setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		if (mAnimationRunning)
		{
			stepAnimation((long) (pSecondsElapsed * 1000 * NANOS_PER_MILLI));
		}
	}

	/**
	 * Walks frame by frame, so no frame change is skipped even when a step is longer than a
	 * frame.
	 */
	private void stepAnimation(final long pNanosElapsed)
	{
		// Unlike AndEngine, which jumps straight to the frame the elapsed time falls in and
		// reports one change from the old frame to the new, this stub walks every frame in between
		// and reports each change.
		final int generation = mAnimationGeneration;
		final IAnimationListener listener = mAnimationListener;
		if (!mAnimationStarted)
		{
			mAnimationStarted = true;
			if (listener != null)
			{
				listener.onAnimationStarted(this, mInitialLoopCount);
				if (generation != mAnimationGeneration)
				{
					return;
				}
			}
		}
		long loopDuration = 0;
		for (final long duration : mFrameDurations)
		{
			loopDuration += duration;
		}
		if (loopDuration <= 0)
		{
			return;
		}
		mFrameProgress += pNanosElapsed;
		while (mFrameProgress >= mFrameDurations[mCurrentFrame] * NANOS_PER_MILLI)
		{
			mFrameProgress -= mFrameDurations[mCurrentFrame] * NANOS_PER_MILLI;
			int next = mCurrentFrame + 1;
			if (next >= mFrames.length)
			{
				if (mRemainingLoopCount == 0)
				{
					mAnimationRunning = false;
					if (listener != null)
					{
						listener.onAnimationLoopFinished(this, 0, mInitialLoopCount);
						if (generation == mAnimationGeneration)
						{
							listener.onAnimationFinished(this);
						}
					}
					return;
				}
				if (mRemainingLoopCount > 0)
				{
					mRemainingLoopCount--;
				}
				if (listener != null)
				{
					listener.onAnimationLoopFinished(this, mRemainingLoopCount, mInitialLoopCount);
					if (generation != mAnimationGeneration)
					{
						return;
					}
				}
				next = 0;
			}
			final int old = mCurrentFrame;
			mCurrentFrame = next;
			setCurrentTileIndex(mFrames[next]);
			if (listener != null)
			{
				listener.onAnimationFrameChanged(this, old, next);
				if (generation != mAnimationGeneration)
				{
					return;
				}
			}
		}
	}
}
