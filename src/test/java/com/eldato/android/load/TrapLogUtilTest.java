package com.eldato.android.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.eldato.example.ExampleActivity;

/** With automation_turn_on set, logE mails a report to the SMTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class TrapLogUtilTest {
	private final ServerSocket server;
	private final StringBuilder session = new StringBuilder();
	private final Thread smtp = new Thread() {
		@Override
		public void run() {
			// One SMTP session: every command is answered, what DATA brings is kept
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				OutputStream out = socket.getOutputStream();
				out.write("220 localhost\r\n".getBytes());
				boolean data = false;
				for (String line; (line = in.readLine()) != null; ) {
					session.append(line).append('\n');
					String reply = data ? (line.equals(".") ? "250 queued" : null)
							: line.startsWith("DATA") ? "354 go on" : line.startsWith("QUIT") ? "221 bye" : "250 ok";
					data = data ? !line.equals(".") : line.startsWith("DATA");
					if (reply != null) {
						out.write((reply + "\r\n").getBytes());
					}
				}
			} catch (Exception e) {
				session.append(e);
			}
		}
	};

	public TrapLogUtilTest() throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		System.setProperty("mail.smtp.port", String.valueOf(server.getLocalPort()));
	}

	@After
	public void tearDown() throws Exception {
		server.close();
		System.clearProperty("mail.smtp.port");
	}

	@Test
	public void reportMailedOnlyWithAutomationTurnedOn() throws Exception {
		smtp.start();
		Robolectric.buildActivity(ExampleActivity.class).setup();
		TrapLogUtil.logE("left alone", new IllegalStateException("unseen"));

		RuntimeEnvironment.getApplication().getSharedPreferences("clientSdkConfig", Context.MODE_PRIVATE).edit()
				.putBoolean("automation_turn_on", true).commit();
		TrapLogUtil.logE("sdk start", new IllegalStateException("boom"));
		smtp.join(20000);
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(100);
		}

		String mail = session.toString();
		assertTrue(mail, mail.contains("RCPT TO:<dev1@mail.example>"));
		assertTrue(mail, mail.contains("Category: sdk start<br/><br/>"));
		assertTrue(mail, mail.contains("Summary: boom"));
		assertTrue(mail, !mail.contains("left alone") && mail.contains("QUIT"));
		assertEquals("发现未知Exception，错误报告已经发送", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
