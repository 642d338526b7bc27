/*
 * Shows a logo on a white background and signals once a fixed wait ends. loadAssets loads the logo
 * into its own texture atlas and places it centred on the camera at 80% scale. show then starts a
 * 3-second delay on the scene and calls onLoadCompleted when it finishes; that method is empty
 * here and is left for a subclass to override.
 */
package com.zensarel.game.jump.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;

public class SplashScene extends Scene
{
	public SplashScene()
	{
		setBackground(new Background(1, 1, 1));
	}

	public void loadAssets(final BaseGameActivity pContext)
	{
		// The 410 by 138 atlas holds just the splash image at 0,0, so the image must fit within
		// it.
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(pContext.getTextureManager(), 410, 138,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ITextureRegion splashRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				pContext, "splash/zensarel.png", 0, 0);

		// The atlas must be loaded before the sprite can draw its region.
		atlas.load();

		Sprite logo = new Sprite(0, 0, splashRegion, pContext.getVertexBufferObjectManager());

		float camWidth = pContext.getEngine().getCamera().getWidth();
		float camHeight = pContext.getEngine().getCamera().getHeight();

		logo.setPosition((camWidth - logo.getWidth()) * .5f,
				(camHeight - logo.getHeight()) * .5f);
		// Scaling about the centre keeps the shrunken logo centred where it was placed.
		logo.setScaleCenter(logo.getWidth() * .5f, logo.getHeight() * .5f);
		logo.setScale(0.8f);
		attachChild(logo);
	}

	public void show()
	{
		// Clears any earlier delay, so a repeated show call restarts the 3-second wait instead of
		// firing twice.
		clearEntityModifiers();
		registerEntityModifier(new DelayModifier(3, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				onLoadCompleted();
			}
		}));
	}

	protected void onLoadCompleted()
	{

	}
}
