/*
 * Builds an AndEngine scene that shows a banner for the main app, a scrolling list of promoted-app
 * images and a loading spinner with text. The images, sizes and links come from a JSON asset. The
 * constructor first calls loadGfx, which reads the JSON through readData into static arrays, loads
 * one texture atlas per image and creates the sprites. It then lays them out by orientation and
 * wires touches: the banner and the play button both call onPlayClicked, and a tapped list item
 * opens its link. Once setLoadingTime's delay ends, or setAssetsReady is called, the spinner and
 * text are hidden and the play button is shown.
 */
package com.zensarel.game.jump.scene;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.util.GraphicsUtils;
import com.zensarel.game.jump.util.SoundUtils;

import java.io.InputStream;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineOut;
import org.json.JSONArray;
import org.json.JSONObject;

public class PromoteScene extends Scene
{
    /**
     * Static, so every constructor call overwrites the size for all instances; the 800 x 480
     * defaults only hold until the first scene is built.
     */
    public static float SCREEN_WIDTH = 800;
    public static float SCREEN_HEIGHT = 480;

	private BaseGameActivity mContext;
	private Sprite moreGameSprite;
	private AnimatedSprite mLoading;
	private Sprite mLoadingText;
	private Sprite mPlayNow;
	private boolean mAssetsReady;
	/**
	 * Vertical offset subtracted from positions anchored to the bottom edge: the portrait banner
	 * and the play button.
	 */
	private float mDeviation;
	/**
	 * Filled by readData. Entry i holds an image file and a link, and list item i shows image i,
	 * so openLink(i) opens that item's link.
	 */
	private static String[][] PROMOTE_DATA;
	private static String[] APP, PLAY_BTN, LOADING_ANIM, LOADING_TXT;
	private ITextureRegion[] appRegions;
	private static int IMAGE_WIDTH, IMAGE_HEIGHT;

	public PromoteScene(BaseGameActivity pContext, float pScreenWidth, float pScreenHeight, float pDeviation, boolean isLandscape)
	{
		mContext = pContext;
		SCREEN_WIDTH = pScreenWidth;
		SCREEN_HEIGHT = pScreenHeight;
		mDeviation = pDeviation;
		// Each channel of 0x666666 is 0x66 = 102, and 102 / 255 = 0.4, giving a mid-grey
		// background.
		setBackground(new Background(Color.red(0x666666) / 255f, Color.green(0x666666) / 255f, Color.blue(0x666666) / 255f));
		loadGfx();

		// Before the assets are ready it returns false, so the touch is not consumed here and
		// passes on to the scene touch listener.
		final Sprite appSprite = new Sprite(0, 0, appRegions[0], pContext.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!mAssetsReady) 
					return false;
				else if (pSceneTouchEvent.isActionUp())
				{
					onPlayClicked();
				}
				return true;
			}
		};

		registerTouchArea(appSprite);
		// With binding on action down, later move and up events go to the area or listener that
		// took the down, even if the finger leaves it.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		// Front to back means the sprite attached last, and so drawn on top, is tested for a touch
		// first.
		setOnAreaTouchTraversalFrontToBack();
		final SimpleListView listView = new SimpleListView(pContext) {
			@Override
			public void onItemClicked(int pItemIndex) {
				openLink(pItemIndex);
			}
		};
		// The list may scroll until its bottom reaches the top of the banner; fling and onScroll
		// use this as maxY.
		listView.setYLimit(SCREEN_HEIGHT - appSprite.getHeight());
		if (isLandscape) {
			appSprite.setPosition(SCREEN_WIDTH - appSprite.getWidth(), 0);
			listView.setPadding(0, 40);
			moreGameSprite.setX(0);
		} else {
			appSprite.setPosition(0, SCREEN_HEIGHT - appSprite.getHeight() - mDeviation);
			listView.setPadding((SCREEN_WIDTH - IMAGE_WIDTH) * 0.5f, 40);
			moreGameSprite.setX((SCREEN_WIDTH - IMAGE_WIDTH) * 0.5f);
		}

		// Banner widths past the camera's right edge are scaled down from the top-left corner.
		// Example: at x = 500 with a 400 wide banner and an 800 wide camera, sx = 300 and scaleX =
		// 0.75.
		float sx = (JumpActivity.CAMERA_WIDTH - appSprite.getX());
		if (appSprite.getWidth() > sx) {
			appSprite.setScaleCenter(0, 0);
			appSprite.setScaleX(sx / appSprite.getWidth());
		}

		float sy = JumpActivity.CAMERA_HEIGHT - appSprite.getY();
		if (appSprite.getHeight() > sy) {
			appSprite.setScaleCenter(0, 0);
			appSprite.setScaleY(sy / appSprite.getHeight());
		}
		ITextureRegion[] list = new ITextureRegion[appRegions.length - 1];
		for (int i = 0; i < list.length; i++) {
			// Since list.length equals appRegions.length - 1, i % (length - 1) is just i, so
			// list[i] is appRegions[i + 1]: index 0 (the banner) is skipped.
			list[i] = appRegions[i % (appRegions.length - 1) + 1];
		}
		listView.setListData(list);
		this.attachChild(listView);
		// Attach order sets draw order: the list first, then the banner and the more-games sprite
		// over it.
		this.attachChild(appSprite);
		this.attachChild(moreGameSprite);
		setOnSceneTouchListener(new IOnSceneTouchListener() {
			
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				// touches below the top of the app banner (on it in landscape) do not scroll the list
				if (isLandscape ? appSprite.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) : pSceneTouchEvent.getY() > appSprite.getY())
				{
					
				}
				else
				{
					// Every scene touch is consumed (returns true), whether or not the list
					// receives it.
					listView.onTouch(pSceneTouchEvent);	
				}
				return true;
			}
		});
		// The spinner sits 15 px from the right and 18 px from the bottom, and each frame lasts
		// 100 ms.
		mLoading.setRotation(90);
		mLoading.setFlippedHorizontal(true);
		mLoading.setPosition(SCREEN_WIDTH - mLoading.getWidth() - 15, SCREEN_HEIGHT - mLoading.getHeight() - 18);
		mLoading.animate(100);
		this.attachChild(mLoading);
		// The text goes just left of the spinner, with its top two text heights above the bottom
		// edge.
		mLoadingText.setPosition(SCREEN_WIDTH - mLoadingText.getWidth() - 15 - mLoading.getWidth(), SCREEN_HEIGHT - mLoadingText.getHeight() * 2);
		this.attachChild(mLoadingText);
	}



	public void setPlayBtnPosition(float pX, float pY) {
		// Moving the button off its x = -1000 start also keeps showPlayBtn and setAssetsReady from
		// replacing this position.
		mPlayNow.setPosition(pX, pY - mDeviation);
	}

	public boolean isAssetsReady()
	{
		return mAssetsReady;
	}
    
	public void loadAssets() {
		
	}

	private void loadGfx() {
		// The shared factory base path is changed for these assets and restored at the end, so
		// other loaders keep their own path.
		String oldBase = BitmapTextureAtlasTextureRegionFactory.getAssetBasePath();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/apppromote/");
		// readData must run first: APP, PLAY_BTN, LOADING_TXT, IMAGE_WIDTH, IMAGE_HEIGHT and
		// PROMOTE_DATA all come from it.
		readData();
		// Slot 0 holds the banner, and slots 1..n hold the promoted images in JSON order.
		appRegions = new ITextureRegion[PROMOTE_DATA.length + 1];
		// Atlas sizes are parsed from JSON strings, so non-numeric width or height text throws
		// NumberFormatException.
		BitmapTextureAtlas appatlas = new BitmapTextureAtlas(mContext.getTextureManager(), Integer.parseInt(APP[1]), Integer.parseInt(APP[2]),
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		ITextureRegion appregion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(appatlas, mContext.getAssets(), APP[0], 0, 0);
		appatlas.load();
		appRegions[0] = appregion;
		for (int i = 0; i < PROMOTE_DATA.length; i++) {
			// Each promoted image gets its own atlas of the shared IMAGE_WIDTH x IMAGE_HEIGHT
			// size.
			BitmapTextureAtlas atlas = new BitmapTextureAtlas(mContext.getTextureManager(), IMAGE_WIDTH, IMAGE_HEIGHT,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, mContext.getAssets(), PROMOTE_DATA[i][0], 0,
					0);
			atlas.load();
			appRegions[i + 1] = region;
		}
		mLoading = new AnimatedSprite(0, 0, GraphicsUtils.tiledregion("chars", "panclimb_", 8), mContext.getVertexBufferObjectManager());

		BitmapTextureAtlas playBtnTx = new BitmapTextureAtlas(mContext.getTextureManager(), Integer.parseInt(PLAY_BTN[1]), Integer
				.parseInt(PLAY_BTN[2]), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ITextureRegion playBtnRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(playBtnTx, mContext.getAssets(), PLAY_BTN[0], 0, 0);
		playBtnTx.load();
		BitmapTextureAtlas loadingTextTx = new BitmapTextureAtlas(mContext.getTextureManager(), Integer.parseInt(LOADING_TXT[1]), Integer
				.parseInt(LOADING_TXT[2]), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ITextureRegion loadingTextRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(loadingTextTx, mContext.getAssets(), LOADING_TXT[0], 0, 0);
		loadingTextTx.load();
		mLoadingText = new Sprite(0, 0, loadingTextRegion, mContext.getVertexBufferObjectManager());

		// x = -1000 marks a button that has not been placed yet; showPlayBtn and setAssetsReady
		// check for it. It is not attached here, only when it is shown.
		mPlayNow = new Sprite(-1000, 0, playBtnRegion, mContext.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp())
				{
					onPlayClicked();
				}
				return true;
			}
		};
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(oldBase);
	}

	private void openLink(final int pos) {
		// startActivity is posted to the Android UI thread rather than run on the calling thread.
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(PROMOTE_DATA[pos][1]));
				mContext.startActivity(viewIntent);
			}
		});

	}

	public void setLoadingTime(float pTimeInSec) {
		// The delay is registered on the scene itself, so it counts down only while the scene is
		// being updated.
		this.registerEntityModifier(new DelayModifier(pTimeInSec, new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}

			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				mAssetsReady = true;
				mLoading.setVisible(false);
				// Ignoring updates also stops the spinner's frame animation while it is hidden.
				mLoading.setIgnoreUpdate(true);
				mLoadingText.setVisible(false);
				mLoadingText.setIgnoreUpdate(true);
				showPlayBtn();
			}
		}));
	}

	public void showPlayBtn() {
		// A position set earlier through setPlayBtnPosition is kept; otherwise the button goes 10
		// px in from the bottom-right corner, raised by mDeviation.
		if (mPlayNow.getX() <= -1000.0f) {
			mPlayNow.setPosition(SCREEN_WIDTH - mPlayNow.getWidth() - 10, SCREEN_HEIGHT - mPlayNow.getHeight() - 10 - mDeviation);
		}
		SoundUtils.getInstance().playSnd(SoundUtils.CLICK);
		attachChild(mPlayNow);
		registerTouchArea(mPlayNow);
	}

	public void onPlayClicked()
	{
		
	}
	
	/**
	 * Reads the whole asset into one string and sorts each entry by its name. Names it does not
	 * know are ignored, and a repeated name overwrites the earlier entry. Any exception is printed
	 * and swallowed, so a missing or bad entry leaves its fields unset and only shows up later in
	 * loadGfx.
	 */
	private void readData() {
		try {
			AssetManager am = mContext.getAssets();
			InputStream stream = am.open("gfx/apppromote/data.json");
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			String jsonData = new String(buffer);
			JSONArray appData = new JSONArray(jsonData);
			for (int i = 0; i < appData.length(); i++) {
				JSONObject object = appData.getJSONObject(i);
				String name = object.getString("name");
				if (name.equals("mainapp")) {
					APP = new String[3];
					APP[0] = object.getString("file");
					APP[1] = object.getString("width");
					APP[2] = object.getString("height");
				} else if (name.equals("playbtn")) {
					PLAY_BTN = new String[3];
					PLAY_BTN[0] = object.getString("file");
					PLAY_BTN[1] = object.getString("width");
					PLAY_BTN[2] = object.getString("height");
				} else if (name.equals("loading")) {
					LOADING_ANIM = new String[5];
					LOADING_ANIM[0] = object.getString("file");
					LOADING_ANIM[1] = object.getString("width");
					LOADING_ANIM[2] = object.getString("height");
					LOADING_ANIM[3] = object.getString("col");
					LOADING_ANIM[4] = object.getString("row");
				} else if (name.equals("promoteapp")) {
					IMAGE_WIDTH = object.getInt("width");
					IMAGE_HEIGHT = object.getInt("height");
					JSONArray jsonArray = object.getJSONArray("data");
					PROMOTE_DATA = new String[jsonArray.length()][];
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject app = jsonArray.getJSONObject(j);
						PROMOTE_DATA[j] = new String[] { app.getString("file"), app.getString("link") };
					}
				} else if (name.equals("loading_text")) {
					LOADING_TXT = new String[3];
					LOADING_TXT[0] = object.getString("file");
					LOADING_TXT[1] = object.getString("width");
					LOADING_TXT[2] = object.getString("height");
				} else if (name.equals("moregame")) {
					// The more-games texture is loaded here rather than in loadGfx, so it depends
					// on the base path loadGfx has set.
					BitmapTextureAtlas atlas = new BitmapTextureAtlas(mContext.getTextureManager(), object.getInt("width"), object.getInt("height"),
							TextureOptions.BILINEAR_PREMULTIPLYALPHA);
					ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, mContext.getAssets(), object.getString("file"),
							0, 0);
					atlas.load();
					moreGameSprite = new Sprite(0, 0, region, mContext.getVertexBufferObjectManager());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag takes the given value, but the spinner and text are hidden even when it is false.
	 * Unlike showPlayBtn, the button is attached without registering a touch area or playing a
	 * sound.
	 */
	public void setAssetsReady(boolean assetReady) {
		mAssetsReady = assetReady;
		mLoading.setVisible(false);
		mLoading.setIgnoreUpdate(true);
		mLoadingText.setVisible(false);
		mLoadingText.setIgnoreUpdate(true);
		if (mPlayNow.getX() <= -1000.0f) {
			mPlayNow.setPosition(SCREEN_WIDTH - mPlayNow.getWidth() - 10, SCREEN_HEIGHT - mPlayNow.getHeight() - 10 - mDeviation);
		}
		attachChild(mPlayNow);
	}

	/**
	 * A vertical list whose own Y offset (mY) is the scroll position. An Android GestureDetector
	 * turns raw touches into scroll, fling and tap callbacks. onScroll drags with up to half an
	 * item of overscroll. Releasing past either bound flings it back, and fling animates mY with a
	 * MoveYModifier.
	 */
	public class SimpleListView extends Entity implements GestureDetector.OnGestureListener
	{

		private Sprite[] itemsList;
		private float itemHeight;
		private float width;
		private float height;
		private GestureDetector mGestureDetector;
		private MoveYModifier mMoveModifier;
		private VertexBufferObjectManager vbo;
		private float xTouch;
		private float yTouch;
		private float scrollY;
		private float maxY;
		private float paddingLeft;
		private float paddingTop;

		public SimpleListView(BaseGameActivity pContext) {
			vbo = pContext.getVertexBufferObjectManager();
			// The detector is created on the UI thread; until it exists, onTouch ignores touches.
			pContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mGestureDetector = new GestureDetector(SimpleListView.this);
				}
			});
		}

		public void setListData(ITextureRegion[] pTextureRegions)
		{
			// Every item is assumed to be as tall and wide as the first. height is the total of
			// all items.
			itemHeight = pTextureRegions[0].getHeight();
			width = pTextureRegions[0].getWidth();
			height = pTextureRegions.length * itemHeight;
			itemsList = new Sprite[pTextureRegions.length];
			for (int i = 0; i < pTextureRegions.length; i++) {
				itemsList[i] = new Sprite(0, 0, pTextureRegions[i], vbo);
				attachChild(itemsList[i]);
			}
			arrange();
		}

		public void setYLimit(float pMaxY)
		{
			maxY =pMaxY;
		}
		private void arrange() {
			for (int i = 0; i < itemsList.length; i++) {
				// Items are stacked top down: item i sits at paddingTop + i * itemHeight, plus mY
				// at the time of the call.
				itemsList[i].setPosition(paddingLeft, mY + paddingTop + i*itemHeight);
			}
		}

		public void onTouch(TouchEvent pTouchEvent) {
			xTouch = pTouchEvent.getX();
			// Kept for onSingleTapUp, which gets only the MotionEvent and tests items against
			// these scene coordinates.
			yTouch = pTouchEvent.getY();
			// Only touches left of the items' right edge reach the detector.
			if (xTouch < paddingLeft + width) {
				if (mGestureDetector != null) {
					mGestureDetector.onTouchEvent(pTouchEvent.getMotionEvent());
					// On release, a list dragged above 0 or below the lower bound is flung back;
					// scrollY, the last scroll step, is scaled by 1000 to act as a velocity.
					if ((pTouchEvent.isActionUp() || pTouchEvent.isActionOutside() || pTouchEvent.isActionCancel())
							&& (getY() > 0 || getY() < -height + maxY - paddingTop)) {
						fling(0, scrollY * 1000.0f);
					}
				}
			}
		}

		public void onItemClicked(int pItemIndex) {

		}
		
		public void setPadding(float pLeft, float pTop)
		{
			paddingLeft = pLeft;
			paddingTop = pTop;
		}
		private void fling(float pVelocityX, float pVelocityY) {
			scrollY = pVelocityY;
			unregisterEntityModifier(mMoveModifier);
			// The target is 0.3 s worth of travel at the given speed, clamped to [-height + maxY -
			// paddingTop, 0]. With 5 items of 100, maxY 380 and padding 40, the lower bound is
			// -160. From mY = -100 at speed 500, toY = 50 is clamped to 0.
			float toY = mY + 0.3f * pVelocityY;
			// A positive velocity moves the list down, so only the top bound 0 applies; otherwise
			// only the lower bound does.
			if (pVelocityY > 0) {
				toY = Math.min(0,toY);
			} else {
				toY = Math.max(-height + maxY - paddingTop, toY);
			}
			// Duration is distance over speed: 100 px takes 0.25 s when it ends on an edge, but
			// about 0.083 s otherwise.
			float d = Math.abs(toY - mY);
			// snapping back to an edge moves slower than a free fling
			if (toY == 0 || toY == (-height + maxY - paddingTop)) {
				mMoveModifier = new MoveYModifier(d / 400.0f, mY,
						toY, EaseSineOut.getInstance());
			} else {
				mMoveModifier = new MoveYModifier(d / 1200.0f, mY,
						toY, EaseSineOut.getInstance());
			}
			registerEntityModifier(mMoveModifier);
		}

		@Override
		public boolean onDown(MotionEvent arg0) {
			// A new touch stops any running move, so the finger takes over from where the list is.
			unregisterEntityModifier(mMoveModifier);
			mMoveModifier = null;
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			fling(velocityX, velocityY);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {
			
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Android's distanceY is the previous position minus the current one, so subtracting
			// it makes the list follow the finger.
			scrollY = -distanceY;
			mY -= distanceY;
			// The drag may overshoot either bound by half an item. With items of 100, 5 items,
			// maxY 380 and padding 40, mY stays within [-210, 50].
			if (mY > itemHeight*0.5f) {
				mY = itemHeight*0.5f;
			}
			if (mY < -height + maxY - itemHeight*0.5f - paddingTop) {
				mY = -height + maxY - itemHeight*0.5f - paddingTop;
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			boolean ret = false;
			for (int i = 0; i < itemsList.length; i++) {
				Sprite item = itemsList[i];
				// Only the first item containing the point is reported; if none does, false is
				// returned.
				if (item.contains(xTouch, yTouch)) {
					onItemClicked(i);
					ret = true;
					break;
				}
			}
			
			return ret;
		}
		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
			// recover from an invalid position produced by the move modifier
			if (Float.isNaN(mY)) {
				// X is reset to 0 along with Y.
				setPosition(0, -scrollY * 1000.0f);
			}
		}

	}
}
