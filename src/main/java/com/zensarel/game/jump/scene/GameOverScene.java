/*
 * Builds the game-over dialog: a translucent full-screen dimmer, a centred dialog image with a
 * title, home and retry buttons, and two score texts grouped under a scaled anchor entity.
 * loadAssets must run first, because it creates every child and stores the parent GameScene that
 * the button listeners use. Afterwards show fills in the current and best scores. Both buttons
 * save the high score through GameData before switching scenes, and retry also resets the game.
 */
package com.zensarel.game.jump.scene;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.gui.Button;
import com.zensarel.game.jump.sprite.AutoIncreaseText;
import com.zensarel.game.jump.util.FontsUtils;
import com.zensarel.game.jump.util.GraphicsUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameOverScene extends Scene {

	private Button mBHome;
	private Button mBRetry;
	private AutoIncreaseText mCurrentScoreText;
	private AutoIncreaseText mBestScoreText;
	
	private GameScene mParent;

	public GameOverScene() {
		setBackgroundEnabled(false);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		// Touch areas are checked from the front-most one backward.
		setOnAreaTouchTraversalFrontToBack();
	}

	public void loadAssets(final JumpActivity pGame,
			final GameScene pParent) {
		mParent = pParent;
		
		VertexBufferObjectManager pVertexBufferObjectManager = pGame
				.getVertexBufferObjectManager();

		Rectangle rectangle = new Rectangle(0f, 0f, JumpActivity.CAMERA_WIDTH,
				JumpActivity.CAMERA_HEIGHT, pVertexBufferObjectManager);
		rectangle.setColor(0, 0, 0);
		rectangle.setAlpha(0.8f);
		attachChild(rectangle);

		final Sprite bg = new Sprite(0f, 0f,
				GraphicsUtils.region("dialog.png"),
				pGame.getVertexBufferObjectManager());
		bg.setPosition(JumpActivity.CAMERA_WIDTH * 0.5f - bg.getWidth()
				* 0.5f, JumpActivity.CAMERA_HEIGHT * 0.5f - bg.getHeight()
				* 0.5f);
		attachChild(bg);

		Sprite title = new Sprite(0, 0,
				GraphicsUtils.region("l_gameover.png"),
				pGame.getVertexBufferObjectManager());
		title.setPosition(100, 47);
		bg.attachChild(title);

		mBHome = new Button(0, 0, GraphicsUtils
				.region("b_home.png"), pGame.getVertexBufferObjectManager());
		mBHome.setSizeRect(100, 40);
		// Puts the home button 60 units left of the dialog centre and retry 60 right, both at y
		// 260 in dialog coordinates. For example, with a dialog 400 wide and a button 100 wide, x
		// = 200 - 60 - 50 = 90.
		mBHome.setPosition(bg.getWidth() * 0.5f - 60f - mBHome.getWidth()
				* 0.5f, 260);
		mBHome.setOnClickListener(new Button.IOnClickListener() {

			@Override
			public void onClick(Button pButton) {
				// The high score is saved on both exits, so leaving by either button keeps it.
				GameData.getInstance().saveHighScore();
				mParent.setCurrentScene(GameScene.ID_HOME_SCENE);
			}
		});
		bg.attachChild(mBHome);

		mBRetry = new Button(0, 0, GraphicsUtils
				.region("b_retry.png"), pGame.getVertexBufferObjectManager());
		mBRetry.setSizeRect(105, 40);
		mBRetry.setPosition(bg.getWidth() * 0.5f + 60f - mBRetry.getWidth()
				* 0.5f, 260);
		mBRetry.setOnClickListener(new Button.IOnClickListener() {

			@Override
			public void onClick(Button pButton) {
				GameData.getInstance().saveHighScore();
				// The reset happens before the switch, so the game scene is already reset when it
				// becomes current.
				mParent.resetGame();
				mParent.setCurrentScene(GameScene.ID_GAME_SCENE);
			}
		});
		bg.attachChild(mBRetry);
		
		mCurrentScoreText = new AutoIncreaseText(0, 0, FontsUtils.font("pandafont.fnt"), 20,
				pGame.getVertexBufferObjectManager());
		// The y of 62 is in the anchor's unscaled units, so the best score sits about 62 × 0.4 =
		// 24.8 units below the current score on the dialog.
		mBestScoreText = new AutoIncreaseText(0, 62, FontsUtils.font("pandafont.fnt"), 20,
				pGame.getVertexBufferObjectManager());

		// The right-align width of 215 is also scaled by the anchor, which makes it about 86 units
		// on the dialog.
		mCurrentScoreText.setAlign(AutoIncreaseText.RIGHT, 215);
		mBestScoreText.setAlign(AutoIncreaseText.RIGHT, 215);

		Entity anchor = new Entity();
		// With the scale centre at the origin, scaling shrinks the texts toward the anchor's (230,
		// 200) position instead of moving that point.
		anchor.setScaleCenter(0, 0);
		anchor.setScale(0.4f);
		anchor.setPosition(230, 200);

		anchor.attachChild(mCurrentScoreText);
		anchor.attachChild(mBestScoreText);
		
		bg.attachChild(anchor);

		mBHome.registerTouchArea(this);
		mBRetry.registerTouchArea(this);
		
	}
	/**
	 * When isShow is false, the score texts keep whatever they last showed.
	 */
	public void show(int pCurScore, int pBestScore, boolean isShow) {
		if (isShow) {
			mCurrentScoreText.show(pCurScore, 1.2f, 0);
			mBestScoreText.show(pBestScore, 1.2f, 0);
		}
	}

}
