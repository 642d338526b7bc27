package com.eldato.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.eldato.android.load.RealSDKClassLoader;
import com.eldato.android.load.TrapLogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class EldatoLayout extends RelativeLayout {
    private static Object zhuamobrouter;
    public static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public EldatoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        onStart((Activity)context, attrs, null);

    }

    public EldatoLayout(Activity context) {
        super(context);
        onStart(context, null, null);
    }

    public static void clean(){
        try {
            ClassLoader customClassLoader = RealSDKClassLoader.getInstance().getCustomClassLoader();
            Class eldatoRouterClass = customClassLoader.loadClass("com.eldato.android.EldatoRouter");

            Field shutDown = eldatoRouterClass.getDeclaredField("shutDown");
            shutDown.setBoolean(zhuamobrouter,true);

            Field isNewLaunch = eldatoRouterClass.getDeclaredField("isNewLaunch");
            isNewLaunch.setBoolean(zhuamobrouter,true);

            Method clean = eldatoRouterClass.getDeclaredMethod("clean");
            clean.invoke(zhuamobrouter);

        } catch (Throwable e) {
            TrapLogUtil.logE("clean eldato failed",e);
            e.printStackTrace();
        }
    }

    private void onStart(Context context, AttributeSet attrs, String appId) {
        TrapLogUtil.init(context);
        if (!isPermission(context, "android.permission.INTERNET") || (!isPermission(context, "android.permission.READ_PHONE_STATE")) ||(!isPermission(context, "android.permission.ACCESS_NETWORK_STATE")) ) {
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setTitle("权限不完整，请参考抓猫SDK手册");
            adb.setNegativeButton("确定", null);
            adb.show();
            return;
        }

        RealSDKClassLoader.getInstance().loadDexs(context);
        try {
            ClassLoader customClassLoader = RealSDKClassLoader.getInstance().getCustomClassLoader();
            Class eldatoRouterClass = customClassLoader.loadClass("com.eldato.android.EldatoRouter");
            RealSDKClassLoader.getInstance().getCustomClassLoader().loadClass("com.eldato.android.EldatoListener");

            Constructor routerConstructor = eldatoRouterClass.getDeclaredConstructor(Context.class);
            zhuamobrouter = routerConstructor.newInstance(context);

            Method onStart;
            onStart = eldatoRouterClass.getDeclaredMethod("onStart",
                    Context.class, AttributeSet.class, String.class,
                    RelativeLayout.class, ClassLoader.class);
            onStart.invoke(zhuamobrouter, context, attrs, appId, this,
                    RealSDKClassLoader.getInstance().getCustomClassLoader());

        } catch (Exception e) {
            TrapLogUtil.logE("Start eldato failed",e);
            e.printStackTrace();
        }
    }

    public void setEldatoListener(EldatoListener listener) {
        try {
            Class eldatoRouterClass = RealSDKClassLoader.getInstance().getCustomClassLoader().loadClass("com.eldato.android.EldatoRouter");
            Class eldatoListenerClass = RealSDKClassLoader.getInstance().getCustomClassLoader().loadClass("com.eldato.android.EldatoListener");

            Method setListener = eldatoRouterClass.getDeclaredMethod("setListener", eldatoListenerClass);
            setListener.invoke(zhuamobrouter, listener);
        }catch (Exception e) {
            TrapLogUtil.logE("Set listener failed",e);
            e.printStackTrace();
        }
    }

    public static boolean isPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

}
