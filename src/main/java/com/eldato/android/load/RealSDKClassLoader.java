/*
 * Loads the SDK dex archives listed in the "currentDexVersion" preferences and splices them into
 * the class loader that loaded this class, so their classes resolve through that loader.
 * analyzeRequiredDexs rebuilds allSDKversions from the non-"runtime" preference entries whose dex
 * and properties files both exist. loadDexs then drops any SDK whose common class already loads,
 * records the rest under "runtime"+type keys, and builds a DexClassLoader over them. injectWrapper
 * copies that loader's dex entries ahead of the original loader's own entries. The static injected
 * flag stops any later loadDexs call once a DexClassLoader has been built, and
 * EldatoTargeting.DEX_LOAD_STATUS is set to 1 on success or -1 on failure.
 */
package com.eldato.android.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.eldato.android.EldatoTargeting;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 *
 * 此类为动态加载各各SDK系列化的DEX文件
 *
 */

public class RealSDKClassLoader {

	/**
	 * Created eagerly, and the constructor is private, so getInstance always returns this one
	 * object.
	 */
	private static RealSDKClassLoader instance = new RealSDKClassLoader();

	/**
	 * Keys with this prefix are written by loadDexs as records of what was loaded;
	 * analyzeRequiredDexs skips them when it reads the entries it should load.
	 */
	private static String RUNTIME_KEY_PREFIX = "runtime";
	private static boolean isAppNewStart = true;
	/**
	 * Static, so it is shared across the process. loadDexs sets it before trying the injection, so
	 * a failed injection is not tried again by loadDexs or reloadDexs.
	 */
	private static boolean injected = false;
	public static Map<Integer, SdkInfo> runtimeDexSDKVersions = new HashMap<Integer, SdkInfo>();

	/**
	 * Name of the preference file that holds both the entries to load and the "runtime" records.
	 */
	private static String CURRENTDEXVERSION = "currentDexVersion";

	private ClassLoader originalClassLoader;
	
	private ClassLoader customLoader;// 原始的
	private ClassLoader middleLoader;// 新创建的，等着注入到原始的customLoader

	/**
	 * Filled only by inject() on devices below API 14; each holds the app loader's array as it was
	 * before the merge.
	 */
	DexFile[] originalmDexs = null;
	File[] originalmFiles = null;
	ZipFile[] originalmZips = null;
	String[] originalmPath = null;
	
	/**
	 * Keyed by SDK type and cleared on every analyzeRequiredDexs call, so entries removed from
	 * preferences disappear from it.
	 */
	private Map<Integer, SdkInfo> allSDKversions = new HashMap<Integer, SdkInfo>();
	private String shareSDKDexDir;
	/**
	 * Volatile, so a value stored by setSDKClientVersion on one thread is seen by readers on other
	 * threads.
	 */
	private volatile int sdkCurrentVersion;// 当前的SDK版本
	private int reloadTime = 25;

	

	private RealSDKClassLoader() {

	}
	
	public ClassLoader getOriginalClassLoader() {
		return originalClassLoader;
	}

	public void setOriginalClassLoader(ClassLoader originalClassLoader) {
		this.originalClassLoader = originalClassLoader;
	}

	public static RealSDKClassLoader getInstance() {
		return instance;
	}

	/**
	 * 得到SDKClassLoader
	 * 
	 * @return
	 */
	public ClassLoader getCustomClassLoader() {
		return this.customLoader;
	}

	/**
	 * 取到当前所有的SDK dex版本
	 * 
	 * @return
	 */
	public Map<Integer, SdkInfo> getCurrentDexSdks() {
		return this.allSDKversions;
	}

	/**
	 * 加载dexs文件
	 * 
	 * @param context
	 */
	public void loadDexs(Context context) {
		if (!RealSDKClassLoader.injected) {
			
			StringBuilder dexPaths = new StringBuilder("");
			
			// Fills allSDKversions. The default type-1 entry has a null dex path, so the null
			// check below skips it.
			analyzeRequiredDexs(context);

			// 更新正在使用的配置文件
			SharedPreferences runtimeSDKConfig = context
					.getSharedPreferences(CURRENTDEXVERSION, Context.MODE_PRIVATE); 

			for (SdkInfo sdkInfo : allSDKversions.values()) {
				if (sdkInfo.getDexFilePath() != null) {
					// Takes the name after the last slash, e.g. ".../MJ/share/3/a.dex.jar" gives
					// "a.dex.jar".
					String dexFileName = sdkInfo.getDexFilePath().substring(
							sdkInfo.getDexFilePath().lastIndexOf("/") + 1,
							sdkInfo.getDexFilePath().length());
					boolean classExist = false;

					// If the SDK's common class already resolves through this class's loader, its
					// dex is left out, so the same classes are not added twice.
					try {
						getClass().getClassLoader().loadClass(
								sdkInfo.getCommonClassName());
						classExist = true;
					} catch (ClassNotFoundException e) {

					}

					if (!classExist) {
						dexPaths.append(sdkInfo.getDexFilePath()).append(
								File.pathSeparator);

						// One commit per SDK, storing "fileName,className" under "runtime"+type.
						runtimeSDKConfig.edit().putString(
								RUNTIME_KEY_PREFIX + sdkInfo.getType(),
								dexFileName + "," + sdkInfo.getCommonClassName()).commit();
					}

				}
			}

			// Removes the trailing separator, so "a.jar:b.jar:" becomes "a.jar:b.jar".
			if (dexPaths.length() > 0) {
				dexPaths.delete(dexPaths.length() - File.pathSeparator.length(), dexPaths.length());
			}

			// The loader that gets the new entries; this replaces any value set through
			// setCustomClassLoader.
			customLoader = getClass().getClassLoader();
			
			if (dexPaths.length() > 0) {
				RealSDKClassLoader.injected = true;

				// The optimized dex output goes to the app's files dir. The parent is the app
				// loader's parent, so middleLoader sees only framework classes and the new dex
				// files, not the app's own classes.
				middleLoader = new DexClassLoader(dexPaths.toString(), context
						.getFilesDir().getPath(), null, getClass()
						.getClassLoader().getParent());

				//注入到CustomLoader
				injectWrapper();
			}
			RealSDKClassLoader.isAppNewStart = false;
		}
	}
	
	private void injectWrapper() {
		// From API 14 the dex entries sit in a DexPathList's dexElements array; older loaders keep
		// the parallel arrays mDexs, mFiles, mZips and mPaths.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			injectFor4();
		} else {
			inject();
		}
	}

	/**
	 * API 14 以下的动态加载
	 */
	public void inject() {

		try {
			// A missing field throws NoSuchFieldException, which the catch below turns into status
			// -1.
			Field pathmDexs = PathClassLoader.class.getDeclaredField("mDexs");
			Field dexmDexs = DexClassLoader.class.getDeclaredField("mDexs");

			Field pathmFiles = PathClassLoader.class.getDeclaredField("mFiles");
			Field dexmFiles = DexClassLoader.class.getDeclaredField("mFiles");

			Field pathmZips = PathClassLoader.class.getDeclaredField("mZips");
			Field dexmZips = DexClassLoader.class.getDeclaredField("mZips");

			Field mPaths = PathClassLoader.class.getDeclaredField("mPaths");
			Field mRawDexPath = DexClassLoader.class
					.getDeclaredField("mRawDexPath");
			// mDex
			pathmDexs.setAccessible(true);
			dexmDexs.setAccessible(true);
			originalmDexs = (DexFile[]) pathmDexs.get(customLoader);
			DexFile[] tmpDexs = (DexFile[]) dexmDexs.get(middleLoader);
			// The new entries go first. Lookups walk the array in order, so a class in a new dex
			// is found before a same-named class in the app's own dex.
			DexFile[] finalDexFiles = new DexFile[tmpDexs.length + originalmDexs.length];
			for (int i = 0; i < tmpDexs.length; i++) {
				finalDexFiles[i] = tmpDexs[i];
			}
			for (int i = 0; i < originalmDexs.length; i++) {
				finalDexFiles[tmpDexs.length + i] = originalmDexs[i];
			}

			// Each array is replaced one after another, so if a later step throws, the arrays
			// already replaced stay merged.
			pathmDexs.set(customLoader, finalDexFiles);


			// mFiles
			pathmFiles.setAccessible(true);
			dexmFiles.setAccessible(true);
			originalmFiles = (File[]) pathmFiles.get(customLoader);
			File[] tmpFiles = (File[]) dexmFiles.get(middleLoader);
			File[] finalFiles = new File[tmpFiles.length + originalmFiles.length];
			for (int i = 0; i < tmpFiles.length; i++) {
				finalFiles[i] = tmpFiles[i];
			}
			for (int i = 0; i < originalmFiles.length; i++) {
				finalFiles[tmpFiles.length + i] = originalmFiles[i];
			}

			pathmFiles.set(customLoader, finalFiles);


			// mZips
			pathmZips.setAccessible(true);
			dexmZips.setAccessible(true);
			originalmZips = (ZipFile[]) pathmZips.get(customLoader);
			ZipFile[] tmpZips = (ZipFile[]) dexmZips.get(middleLoader);
			ZipFile[] finalZips = new ZipFile[tmpZips.length + originalmZips.length];
			for (int i = 0; i < tmpZips.length; i++) {
				finalZips[i] = tmpZips[i];
			}
			for (int i = 0; i < originalmZips.length; i++) {
				finalZips[tmpFiles.length + i] = originalmZips[i];
			}

			pathmZips.set(customLoader, finalZips);

			// mPaths
			mPaths.setAccessible(true);
			mRawDexPath.setAccessible(true);
			originalmPath = (String[]) mPaths.get(customLoader);
			// The raw dex path is the colon-joined string given to the constructor, split back
			// into entries: "a.jar:b.jar" gives two.
			String[] tmpPath = ((String) mRawDexPath.get(middleLoader))
					.split(":");
			String[] finalPath = new String[tmpPath.length + originalmPath.length];
			for (int i = 0; i < tmpPath.length; i++) {
				finalPath[i] = tmpPath[i];
			}
			for (int i = 0; i < originalmPath.length; i++) {
				finalPath[tmpPath.length + i] = originalmPath[i];
			}

			mPaths.set(customLoader, finalPath);
			
			EldatoTargeting.DEX_LOAD_STATUS = 1;
		} catch (Exception e) {
			e.printStackTrace();
			EldatoTargeting.DEX_LOAD_STATUS = -1;
			TrapLogUtil.logE("动态加载失败", e);
		}
	}
	
	
	/**
	 * API 14 及以上的动态加载
	 */
	public void injectFor4() {

		try {
			// pathList is declared on the direct superclass of both loaders, so this assumes each
			// loader's class extends the class that declares it.
			Field pPathList = customLoader.getClass().getSuperclass()
					.getDeclaredField("pathList");
			Field dPathList = middleLoader.getClass().getSuperclass()
					.getDeclaredField("pathList");

			pPathList.setAccessible(true);
			dPathList.setAccessible(true);

			// parentClassLoader pathList:DexPathList
			Object pPathListObject = pPathList.get(customLoader);
			Field pDexElements = pPathListObject.getClass().getDeclaredField(
					"dexElements");
			pDexElements.setAccessible(true);
			Object[] pElements = (Object[]) pDexElements.get(pPathListObject);

			// dexClassLoader pathList:DexPathList
			Object dPathListObject = dPathList.get(middleLoader);
			Field dDexElements = dPathListObject.getClass().getDeclaredField(
					"dexElements");
			dDexElements.setAccessible(true);
			Object[] dElements = (Object[]) dDexElements.get(dPathListObject);
			// A null array is replaced with an empty one, so the copy loops below still run.
			if (dElements == null) {
				dElements = new Object[] {};
			}

			// copy ,mix
			Object[] newPathElements = (Object[]) Array.newInstance(pElements[0]
					.getClass(), dElements.length + pElements.length);
			for (int i = 0; i < dElements.length; i++) {
				newPathElements[i] = dElements[i];
			}
			for (int i = 0; i < pElements.length; i++) {
				newPathElements[dElements.length + i] = pElements[i];
			}

			
			pDexElements.setAccessible(true);
			// Only the app loader's DexPathList changes; middleLoader keeps its own elements.
			pDexElements.set(pPathListObject, newPathElements);
			
			EldatoTargeting.DEX_LOAD_STATUS = 1;
			
		} catch (Exception e) {
			e.printStackTrace();
			EldatoTargeting.DEX_LOAD_STATUS = -1;
			TrapLogUtil.logE("动态加载失败", e);
		}
	}

	/**
	 * 将字段的修饰符改为 private（去掉 final）后设置其值
	 * 
	 * @param field
	 * @param object
	 * @param newValue
	 * @throws Exception
	 */
	public void setFinalField(Field field, Object object, Object newValue)
			throws Exception {
		field.setAccessible(true);
		// Writes Field's internal "modifiers" value to PRIVATE alone, which removes FINAL so set()
		// is allowed. If that internal field does not exist, the exception goes to the caller.
		Field modifiersField = Field.class.getDeclaredField("modifiers");
		modifiersField.setAccessible(true);
		modifiersField.setInt(field, Modifier.PRIVATE);// int , modify the modifier
		field.setAccessible(true);
		field.set(object, newValue);
	}

	/**
	 * 分析所依赖的dex
	 * 
	 * @param context
	 * @return
	 */
	private Map<Integer, SdkInfo> analyzeRequiredDexs(Context context) {

		// 取到当前的SDK文件版本
		SharedPreferences settings = context.getSharedPreferences(
				CURRENTDEXVERSION, Context.MODE_PRIVATE); 

		// Dex paths take the form <filesDir>/MJ/share/<type>/<fileName>.
		shareSDKDexDir = context.getFilesDir() + "/MJ/share/";
		allSDKversions.clear();

		for (Map.Entry<String, ?> entry : settings.getAll().entrySet()) {
			if (!entry.getKey().startsWith(RUNTIME_KEY_PREFIX)) {
				// Keys without the prefix must be integer strings; any other key throws
				// NumberFormatException out of this method and out of loadDexs.
				int type = Integer.valueOf(entry.getKey());
				// The value is "fileName,className" or just "fileName". Any other shape leaves
				// both null, and the built path then ends in "null".
				String[] dexFileNameAndCommonClassName = entry.getValue().toString().split(",");
				String dexFileName = null, commonClassName = null;
				if (dexFileNameAndCommonClassName.length == 2) {
					dexFileName = dexFileNameAndCommonClassName[0];
					commonClassName = dexFileNameAndCommonClassName[1];
				} else if (dexFileNameAndCommonClassName.length == 1) {
					dexFileName = dexFileNameAndCommonClassName[0];
				}
				String dexFilePath = buildFinalDexFilepath(type, dexFileName);
				// replaceAll treats its first argument as a regex; "x.dex.jar" becomes
				// "x.properties".
				String configFilepath = dexFilePath.replaceAll("dex.jar",
						"properties");
				// Entries with a negative type are ignored, and both the dex and the properties
				// file must exist.
				if (Integer.valueOf(entry.getKey()) >= 0
						&& new File(dexFilePath).exists()
						&& new File(configFilepath).exists()) {
					SdkInfo sdkInfo = new SdkInfo();
					sdkInfo.setDexFilePath(dexFilePath);
					sdkInfo.setConfigFilePath(configFilepath);
					sdkInfo.setType(Integer.valueOf(entry.getKey()));
					sdkInfo.setCommonClassName(commonClassName);
					
					allSDKversions.put(Integer.valueOf(entry.getKey()),
							sdkInfo);
				}
			}
		}

		// 判断这些版本是否存在
		if (allSDKversions.get(1) == null) {
			// 取服务SDK版本
			String dexfileName = "mjsdk_v1.5.1.dex.jar";
			
			// 类型1不存在时，只登记默认版本的配置文件路径，不加载dex
			SdkInfo sdkInfo = new SdkInfo();
			// Fallback for type 1: only a config path is recorded, and with a null dex path
			// loadDexs loads nothing for it.
			String configFilepath = shareSDKDexDir + "1" + File.separator + dexfileName;

			configFilepath = configFilepath
					.replaceAll("dex.jar", "properties");

			sdkInfo.setDexFilePath(null);
			sdkInfo.setConfigFilePath(configFilepath);
			sdkInfo.setType(1);
			allSDKversions.put(1, sdkInfo);
		}

		return allSDKversions;
	}

	/**
	 * 设置自定义的CustomClassLoader
	 * 
	 * @param loader
	 *            新的CustomClassLoader
	 */
	public void setCustomClassLoader(ClassLoader loader) {
		customLoader = loader;
	}

	/**
	 * 重新加载dex
	 * 
	 * @param context
	 */
	public void reloadDexs(Context context) {
		// Same as loadDexs, so it does nothing once injected is true.
		loadDexs(context);
	}

	/**
	 * 加载类
	 * 
	 * @param classname
	 * @return
	 */
	public Class<?> loadClass(String classname) {
		Class<?> c = null;
		try {
			// Requires loadDexs to have built middleLoader, since the field is null until then.
			// Returns null when the class is not found.
			c = middleLoader.loadClass(classname);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return c;
	}

	public int getSDKClientVersion() {
		return sdkCurrentVersion;
	}

	public void setSDKClientVersion(int sdkCurrentVersion) {
		this.sdkCurrentVersion = sdkCurrentVersion;
	}

	public int getReloadTime() {
		return reloadTime;
	}

	public void setReloadTime(int reloadTime) {
		this.reloadTime = reloadTime;
	}

	private String buildFinalDexFilepath(int type, String dexFileName) {
		// For example, type 2 and "b.dex.jar" give shareSDKDexDir + "2/b.dex.jar".
		return shareSDKDexDir + type + File.separator + dexFileName;
	}

	/**
	 * 取到当前所有的SDK dex版本
	 * 
	 * @param context
	 * @return
	 */
	public Map<Integer, SdkInfo> loadSDKCurrentVersions(Context context) {
		// Refreshes allSDKversions from preferences and files without loading or injecting
		// anything.
		return analyzeRequiredDexs(context);
	}
}
