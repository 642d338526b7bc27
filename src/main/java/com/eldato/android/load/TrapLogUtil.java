/*
 * Emails exception reports when the "automation_turn_on" flag in the "clientSdkConfig" preferences
 * is true. init must run first: it stores the context, package name, lowercased manufacturer and
 * the ELDATO_APPKEY manifest meta-data, all of which the report reads. logE starts a new thread
 * per report. That thread builds the body from the category, message and stack text, sends it
 * through Mail, and shows a Toast with the outcome.
 */
package com.eldato.android.load;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.gangtiexia.service.Mail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrapLogUtil {

	private static Context context;
	private static String appPackageName;
	private static String manufacturer;
	private static String zhuamobkey;

	/**
	 * Must be called before logE; until then context is null.
	 */
	public static void init(Context context) {
		TrapLogUtil.context = context;
		appPackageName = context.getPackageName();
		manufacturer = Build.MANUFACTURER.toLowerCase();
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(appPackageName,
							PackageManager.GET_META_DATA);
			Bundle bd = applicationInfo.metaData;
			if (bd != null) {
				// The manifest value may be a number or a string, so toString keeps either form.
				Object keyO = bd.get("ELDATO_APPKEY");
				if (keyO != null) {
					zhuamobkey = keyO.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public static void logE(String category, Throwable e) {
		// The flag is read again on every call and defaults to false.
		if (context.getSharedPreferences("clientSdkConfig", Context.MODE_PRIVATE).getBoolean("automation_turn_on", false)) {
			new Thread(new EmailThread(category, e)).start();
		}
	}
	
	/**
	 * Returns an empty string if printing the trace fails.
	 */
	public static String outputStackTrace(Throwable ex) {
		String s = "";
		ByteArrayOutputStream bos = null;
		PrintStream ps = null;
		try {
			bos = new ByteArrayOutputStream();
			ps = new PrintStream(bos, true);
			ex.printStackTrace(ps);
			ps.flush();
			bos.flush();
			s = bos.toString();
		} catch (Exception e) {
		} finally {
			if (ps != null) ps.close();
			if (bos != null) try {
				bos.close();
			} catch (IOException e) {
			}
		}
		return s;
	}
	
	static class EmailThread implements Runnable {

		String category;
		Throwable e;
		
		public EmailThread(String category, Throwable e) {
			this.category = category;
			this.e = e;
		}
		
		@Override
		public void run() {
			try {
				// Gives this worker thread a message queue so it can show Toasts. The loop at the
				// end keeps the thread running to process them, and nothing in this class quits
				// it.
				Looper.prepare();
				
				Mail m = new Mail("MAIL_USER_PLACEHOLDER", "MAIL_PASSWORD_PLACEHOLDER"); // 用户名、密码
				String[] toArr = { "dev1@mail.example",
						"dev2@mail.example",
						"dev3@mail.example",
						"dev4@mail.example"}; // 收件人
				m.setTo(toArr); 
				m.setFrom("sdk-reports@mail.example"); // 发件人
				m.setSubject("抓猫SDK - Unkown exception " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())); // 标题

				StringBuilder sb = new StringBuilder();
				// Sections are separated by HTML line breaks.
				sb.append("Category: " + category + "<br/><br/>");
				sb.append("Test env: " + zhuamobkey + ", " + manufacturer + "<br/><br/>");
				sb.append("Summary: " + e.getMessage() + "<br/><br/>");
				sb.append("Details: <br/>" + outputStackTrace(e));
				
				m.setBody(sb.toString()); // 内容
				
				if (m.send()) {
					Toast.makeText(context, "发现未知Exception，错误报告已经发送", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "错误报告邮件发送未成功", Toast.LENGTH_LONG).show();
				}
			} catch (Throwable e) {
				Toast.makeText(context, "错误报告邮件发送未成功", Toast.LENGTH_LONG).show();
			}
			Looper.loop();
		}
		
	}
	
}
