/*
 * Holds the two maps MJReader builds from a properties file, raw listener strings and parsed
 * APIConfig groups, each keyed by the text after the first underscore; a map stays null when no
 * key matched.
 */
package com.eldato.android.load;

import java.util.Map;

public class MJConfiguration {

	private Map<String, Object> listenerAPIs;

	private Map<String, APIConfig> APIConfigs;

	@Override
	public String toString() {
		return String.format("MJConfiguration [%s\t%s]", listenerAPIs, APIConfigs);
	}

	public Map<String, Object> getListenerAPIs() {
		return listenerAPIs;
	}

	public void setListenerAPIs(Map<String, Object> listenerAPIs) {
		this.listenerAPIs = listenerAPIs;
	}

	public Map<String, APIConfig> getAPIConfigs() {
		return APIConfigs;
	}

	public void setAPIConfigs(Map<String, APIConfig> aPIConfigs) {
		APIConfigs = aPIConfigs;
	}

}
