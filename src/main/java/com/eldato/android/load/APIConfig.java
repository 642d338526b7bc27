package com.eldato.android.load;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls configured under one key, in the order the config lists them.
 */
public class APIConfig {

	private List<API> APIs = new ArrayList<API>();

	public void add(API api) {
		APIs.add(api);
	}

	public List<API> getAPIs() {
		return APIs;
	}

}
