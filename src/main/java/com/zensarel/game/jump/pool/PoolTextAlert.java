/*
 * Shows short score pop-ups that grow, then fade while rising, and return themselves to their pool
 * when the animation ends. Type TEXT_0 uses a plain text label that shows the passed score. TEXT_1
 * and TEXT_2 use sprite-backed texts with the double- or triple-kill image and take their score
 * from GameData. Each type has its own pool and in-use list, and free must be given the type the
 * item was obtained as, because that type picks both the pool and the cast. newInstance builds the
 * pools and stores the instance that getInstance returns.
 */
package com.zensarel.game.jump.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.data.GameData;
import com.zensarel.game.jump.sprite.MySpriteText;
import com.zensarel.game.jump.util.FontsUtils;
import com.zensarel.game.jump.util.GraphicsUtils;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;

public class PoolTextAlert {
	public static final int TEXT_0 = 0;
	public static final int TEXT_1 = 1;
	public static final int TEXT_2 = 2;
	private static PoolTextAlert mInstance;
	private Pool<Text> POOL_0;
	private Pool<MySpriteText> POOL_1;
	private Pool<MySpriteText> POOL_2;
	/**
	 * One list per type; each is unordered, so a removal by identity moves the last entry into the
	 * gap.
	 */
	private Array<Text> mInUsedText0 = new Array<Text>(false, 20);
	private Array<MySpriteText> mInUsedText1 = new Array<MySpriteText>(false, 20);
	private Array<MySpriteText> mInUsedText2 = new Array<MySpriteText>(false, 20);

	private PoolTextAlert(final IEntity pParent, final VertexBufferObjectManager pVertexBufferObjectManager) {

		POOL_0 = new Pool<Text>() {
			@Override
			protected Text newObject() {
				// The Text holds at most 20 characters, and the "+" with the score must fit within
				// them.
				Text item = new Text(0, 0, FontsUtils.font("pandafont.fnt"), "0", 20, new TextOptions(HorizontalAlign.CENTER), pVertexBufferObjectManager);
				item.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				pParent.attachChild(item);
				return item;
			}
		};

		POOL_1 = new Pool<MySpriteText>() {
			@Override
			protected MySpriteText newObject() {
				// Each pool creates its items lazily and attaches them to the parent once; freed
				// items stay attached but hidden.
				MySpriteText item = new MySpriteText(GraphicsUtils.region("double_kills.png"), FontsUtils.font("pandafont.fnt"), pVertexBufferObjectManager);
				item.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				pParent.attachChild(item);
				return item;
			}
		};

		POOL_2 = new Pool<MySpriteText>() {
			@Override
			protected MySpriteText newObject() {
				MySpriteText item = new MySpriteText(GraphicsUtils.region("triple_kills.png"), FontsUtils.font("pandafont.fnt"), pVertexBufferObjectManager);
				item.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

				pParent.attachChild(item);
				return item;
			}
		};

	}

	public static PoolTextAlert getInstance() {
		return mInstance;
	}

	public static PoolTextAlert newInstance(final IEntity pParent, final VertexBufferObjectManager pVertexBufferObjectManager) {
		mInstance = new PoolTextAlert(pParent, pVertexBufferObjectManager);
		return mInstance;

	}

	/**
	 * pScore is used only by TEXT_0; the other types read their amount from GameData. An unknown
	 * type shows nothing.
	 */
	public void obtain(final int pScore, float pX, float pY, int pType) {
		switch (pType) {
		case TEXT_0:
			Text text = POOL_0.obtain();
			text.setText("+" + pScore);
			text.setVisible(true);
			mInUsedText0.add(text);
			// A label that would run past the right camera edge is placed 10 px inside it;
			// otherwise it is centred on pX. For example, a 60-wide label at pX 200 lands at x
			// 170, unless 260 exceeds the camera width.
			if (text.getWidth() + pX > JumpActivity.CAMERA_WIDTH) {
				text.setPosition(JumpActivity.CAMERA_WIDTH - text.getWidth() - 10, pY);
			} else {
				text.setPosition(pX - text.getWidth() / 2, pY);
			}
			// Starts at a tenth of its size and scales around its middle, so it grows in place.
			text.setScale(0.1f);
			text.setScaleCenter(text.getWidth() / 2, text.getHeight() / 2);
			// Clears any animation left from an earlier use, so only the sequence registered below
			// frees this item.
			text.clearEntityModifiers();

			// The listener belongs to the whole sequence: 0.5 s of growing to half size, then 0.5
			// s of fading to transparent while rising 20 px. When the sequence finishes, the label
			// returns to POOL_0.
			text.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					free(pItem, TEXT_0);
				}
			}, new ScaleModifier(0.5f, 0.1f, 0.5f), new ParallelEntityModifier(new AlphaModifier(0.5f, 1f, 0f), new MoveYModifier(0.5f, pY, pY - 20))));
			break;

		case TEXT_1:
			// Kill alerts sit 80 px above the given point, and their animation grows them to full
			// size instead of the half size used by TEXT_0.
			pY += -80;
			MySpriteText text1 = POOL_1.obtain();
			text1.setText("+" + GameData.getInstance().getScoreDoubleKill());
			text1.setVisible(true);
			mInUsedText1.add(text1);
			if (text1.getWidth() + pX > JumpActivity.CAMERA_WIDTH) {
				text1.setPosition(JumpActivity.CAMERA_WIDTH - text1.getWidth() - 10, pY);
			} else {
				text1.setPosition(pX - text1.getWidth() / 2, pY);
			}
			text1.setScale(0.1f);
			text1.setScaleCenter(text1.getWidth() / 2, text1.getHeight() / 2);
			text1.clearEntityModifiers();

			text1.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					free(pItem, TEXT_1);
				}
			}, new ScaleModifier(0.5f, 0.1f, 1f), new ParallelEntityModifier(new AlphaModifier(0.5f, 1f, 0f), new MoveYModifier(0.5f, pY, pY - 20))));
			break;

		case TEXT_2:
			pY += -80;
			MySpriteText text2 = POOL_2.obtain();
			text2.setText("+" + GameData.getInstance().getScoreTripleKill());
			text2.setVisible(true);
			mInUsedText2.add(text2);
			if (text2.getWidth() + pX > JumpActivity.CAMERA_WIDTH) {
				text2.setPosition(JumpActivity.CAMERA_WIDTH - text2.getWidth() - 10, pY);
			} else {
				text2.setPosition(pX - text2.getWidth() / 2, pY);
			}
			text2.setScale(0.1f);
			text2.setScaleCenter(text2.getWidth() / 2, text2.getHeight() / 2);
			text2.clearEntityModifiers();

			text2.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					free(pItem, TEXT_2);
				}
			}, new ScaleModifier(0.5f, 0.1f, 1f), new ParallelEntityModifier(new AlphaModifier(0.5f, 1f, 0f), new MoveYModifier(0.5f, pY, pY - 20))));
			break;

		default:
			break;
		}
	}

	/**
	 * The cast throws if text is not of the class that the given type uses. Alpha goes back to 1
	 * because the fade left it at 0. An unknown type does nothing.
	 */
	public void free(IEntity text, int pType) {
		switch (pType) {
		case TEXT_0:
			text.setAlpha(1f);
			text.setVisible(false);
			POOL_0.free((Text) text);
			mInUsedText0.removeValue((Text) text, true);
			break;
		case TEXT_1:
			text.setAlpha(1f);
			text.setVisible(false);
			POOL_1.free((MySpriteText) text);
			mInUsedText1.removeValue((MySpriteText) text, true);
			break;
		case TEXT_2:
			text.setAlpha(1f);
			text.setVisible(false);
			POOL_2.free((MySpriteText) text);
			mInUsedText2.removeValue((MySpriteText) text, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Each list is walked from the end because free() removes the current entry. A plain Text
	 * keeps updating while hidden, so its running animation is dropped first; else it would finish
	 * and free the label a second time.
	 */
	public void killAllItems() {
		for (int i = mInUsedText0.size - 1; i >= 0; i--) {
			mInUsedText0.get(i).clearEntityModifiers();
			free(mInUsedText0.get(i), TEXT_0);
		}

		for (int i = mInUsedText1.size - 1; i >= 0; i--) {
			free(mInUsedText1.get(i), TEXT_1);
		}

		for (int i = mInUsedText2.size - 1; i >= 0; i--) {
			free(mInUsedText2.get(i), TEXT_2);
		}
	}

}
