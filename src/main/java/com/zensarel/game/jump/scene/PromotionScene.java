/*
 * Shows one randomly chosen promotional banner with a close button, using a list read from a JSON
 * asset. loadAssets stores the activity and fills mDatas, skipping entries already flagged in
 * saved data and turning each entry's weight into a cumulative percentage threshold. getIDApp
 * rolls against those thresholds, and loadApp builds the banner and close sprites for the picked
 * index and slides them down from above the screen. Tapping the banner flags its id, opens its
 * link, drops it from mDatas and recomputes the thresholds; a tap on either sprite returns the
 * game scene to the game-over screen.
 */
package com.zensarel.game.jump.scene;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.jump.JumpActivity;
import com.zensarel.game.jump.util.DataSaver;
import com.zensarel.game.jump.util.GraphicsUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionScene extends Scene
{

	/**
	 * Set only by loadAssets and null until then.
	 */
	private BaseGameActivity mContext;
	/**
	 * Entries not yet flagged as tapped, in JSON order; each mPossibility holds the running
	 * threshold that getIDApp compares against.
	 */
	private ArrayList<DataPromotion> mDatas;
	private Sprite mAppBanner;
	private Sprite mCloseBtn;
	/**
	 * File and size for the close sprite, taken from the JSON entry whose id is closebtn; loadApp
	 * reads it on every call.
	 */
	private DataPromotion mCloseData;

	/**
	 * pContext is not kept here. loadAssets must run before loadApp or openLink, because both use
	 * mContext.
	 */
	public PromotionScene(BaseGameActivity pContext)
	{
		mDatas = new ArrayList<PromotionScene.DataPromotion>();
		// No background is drawn, so only the banner and close button render.
		setBackgroundEnabled(false);

		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		// Touch areas are tried from the last registered backwards, so the close button,
		// registered after the banner, takes taps where the two overlap.
		setOnAreaTouchTraversalFrontToBack();
	}

	public void loadAssets(BaseGameActivity pContext)
	{
		mContext = pContext;
		readData();
	}

	/**
	 * The intent is started through runOnUiThread, so this can be called from the engine's touch
	 * callback.
	 */
	private void openLink(final String pLink)
	{
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(pLink));
				mContext.startActivity(intent);
			}
		});

	}

	/**
	 * Picks a banner by weight from the cumulative thresholds. The roll is inclusive, 0 to 99.
	 * Thresholds 37 and 99 give index 0 for rolls 0 to 37 and index 1 for rolls 38 to 99. A roll
	 * above every threshold (shares rounded down) gives the last index; -1 when the list is empty.
	 */
	public int getIDApp()
	{
		int roll = MathUtils.random(0, 99);

		for (int i = 0; i < mDatas.size(); i++) {
			if (roll <= mDatas.get(i).mPossibility) {
				return i;
			}
		}

		return mDatas.size() - 1;
	}

	public void loadApp(final int pID, final GameScene pGameScene)
	{
		// On a repeat call the old sprites are detached and their touch areas removed before new
		// ones replace them.
		if (mAppBanner != null) {
			detachChild(mAppBanner);
			detachChild(mCloseBtn);
			unregisterTouchArea(mAppBanner);
			unregisterTouchArea(mCloseBtn);
		}

		int id;
		// An index past the end is clamped to the last entry; for example, pID 5 with 3 entries
		// gives index 2.
		if (pID >= mDatas.size()) {
			id = mDatas.size() - 1;
		} else {
			id = pID;
		}

		// Final copy so the touch handler uses the index chosen when the banner was built.
		final int bannerId = id;
		mAppBanner = new Sprite(0, 0, GraphicsUtils.region(mContext, "apppromote2/"
				+ mDatas.get(id).mFile, mDatas.get(id).mWidth, mDatas.get(id).mHeight),
				mContext.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown()) {
					// Saves true under the entry's id; readData checks this flag to leave the
					// entry out on later loads.
					DataSaver.saveBoolean(mDatas.get(bannerId).mID, true, true);
					openLink(mDatas.get(bannerId).mLink);
					// Drops the tapped entry and rebuilds thresholds from the remaining base
					// weights, as readData does; weights 30 and 10 give a total of 40, then
					// thresholds 75 and 75+25=100.
					mDatas.remove(bannerId);
					int totalPossibility = 0;
					int i;
					for (i = 0; i < mDatas.size(); i++) {
						totalPossibility += mDatas.get(i).mBasePossibility;
					}

					int runningTotal = 0;
					for (i = 0; i < mDatas.size(); i++) {
						mDatas.get(i).mPossibility = mDatas.get(i).mBasePossibility * 100
								/ totalPossibility + runningTotal;
						runningTotal = mDatas.get(i).mPossibility;
					}

					pGameScene.setCurrentScene(GameScene.ID_GAME_OVER_SCENE);
					return true;
				}
				return false;
			}
		};

		registerTouchArea(mAppBanner);
		attachChild(mAppBanner);

		mCloseBtn = new Sprite(0, 0, GraphicsUtils.region(mContext, "apppromote2/"
				+ mCloseData.mFile, mCloseData.mWidth, mCloseData.mHeight),
				mContext.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown()) {
					pGameScene.setCurrentScene(GameScene.ID_GAME_OVER_SCENE);
					return true;
				}
				return false;
			}
		};

		registerTouchArea(mCloseBtn);
		attachChild(mCloseBtn);

		// Starts centred horizontally and at y = -height, just above the top edge, before sliding
		// in.
		mAppBanner.setPosition(
				(JumpActivity.CAMERA_WIDTH - mAppBanner.getWidth()) / 2,
				-mAppBanner.getHeight());
		// Centres the close button on the banner's top-right corner: banner right edge minus half
		// the button width, banner top minus half the button height.
		mCloseBtn.setPosition(mAppBanner.getX() + mAppBanner.getWidth() - mCloseBtn.getWidth()
				* 0.5f, mAppBanner.getY() - mCloseBtn.getHeight() * 0.5f);

		// The banner ends vertically centred, and the close button keeps its half-height offset
		// above the banner's top.
		float targetBannerY = (JumpActivity.CAMERA_HEIGHT - mAppBanner.getHeight()) / 2;
		float targetCloseY = targetBannerY - mCloseBtn.getHeight() * 0.5f;

		mAppBanner.registerEntityModifier(new MoveYModifier(0.6f, mAppBanner.getY(), targetBannerY,
				EaseBackOut.getInstance()));
		// The close button waits 0.1 s, then uses the same 0.6 s back-out ease, so it lands just
		// after the banner.
		mCloseBtn.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(.1f),
				new MoveYModifier(0.6f, mCloseBtn.getY(), targetCloseY, EaseBackOut.getInstance())));
	}

	/**
	 * Expects a JSON array of objects with id, file, width and height, plus link and possibility
	 * for each id other than closebtn.
	 */
	private void readData()
	{
		InputStream is;
		try {
			AssetManager am = mContext.getAssets();
			is = am.open("gfx/apppromote2/data.json");

			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// Decoded with the platform default charset.
			String json = new String(buffer);

			int totalPossibility = 0;

			JSONArray jsonArray = new JSONArray(json);
			JSONObject jsonObject;
			String id;

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				id = jsonObject.getString("id");

				if (id.equals("closebtn")) {
					mCloseData = new DataPromotion(id, "", 1, jsonObject.getString("file"),
							jsonObject.getInt("width"), jsonObject.getInt("height"));
				} else {
					// Entries whose saved flag is true were tapped before and are left out.
					if (!DataSaver.getBoolean(id, false)) {
						mDatas.add(new DataPromotion(id, jsonObject.getString("link"), jsonObject
								.getInt("possibility"), jsonObject.getString("file"), jsonObject
								.getInt("width"), jsonObject.getInt("height")));
						totalPossibility += mDatas.get(mDatas.size() - 1).mBasePossibility;
					}
				}
			}

			// Converts weights to cumulative integer percentages: 50, 30 and 20 give 50, 80 and
			// 100, while 1 and 2 give 33 and then 33+66=99, so rounding can leave the last
			// threshold below 100.
			int runningTotal = 0;
			for (int i = 0; i < mDatas.size(); i++) {
				mDatas.get(i).mPossibility = mDatas.get(i).mBasePossibility * 100
						/ totalPossibility + runningTotal;
				runningTotal = mDatas.get(i).mPossibility;
			}

		} catch (Exception ex) {
			// A read or parse failure is only printed; entries added before it stay, and their
			// thresholds keep the raw weights because the cumulative pass never ran.
			ex.printStackTrace();
		}
	}

	/**
	 * One JSON entry: mBasePossibility keeps the weight from the file, and mPossibility starts
	 * equal to it and is then replaced by a cumulative threshold.
	 */
	public class DataPromotion
	{

		public int mPossibility;
		public String mLink;
		public int mBasePossibility;
		/**
		 * Key for the saved tapped flag.
		 */
		public String mID;

		public String mFile;
		public int mWidth;
		public int mHeight;

		public DataPromotion(String pID, String pLink, int pPossibility, String pFile, int pWidth,
				int pHeight)
		{
			mID = pID;
			mLink = pLink;
			mPossibility = pPossibility;
			mBasePossibility = pPossibility;

			mFile = pFile;
			mWidth = pWidth;
			mHeight = pHeight;
		}

	}

}
