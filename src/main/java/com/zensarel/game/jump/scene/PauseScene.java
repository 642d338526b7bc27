/*
 * Builds a pause dialog over an 80% opaque black mask, with resume, home and retry buttons laid
 * out relative to the dialog sprite. Resume switches back to the game scene without resetting, so
 * play continues where it stopped. Home and retry both save the high score first. Retry then
 * resets the game and returns to the game scene, and home goes to the menu.
 */
package com.zensarel.game.jump.scene;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.gui.Button;
import com.zensarel.game.jump.util.GraphicsUtils;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public class PauseScene extends Scene {
	private Button mBResume, mBHome, mBRetry;
	/**
	 * Set in loadAssets and used by every click handler, so loadAssets must run before any button
	 * can be pressed.
	 */
	private GameScene mParent;

	public PauseScene() {
		setBackgroundEnabled(false);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}

	public void loadAssets(final JumpActivity pGame, final GameScene pParent) {
		mParent = pParent;
		Rectangle mask = new Rectangle(0, 0, JumpActivity.CAMERA_WIDTH,
				JumpActivity.CAMERA_HEIGHT,
				pGame.getVertexBufferObjectManager());
		mask.setColor(0f, 0f, 0f);
		mask.setAlpha(0.8f);
		attachChild(mask);

		Sprite bg = new Sprite(0, 0, GraphicsUtils.region("dialog.png"),
				pGame.getVertexBufferObjectManager());
		bg.setPosition(JumpActivity.CAMERA_WIDTH * 0.5f - bg.getWidth() * 0.5f,
				JumpActivity.CAMERA_HEIGHT * 0.5f - bg.getHeight() * 0.5f);
		attachChild(bg);

		Sprite content = new Sprite(0, 0,
				GraphicsUtils.region("l_pause.png"),
				pGame.getVertexBufferObjectManager());
		content.setPosition(105, 51);
		bg.attachChild(content);

		mBResume = new Button(0, 0, GraphicsUtils.region("b_resume.png"),
				pGame.getVertexBufferObjectManager());
		mBResume.setSizeRect(180, 60);
		// Centred horizontally in the dialog at y = 200, above the row holding home and retry.
		mBResume.setPosition(bg.getWidth() * 0.5f - mBResume.getWidth() * 0.5f,
				200);
		mBResume.setOnClickListener(new Button.IOnClickListener() {

			@Override
			public void onClick(Button pButton) {
				// No reset happens here, so the current game carries on from its paused state.
				mParent.setCurrentScene(GameScene.ID_GAME_SCENE);
			}
		});
		bg.attachChild(mBResume);

		mBHome = new Button(0, 0, GraphicsUtils.region("b_home.png"),
				pGame.getVertexBufferObjectManager());
		// Home sits centred 60 pixels left of the dialog's middle and retry 60 pixels right, both
		// at y = 260. For example, in a 440-wide dialog a 100-wide button gets x = 220 - 60 - 50 =
		// 110.
		mBHome.setPosition(bg.getWidth() * 0.5f - 60 - mBHome.getWidth() * 0.5f,
				260);
		mBHome.setSizeRect(100, 40);
		mBHome.setOnClickListener(new Button.IOnClickListener() {

			@Override
			public void onClick(Button pButton) {
				// The high score is saved before leaving, since the menu switch ends the current
				// game.
				GameData.getInstance().saveHighScore();
				mParent.setCurrentScene(GameScene.ID_HOME_SCENE);
			}
		});
		bg.attachChild(mBHome);

		mBRetry = new Button(0, 0, GraphicsUtils.region("b_retry.png"),
				pGame.getVertexBufferObjectManager());
		mBRetry.setPosition(bg.getWidth() * 0.5f + 60 - mBRetry.getWidth()
				* 0.5f, 260);
		mBRetry.setSizeRect(105, 40);
		mBRetry.setOnClickListener(new Button.IOnClickListener() {

			@Override
			public void onClick(Button pButton) {
				// Saving runs before resetGame, so the score reached is stored before the game
				// state is reset for the new attempt.
				GameData.getInstance().saveHighScore();
				
				mParent.resetGame();
				mParent.setCurrentScene(GameScene.ID_GAME_SCENE);
			}
		});
		bg.attachChild(mBRetry);

		mBResume.registerTouchArea(this);
		mBHome.registerTouchArea(this);
		mBRetry.registerTouchArea(this);
	}
}
