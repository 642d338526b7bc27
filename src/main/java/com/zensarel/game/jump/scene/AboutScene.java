/*
 * Builds an overlay with a translucent black rectangle over the whole camera area and a credits
 * image centred on top of it. A close button on that image sends the parent GameScene back to its
 * home scene. The constructor only sets up touch handling, so nothing is drawn until loadAssets
 * creates the children.
 */
package com.zensarel.game.jump.scene;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.gui.Button;
import com.zensarel.game.jump.util.GraphicsUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.BaseGameActivity;

public class AboutScene extends Scene {
	private Button mButtonBack;

	public AboutScene() {
		setBackgroundEnabled(false);
		// Touch binding on down and move keeps a touch's later events going to the area where it
		// began, even if the finger slides off that area.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}

	public void loadAssets(final BaseGameActivity pGame,
			final GameScene pMainScene) {

		Rectangle rect = new Rectangle(0, 0, JumpActivity.CAMERA_WIDTH,
				JumpActivity.CAMERA_HEIGHT,
				pGame.getVertexBufferObjectManager());
		rect.setColor(0, 0, 0);
		rect.setAlpha(0.8f);
		attachChild(rect);

		final Sprite bg = new Sprite(0, 0, GraphicsUtils
				.region("d_credit.png"), pGame.getVertexBufferObjectManager()) {
			// Dithering is switched on before every draw of the credits image.
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				pGLState.enableDither();
				super.preDraw(pGLState, pCamera);
			}
		};
		// Centres the image on screen: half the camera size minus half the image size on each
		// axis.
		bg.setPosition(JumpActivity.CAMERA_WIDTH * 0.5f - bg.getWidth() * 0.5f,
				JumpActivity.CAMERA_HEIGHT * 0.5f - bg.getHeight() * 0.5f);
		attachChild(bg);

		// These coordinates are relative to the credits image, because the button becomes its
		// child below rather than a child of the scene.
		mButtonBack = new Button(354, 592, GraphicsUtils
				.region("b_close.png"), pGame.getVertexBufferObjectManager());
		mButtonBack.registerTouchArea(this);
		mButtonBack.setOnClickListener(new Button.IOnClickListener() {

			@Override
			public void onClick(Button pButton) {
				// The About scene has no navigation of its own; it asks the GameScene passed to
				// loadAssets to switch to the home scene.
				pMainScene.setCurrentScene(GameScene.ID_HOME_SCENE);
			}
		});
		bg.attachChild(mButtonBack);
	}
}
