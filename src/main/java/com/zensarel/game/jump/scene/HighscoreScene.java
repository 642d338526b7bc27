/*
 * Builds a high-score dialog over an 80% opaque black mask, showing the best score, the current
 * mission's icon and the bonus count. All labels and the close button are children of the dialog
 * sprite, so their coordinates are relative to it. loadAssets must run before show, because show
 * writes into the Text and TiledSprite that loadAssets creates. The close button sends the owning
 * GameScene back to its home scene.
 */
package com.zensarel.game.jump.scene;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.Achievement;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.gui.Button;
import com.zensarel.game.jump.util.FontsUtils;
import com.zensarel.game.jump.util.GraphicsUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.BaseGameActivity;

public class HighscoreScene extends Scene {
	/**
	 * Created in loadAssets and rewritten by show each time the dialog is shown.
	 */
	private Text mBestScore, mBonus;
	private TiledSprite mAchievement;
	private Button mButtonBack;

	public HighscoreScene() {
		setBackgroundEnabled(false);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}

	public void loadAssets(final BaseGameActivity pGame,
			final GameScene pMainScene) {
		Rectangle mask = new Rectangle(0, 0, JumpActivity.CAMERA_WIDTH,
				JumpActivity.CAMERA_HEIGHT,
				pGame.getVertexBufferObjectManager());
		mask.setColor(0f, 0f, 0f);
		mask.setAlpha(0.8f);
		attachChild(mask);

		Sprite bg = new Sprite(0, 0, GraphicsUtils.region("dialog.png"),
				pGame.getVertexBufferObjectManager()) {
			protected void preDraw(GLState pGLState, Camera pCamera) {
				pGLState.enableDither();
				super.preDraw(pGLState, pCamera);
			}
		};
		bg.setPosition(JumpActivity.CAMERA_WIDTH * 0.5f - bg.getWidth() * 0.5f,
				JumpActivity.CAMERA_HEIGHT * 0.5f - bg.getHeight() * 0.5f);
		attachChild(bg);

		Sprite content = new Sprite(0, 0,
				GraphicsUtils.region("l_highscore.png"),
				pGame.getVertexBufferObjectManager());
		content.setPosition(96, 52);
		bg.attachChild(content);
		// Starts empty with room for six characters, so show can display scores up to 999999.
		mBestScore = new Text(10, 135, FontsUtils.font("pandafont.fnt"), "",
				6, pGame.getVertexBufferObjectManager());
		bg.attachChild(mBestScore);

		Sprite lMission = new Sprite(221 - 138, 220,
				GraphicsUtils.region("mission.png"),
				pGame.getVertexBufferObjectManager());
		// The x given to the constructor is replaced here, centring the label on x = 221, about
		// half of the 443 width that show centres against.
		lMission.setX(221 - lMission.getWidth() / 2);
		bg.attachChild(lMission);

		// Ten tiles taken from the "ui" atlas, one per mission.
		mAchievement = new TiledSprite(50, 250,
				GraphicsUtils.tiledregion("ui", "a_", 10),
				pGame.getVertexBufferObjectManager());
		mAchievement.setScale(0.6f);
		// The icon is centred using its unscaled width, although it is drawn at 0.6 scale.
		mAchievement.setX(221 - mAchievement.getWidth() / 2);
		bg.attachChild(mAchievement);

		Sprite lBonus = new Sprite(83, 100,
				GraphicsUtils.region("bonus.png"),
				pGame.getVertexBufferObjectManager());
		lBonus.setScale(0.7f);
		// Uses the scaled width, so the label ends at x = 221 and the bonus number placed at x =
		// 230 sits just to its right.
		lBonus.setX(221 - lBonus.getWidthScaled());
		bg.attachChild(lBonus);

		// Created with text "1" and room for 100 characters, then drawn at 0.4 scale.
		mBonus = new Text(230, 82, FontsUtils.font("pandafont.fnt"), "1", 100,
				pGame.getVertexBufferObjectManager());
		mBonus.setScale(0.4f);
		bg.attachChild(mBonus);

		mButtonBack = new Button(330, 280,
				GraphicsUtils.region("b_close.png"),
				pGame.getVertexBufferObjectManager());
		// The button is given this scene to register its touch area on, rather than the scene
		// registering it.
		mButtonBack.registerTouchArea(this);
		mButtonBack.setOnClickListener(new Button.IOnClickListener() {

			@Override
			public void onClick(Button pButton) {
				pMainScene.setCurrentScene(GameScene.ID_HOME_SCENE);
			}
		});
		bg.attachChild(mButtonBack);
	}

	public void show(int pBest) {
		// Negative values are clamped, so a best of -1 shows "0".
		int score = pBest > 0 ? pBest : 0;
		mBestScore.setText(score + "");
		// Centres the score within a 443-wide dialog, for example text 83 wide gives x = (443 -
		// 83) * 0.5 = 180.
		mBestScore.setX((443 - mBestScore.getWidth()) * 0.5f);

		// With all ten missions done there is no current one, and the last mission's icon shows.
		Achievement current = GameData.getInstance().getMyAchievement().getAchievementCurrent();
		// The mission's id is used directly as the tile index into the ten-tile strip.
		mAchievement.setCurrentTileIndex(current != null ? current.getId()
				: Achievement.ACHIEVEMENT_ID_9);

		// The bonus is read from GameData on every show, not cached in this scene.
		mBonus.setText("" + GameData.getInstance().getBonusHs());
	}
}
