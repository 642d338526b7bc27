/*
 * Parses a properties stream into an MJConfiguration. Keys containing the listener prefix keep
 * their raw values. Keys containing the API prefix hold comma-separated items, each split on "|"
 * into a class name, a method name and parameters written as type&position. Both maps are keyed by
 * the second underscore-separated segment of the property key. Any parsing failure aborts the
 * whole read with IllegalArgumentException.
 */
package com.eldato.android.load;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 *    
 * 对外接口文件读取器
 *  
 */
public class MJReader {

	public static final String LISTENER_PREFIX = "listenerAPIs";

	public static final String APICONFIG_PREFIX = "APIConfigs";

	/**
	 * 读取对外接口配置并封装到Model中
	 * @param propertiesFile 配置文件流
	 * @return MJConfiguration
	 * @throws IllegalArgumentException when an entry can't be read, so no partial config is used
	 */
	public static MJConfiguration read(InputStream propertiesFile) {
		MJConfiguration config = new MJConfiguration();
		Properties props = new Properties();

		List<String> listenerAPIs = new ArrayList<String>();
		List<String> APIConfigs = new ArrayList<String>();
		try {
			props.load(propertiesFile);
			for (Object item : props.keySet()) {

				String key = (String) item;

				// contains rather than startsWith, and two independent ifs, so a key holding both
				// prefixes lands in both lists.
				if (key.contains(LISTENER_PREFIX))
					listenerAPIs.add(key);
				if (key.contains(APICONFIG_PREFIX))
					APIConfigs.add(key);

			}

			// fill listenerAPI
			if (listenerAPIs != null && listenerAPIs.size() > 0) {
				
				// Sorting fixes the processing order; when two keys share a second segment, such
				// as listenerAPIs_a_1 and listenerAPIs_a_2, both map to "a" and the later one in
				// sort order wins.
				Collections.sort(listenerAPIs);
				Map<String, Object> listenersMap = new HashMap<String, Object>();
				for (String listenerAPI : listenerAPIs) {
					String value = props.getProperty(listenerAPI);
					// Example: listenerAPIs_click is stored under "click"; a key without an
					// underscore throws ArrayIndexOutOfBoundsException, which aborts the read.
					listenersMap.put(listenerAPI.split("_")[1], value);
				}

				config.setListenerAPIs(listenersMap);
			}

			// fill APIConfig
			if (APIConfigs != null && APIConfigs.size() > 0) {
				Collections.sort(APIConfigs);
				Map<String, APIConfig> apiMap = new HashMap<String, APIConfig>();

				for (String apiconfigkey : APIConfigs) {
					String value = props.getProperty(apiconfigkey);
					String[] realKey = apiconfigkey.split("_");

					String[] entries = value.split(",");

					if (entries != null && entries.length > 0) {
						APIConfig apiConfig = new APIConfig();
						for (String api : entries) {
							// The bar is escaped because split takes a regular expression.
							// Example: a.B|run|java.lang.String&0 gives class a.B, method run and
							// one String parameter read from context position 0.
							String[] apiInfo = api.split("\\|");

							int length = apiInfo.length;

							if (length >= 2) {
								API apiVO = new API();
								apiVO.setClassname(apiInfo[0]);
								apiVO.setMethod(apiInfo[1]);
								apiVO.setParams(new ArrayList<ParamEntry>());
								for (int i = 2; i < length; i++) {
									String[] paramInfo = apiInfo[i].split("&");
									ParamEntry paramEntry = new ParamEntry();

									// Class.forName resolves through this class's loader, not the
									// custom one, so parameter types must be visible here; an
									// unknown name aborts the read.
									Class clazz = Class.forName(paramInfo[0]);

									paramEntry.setType(clazz);

									// A missing position gives ArrayIndexOutOfBoundsException and
									// a non-numeric one NumberFormatException; either aborts the
									// read.
									paramEntry.setStandardPosition(Integer
											.valueOf(paramInfo[1]));

									apiVO.addParam(paramEntry);

								}
								apiConfig.add(apiVO);
							}
							else {
								// A bare class name becomes an API with no method and params left
								// unset, which InvokeController treats as an empty list.
								if (length==1) {
									API apiVO = new API();
									apiVO.setClassname(apiInfo[0]);
									apiConfig.add(apiVO);
								}
							}
						}
						// The group is stored even when none of its items produced an API.
						apiMap.put(realKey[1], apiConfig);
					}

				}
				config.setAPIConfigs(apiMap);
			}
		} catch (Exception e) {
			// The trace is printed, then the error is rethrown wrapped, so the caller never
			// receives a half-filled configuration.
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}

		return config;
	}
}
