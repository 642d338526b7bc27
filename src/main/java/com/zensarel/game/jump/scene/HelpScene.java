/*
 * Shows one help image centred over whatever lies beneath, since the scene draws no background.
 * Lifting a finger off the image tells the owning GameScene to switch to its game scene and plays
 * a click sound.
 */
package com.zensarel.game.jump.scene;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.util.GraphicsUtils;
import com.zensarel.game.jump.util.SoundUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.BaseGameActivity;

public class HelpScene extends Scene {
	public HelpScene() {
		setBackgroundEnabled(false);
		// With down and move binding on, a touch that starts on the image keeps going to it as the
		// finger moves.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}

	public void loadAssets(final BaseGameActivity pGame,
			final GameScene pMainScene) {
		Sprite help = new Sprite(0, 0, GraphicsUtils.region("d_help.png"),
				pGame.getVertexBufferObjectManager()) {
			protected void preDraw(GLState pGLState, Camera pCamera) {
				pGLState.enableDither();
				super.preDraw(pGLState, pCamera);
			}

			// Only the up action acts, so a press does nothing until it is released; returning
			// false leaves the event unconsumed.
			public boolean onAreaTouched(TouchEvent event, float pX, float pY) {
				if (event.isActionUp()) {
					pMainScene.setCurrentScene(GameScene.ID_GAME_SCENE);
					SoundUtils.getInstance().playSnd(SoundUtils.CLICK);
				}
				return false;
			}
		};

		// Centres the image as half the camera size minus half the sprite size, for example a
		// 480-wide camera and a 400-wide image give x = 40.
		help.setPosition(JumpActivity.CAMERA_WIDTH * 0.5f - help.getWidth()
				* 0.5f, JumpActivity.CAMERA_HEIGHT * 0.5f - help.getHeight()
				* 0.5f);
		attachChild(help);
		registerTouchArea(help);
	}
}
