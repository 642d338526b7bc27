/*
 * Builds a dialog, centred on the camera, that asks the player for a review and offers three
 * buttons, each of which sends the game scene back to the game-over screen. loadAssets must run
 * before the scene is shown; it attaches the text image and the buttons as children of the dialog
 * sprite, so their positions are relative to the dialog. Yes and No both call
 * GameRef.notShowReviewAgain, and Yes also opens the store page.
 */
package com.zensarel.game.jump.scene;

import android.content.Intent;
import android.net.Uri;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.GameRef;
import com.zensarel.game.jump.gui.Button;
import com.zensarel.game.jump.util.GraphicsUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.BaseGameActivity;

public class ReviewScene extends Scene {

	private Button mBtnYes;
	private Button mBtnNo;
	private Button mBtnLater;

	public ReviewScene() {
		// No background is drawn, so the dialog sits over whatever is shown beneath it.
		setBackgroundEnabled(false);

		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}

	public void loadAssets(final BaseGameActivity pGame, final GameScene pMainScene) {
		Sprite bg = new Sprite(0, 0, GraphicsUtils.region("dialog.png"),
				pGame.getVertexBufferObjectManager()) {

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				// Turns on GL dithering for this sprite's draw, which softens colour banding.
				pGLState.enableDither();
				super.preDraw(pGLState, pCamera);
			}

		};

		bg.setPosition(JumpActivity.CAMERA_WIDTH * 0.5f - bg.getWidth() * 0.5f,
				JumpActivity.CAMERA_HEIGHT * 0.5f - bg.getHeight() * 0.5f);

		attachChild(bg);

		Sprite content = new Sprite(0, 0,
				GraphicsUtils.region("l_review.png"),
				pGame.getVertexBufferObjectManager());

		// Offset is measured from the dialog's corner, not the screen.
		content.setPosition(110, 87);
		bg.attachChild(content);

		mBtnYes = new Button(103, 262, GraphicsUtils.region("b_yes.png"),
				pGame.getVertexBufferObjectManager());
		mBtnYes.registerTouchArea(this);
		mBtnYes.setSizeRect(80, 50);
		mBtnYes.setOnClickListener(new Button.IOnClickListener() {

			@Override
			public void onClick(Button pButton) {
				GameRef.notShowReviewAgain();
				pMainScene.setCurrentScene(GameScene.ID_GAME_OVER_SCENE);
				// A failure to launch the store is only logged; by then the flag has been saved
				// and the dialog has closed.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.zensarel.game.jump"));
					pGame.startActivity(intent);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		bg.attachChild(mBtnYes);

		mBtnNo = new Button(188, 262, GraphicsUtils.region("b_no.png"),
				pGame.getVertexBufferObjectManager());
		mBtnNo.registerTouchArea(this);
		mBtnNo.setSizeRect(70, 50);
		mBtnNo.setOnClickListener(new Button.IOnClickListener() {

			@Override
			public void onClick(Button pButton) {
				GameRef.notShowReviewAgain();
				pMainScene.setCurrentScene(GameScene.ID_GAME_OVER_SCENE);
			}
		});
		bg.attachChild(mBtnNo);

		mBtnLater = new Button(272, 262, GraphicsUtils.region("b_late.png"),
				pGame.getVertexBufferObjectManager());
		mBtnLater.registerTouchArea(this);
		mBtnLater.setSizeRect(95, 50);
		mBtnLater.setOnClickListener(new Button.IOnClickListener() {

			@Override
			public void onClick(Button pButton) {
				// Unlike Yes and No, this makes no GameRef call.
				pMainScene.setCurrentScene(GameScene.ID_GAME_OVER_SCENE);
			}
		});
		bg.attachChild(mBtnLater);
	}
}
