// Stand-in for AndEngine's RenderSurfaceView: a plain View (nothing is drawn) sized by the engine's resolution policy; once it has a size it reports its surface created, and it hands its touches to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private Engine mEngine;
	private IRendererListener mRendererListener;
	private boolean mSurfaceCreated;

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
		this.mEngine = pEngine;
		this.mRendererListener = pRendererListener;
		this.onSurfaceReady();
		this.requestLayout();
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		if (this.mEngine == null) {
			super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
			return;
		}
		final int[] size = this.mEngine.getEngineOptions().getResolutionPolicy().onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
		this.setMeasuredDimension(size[0], size[1]);
	}

	@Override
	protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		this.onSurfaceReady();
	}

	/**
	 * The surface is created once: the first time the view has both a renderer and a size.
	 */
	private void onSurfaceReady() {
		// Fires at most once and on the UI thread here, while AndEngine's renderer calls
		// onSurfaceCreated on the GL thread each time a GL surface is made.
		if (!this.mSurfaceCreated && this.mRendererListener != null && this.getWidth() > 0 && this.getHeight() > 0) {
			this.mSurfaceCreated = true;
			this.mRendererListener.onSurfaceCreated();
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		return this.mEngine != null && this.mEngine.onTouch(this, pMotionEvent);
	}
}
