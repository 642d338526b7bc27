/*
 * Builds objects and calls methods described by API entries, loading their classes through a
 * caller-supplied class loader. invokeNewInstance picks a public constructor from the declared
 * types of the API's ParamEntry list, up to ten of them. It then fills each argument from the
 * context map, keyed by each entry's standard position. invokeListener finds a public one-argument
 * method by name and invokes it on a given object, a freshly built one, or the Class itself.
 * convert turns wrapper types into primitives so getConstructor can match constructors declared
 * with primitive parameters.
 */
package com.eldato.android.load;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 对外接口数据模型装载器
 * 
 */
public class InvokeController {

	/**
	 * 创建、生成实例
	 * 
	 * 
	 * @param customizedClassLoader
	 *            //dex文件加载器
	 * @param api
	 *            //api配置实体
	 * @param context
	 *            //上下文
	 * @param flag
	 *            //需要创建的类的类型：用来返回类的
	 * @return //创建的类实例
	 */
	public Object invokeNewInstance(ClassLoader customizedClassLoader, API api, Map<Integer, Object> context, String flag) throws Exception {

		// The class comes from the supplied loader, not this class's loader; a
		// ClassNotFoundException propagates to the caller.
		Class clazz = customizedClassLoader.loadClass(api.getClassname());
		// proxy判断
		if ("proxy".equals(flag)) {
			// Proxy.getProxyClass builds a class that implements the loaded type, which must be an
			// interface or an IllegalArgumentException is thrown; the generated class's public
			// constructor takes one InvocationHandler, so the params must describe that.
			clazz = Proxy.getProxyClass(customizedClassLoader, clazz);
		}
		Object result = null;
		List<ParamEntry> params = api.getParams();
		// A null list is treated as empty, which selects the public no-argument constructor.
		if (params == null) {
			params = new ArrayList<ParamEntry>();
		}

		Constructor constructor = null;
		// Each case passes the converted types of the first N entries in list order; with more
		// than ten entries no case matches, constructor stays null and the next line throws
		// NullPointerException.
		switch (params.size()) {
		case 0:
			constructor = clazz.getConstructor();
			break;
		case 1:
			constructor = clazz.getConstructor(convert(params.get(0)));
			break;
		case 2:
			constructor = clazz.getConstructor(convert(params.get(0)), convert(params.get(1)));
			break;
		case 3:
			constructor = clazz.getConstructor(convert(params.get(0)), convert(params.get(1)), convert(params.get(2)));
			break;
		case 4:
			constructor = clazz.getConstructor(convert(params.get(0)), convert(params.get(1)), convert(params.get(2)), convert(params.get(3)));
			break;
		case 5:
			constructor = clazz.getConstructor(convert(params.get(0)), convert(params.get(1)), convert(params.get(2)), convert(params.get(3)), convert(params.get(4)));
			break;
		case 6:
			constructor = clazz.getConstructor(convert(params.get(0)), convert(params.get(1)), convert(params.get(2)), convert(params.get(3)), convert(params.get(4)), convert(params.get(5)));
			break;
		case 7:
			constructor = clazz.getConstructor(convert(params.get(0)), convert(params.get(1)), convert(params.get(2)), convert(params.get(3)), convert(params.get(4)), convert(params.get(5)), convert(params.get(6)));
			break;
		case 8:
			constructor = clazz.getConstructor(convert(params.get(0)), convert(params.get(1)), convert(params.get(2)), convert(params.get(3)), convert(params.get(4)), convert(params.get(5)), convert(params.get(6)), convert(params.get(7)));
			break;
		case 9:
			constructor = clazz.getConstructor(convert(params.get(0)), convert(params.get(1)), convert(params.get(2)), convert(params.get(3)), convert(params.get(4)), convert(params.get(5)), convert(params.get(6)), convert(params.get(7)), convert(params.get(8)));
			break;
		case 10:
			constructor = clazz.getConstructor(convert(params.get(0)), convert(params.get(1)), convert(params.get(2)), convert(params.get(3)), convert(params.get(4)), convert(params.get(5)), convert(params.get(6)), convert(params.get(7)), convert(params.get(8)), convert(params.get(9)));
			break;
		}
		// The arity equals params.size() because getConstructor matched that exact type list.
		// Argument i is context.get(params.get(i).getStandardPosition()). Example: entries
		// [Integer at 2, String at 0] give getConstructor(int.class, String.class) and
		// newInstance(context.get(2), context.get(0)). A missing key yields null, which
		// newInstance rejects with IllegalArgumentException for a primitive parameter.
		int paramsNumber = constructor.getParameterTypes().length;
		switch (paramsNumber) {
		case 0:
			result = constructor.newInstance();
			break;
		case 1:
			result = constructor.newInstance(context.get(params.get(0).getStandardPosition()));
			break;
		case 2:
			result = constructor.newInstance(context.get(params.get(0).getStandardPosition()), context.get(params.get(1).getStandardPosition()));
			break;
		case 3:
			result = constructor.newInstance(context.get(params.get(0).getStandardPosition()), context.get(params.get(1).getStandardPosition()), context.get(params.get(2).getStandardPosition()));
			break;
		case 4:
			result = constructor.newInstance(context.get(params.get(0).getStandardPosition()), context.get(params.get(1).getStandardPosition()), context.get(params.get(2).getStandardPosition()), context.get(params.get(3).getStandardPosition()));
			break;
		case 5:
			result = constructor.newInstance(context.get(params.get(0).getStandardPosition()), context.get(params.get(1).getStandardPosition()), context.get(params.get(2).getStandardPosition()), context.get(params.get(3).getStandardPosition()), context.get(params.get(4).getStandardPosition()));
			break;
		case 6:
			result = constructor.newInstance(context.get(params.get(0).getStandardPosition()), context.get(params.get(1).getStandardPosition()), context.get(params.get(2).getStandardPosition()), context.get(params.get(3).getStandardPosition()), context.get(params.get(4).getStandardPosition()), context.get(params.get(5).getStandardPosition()));
			break;
		case 7:
			result = constructor.newInstance(context.get(params.get(0).getStandardPosition()), context.get(params.get(1).getStandardPosition()), context.get(params.get(2).getStandardPosition()), context.get(params.get(3).getStandardPosition()), context.get(params.get(4).getStandardPosition()), context.get(params.get(5).getStandardPosition()), context.get(params.get(6).getStandardPosition()));
			break;
		case 8:
			result = constructor.newInstance(context.get(params.get(0).getStandardPosition()), context.get(params.get(1).getStandardPosition()), context.get(params.get(2).getStandardPosition()), context.get(params.get(3).getStandardPosition()), context.get(params.get(4).getStandardPosition()), context.get(params.get(5).getStandardPosition()), context.get(params.get(6).getStandardPosition()), context.get(params.get(7).getStandardPosition()));
			break;
		case 9:
			result = constructor.newInstance(context.get(params.get(0).getStandardPosition()), context.get(params.get(1).getStandardPosition()), context.get(params.get(2).getStandardPosition()), context.get(params.get(3).getStandardPosition()), context.get(params.get(4).getStandardPosition()), context.get(params.get(5).getStandardPosition()), context.get(params.get(6).getStandardPosition()), context.get(params.get(7).getStandardPosition()), context.get(params.get(8).getStandardPosition()));
			break;
		case 10:
			result = constructor.newInstance(context.get(params.get(0).getStandardPosition()), context.get(params.get(1).getStandardPosition()), context.get(params.get(2).getStandardPosition()), context.get(params.get(3).getStandardPosition()), context.get(params.get(4).getStandardPosition()), context.get(params.get(5).getStandardPosition()), context.get(params.get(6).getStandardPosition()), context.get(params.get(7).getStandardPosition()), context.get(params.get(8).getStandardPosition()), context.get(params.get(9).getStandardPosition()));
			break;
		}

		return result;

	}

	/**
	 * 
	 * 
	 * @param customizedClassLoader
	 *            //类加载器
	 * @param api
	 *            //api实体
	 * @param methodInstance
	 *            //Method所在的对象实例
	 * @param parmClazzObj
	 *            //参数对象
	 * @param parmClassname
	 *            //参数类的类名
	 */
	public void invokeListener(ClassLoader customizedClassLoader, API api, Object methodInstance, Object parmClazzObj, String parmClassname) throws Exception {

		Class clazz = customizedClassLoader.loadClass(api.getClassname());
		api.getParams();
		Class parmClazz = customizedClassLoader.loadClass(parmClassname);
		// The object the method is invoked on: the given instance if there is one, otherwise one
		// built here.
		Object receiver;
		if (methodInstance != null) {
			receiver = methodInstance;
		} else {
			// Tries the public no-argument constructor. If that fails, the Class object itself
			// becomes the receiver, which only works when the method is static, since invoke
			// ignores the receiver for static methods.
			try {
				receiver = clazz.newInstance();
			} catch (Exception e) {
				receiver = clazz;
			}
		}

		// getMethod finds public methods, inherited ones included, whose single parameter type is
		// exactly parmClazz; parmClazzObj must be an instance of it, and exceptions from the
		// target arrive wrapped in InvocationTargetException.
		Method method = clazz.getMethod(api.getMethod(), parmClazz);
		method.invoke(receiver, parmClazzObj);

	}

	/**
	 * Convert the class type when Deal with the input params for Reflection of
	 * Android.
	 */
	private Class convert(ParamEntry param) {

		// Integer, Boolean, Float, Long and Double map to int, boolean, float, long and double,
		// and Array maps to int[]. Hashtable, Set and every other type are returned unchanged.
		// Example: a param declared as java.lang.Integer matches a constructor taking int, so a
		// constructor that takes an Integer object cannot be selected.
		return (param.getType() == Integer.class) ? int.class : (param.getType() == Array.class) ? int[].class : (param.getType() == Boolean.class) ? boolean.class : (param.getType() == Float.class) ? float.class : (param.getType() == Long.class) ? long.class : (param.getType() == Double.class) ? double.class : (param.getType() == Hashtable.class) ? Hashtable.class : (param.getType() == Set.class) ? Set.class : param.getType();

	}

}
