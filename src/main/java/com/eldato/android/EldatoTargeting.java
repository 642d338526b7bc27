package com.eldato.android;

/**
 * State shared across the SDK.
 */
public class EldatoTargeting {

	/** Downloaded dex: 0 not loaded, 1 loaded, -1 loading failed. */
	public static int DEX_LOAD_STATUS = 0;

}
