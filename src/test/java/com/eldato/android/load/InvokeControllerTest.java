package com.eldato.android.load;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** InvokeController's rules: params by standard position, wrappers as primitives, proxies, receivers. */
@RunWith(RobolectricTestRunner.class)
public class InvokeControllerTest {
	private final InvokeController controller = new InvokeController();
	private final ClassLoader loader = getClass().getClassLoader();

	private static API api(String entry) {
		return MJReader.read(new ByteArrayInputStream(("APIConfigs_x=" + entry).getBytes())).getAPIConfigs().get("x").getAPIs().get(0);
	}

	@Test
	public void argumentsByStandardPositionWrappersAsPrimitives() throws Exception {
		Map<Integer, Object> context = new HashMap<Integer, Object>();
		context.put(5, "hello".getBytes());
		context.put(2, 1);
		context.put(1, 3);
		// String(byte[], int offset, int length)
		Object made = controller.invokeNewInstance(loader, api("java.lang.String||[B&5|java.lang.Integer&2|java.lang.Integer&1"), context, null);
		assertEquals("ell", made);
	}

	@Test
	public void proxyFlagMakesTheInterfaceCallTheHandler() throws Exception {
		final List<String> calls = new ArrayList<String>();
		Map<Integer, Object> context = new HashMap<Integer, Object>();
		context.put(10, (InvocationHandler) (proxy, method, args) -> calls.add(method.getName()));
		Object proxy = controller.invokeNewInstance(loader, api("java.lang.Runnable||java.lang.reflect.InvocationHandler&10"), context, "proxy");
		((Runnable) proxy).run();
		assertEquals("[run]", calls.toString());
	}

	@Test(expected = NoSuchMethodException.class)
	public void noMatchingPublicConstructorThrows() throws Exception {
		controller.invokeNewInstance(loader, api("java.util.ArrayList||java.lang.String&0"), new HashMap<Integer, Object>(), null);
	}

	@Test
	public void listenerWithoutInstanceCallsStaticMethodOnTheClass() throws Exception {
		// Collections cannot be made, so the class itself is the receiver of static reverse(List)
		List<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		controller.invokeListener(loader, api("java.util.Collections|reverse"), null, list, "java.util.List");
		assertEquals("[b, a]", list.toString());
	}
}
