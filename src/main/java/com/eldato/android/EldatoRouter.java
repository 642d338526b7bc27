package com.eldato.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.eldato.android.load.API;
import com.eldato.android.load.APIConfig;
import com.eldato.android.load.InvokeController;
import com.eldato.android.load.MJConfiguration;
import com.eldato.android.load.MJReader;
import com.eldato.android.load.RealSDKClassLoader;
import com.eldato.android.load.SdkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.zip.GZIPInputStream;

public class EldatoRouter extends RelativeLayout {

	public static boolean shutDown = false;
	public static boolean isNewLaunch = true;

    // Fallback configuration used when the downloaded config file cannot be read
    private static final String MJ_CONFIG =
        "listenerAPIs_mj.onImpressionAd=onImpressionAd"
            + System.getProperty("line.separator")
            + "listenerAPIs_mj.onimpressioinFailed=onimpressioinFailed"
            + System.getProperty("line.separator")
            + "APIConfigs_mj.AdView.setAdViewListener=com.mj.MjLayout|setMjInterface"
            + System.getProperty("line.separator")
            + "listenerAPIs_mj.onClickAd=onClickAd"
            + System.getProperty("line.separator")
            + "APIConfigs_mj.AdView.constructor.xml=com.mj.MjLayout||android.content.Context&100|android.util.AttributeSet&101|android.widget.RelativeLayout&102"
            + System.getProperty("line.separator")
            + "APIConfigs_mj.AdView.constructor.code=com.mj.MjLayout||android.app.Activity&103|java.lang.String&104|android.widget.RelativeLayout&102"
            + System.getProperty("line.separator")
            + "APIConfigs_mj.AdView.AdViewListener=com.mj.MjInterface||java.lang.reflect.InvocationHandler&10"
            + System.getProperty("line.separator")
            + "listenerAPIs_mj.onRequestAd=onRequestAd";

    public static String MJ_VKEY = "1";
    public static String CLIENTDEXPATH_VKEY = "-1";

    protected static InvokeController invokeController = new InvokeController();

    public static String CLIENT_SDK_CONFIG = "clientSdkConfig";
    public static String CLICK_TIME_RANGE = "clickTimeRange";
    public static String PROPERTIES_ENCRYPT_TURNON = "encrptPropertiesTurnon";

    MJConfiguration configRepository;

    private Object mjInstance;
	private String keyAppID;
	private Context context;
	WeakReference<RelativeLayout> superViewReference;

    public EldatoListener eldatoListener;

    public EldatoRouter(Context context) {
        super(context);
    }

    public void setListener(EldatoListener eldatoListener){
        this.eldatoListener = eldatoListener;
    }

	public void onStart(Context context, AttributeSet attrs, String appId, RelativeLayout eldatoLayout, ClassLoader customClassLoader) {
        shutDown = false;

        RealSDKClassLoader.getInstance().setCustomClassLoader(customClassLoader);

        SharedPreferences settings = context.getSharedPreferences(CLIENT_SDK_CONFIG, Context.MODE_PRIVATE);
        clickTimeRange =settings.getInt(CLICK_TIME_RANGE, 2000);

        this.context = context;
        if (appId != null) {
            this.keyAppID = appId;
        } else {
            this.keyAppID = getSDKKey();
        }
        this.superViewReference = new WeakReference<RelativeLayout>(eldatoLayout);
        this.superViewReference.get().addView(this);

        startMJSDK(attrs, this);

    }

    private String getSDKKey() {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String key = "";
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            Bundle bd = applicationInfo.metaData;
            if (bd != null) {
                Object keyO = bd.get("ELDATO_APPKEY");
                if (null != keyO) {
                    key = keyO.toString();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.w("EldatoSDK", "Eldato SDK getSDKKey Exception:"
                    + e.getMessage());
        }
        return key;
    }

    private long lastClickTime = 0;
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private int clickTimeRange = 2000;

    class RecoveryRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

    public static String gzipDecompress(InputStream inputStream) {
        if (inputStream != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPInputStream gzip = null;
            try{
                gzip =  new GZIPInputStream(inputStream);
                byte[] buffer = new byte[256];
                int n;

                while((n = gzip.read(buffer)) >= 0)
                {
                    out.write(buffer, 0, n);
                }

                return out.toString("UTF-8");
            }catch(Exception e){
            }finally{
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return null;
    }



    private void startDexMj(AttributeSet attrs,RelativeLayout relativeLayout) {
        RealSDKClassLoader.getInstance().loadSDKCurrentVersions(context);
        SdkInfo sdkInfo = RealSDKClassLoader.getInstance().getCurrentDexSdks()
                .get(1);
        try {
            SharedPreferences settings = context.getSharedPreferences(CLIENT_SDK_CONFIG, Context.MODE_PRIVATE);
            if (settings.getBoolean(PROPERTIES_ENCRYPT_TURNON, true)) {
                FileInputStream tmpin = new FileInputStream(sdkInfo.getConfigFilePath());
                try {
                    ByteArrayInputStream in = new ByteArrayInputStream(Base64.decode(gzipDecompress(tmpin), Base64.DEFAULT));
                    configRepository = MJReader.read(in);
                } finally {
                    tmpin.close();
                }
            } else {
                FileInputStream in = new FileInputStream(sdkInfo.getConfigFilePath());
                try {
                    configRepository = MJReader.read(in);
                } finally {
                    in.close();
                }
            }
        }catch (Exception e){
            ByteArrayInputStream in = new ByteArrayInputStream(MJ_CONFIG.getBytes());
            configRepository = MJReader.read(in);
        }

        Map<Integer, Object> initParams = new HashMap<Integer, Object>();
        APIConfig adViewAPI = null;
        if (attrs != null) {
            initParams.put(100, context);
            initParams.put(101, attrs);
            adViewAPI = configRepository.getAPIConfigs().get(
                    "mj.AdView.constructor.xml");
        } else {
            initParams.put(103, context);
            initParams.put(104, keyAppID);
            adViewAPI = configRepository.getAPIConfigs().get(
                    "mj.AdView.constructor.code");
        }

        initParams.put(102, relativeLayout);

        if (adViewAPI != null && adViewAPI.getAPIs().get(0) != null) {
            try {
                mjInstance = invokeController.invokeNewInstance(
                        RealSDKClassLoader.getInstance().getCustomClassLoader(),
                        adViewAPI.getAPIs().get(0), initParams, null);
                EldatoTracking.setMjInstance(mjInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        APIConfig adViewListenerAPI = configRepository.getAPIConfigs().get(
                "mj.AdView.AdViewListener");
        if (adViewListenerAPI != null) {
            try {
                if (adViewListenerAPI.getAPIs().get(0) != null) {
                    initParams.put(10, new ProxyAdViewListener());
                    Object proxyObj = invokeController.invokeNewInstance(
                            RealSDKClassLoader.getInstance()
                                    .getCustomClassLoader(),
                            adViewListenerAPI.getAPIs().get(0), initParams,
                            "proxy");
                    APIConfig setAdViewListenerAPI = configRepository
                            .getAPIConfigs().get("mj.AdView.setAdViewListener");
                    if (setAdViewListenerAPI != null
                            && setAdViewListenerAPI.getAPIs().get(0) != null) {
                        invokeController.invokeListener(RealSDKClassLoader
                                        .getInstance().getCustomClassLoader(),
                                setAdViewListenerAPI.getAPIs().get(0),
                                mjInstance, proxyObj,
                                adViewListenerAPI.getAPIs().get(0)
                                        .getClassname());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startMJSDK(AttributeSet attrs,RelativeLayout relativeLayout) {
        startDexMj(attrs, relativeLayout);
    }

    private class ProxyAdViewListener implements
            InvocationHandler {
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            if (args == null) {
                return null;
            }
            try {
                if (method.getName().equals("onRequestAd")) {
                    onRequestAd();
                }

                if (method.getName().equals("onImpressionAd")) {
                    onImpressionAd();
                }

                if (method.getName().equals("onimpressioinFailed")) {
                    onimpressioinFailed();
                }


                if (method.getName().equals("onClickAd")) {
                    onClickAd();
                }

            } catch (Exception e) {
                Log.w("EldatoSDK",
                        "Eldato SDK ProxyAdViewListener Exception:"
                                + e.getMessage());
            }
            return null;
        }

        public void onRequestAd() {
            if (mjInstance == null || eldatoListener ==null) {
                return;
            }

            eldatoListener.onRequestAd();
        }



        public void onImpressionAd() {
            if (mjInstance == null || eldatoListener ==null) {
                return;
            }

            eldatoListener.onImpressionAd();
        }


        public void onClickAd() {
            if (mjInstance == null || eldatoListener ==null) {
                return;
            }

            eldatoListener.onClickAd();

        }

        public void onimpressioinFailed() {
            if (mjInstance == null || eldatoListener ==null) {
                return;
            }

            eldatoListener.onimpressioinFailed();
        }

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mjInstance == null) {
                return false;
            }
            long cTime = new Date().getTime();
            // Count at most one click per clickTimeRange milliseconds
            if (cTime - lastClickTime > clickTimeRange) {
                try {
                    Method countClick = mjInstance.getClass().getDeclaredMethod(
                            "countClick");
                    countClick.invoke(mjInstance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            lastClickTime = cTime;
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (mjInstance == null) {
            super.onWindowVisibilityChanged(visibility);
            return;
        }
        try {
            Method onWindowVisibilityChanged = mjInstance.getClass()
                    .getDeclaredMethod("onWindowVisibilityChanged",
                            new Class[]{int.class});
            onWindowVisibilityChanged.invoke(mjInstance, visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mjInstance == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	public void clean() {
        try {
            Method clean = mjInstance.getClass().getDeclaredMethod("clean");
            clean.invoke(mjInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
