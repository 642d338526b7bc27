/*
 * Builds the main menu. A background is anchored to the bottom edge, a tilted logo pulses, two HUD
 * strips sit at the lower corners, and four controls sit over them. Play resets the game and opens
 * either the help scene or the game scene. The credit and score buttons switch the parent
 * GameScene to their scenes, and the sound toggle mutes or unmutes everything through SoundUtils.
 * loadAssets stores the parent that every click handler uses, and show re-syncs the toggle with
 * the current sound option.
 */
package com.zensarel.game.jump.scene;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.GameRef;
import com.zensarel.game.jump.gui.Button;
import com.zensarel.game.jump.gui.ToggleButton;
import com.zensarel.game.jump.util.GraphicsUtils;
import com.zensarel.game.jump.util.SoundUtils;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class HomeScene extends Scene {
	private Button mBPlay, mBCredit, mBScore;
	private ToggleButton mBSound;
	/**
	 * Set in loadAssets and read only inside the click handlers, so it is null until loadAssets
	 * has run.
	 */
	private GameScene mParent;

	public HomeScene() {
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}

	public void loadAssets(final JumpActivity pGame, final GameScene pParent) {
		mParent = pParent;

		Sprite background = new Sprite(0, 0,
				GraphicsUtils.region("bg_menu.png"),
				pGame.getVertexBufferObjectManager());
		// Centred horizontally, with its bottom edge on the camera's bottom edge.
		background.setPosition(JumpActivity.CAMERA_WIDTH * 0.5f
				- background.getWidth() * 0.5f, JumpActivity.CAMERA_HEIGHT
				- background.getHeight());
		attachChild(background);

		Sprite logo = new Sprite(0, 0, GraphicsUtils.region("logo.png"),
				pGame.getVertexBufferObjectManager());
		// The logo's bottom sits 138 pixels above the camera bottom, since -198 + 60 = -138.
		logo.setPosition(80, JumpActivity.CAMERA_HEIGHT - logo.getHeight()
				- 198 + 60);
		// Each two-second cycle waits 1 s, grows to 1.1 scale over 0.5 s, then shrinks back to 1
		// over 0.5 s, repeating forever.
		logo.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new DelayModifier(1f),
						new ScaleModifier(0.5f, 1f, 1.1f), new ScaleModifier(
								0.5f, 1.1f, 1f))));
		attachChild(logo);
		// Rotating about the top-left corner keeps that corner fixed while the logo tilts by -52
		// degrees.
		logo.setRotationCenter(0, 0);
		logo.setRotation(-52);

		Sprite ui_left = new Sprite(0, 0,
				GraphicsUtils.region("menu_left_hud.png"),
				pGame.getVertexBufferObjectManager());
		// Both HUD strips are placed so their bottoms sit 10 pixels above the camera bottom, one
		// flush left and one flush right.
		ui_left.setPosition(0,
				JumpActivity.CAMERA_HEIGHT - ui_left.getHeight() - 10);

		Sprite ui_right = new Sprite(0, 0,
				GraphicsUtils.region("menu_right_hud.png"),
				pGame.getVertexBufferObjectManager());
		ui_right.setPosition(JumpActivity.CAMERA_WIDTH - ui_right.getWidth(),
				JumpActivity.CAMERA_HEIGHT - ui_right.getHeight() - 10);

		attachChild(ui_left);
		attachChild(ui_right);

		mBPlay = new Button(0, 0, GraphicsUtils.region("b_play.png"),
				pGame.getVertexBufferObjectManager());
		// Right-aligned 10 pixels from the edge, with its bottom 40 pixels above the camera
		// bottom.
		mBPlay.setPosition(
				JumpActivity.CAMERA_WIDTH - mBPlay.getWidth() - 10,
				JumpActivity.CAMERA_HEIGHT - mBPlay.getHeight() - 40);
		mBPlay.setSizeRect(140, 120);
		mBPlay.setOnClickListener(new Button.IOnClickListener() {

			@Override
			public void onClick(Button pButton) {
				// The game is reset before either scene switch. The help scene shows the first time,
				// the game scene after that.
				mParent.resetGame();

				if (!GameRef.getInstance().willShowHelp()) {
					mParent.setCurrentScene(GameScene.ID_GAME_SCENE);
				} else {

					mParent.setCurrentScene(GameScene.ID_HELP_SCENE);
				}
			}
		});

		mBCredit = new Button(0, 0, GraphicsUtils.region("b_credit.png"),
				pGame.getVertexBufferObjectManager());
		mBCredit.setPosition(250,
				JumpActivity.CAMERA_HEIGHT - mBCredit.getHeight() - 17);
		mBCredit.setSizeRect(90, 70);
		mBCredit.setOnClickListener(new Button.IOnClickListener() {
			
			@Override
			public void onClick(Button pButton) {
				mParent.setCurrentScene(GameScene.ID_CREDIT_SCENE);
			}
		});

		mBScore = new Button(0, 0, GraphicsUtils.region("b_score.png"),
				pGame.getVertexBufferObjectManager());
		mBScore.setPosition(125,
				JumpActivity.CAMERA_HEIGHT - mBScore.getHeight() - 17);
		mBScore.setSizeRect(90, 70);
		mBScore.setOnClickListener(new Button.IOnClickListener() {

			@Override
			public void onClick(Button pButton) {
				mParent.setCurrentScene(GameScene.ID_HIGHSCORE_SCENE);
			}
		});

		// The toggle's two tiles are built from the sound-on and sound-off images, in that order.
		mBSound = new ToggleButton(0, 0, GraphicsUtils.tiledRegion("b_sound",
				new ITextureRegion[] { GraphicsUtils.region("b_sndon.png"),
						GraphicsUtils.region("b_sndoff.png") }),
				pGame.getVertexBufferObjectManager());
		mBSound.setPosition(20, JumpActivity.CAMERA_HEIGHT - mBSound.getHeight() - 27);
		mBSound
				.setOnClickListener(new ToggleButton.IOnClickListener() {

					@Override
					public void onClick(final ToggleButton pButton) {
						// A true flag is treated as sound on. Unmuting also starts the BG music,
						// while turning sound off only mutes.
						if (pButton.getFlag()) {
							SoundUtils.getInstance().unmute("all");
							SoundUtils.getInstance().playMusic(
									SoundUtils.BG);
						} else {
							SoundUtils.getInstance().mute("all");
						}
					}
				});

		attachChild(mBPlay);
		attachChild(mBCredit);
		attachChild(mBScore);
		attachChild(mBSound);

		// The three Buttons register themselves on this scene, but the ToggleButton is registered
		// directly as a scene touch area.
		mBPlay.registerTouchArea(this);
		mBCredit.registerTouchArea(this);
		mBScore.registerTouchArea(this);
		registerTouchArea(mBSound);
	}

	public void show() {
		// Reads the sound option each time the menu is shown, so the toggle's tile matches
		// SoundUtils rather than the last state drawn.
		mBSound.setToggle(SoundUtils.getInstance().getSndOpt());
	}
}
