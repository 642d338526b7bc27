/*
 * Builds and drives the in-game heads-up display. The pause panel sits in the bottom-right corner,
 * with a button that switches the GameScene to its pause scene. The score panel sits in the
 * bottom-left, and its text follows distance changes. Three rows of three hidden bonus icons
 * (birds, squirrel-region sprites held in mFoxes, and watermelon bullets) are revealed by
 * showBonus. One shared instance is kept in a static field set by newInstance and read by
 * getInstance, and every display object is created only when JumpActivity.HD is true, so the
 * update methods rely on that branch having run.
 */
package com.zensarel.game.jump.gui;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.actor.EnemySprite;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.scene.GameScene;
import com.zensarel.game.jump.util.FontsUtils;
import com.zensarel.game.jump.util.GraphicsUtils;
import com.zensarel.game.jump.util.MUtil;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.ease.EaseQuadIn;

public class HUD implements GameData.IOnChangeDistanceListener {

	public interface IOnGetHighscoreListener {
		public void onGetHighscore();
	}

	/**
	 * Null until newInstance is called; each newInstance call replaces it.
	 */
	private static HUD mInstance;
	private Text mScore;
	private Button mPauseBtn;
	private Sprite mHudPause;
	private Sprite mHudScore;
	private Sprite[] mBullets;
	private AnimatedSprite[] mBirds;
	private AnimatedSprite[] mFoxes;

	private GameScene mParent;
	private IOnGetHighscoreListener mGetHighscoreListener;

	public HUD(GameScene pParent, JumpActivity pGame) {
		mParent = pParent;
		VertexBufferObjectManager pVertexBufferObjectManager = pGame
				.getVertexBufferObjectManager();

		mBirds = new AnimatedSprite[3];
		mFoxes = new AnimatedSprite[3];
		mBullets = new Sprite[3];

		// Every sprite, button and text field below exists only in this branch; otherwise they
		// stay null.
		if (JumpActivity.HD) {
			// Pause
			mHudPause = new Sprite(0, 0, GraphicsUtils.region("hud_pause.png"),
					pVertexBufferObjectManager);
			// Anchors the pause panel so its bottom-right corner meets the camera's bottom-right
			// corner.
			mHudPause.setPosition(JumpActivity.CAMERA_WIDTH
					- mHudPause.getWidth(), JumpActivity.CAMERA_HEIGHT
					- mHudPause.getHeight());
			pParent.attachChild(mHudPause);
			// Score
			mHudScore = new Sprite(0, 0, GraphicsUtils.region("hud_score.png"),
					pVertexBufferObjectManager);
			mHudScore.setPosition(0, JumpActivity.CAMERA_HEIGHT
					- mHudScore.getHeight());
			pParent.attachChild(mHudScore);

			// Pause Button
			mPauseBtn = new Button(36, 27, GraphicsUtils.region("b_pause.png"),
					1.0f, 1.2f, pVertexBufferObjectManager);
			mPauseBtn.setSizeRect(85, 55);
			mPauseBtn.setOnClickListener(new Button.IOnClickListener() {

				@Override
				public void onClick(Button pButton) {
					mParent.setCurrentScene(GameScene.ID_PAUSE_SCENE);
				}
			});
			mHudPause.attachChild(mPauseBtn);
			// The button is a child of mHudPause, but its hit box must still be registered on the
			// scene to receive touches.
			mPauseBtn.registerTouchArea(mParent);

			// Score
			mScore = new Text(0, 0, FontsUtils.font("pandafont.fnt"), "0", 20,
					new TextOptions(HorizontalAlign.CENTER),
					pVertexBufferObjectManager) {
				// Enables dithering before each draw of the score text.
				protected void preDraw(GLState pGLState, Camera pCamera) {
					pGLState.enableDither();
					super.preDraw(pGLState, pCamera);
				};
			};

			// Wrapper scaled to half size around its own top-left, so the text shrinks without
			// moving its anchor at (25, 48) inside the score panel.
			Entity e = new Entity();
			e.setScaleCenter(0, 0);
			e.setScale(0.5f);
			e.setPosition(25, 48);
			e.attachChild(mScore);

			mHudScore.attachChild(e);

			// Top edge of the score panel, equal to CAMERA_HEIGHT minus its height; the icon rows
			// are placed relative to it.
			float origin = mHudScore.getY();

			for (int i = 0; i < 3; i++) {
				// Add birds
				TiledTextureRegion ttr = GraphicsUtils.tiledregion("chars",
						"bird_", 6);

				// Each bird gets its own deep copy of the tiled region rather than sharing one
				// instance; foxes do the same below.
				AnimatedSprite bird = new AnimatedSprite(14, 639, ttr.deepCopy(),
						pVertexBufferObjectManager);
				bird.setScale(0.6f);
				// Puts the row 1.6 scaled heights above the panel top, then lowers it by 40; foxes
				// and bullets use 30 and 20, so the three rows sit at different heights.
				bird.setPosition(0, origin - bird.getHeightScaled() * 1.6f
						+ 40);
				bird.animate(45, true);
				bird.setVisible(false);
				pParent.attachChild(bird);
				mBirds[i] = bird;

				// Add foxes
				ttr = GraphicsUtils.tiledregion("chars", "squirrel_", 7);
				AnimatedSprite fox = new AnimatedSprite(14, 639, ttr.deepCopy(),
						pVertexBufferObjectManager);
				fox.setScale(0.6f);
				fox.setPosition(0, origin - fox.getHeightScaled() * 1.6f + 30);
				fox.animate(60, true);
				fox.setVisible(false);
				pParent.attachChild(fox);
				mFoxes[i] = fox;

				// Add bullets
				Sprite bullet = new Sprite(0, 0,
						GraphicsUtils.region("watermelon.png"),
						pVertexBufferObjectManager);
				bullet.setScale(0.6f);
				bullet.setPosition(0,
						origin - bullet.getHeightScaled() * 1.6f + 20);
				// Two endless loops run together: a scale pulse from 0.6 to 0.8 and back, 1.4
				// seconds per cycle, and a full turn every 0.5 seconds.
				bullet.registerEntityModifier(new ParallelEntityModifier(
						new LoopEntityModifier(new SequenceEntityModifier(
								new ScaleModifier(0.7f, 0.6f, 0.8f,
										EaseQuadIn.getInstance()),
								new ScaleModifier(0.7f, 0.8f, 0.6f,
										EaseQuadIn.getInstance())), -1),
						new LoopEntityModifier(new RotationModifier(0.5f, 0,
								360), -1)));

				bullet.setVisible(false);
				pParent.attachChild(bullet);
				mBullets[i] = bullet;
			}
			// Birds and foxes get x bounds taken from the score panel's scaled width, while
			// bullets get the fixed pair 20 and 120.
			MUtil.distributeHorizontal(-10, mHudScore.getWidthScaled()
					- 25, mBirds);
			MUtil.distributeHorizontal(-25, mHudScore.getWidthScaled()
					- 20, mFoxes);
			MUtil.distributeHorizontal(20, 120, mBullets);
		}
	}

	/**
	 * Returns null before the first newInstance call.
	 */
	public static HUD getInstance() {
		return mInstance;
	}

	public static HUD newInstance(GameScene pParent, JumpActivity pGame) {
		mInstance = new HUD(pParent, pGame);
		return mInstance;
	}

	public void setGetHighscoreListener(IOnGetHighscoreListener pListener) {
		mGetHighscoreListener = pListener;
	}

	@Override
	public void onChangeDistance(final int pDistance) {
		// Negative distances are ignored, and the last shown score stays.
		if (pDistance >= 0) {
			mScore.setText(String.valueOf(pDistance));
		}
	}

	/**
	 * Starts by hiding the icons of all three kinds, so at most one kind shows after the call; a
	 * count of 0 or an unknown pId leaves all of them hidden.
	 */
	public void showBonus(final int pId, final int pCount) {

		// hide all
		MUtil.invisibleEntity(0, mBirds);
		MUtil.invisibleEntity(0, mFoxes);
		MUtil.invisibleEntity(0, mBullets);

		if (pCount != 0) {
			// show
			switch (pId) {
			case EnemySprite.BIRD_ID:
				MUtil.visibleEntity(pCount, mBirds);
				break;
			case EnemySprite.FOX_ID:
				MUtil.visibleEntity(pCount, mFoxes);
				break;

			case EnemySprite.BULLET_ID:
				MUtil.visibleEntity(pCount, mBullets);
				break;
			}
		}
	}

	/**
	 * Only the pause button is affected; the score and icons keep updating.
	 */
	public void setEnable(boolean pEnable) {
		mPauseBtn.setEnable(pEnable);
	}

	/**
	 * Restores the starting state: pause enabled, score at "0" and every bonus icon hidden.
	 */
	public void resetAll() {
		mPauseBtn.setEnable(true);
		mScore.setText("0");
		// hide all
		MUtil.invisibleEntity(0, mBirds);
		MUtil.invisibleEntity(0, mFoxes);
		MUtil.invisibleEntity(0, mBullets);
	}
}
