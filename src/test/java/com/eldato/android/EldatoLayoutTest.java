package com.eldato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.eldato.android.load.RealSDKClassLoader;
import com.eldato.example.ExampleActivity;

/** The SDK through its example: config and listed SDKs, listener proxy, permission check, clicks, tracking. */
@RunWith(RobolectricTestRunner.class)
public class EldatoLayoutTest {
	// A downloaded config naming one listener API less than the built-in one
	static final String DOWNLOADED = "APIConfigs_mj.AdView.constructor.code=com.mj.MjLayout||android.app.Activity&103|java.lang.String&104|android.widget.RelativeLayout&102\n"
			+ "APIConfigs_mj.AdView.AdViewListener=com.mj.MjInterface||java.lang.reflect.InvocationHandler&10\n"
			+ "APIConfigs_mj.AdView.setAdViewListener=com.mj.MjLayout|setMjInterface\n"
			+ "listenerAPIs_mj.onRequestAd=onRequestAd\n";

	private ActivityController<ExampleActivity> controller;

	/** Starts the example and shows its window, as the window manager does; returns the router. */
	private EldatoRouter start() {
		ShadowLog.clear();
		controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		Activity activity = controller.get();
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		EldatoLayout layout = (EldatoLayout) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		return layout.getChildCount() == 0 ? null : (EldatoRouter) layout.getChildAt(0);
	}

	private static List<String> logs(String tag) {
		List<String> list = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			list.add(item.msg);
		}
		return list;
	}

	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(EldatoRouter.CLIENT_SDK_CONFIG, Context.MODE_PRIVATE);
	}

	private static void write(File file, byte[] bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	private static byte[] gzipBase64(String text) throws Exception {
		ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(gzipped);
		gzip.write(java.util.Base64.getEncoder().encode(text.getBytes("UTF-8")));
		gzip.close();
		return gzipped.toByteArray();
	}

	/** The listener heard the request and the failure; says whether the downloaded config was read. */
	private boolean heardWithDownloadedConfig() {
		EldatoRouter router = start();
		assertEquals("[ad requested, no ad]", logs("EldatoExample").toString());
		return !router.configRepository.getListenerAPIs().containsKey("mj.onClickAd");
	}

	@Test
	public void configDownloadedOrBuiltIn() throws Exception {
		assertFalse("none downloaded: built-in", heardWithDownloadedConfig());

		File config = new File(RealSDKClassLoader.getInstance().getCurrentDexSdks().get(1).getConfigFilePath());
		config.getParentFile().mkdirs();
		write(config, gzipBase64(DOWNLOADED));
		assertTrue("gzip + base64 by default", heardWithDownloadedConfig());

		write(config, DOWNLOADED.getBytes("UTF-8"));
		assertFalse("plain file unreadable as gzip: built-in", heardWithDownloadedConfig());
		settings().edit().putBoolean(EldatoRouter.PROPERTIES_ENCRYPT_TURNON, false).commit();
		assertTrue("plain when the preference says so", heardWithDownloadedConfig());
		config.delete();
	}

	@Test
	public void listedSdkSuppliesItsConfigOnlyWhenPresent() throws Exception {
		// Downloaded SDKs are kept in the app's own files folder
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "MJ/share/1");
		dir.mkdirs();
		RuntimeEnvironment.getApplication().getSharedPreferences("currentDexVersion", Context.MODE_PRIVATE).edit()
				.putString("1", "mjsdk_v2.dex.jar,com.mj.MjLayout").commit();
		File config = new File(dir, "mjsdk_v2.properties");
		File dex = new File(dir, "mjsdk_v2.dex.jar");
		write(config, gzipBase64(DOWNLOADED));
		assertFalse("listed, its dex absent: built-in", heardWithDownloadedConfig());

		write(dex, new byte[0]);
		assertTrue("listed and present", heardWithDownloadedConfig());
		// Its common class is already on the class path, so no dex was loaded
		assertEquals(0, EldatoTargeting.DEX_LOAD_STATUS);
		config.delete();
		dex.delete();
	}

	@Test
	public void missingPermissionShowsDialog() {
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		info.requestedPermissions = new String[] { "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE" };
		assertNull(start());
		assertEquals("权限不完整，请参考抓猫SDK手册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(0, logs("EldatoExample").size());
	}

	private static void tap(ViewGroup view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void clicksCountedOncePerRangeThenClean() throws Exception {
		settings().edit().putInt(EldatoRouter.CLICK_TIME_RANGE, 300).commit();
		EldatoRouter router = start();
		ViewGroup layout = (ViewGroup) router.getParent();
		tap(layout);
		tap(layout);
		assertEquals("[ad requested, no ad, ad clicked]", logs("EldatoExample").toString());
		Thread.sleep(400);
		tap(layout);
		assertEquals("[ad requested, no ad, ad clicked, ad clicked]", logs("EldatoExample").toString());

		controller.pause().stop().destroy();
		assertEquals(0, router.getChildCount());
	}

	/** Takes the relay's calls in the ad layout's place, under the signatures that the relay looks up. */
	public static class TrackingTarget {
		final List<String> calls = new ArrayList<String>();

		public void onResume(Activity activity) {
			calls.add("onResume " + activity.getClass().getSimpleName());
		}

		public void onPause(Activity activity) {
			calls.add("onPause " + activity.getClass().getSimpleName());
		}

		public void onEvent(Context context, String event, long value) {
			calls.add("onEvent " + event + " " + value);
		}

		public void onEventBegin(Context context, String event) {
			calls.add("onEventBegin " + event);
		}

		public void onEventEnd(Context context, String event) {
			calls.add("onEventEnd " + event);
		}

		public void onError(Context context, String error) {
			calls.add("onError " + error);
		}
	}

	@Test
	public void trackingReachesTheAdLayout() throws Exception {
		EldatoRouter router = start();
		Field relayed = EldatoTracking.class.getDeclaredField("mjInstance");
		relayed.setAccessible(true);
		assertSame(router.getChildAt(0), relayed.get(null));

		TrackingTarget target = new TrackingTarget();
		EldatoTracking.setMjInstance(target);
		Activity activity = controller.get();
		EldatoTracking.onEvent(activity, "level", 3);
		EldatoTracking.onEventBegin(activity, "round");
		EldatoTracking.onEventEnd(activity, "round");
		EldatoTracking.onError(activity, "oops");
		controller.pause().resume();
		assertEquals("[onEvent level 3, onEventBegin round, onEventEnd round, onError oops, onPause ExampleActivity, onResume ExampleActivity]",
				target.calls.toString());
	}
}
