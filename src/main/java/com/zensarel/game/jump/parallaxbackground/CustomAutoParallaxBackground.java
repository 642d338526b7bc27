/*
 * Scrolls a parallax background by itself. Each frame, onUpdate adds the rate times the elapsed
 * seconds to the inherited parallax value, and the parent's onDraw uses that value to shift every
 * attached layer. The rate can be changed at any time. resetOffset puts the value back to zero, so
 * all layers return to their starting position.
 */
package com.zensarel.game.jump.parallaxbackground;

public class CustomAutoParallaxBackground extends CustomParallaxBackground {
	// ===========================================================
	// Fields
	// ===========================================================

	private float mParallaxChangePerSecond;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CustomAutoParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float pParallaxChangePerSecond) {
		super(pRed, pGreen, pBlue);

		this.mParallaxChangePerSecond = pParallaxChangePerSecond;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setParallaxChangePerSecond(final float pParallaxChangePerSecond) {
		this.mParallaxChangePerSecond = pParallaxChangePerSecond;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// The parent runs first, so this frame's increment takes effect at the next draw.
		super.onUpdate(pSecondsElapsed);

		// At a rate of 10 and 0.016 s elapsed, the value grows by 0.16. A negative rate scrolls
		// the other way. The value is never wrapped here; each entity wraps it when drawing.
		this.mParallaxValue += this.mParallaxChangePerSecond * pSecondsElapsed;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void resetOffset() {
		mParallaxValue = 0;

	}
}
