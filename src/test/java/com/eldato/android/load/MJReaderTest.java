package com.eldato.android.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MJReader's rules: prefixes, key suffixes, entry syntax, and what stops a read. */
@RunWith(RobolectricTestRunner.class)
public class MJReaderTest {

	private static MJConfiguration read(String text) {
		return MJReader.read(new ByteArrayInputStream(text.getBytes()));
	}

	@Test
	public void entriesParamsAndSuffixes() {
		MJConfiguration config = read("listenerAPIs_click=onClick\n"
				+ "listenerAPIs_dup=first\nlistenerAPIs_dup_2=second\n"
				+ "x_APIConfigs_listenerAPIs=e.F\n"
				+ "APIConfigs_view=a.B|run|java.lang.Integer&2|android.content.Context&0,c.D\n");

		assertEquals("onClick", config.getListenerAPIs().get("click"));
		assertEquals("second", config.getListenerAPIs().get("dup"));
		assertEquals("e.F", config.getListenerAPIs().get("APIConfigs"));
		assertEquals("e.F", config.getAPIConfigs().get("APIConfigs").getAPIs().get(0).getClassname());

		API run = config.getAPIConfigs().get("view").getAPIs().get(0);
		assertEquals("a.B", run.getClassname());
		assertEquals("run", run.getMethod());
		assertEquals(Integer.class, run.getParams().get(0).getType());
		assertEquals(2, run.getParams().get(0).getStandardPosition());
		assertEquals(android.content.Context.class, run.getParams().get(1).getType());
		assertEquals(0, run.getParams().get(1).getStandardPosition());

		API classOnly = config.getAPIConfigs().get("view").getAPIs().get(1);
		assertEquals("c.D", classOnly.getClassname());
		assertNull(classOnly.getMethod());
		assertNull(classOnly.getParams());
	}

	@Test
	public void faultyEntryStopsTheReadWithAnError() {
		for (String text : new String[] { "listenerAPIs=x\nAPIConfigs_view=a.B|run\n",
				"listenerAPIs_click=onClick\nAPIConfigs_view=a.B|run|no.Such&1\n" }) {
			try {
				read(text);
				fail(text);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
